package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.service.ClientMessages;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages of the database services, read from the messages.properties beside this class.
 */
public class Messages {

	private static final String BUNDLE_NAME = "com.ibm.team.repository.service.internal.rdb.messages"; //$NON-NLS-1$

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
	 * Returns the message for the key in the locale of the client of the current request, or the
	 * key itself when the bundle has no such entry.
	 */
	public static String getClientString(String key) {
		return ClientMessages.getString(Messages.class, BUNDLE_NAME, key);
	}
}
