/*
 * Small stand-in for the Juno REST server framework (the project's own code, not the framework's):
 * a request to a REST resource.
 */
package com.ibm.juno.server;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * The servlet request, with the resource's messages in the request's locale.
 */
public class RestRequest extends HttpServletRequestWrapper {

	private final Class<?> messagesClass;
	private final String messages;
	private final String pathRemainder;

	RestRequest(HttpServletRequest request, Class<?> messagesClass, String messages, String pathRemainder) {
		super(request);
		this.messagesClass = messagesClass;
		this.messages = messages;
		this.pathRemainder = pathRemainder;
	}

	/**
	 * @return the rest of the path that the method pattern's trailing <code>/*</code> matched, or
	 *         <code>null</code> for a pattern without one
	 */
	public String getPathRemainder() {
		return pathRemainder;
	}

	/**
	 * @return the message of that key in the resource's messages bundle, formatted with the arguments,
	 *         or <code>null</code> when the resource has no such message
	 */
	public String getMessage(String key, Object... args) {
		if (messagesClass == null) {
			return null;
		}
		try {
			String name = messagesClass.getPackage().getName() + '.' + messages;
			String pattern = ResourceBundle.getBundle(name, getLocale(), messagesClass.getClassLoader()).getString(key);
			return args.length == 0 ? pattern : MessageFormat.format(pattern, args);
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
