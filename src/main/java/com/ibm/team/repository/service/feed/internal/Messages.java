package com.ibm.team.repository.service.feed.internal;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages of the feed library, read from the messages.properties beside this class.
 */
class Messages {

	private static final String BUNDLE_NAME = "com.ibm.team.repository.service.feed.internal.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
		// static access only
	}

	/**
	 * Returns the message for the key, or the key itself when the bundle has no such entry.
	 */
	static String getServerString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
