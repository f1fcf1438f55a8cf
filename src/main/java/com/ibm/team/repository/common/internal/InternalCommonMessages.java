package com.ibm.team.repository.common.internal;

/**
 * Gives common code access to the messages of the server, which the server plugs in at start.
 */
public final class InternalCommonMessages {

	/**
	 * Looks a message up in a resource bundle.
	 */
	public interface ICommonMessagesProvider {
		/**
		 * @param key the object whose class loader finds the bundle
		 * @param bundleName the name of the bundle
		 * @param resourceKey the key of the message
		 */
		String getString(Object key, String bundleName, String resourceKey);
	}

	private static volatile ICommonMessagesProvider serverMessages;

	private InternalCommonMessages() {
	}

	public static void setServerMessages(ICommonMessagesProvider provider) {
		serverMessages = provider;
	}

	/**
	 * @return the message from the plugged-in provider, or the resource key itself when no provider
	 *         is set or it has no message
	 */
	public static String getString(Object key, String bundleName, String resourceKey) {
		ICommonMessagesProvider provider = serverMessages;
		String result = provider == null ? null : provider.getString(key, bundleName, resourceKey);
		return result == null ? resourceKey : result;
	}
}
