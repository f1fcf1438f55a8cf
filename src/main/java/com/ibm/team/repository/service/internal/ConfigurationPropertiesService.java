package com.ibm.team.repository.service.internal;

import com.ibm.team.jfs.app.config.IConfigurationPropertiesService;
import com.ibm.team.repository.common.transport.internal.registry.ConfigurationManager;
import com.ibm.team.repository.service.AbstractService;

/**
 * Reads configuration properties from the server's configuration: a value set while the server
 * runs, else the server's properties file, else a system property of the same key.
 */
public class ConfigurationPropertiesService extends AbstractService implements IConfigurationPropertiesService {

	public String getString(String key) {
		return ConfigurationManager.INSTANCE.getOverrideString(key);
	}
}
