package com.ibm.team.jfs.app.oauth;

/**
 * A provider rejected the access token a request was signed with, or reported it expired.
 */
public class OAuthInvalidOrExpiredTokenException extends Exception {

	private static final long serialVersionUID = 1L;

	public OAuthInvalidOrExpiredTokenException(String message) {
		super(message);
	}
}
