/*
 * Small stand-in for the Juno REST server framework (the project's own code, not the framework's):
 * describes a bean class for OPTIONS answers.
 */
package com.ibm.juno.server.labels;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

/**
 * A bean class's name and its properties (read by getters) with their types.
 */
public class BeanDescription {

	private final String type;
	private final Map<String, String> properties = new TreeMap<String, String>();

	public BeanDescription(Class<?> c) {
		type = c.getName();
		for (Method m : c.getMethods()) {
			String name = m.getName();
			if (name.startsWith("get") && name.length() > 3 && m.getParameterCount() == 0 && !Modifier.isStatic(m.getModifiers()) //$NON-NLS-1$
					&& m.getDeclaringClass() != Object.class) {
				properties.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), m.getReturnType().getSimpleName());
			}
		}
	}

	public String getType() {
		return type;
	}

	public Map<String, String> getProperties() {
		return properties;
	}
}
