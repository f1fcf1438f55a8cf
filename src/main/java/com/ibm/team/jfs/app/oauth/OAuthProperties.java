package com.ibm.team.jfs.app.oauth;

import org.apache.http.HttpHost;

/**
 * What a consumer needs to talk OAuth to one provider host.
 */
public class OAuthProperties {

	private final HttpHost host;
	private final OAuthConsumerProperties consumerProperties;
	private final OAuthProviderProperties providerProperties;

	public OAuthProperties(HttpHost host, OAuthConsumerProperties consumerProperties, OAuthProviderProperties providerProperties) {
		this.host = host;
		this.consumerProperties = consumerProperties;
		this.providerProperties = providerProperties;
	}

	public HttpHost getHost() {
		return host;
	}

	public OAuthConsumerProperties getOauthConsumerProperties() {
		return consumerProperties;
	}

	public OAuthProviderProperties getOauthProviderProperties() {
		return providerProperties;
	}
}
