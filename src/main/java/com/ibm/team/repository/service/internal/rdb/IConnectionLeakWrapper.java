package com.ibm.team.repository.service.internal.rdb;

/**
 * A pooled connection that keeps track of the statements created on it, so that statements left
 * open can be reported.
 */
public interface IConnectionLeakWrapper extends IJazzConnection {

	/**
	 * Logs the statements created on the connection that are still open, and closes them.
	 *
	 * @param reason why the report is made, for the log
	 */
	void reportOpenStatements(String reason);
}
