package com.ibm.team.jfs.app.http.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helpers for URI strings.
 */
public class UriUtil {

	private static final String UTF8 = "UTF-8"; //$NON-NLS-1$

	private UriUtil() {
	}

	/**
	 * Parses a query string such as <code>a=1&amp;b=2&amp;a=3</code>. Names and values are
	 * URL-decoded as UTF-8; a name given several times gets all its values in order, and a name
	 * without '=' gets the empty string as value.
	 */
	public static Map<String, String[]> parseQueryParameters(String query) {
		Map<String, String[]> result = new LinkedHashMap<String, String[]>();
		if (query == null || query.length() == 0) {
			return result;
		}
		for (String pair : query.split("&")) { //$NON-NLS-1$
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = decode(eq < 0 ? pair : pair.substring(0, eq));
			String value = eq < 0 ? "" : decode(pair.substring(eq + 1)); //$NON-NLS-1$
			String[] old = result.get(name);
			if (old == null) {
				result.put(name, new String[] { value });
			} else {
				String[] values = new String[old.length + 1];
				System.arraycopy(old, 0, values, 0, old.length);
				values[old.length] = value;
				result.put(name, values);
			}
		}
		return result;
	}

	/**
	 * URL-encodes the string as UTF-8, with spaces as %20, so it can be used as a query parameter
	 * value or a path segment.
	 */
	public static String encode(String value) {
		try {
			return URLEncoder.encode(value, UTF8).replace("+", "%20"); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, UTF8);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Removes all leading and trailing '/' characters.
	 */
	public static String trimSlashes(String uri) {
		int start = 0;
		int end = uri.length();
		while (start < end && uri.charAt(start) == '/') {
			start++;
		}
		while (end > start && uri.charAt(end - 1) == '/') {
			end--;
		}
		return uri.substring(start, end);
	}

	/**
	 * Removes one leading '/' character, if there is one.
	 */
	public static String trimLeadingSlash(String uri) {
		if (uri.length() > 0 && uri.charAt(0) == '/') {
			return uri.substring(1);
		}
		return uri;
	}
}
