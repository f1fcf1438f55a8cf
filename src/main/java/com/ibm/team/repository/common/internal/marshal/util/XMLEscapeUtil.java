package com.ibm.team.repository.common.internal.marshal.util;

/**
 * Escapes text for use in XML and HTML content and attribute values.
 */
public class XMLEscapeUtil {

	private XMLEscapeUtil() {
	}

	/**
	 * @return the value with markup characters replaced by entity references; the empty string for
	 *         <code>null</code>
	 */
	public static String convert(String value) {
		if (value == null) {
			return ""; //$NON-NLS-1$
		}
		StringBuilder builder = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				builder.append("&amp;"); //$NON-NLS-1$
				break;
			case '<':
				builder.append("&lt;"); //$NON-NLS-1$
				break;
			case '>':
				builder.append("&gt;"); //$NON-NLS-1$
				break;
			case '"':
				builder.append("&quot;"); //$NON-NLS-1$
				break;
			case '\'':
				builder.append("&#39;"); //$NON-NLS-1$
				break;
			default:
				builder.append(c);
			}
		}
		return builder.toString();
	}
}
