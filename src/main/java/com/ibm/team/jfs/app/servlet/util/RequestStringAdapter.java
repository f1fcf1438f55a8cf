package com.ibm.team.jfs.app.servlet.util;

import java.util.Enumeration;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

/**
 * Describes a servlet request in readable text. The text is built only when {@link #toString()}
 * is called, so the adapter can be handed to a logger cheaply.
 */
public class RequestStringAdapter {

	private final HttpServletRequest request;
	private final HttpServlet servlet;

	private RequestStringAdapter(HttpServletRequest request, HttpServlet servlet) {
		this.request = request;
		this.servlet = servlet;
	}

	/**
	 * @param servlet the servlet serving the request, may be null
	 */
	public static RequestStringAdapter getInstance(HttpServletRequest request, HttpServlet servlet) {
		return new RequestStringAdapter(request, servlet);
	}

	/**
	 * Gives the servlet name, the request line, the remote address and the headers, one per line.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (servlet != null) {
			sb.append("Servlet: ").append(servlet.getServletName()).append('\n'); //$NON-NLS-1$
		}
		sb.append(request.getMethod()).append(' ').append(request.getRequestURL());
		if (request.getQueryString() != null) {
			sb.append('?').append(request.getQueryString());
		}
		sb.append(' ').append(request.getProtocol()).append('\n');
		sb.append("Remote: ").append(request.getRemoteAddr()).append('\n'); //$NON-NLS-1$
		Enumeration<String> names = request.getHeaderNames();
		while (names != null && names.hasMoreElements()) {
			String name = names.nextElement();
			Enumeration<String> values = request.getHeaders(name);
			while (values.hasMoreElements()) {
				sb.append(name).append(": ").append(values.nextElement()).append('\n'); //$NON-NLS-1$
			}
		}
		return sb.toString();
	}
}
