package com.ibm.team.jfs.app.util.renamestatus;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The answer to a request that waits for a server rename: 503 (Service Unavailable) with a
 * message naming the URL where the rename's status is read.
 */
public class RenameInProgressMessageGenerator {

	private RenameInProgressMessageGenerator() {
	}

	public static void generateInProgressMessage(HttpServletRequest request, HttpServletResponse response, String renameStatusURL) throws IOException {
		response.setStatus(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
		response.setHeader("Retry-After", "60"); //$NON-NLS-1$ //$NON-NLS-2$
		response.setContentType("text/plain"); //$NON-NLS-1$
		response.setCharacterEncoding("UTF-8"); //$NON-NLS-1$
		response.getWriter().write("The server is being renamed; the request cannot be served until the rename ends. The status of the rename is at " //$NON-NLS-1$
				+ renameStatusURL);
		response.getWriter().flush();
	}
}
