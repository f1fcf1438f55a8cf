package com.ibm.team.repository.service.diagnostic;

import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.IManagedItem;

import java.sql.Timestamp;

/**
 * The stored outcome of a diagnostic's run: a status of "OK", "WARN" or "ERROR", its descriptions,
 * when it ran and for how many seconds, and an optional detailed output.
 */
public interface IDiagnosticTestResult extends IManagedItem, IDiagnosticTestResultHandle {

	String getStatus();

	void setStatus(String value);

	String getShortStatusDescription();

	void setShortStatusDescription(String value);

	String getLongStatusDescription();

	void setLongStatusDescription(String value);

	Timestamp getExecutionTime();

	void setExecutionTime(Timestamp value);

	int getExecutionDuration();

	void setExecutionDuration(int value);

	IContent getServiceFileOutput();

	void setServiceFileOutput(IContent value);
}
