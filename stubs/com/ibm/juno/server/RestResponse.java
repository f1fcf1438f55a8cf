/*
 * Small stand-in for the Juno REST server framework (the project's own code, not the framework's):
 * the response to a REST request.
 */
package com.ibm.juno.server;

import java.io.IOException;
import java.net.URI;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * The servlet response; a method that sets the status or redirects answers without a body when
 * it returns <code>null</code>.
 */
public class RestResponse extends HttpServletResponseWrapper {

	private boolean answered;

	RestResponse(HttpServletResponse response) {
		super(response);
	}

	@Override
	public void setStatus(int sc) {
		super.setStatus(sc);
		answered = true;
	}

	@Override
	public void sendRedirect(String location) throws IOException {
		super.sendRedirect(location);
		answered = true;
	}

	public void sendRedirect(URI location) throws IOException {
		sendRedirect(location.toString());
	}

	boolean isAnswered() {
		return answered;
	}
}
