package com.ibm.team.jfs.app.http.util;

/**
 * HTTP names shared by the server's HTTP clients.
 */
public class HttpConstants {

	private HttpConstants() {
	}

	/**
	 * The request methods; {@link #toString()} is the method's name in a request line.
	 */
	public enum HttpMethod {
		GET, HEAD, POST, PUT, DELETE
	}
}
