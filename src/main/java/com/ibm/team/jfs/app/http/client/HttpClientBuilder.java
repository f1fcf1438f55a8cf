package com.ibm.team.jfs.app.http.client;

/**
 * Makes the server's outgoing HTTP clients.
 */
public class HttpClientBuilder {

	private HttpClientBuilder() {
	}

	public static JazzHttpClient buildDefaultHttpClient() {
		return new JazzHttpClient();
	}
}
