package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Scheduled Task DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface ScheduledTaskDTO extends EObject {

	String getTaskId();

	void setTaskId(String value);

	void unsetTaskId();

	boolean isSetTaskId();

	TaskStates getState();

	void setState(TaskStates value);

	void unsetState();

	boolean isSetState();

	String getStackTrace();

	void setStackTrace(String value);

	void unsetStackTrace();

	boolean isSetStackTrace();

	long getFixedDelay();

	void setFixedDelay(long value);

	void unsetFixedDelay();

	boolean isSetFixedDelay();

	String getRunAsUserId();

	void setRunAsUserId(String value);

	void unsetRunAsUserId();

	boolean isSetRunAsUserId();

} //ScheduledTaskDTO
