package com.ibm.team.repository.server.servletbridge;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * The launcher's filter before the server's servlet. It hands each request to the filter a
 * service set (the server rename's, while the server is renamed), or straight on when none is set.
 */
public class BridgeFilter implements Filter {

	private static volatile Filter filter;

	/**
	 * @param newFilter the filter requests go through, or <code>null</code> for none
	 */
	public static void setFilter(Filter newFilter) {
		filter = newFilter;
	}

	public void init(FilterConfig filterConfig) throws ServletException {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		Filter current = filter;
		if (current == null) {
			chain.doFilter(request, response);
		} else {
			current.doFilter(request, response, chain);
		}
	}

	public void destroy() {
	}
}
