package com.ibm.team.repository.common.query.ast;

/**
 * A field of a query model that holds numbers (or enumeration values, compared by their value).
 */
public interface INumericField extends IField {

	/**
	 * @return a predicate that holds where the field equals the value
	 */
	IPredicate _eq(int value);

	/**
	 * @return a predicate that holds where the field equals the argument's value
	 */
	IPredicate _eq(IIntegerInputArg arg);
}
