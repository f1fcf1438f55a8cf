package com.ibm.team.jfs.app.util.oauth;

/**
 * OSGi service that decides which cookies of an incoming request may be passed on to an outgoing
 * request.
 */
public interface ICookieFilter {

	/**
	 * @param uri the target of the outgoing request
	 * @param cookieHeader the value of one Cookie header of the incoming request
	 * @return the Cookie header value to send, or null to send none
	 */
	String filter(String uri, String cookieHeader);
}
