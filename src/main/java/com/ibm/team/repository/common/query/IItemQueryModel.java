package com.ibm.team.repository.common.query;

import com.ibm.team.repository.common.IItemType;

/**
 * The root of a query over the items of one type.
 */
public interface IItemQueryModel {

	IItemType getItemType();
}
