package com.ibm.team.projectmove.util;

/**
 * What the target repository answered to a request: its status code.
 */
public class ServerResponse {

	private final int statusCode;

	public ServerResponse(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
