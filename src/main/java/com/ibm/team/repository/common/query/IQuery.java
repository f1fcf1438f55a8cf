package com.ibm.team.repository.common.query;

import com.ibm.team.repository.common.query.ast.IDateTimeInputArg;
import com.ibm.team.repository.common.query.ast.IField;
import com.ibm.team.repository.common.query.ast.IPredicate;
import com.ibm.team.repository.common.query.ast.IStringInputArg;
import com.ibm.team.repository.common.query.ast.IUUIDInputArg;

/**
 * A query over the items of a type, built from the fields of a query model.
 */
public interface IQuery {

	/**
	 * @return a predicate that holds where the given one does not
	 */
	IPredicate not(IPredicate predicate);

	/**
	 * Creates a string argument of the query. Arguments are numbered in the order they are created;
	 * the value of each is the parameter at that position when the query runs.
	 *
	 * @return the new argument
	 */
	IStringInputArg newStringArg();

	IUUIDInputArg newUUIDArg();

	IDateTimeInputArg newDateTimeArg();

	/** Orders the results by the field, ascending, after the orderings added before. */
	IQuery orderByAsc(IField field);

	/** Orders the results by the field, descending, after the orderings added before. */
	IQuery orderByDsc(IField field);

	/** Returns at most the given number of results; 0 returns all. */
	void setResultLimit(int limit);
}
