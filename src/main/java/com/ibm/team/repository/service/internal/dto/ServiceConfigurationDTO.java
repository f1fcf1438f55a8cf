package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Service Configuration DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface ServiceConfigurationDTO extends EObject {

	String getService();

	void setService(String value);

	void unsetService();

	boolean isSetService();

	EList<ConfigurationPropertyDTO> getProperties();

	void unsetProperties();

	boolean isSetProperties();

	String getImplementationClassName();

	void setImplementationClassName(String value);

	void unsetImplementationClassName();

	boolean isSetImplementationClassName();

} //ServiceConfigurationDTO
