/*
 * Both getLog overloads pass straight to the commons-logging factory, and the private constructor
 * stops instances.
 */
package com.ibm.team.repository.common;

import org.apache.commons.logging.Log;

/**
 * Hands out commons-logging loggers.
 */
public final class LogFactory {

	private LogFactory() {
	}

	public static Log getLog(String name) {
		return org.apache.commons.logging.LogFactory.getLog(name);
	}

	public static Log getLog(Class<?> clazz) {
		return org.apache.commons.logging.LogFactory.getLog(clazz);
	}
}
