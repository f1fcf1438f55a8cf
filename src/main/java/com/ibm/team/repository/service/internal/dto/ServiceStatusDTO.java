package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Service Status DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface ServiceStatusDTO extends EObject {

	StatusDTO getStatus();

	void setStatus(StatusDTO value);

	void unsetStatus();

	boolean isSetStatus();

	ServiceDTO getService();

	void setService(ServiceDTO value);

	void unsetService();

	boolean isSetService();

} //ServiceStatusDTO
