package com.ibm.team.repository.service.internal.dto;

import com.ibm.team.repository.common.model.Helper;

/**
 * A representation of the model object '<em><b>Component Service Config DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface ComponentServiceConfigDTO extends Helper {

	ServiceDTO getService();

	void setService(ServiceDTO value);

	void unsetService();

	boolean isSetService();

	ServiceConfigurationDTO getConfig();

	void setConfig(ServiceConfigurationDTO value);

	void unsetConfig();

	boolean isSetConfig();

} //ComponentServiceConfigDTO
