package com.ibm.team.repository.common.query.ast;

/**
 * The string extensions of the items of a query: named string values.
 */
public interface IStringExtensionsField extends IField {

	/**
	 * @return a predicate that holds where the items have a string extension of that key and value
	 */
	IPredicate _eqKeyValue(String key, String value);
}
