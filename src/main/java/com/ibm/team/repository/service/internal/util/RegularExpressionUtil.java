package com.ibm.team.repository.service.internal.util;

import java.util.regex.Pattern;

/**
 * Helpers for regular expressions.
 */
public class RegularExpressionUtil {

	private RegularExpressionUtil() {
	}

	/**
	 * Converts a glob, where <code>*</code> stands for any characters and <code>?</code> for one
	 * character, into a regular expression; all other characters match themselves.
	 */
	public static String convertGlobToRegex(String glob) {
		StringBuilder regex = new StringBuilder();
		StringBuilder literal = new StringBuilder();
		for (int i = 0; i < glob.length(); i++) {
			char c = glob.charAt(i);
			if (c == '*' || c == '?') {
				if (literal.length() > 0) {
					regex.append(Pattern.quote(literal.toString()));
					literal.setLength(0);
				}
				regex.append(c == '*' ? ".*" : "."); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				literal.append(c);
			}
		}
		if (literal.length() > 0) {
			regex.append(Pattern.quote(literal.toString()));
		}
		return regex.toString();
	}
}
