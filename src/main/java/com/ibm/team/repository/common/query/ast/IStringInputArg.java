package com.ibm.team.repository.common.query.ast;

/**
 * A string argument of a query, whose value is given when the query runs.
 */
public interface IStringInputArg {
}
