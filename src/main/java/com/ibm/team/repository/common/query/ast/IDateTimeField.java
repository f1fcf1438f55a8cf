package com.ibm.team.repository.common.query.ast;

import java.util.Date;

/**
 * A field of a query model that holds points in time.
 */
public interface IDateTimeField extends IField {

	/**
	 * @return a predicate that holds where the field is at or before the value
	 */
	IPredicate _ltOrEq(Date value);

	/**
	 * @return a predicate that holds where the field is after the value
	 */
	IPredicate _gt(Date value);

	/**
	 * @return the predicate that the field is later than the argument
	 */
	IPredicate _gt(IDateTimeInputArg arg);

	/**
	 * @return a predicate that holds where the field has no value
	 */
	IPredicate _isNull();
}
