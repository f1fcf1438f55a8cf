package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Db Provider Info DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface DbProviderInfoDTO extends EObject {

	String getId();

	void setId(String value);

	void unsetId();

	boolean isSetId();

	String getImplementationClass();

	void setImplementationClass(String value);

	void unsetImplementationClass();

	boolean isSetImplementationClass();

} //DbProviderInfoDTO
