package com.ibm.team.jfs.app.oauth;

import org.apache.http.HttpHost;

/**
 * What a consumer needs to talk OAuth to one provider host; of it, only the consumer's key and
 * secret are read.
 */
public class OAuthProperties {

	private final OAuthConsumerProperties consumerProperties;

	public OAuthProperties(HttpHost host, OAuthConsumerProperties consumerProperties, OAuthProviderProperties providerProperties) {
		this.consumerProperties = consumerProperties;
	}

	public OAuthConsumerProperties getOauthConsumerProperties() {
		return consumerProperties;
	}
}
