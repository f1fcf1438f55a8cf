package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Property Status DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface PropertyStatusDTO extends EObject {

	String getMessage();

	void setMessage(String value);

	void unsetMessage();

	boolean isSetMessage();

	String getName();

	void setName(String value);

	void unsetName();

	boolean isSetName();

	StatusCode getCode();

	void setCode(StatusCode value);

	void unsetCode();

	boolean isSetCode();

	String getImplementationClassName();

	void setImplementationClassName(String value);

	void unsetImplementationClassName();

	boolean isSetImplementationClassName();

	long getId();

	void setId(long value);

	void unsetId();

	boolean isSetId();

} //PropertyStatusDTO
