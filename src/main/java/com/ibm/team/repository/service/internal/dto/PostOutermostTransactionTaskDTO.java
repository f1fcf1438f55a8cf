package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Post Outermost Transaction Task DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface PostOutermostTransactionTaskDTO extends EObject {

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

} //PostOutermostTransactionTaskDTO
