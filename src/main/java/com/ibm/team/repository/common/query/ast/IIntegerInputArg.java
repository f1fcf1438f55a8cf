package com.ibm.team.repository.common.query.ast;

/**
 * An integer argument of a query, whose value is given when the query runs.
 */
public interface IIntegerInputArg {
}
