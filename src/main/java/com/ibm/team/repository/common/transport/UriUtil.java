package com.ibm.team.repository.common.transport;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Encodes and decodes URI query components (UTF-8).
 */
public final class UriUtil {

	private static final String UTF8 = "UTF-8"; //$NON-NLS-1$

	private UriUtil() {
	}

	/**
	 * @return <code>value</code> encoded for use as a query parameter name or value
	 */
	public static String encode(String value) {
		try {
			return URLEncoder.encode(value, UTF8);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Reverses {@link #encode(String)}.
	 */
	public static String decode(String value) {
		try {
			return URLDecoder.decode(value, UTF8);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported
			throw new IllegalStateException(e);
		}
	}
}
