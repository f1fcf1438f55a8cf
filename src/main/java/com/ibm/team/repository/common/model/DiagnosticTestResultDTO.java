package com.ibm.team.repository.common.model;

import java.sql.Timestamp;
import java.util.List;

/**
 * A diagnostic and its results as the diagnostics REST service reports them: one entry per node in
 * {@link #getNodesResults()}, the flags of the worst of them, the latest execution time and, while
 * the diagnostic runs, its progress, otherwise its next scheduled run.
 */
public interface DiagnosticTestResultDTO extends Helper {

	String getId();

	void setId(String value);

	String getTitle();

	void setTitle(String value);

	String getDescription();

	void setDescription(String value);

	String getStatus();

	void setStatus(String value);

	/**
	 * @return the period in minutes between scheduled runs, -1 for none
	 */
	int getInvocationPeriod();

	void setInvocationPeriod(int value);

	boolean isError();

	void setError(boolean value);

	boolean isWarning();

	void setWarning(boolean value);

	boolean isDisabled();

	void setDisabled(boolean value);

	boolean isNodeScopedTest();

	void setNodeScopedTest(boolean value);

	Timestamp getExecutionTime();

	void setExecutionTime(Timestamp value);

	int getExecutionDuration();

	void setExecutionDuration(int value);

	int getCurrentProgress();

	void setCurrentProgress(int value);

	Timestamp getNextInvocation();

	void setNextInvocation(Timestamp value);

	List<NodeDiagnosticTestResultDTO> getNodesResults();
}
