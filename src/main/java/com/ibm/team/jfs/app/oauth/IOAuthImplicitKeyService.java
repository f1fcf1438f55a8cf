package com.ibm.team.jfs.app.oauth;

import net.oauth.OAuthException;

/**
 * The consumer keys the server makes for itself, so that it can sign requests on behalf of a user
 * without that user authorizing a token first.
 */
public interface IOAuthImplicitKeyService {

	/**
	 * A consumer key and its secret.
	 */
	class KeyAndSecret {
		public final String key;
		public final String secret;

		public KeyAndSecret(String key, String secret) {
			this.key = key;
			this.secret = secret;
		}
	}

	/**
	 * @param id the application the key is for; one key and secret are made per id and kept
	 * @param userId the user on whose behalf the key is asked for
	 */
	KeyAndSecret getKeyAndSecret(String id, String userId);

	/**
	 * @return the access token of the user for the key, made on first request and kept
	 * @throws OAuthException if the key was not made by this service
	 */
	String getAccessToken(String consumerKey, String userId) throws OAuthException;
}
