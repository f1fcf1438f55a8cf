package com.ibm.team.repository.common.transport;

import java.util.Locale;

/**
 * Host name helpers.
 */
public final class HostUtil {

	private HostUtil() {
	}

	/**
	 * Two host names are equivalent when they are equal ignoring case, a trailing dot and the square
	 * brackets around an IPv6 address. A null host is equivalent to nothing.
	 */
	public static boolean hostsEquiv(String host1, String host2) {
		if (host1 == null || host2 == null) {
			return false;
		}
		return normalize(host1).equals(normalize(host2));
	}

	private static String normalize(String host) {
		String result = host.trim().toLowerCase(Locale.ENGLISH);
		if (result.startsWith("[") && result.endsWith("]")) { //$NON-NLS-1$ //$NON-NLS-2$
			result = result.substring(1, result.length() - 1);
		}
		if (result.endsWith(".")) { //$NON-NLS-1$
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}
}
