package com.ibm.team.jfs.app.oauth;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * A provider rejected the access token a request was signed with, or reported it expired. A
 * repository exception, so response processors that check for it can pass it on.
 */
public class OAuthInvalidOrExpiredTokenException extends TeamRepositoryException {

	private static final long serialVersionUID = 1L;

	public OAuthInvalidOrExpiredTokenException(String message) {
		super(message);
	}
}
