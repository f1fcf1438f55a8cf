package com.ibm.team.repository.common.query.ast;

/**
 * A date and time field of a query model.
 */
public interface IDateTimeField extends IField {

	/**
	 * @return the predicate that the field is later than the argument
	 */
	IPredicate _gt(IDateTimeInputArg arg);
}
