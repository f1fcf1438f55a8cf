package com.ibm.team.jfs.app.http.util;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Locale;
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

	/**
	 * Brings a URI into one form: scheme and host in lower case, the scheme's default port left
	 * out, "." and ".." segments of the path resolved. A URI without a host is only normalized.
	 *
	 * @param dropTrailingSlash whether a '/' ending the path is removed as well
	 * @throws URISyntaxException if the string is no URI
	 */
	public static String normalize(String uri, boolean dropTrailingSlash) throws URISyntaxException {
		URI parsed = new URI(uri).normalize();
		String host = parsed.getHost();
		if (host == null) {
			return parsed.toString();
		}
		String scheme = parsed.getScheme().toLowerCase(Locale.ENGLISH);
		int port = parsed.getPort();
		if (("http".equals(scheme) && port == 80) || ("https".equals(scheme) && port == 443)) { //$NON-NLS-1$ //$NON-NLS-2$
			port = -1;
		}
		String path = parsed.getRawPath() == null ? "" : parsed.getRawPath(); //$NON-NLS-1$
		if (dropTrailingSlash && path.endsWith("/")) { //$NON-NLS-1$
			path = path.substring(0, path.length() - 1);
		}
		StringBuilder result = new StringBuilder(scheme).append("://"); //$NON-NLS-1$
		if (parsed.getRawUserInfo() != null) {
			result.append(parsed.getRawUserInfo()).append('@');
		}
		result.append(host.toLowerCase(Locale.ENGLISH));
		if (port != -1) {
			result.append(':').append(port);
		}
		result.append(path);
		if (parsed.getRawQuery() != null) {
			result.append('?').append(parsed.getRawQuery());
		}
		if (parsed.getRawFragment() != null) {
			result.append('#').append(parsed.getRawFragment());
		}
		return result.toString();
	}
}
