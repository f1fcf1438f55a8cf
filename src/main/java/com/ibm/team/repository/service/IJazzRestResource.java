package com.ibm.team.repository.service;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A REST resource that handles its requests itself, below its own URI.
 */
public interface IJazzRestResource {

	/**
	 * @return the URI of the resource: the server's public URL followed by the resource's alias
	 */
	String getResourceURI();

	/**
	 * Handles a request for the resource.
	 *
	 * @param method the HTTP method
	 * @param uri the path below the resource, without a leading slash
	 */
	void service(String method, String uri, HttpServletRequest req, HttpServletResponse res) throws IOException;
}
