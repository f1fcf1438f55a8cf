package com.ibm.team.repository.service.mapping.nls;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages of the server rename services, read from the messages.properties beside this class.
 */
public class Messages {

	private static final String BUNDLE_NAME = "com.ibm.team.repository.service.mapping.nls.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
		// static access only
	}

	/**
	 * Returns the message for the key in the server's locale, or the key itself when the bundle
	 * has no such entry.
	 */
	public static String getServerString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * @return the text shown to clients; the same bundle serves both
	 */
	public static String getClientString(String key) {
		return getServerString(key);
	}
}
