package com.ibm.team.jfs.app.config;

/**
 * Reads the server's configuration properties by their full key.
 */
public interface IConfigurationPropertiesService {

	/**
	 * @param key the full key of the property
	 * @return the configured value, or null if the property is not set
	 */
	String getString(String key);
}
