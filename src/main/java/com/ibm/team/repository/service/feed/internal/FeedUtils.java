package com.ibm.team.repository.service.feed.internal;

/**
 * Helpers for writing feed documents.
 */
class FeedUtils {

	private FeedUtils() {
	}

	/**
	 * @return the text with the XML special characters written as entities
	 */
	static String quote(String text) {
		StringBuilder buf = new StringBuilder(text.length() + 16);
		for (char c : text.toCharArray()) {
			switch (c) {
				case '&': buf.append("&amp;"); break; //$NON-NLS-1$
				case '<': buf.append("&lt;"); break; //$NON-NLS-1$
				case '>': buf.append("&gt;"); break; //$NON-NLS-1$
				case '"': buf.append("&quot;"); break; //$NON-NLS-1$
				case '\'': buf.append("&apos;"); break; //$NON-NLS-1$
				default: buf.append(c);
			}
		}
		return buf.toString();
	}
}
