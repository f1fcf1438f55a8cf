package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IItemType;

/**
 * A kind of licence the repository records; holding one grants nothing by itself.
 */
public interface LicenseType extends SimpleItem, LicenseTypeHandle {

	IItemType ITEM_TYPE = ItemType.getItemType(RepositoryPackage.Literals.LICENSE_TYPE);
}
