package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Status DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface StatusDTO extends EObject {

	String getMessage();

	void setMessage(String value);

	void unsetMessage();

	boolean isSetMessage();

	StatusCode getCode();

	void setCode(StatusCode value);

	void unsetCode();

	boolean isSetCode();

	String getInterfaceName();

	void setInterfaceName(String value);

	void unsetInterfaceName();

	boolean isSetInterfaceName();

	String getStacktrace();

	void setStacktrace(String value);

	void unsetStacktrace();

	boolean isSetStacktrace();

	long getId();

	void setId(long value);

	void unsetId();

	boolean isSetId();

	/**
	 * Marks this status as an error carrying the throwable's message and stack trace.
	 */
	void setErrorStatus(Throwable t);

} //StatusDTO
