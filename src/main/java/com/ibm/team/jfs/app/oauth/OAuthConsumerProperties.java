package com.ibm.team.jfs.app.oauth;

/**
 * The key and secret an OAuth consumer signs with.
 */
public class OAuthConsumerProperties {

	public final String consumerKey;
	public final String consumerSecret;

	public OAuthConsumerProperties(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}
}
