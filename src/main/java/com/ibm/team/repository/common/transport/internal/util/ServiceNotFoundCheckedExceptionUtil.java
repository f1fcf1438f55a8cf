package com.ibm.team.repository.common.transport.internal.util;

import com.ibm.team.repository.common.transport.internal.registry.ServiceNotFoundCheckedException;

/**
 * Helpers to classify service lookup failures.
 */
public class ServiceNotFoundCheckedExceptionUtil {

	private ServiceNotFoundCheckedExceptionUtil() {
		// static helpers only
	}

	/**
	 * Whether the failure, or one of its causes, is a service that is provided but registered with
	 * properties that do not match the filter asked for: the server is configured not to offer it.
	 */
	public static boolean isInvalidJTSConfigurationException(Throwable exception) {
		Throwable current = exception;
		while (current != null) {
			if (current instanceof ServiceNotFoundCheckedException && ((ServiceNotFoundCheckedException) current).getFilter() != null) {
				return true;
			}
			if (current.getCause() == current) {
				break;
			}
			current = current.getCause();
		}
		return false;
	}
}
