package com.ibm.team.jfs.app.oauth;

/**
 * The URLs of an OAuth provider: request token, user authorization and access token.
 */
public class OAuthProviderProperties {

	public final String requestTokenUrl;
	public final String userAuthorizationUrl;
	public final String accessTokenUrl;

	public OAuthProviderProperties(String requestTokenUrl, String userAuthorizationUrl, String accessTokenUrl) {
		this.requestTokenUrl = requestTokenUrl;
		this.userAuthorizationUrl = userAuthorizationUrl;
		this.accessTokenUrl = accessTokenUrl;
	}
}
