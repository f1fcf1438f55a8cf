/*
 * Declares paired getters and setters for one node's diagnostic outcome: a node id, status text,
 * error and warning flags, when it ran, and an integer duration.
 */
package com.ibm.team.repository.common.model;

import java.sql.Timestamp;

/**
 * The result of a diagnostic on one node.
 */
public interface NodeDiagnosticTestResultDTO extends Helper {

	String getNodeID();

	void setNodeID(String value);

	String getStatus();

	void setStatus(String value);

	boolean isError();

	void setError(boolean value);

	boolean isWarning();

	void setWarning(boolean value);

	Timestamp getExecutionTime();

	void setExecutionTime(Timestamp value);

	int getExecutionDuration();

	void setExecutionDuration(int value);
}
