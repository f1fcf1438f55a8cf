package com.ibm.team.repository.common.query.ast;

/**
 * A field of a query model that holds strings.
 */
public interface IStringField extends IField {

	/**
	 * @return a predicate that holds where the field equals the value
	 */
	IPredicate _eq(String value);

	/**
	 * @return a predicate that holds where the field equals the argument's value
	 */
	IPredicate _eq(IStringInputArg arg);

	/**
	 * @return a predicate that holds where the field matches the argument's SQL LIKE pattern
	 */
	IPredicate _like(IStringInputArg arg);
}
