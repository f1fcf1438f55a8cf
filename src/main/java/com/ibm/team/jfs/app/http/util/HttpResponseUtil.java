package com.ibm.team.jfs.app.http.util;

import com.ibm.team.repository.service.internal.util.HttpClientUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;

/**
 * Helpers for responses of the server's HTTP clients.
 */
public class HttpResponseUtil {

	private HttpResponseUtil() {
	}

	/**
	 * Consumes what is left of the response's entity, so its connection can be used again.
	 */
	public static void finalize(HttpResponse response) throws IOException {
		HttpClientUtil.cleanupResponse(response);
	}
}
