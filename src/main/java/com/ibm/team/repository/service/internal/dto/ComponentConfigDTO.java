package com.ibm.team.repository.service.internal.dto;

import com.ibm.team.repository.common.model.Helper;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>Component Config DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface ComponentConfigDTO extends Helper {

	EList<ComponentExtensionServiceConfigDTO> getExtensionServices();

	void unsetExtensionServices();

	boolean isSetExtensionServices();

	EList<ComponentServiceConfigDTO> getServices();

	void unsetServices();

	boolean isSetServices();

	ComponentDTO getComponentInfo();

	void setComponentInfo(ComponentDTO value);

	void unsetComponentInfo();

	boolean isSetComponentInfo();

} //ComponentConfigDTO
