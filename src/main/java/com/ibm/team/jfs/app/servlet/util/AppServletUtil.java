package com.ibm.team.jfs.app.servlet.util;

/**
 * Servlet helpers of the application.
 */
public class AppServletUtil {

	/**
	 * System property listing, separated by commas, the service aliases that the application maps
	 * under the internal service path prefix.
	 */
	public static final String MAPPED_SERVICES_PROPERTY = "com.ibm.team.jfs.app.servlet.mappedServices"; //$NON-NLS-1$

	private AppServletUtil() {
	}

	/**
	 * @return true if the service alias is one of the aliases mapped under the internal service
	 *         path prefix
	 */
	public static boolean isServiceMapped(String serviceAlias) {
		String mapped = System.getProperty(MAPPED_SERVICES_PROPERTY);
		if (mapped == null || serviceAlias == null) {
			return false;
		}
		for (String alias : mapped.split(",")) { //$NON-NLS-1$
			if (alias.trim().equals(serviceAlias)) {
				return true;
			}
		}
		return false;
	}
}
