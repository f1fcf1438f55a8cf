package com.ibm.team.repository.service.internal.dto;

import com.ibm.team.repository.common.model.Helper;

/**
 * A representation of the model object '<em><b>Component Extension Service Config DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface ComponentExtensionServiceConfigDTO extends Helper {

	ExtensionServiceDTO getService();

	void setService(ExtensionServiceDTO value);

	void unsetService();

	boolean isSetService();

	ServiceConfigurationDTO getConfig();

	void setConfig(ServiceConfigurationDTO value);

	void unsetConfig();

	boolean isSetConfig();

} //ComponentExtensionServiceConfigDTO
