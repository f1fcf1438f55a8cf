package com.ibm.team.jfs.app.oauth;

/**
 * The URLs of an OAuth provider: request token, user authorization and access token. Nothing reads
 * them back, so they are not kept.
 */
public class OAuthProviderProperties {

	public OAuthProviderProperties(String requestTokenUrl, String userAuthorizationUrl, String accessTokenUrl) {
	}
}
