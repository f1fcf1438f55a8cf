package com.ibm.team.repository.service.feed.internal;

import com.ibm.team.repository.common.internal.marshal.util.XMLEscapeUtil;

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
		return XMLEscapeUtil.convert(text);
	}
}
