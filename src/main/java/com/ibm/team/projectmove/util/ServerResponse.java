package com.ibm.team.projectmove.util;

/**
 * What the target repository answered to a request: its status code and body.
 */
public class ServerResponse {

	private final int statusCode;

	private final String body;

	public ServerResponse(int statusCode, String body) {
		this.statusCode = statusCode;
		this.body = body;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getBody() {
		return body;
	}
}
