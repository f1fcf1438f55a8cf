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
 * A bean class's name and its properties (read by getters, <code>is</code> for booleans) with their types.
 */
public class BeanDescription {

	private final String type;
	private final Map<String, String> properties = new TreeMap<String, String>();

	public BeanDescription(Class<?> c) {
		type = c.getName();
		for (Method m : c.getMethods()) {
			String name = m.getName();
			int prefix = name.startsWith("get") ? 3 : name.startsWith("is") && m.getReturnType() == boolean.class ? 2 : 0; //$NON-NLS-1$ //$NON-NLS-2$
			if (prefix > 0 && name.length() > prefix && m.getParameterCount() == 0 && !Modifier.isStatic(m.getModifiers())
					&& m.getDeclaringClass() != Object.class) {
				properties.put(Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1), m.getReturnType().getSimpleName());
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
