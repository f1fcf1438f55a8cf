package com.ibm.team.repository.common.query.ast;

/**
 * A UUID argument of a query.
 */
public interface IUUIDInputArg {
}
