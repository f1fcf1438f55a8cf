/*
 * Small stand-in for the Juno REST server framework (the project's own code, not the framework's):
 * describes a bean class for OPTIONS answers.
 */
package com.ibm.juno.server.labels;

import com.ibm.juno.core.BeanContext;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

/**
 * A bean class's name and its properties (read by getters, <code>is</code> for booleans) with their types.
 */
public class BeanDescription {

	private final String type;
	private final Map<String, String> properties = new TreeMap<String, String>();

	public BeanDescription(Class<?> c) {
		type = c.getName();
		for (Map.Entry<String, Method> e : BeanContext.getters(c).entrySet()) {
			properties.put(e.getKey(), e.getValue().getReturnType().getSimpleName());
		}
	}

	public String getType() {
		return type;
	}

	public Map<String, String> getProperties() {
		return properties;
	}
}
