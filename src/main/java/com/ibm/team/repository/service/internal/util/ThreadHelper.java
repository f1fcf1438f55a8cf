package com.ibm.team.repository.service.internal.util;

import com.ibm.team.repository.service.IBaseServerDescriptionService;
import com.ibm.team.repository.service.internal.TeamServiceContext;

/**
 * Creates threads for background work that runs on behalf of the server.
 */
public class ThreadHelper {

	private ThreadHelper() {
	}

	/**
	 * Creates, but does not start, a thread that runs the runnable with a fresh service context.
	 * The context's repository URL is the server's public URI root, or the creating thread's
	 * repository URL when none is configured, so code in the thread can build URLs of the server.
	 *
	 * @param runnable the work to run
	 * @param name the name of the thread
	 * @param serverDescriptionService describes the server; may be null
	 */
	public static Thread createThread(final Runnable runnable, String name, IBaseServerDescriptionService serverDescriptionService) {
		String url = serverDescriptionService == null ? null : serverDescriptionService.getPublicUriRoot();
		if (url == null) {
			url = TeamServiceContext.getCurrent().getRepositoryURL();
		}
		final String repositoryURL = url;
		return new Thread(new Runnable() {
			public void run() {
				TeamServiceContext.getCurrent().setRepositoryURL(repositoryURL);
				try {
					runnable.run();
				} finally {
					TeamServiceContext.setCurrent(null);
				}
			}
		}, name);
	}
}
