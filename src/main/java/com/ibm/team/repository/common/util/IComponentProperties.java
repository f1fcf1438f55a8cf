package com.ibm.team.repository.common.util;

/**
 * Read access to the settings of a component.
 */
public interface IComponentProperties {

	/**
	 * @return the value of the property, or <code>defaultValue</code> when it is not set
	 */
	String getProperty(String name, String defaultValue);

	/**
	 * @return true if the property is set to "true" (ignoring case)
	 */
	boolean getBooleanProperty(String name);

	/**
	 * @return the property as a boolean, or <code>defaultValue</code> when it is not set
	 */
	boolean getBooleanProperty(String name, boolean defaultValue);
}
