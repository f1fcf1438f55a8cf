package com.ibm.team.repository.common.transport.internal.registry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Supplies the configured values of service configuration properties. A value set through
 * {@link #setOverrideString} wins, then the server's properties file (its path is the system
 * property {@value #CONFIG_FILE_PROPERTY}; it is read again when it changes), then a system
 * property of the same key.
 */
public class ConfigurationManager {

	public static final String CONFIG_FILE_PROPERTY = "com.ibm.team.repository.server.config"; //$NON-NLS-1$

	public static final ConfigurationManager INSTANCE = new ConfigurationManager();

	private static final Log LOGGER = LogFactory.getLog(ConfigurationManager.class);

	private final Map<String, String> updates = new HashMap<String, String>();
	private Properties fileProperties = new Properties();
	private String loadedPath;
	private long loadedModified;

	/**
	 * @return the configured value of the qualified key, or <code>null</code>
	 */
	public synchronized String getOverrideString(String key) {
		if (updates.containsKey(key)) {
			return updates.get(key);
		}
		String value = getFileProperties().getProperty(key);
		if (value != null) {
			return value;
		}
		return System.getProperty(key);
	}

	/**
	 * Sets the value of the qualified key for this run of the server; <code>null</code> removes
	 * the value, so the property takes its default.
	 */
	public synchronized void setOverrideString(String key, String value) {
		updates.put(key, value);
	}

	private Properties getFileProperties() {
		String path = System.getProperty(CONFIG_FILE_PROPERTY);
		if (path == null) {
			fileProperties = new Properties();
			loadedPath = null;
			return fileProperties;
		}
		File file = new File(path);
		long modified = file.lastModified();
		if (path.equals(loadedPath) && modified == loadedModified) {
			return fileProperties;
		}
		Properties properties = new Properties();
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				LOGGER.error("Failed to read the server configuration file " + path, e); //$NON-NLS-1$
			}
		} else {
			LOGGER.warn("The server configuration file " + path + " does not exist"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		fileProperties = properties;
		loadedPath = path;
		loadedModified = modified;
		return fileProperties;
	}
}
