package com.ibm.team.repository.common.query.ast;

import com.ibm.team.repository.common.query.IItemQueryModel;

/**
 * The query model of an item type whose fields are looked up by name.
 */
public interface IDynamicItemQueryModel extends IItemQueryModel {

	/**
	 * @return the string or numeric field of the items of the type with the name, or
	 *         <code>null</code> when the type has no such queryable field
	 */
	IField getField(String name);
}
