package com.ibm.team.repository.common.query.ast;

/**
 * A date and time argument of a query, given as a <code>java.sql.Timestamp</code>.
 */
public interface IDateTimeInputArg {
}
