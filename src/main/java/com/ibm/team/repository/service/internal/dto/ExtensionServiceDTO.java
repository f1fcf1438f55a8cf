package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Extension Service DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface ExtensionServiceDTO extends EObject {

	String getImplementationClassName();

	void setImplementationClassName(String value);

	void unsetImplementationClassName();

	boolean isSetImplementationClassName();

} //ExtensionServiceDTO
