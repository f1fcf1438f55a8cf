package com.ibm.team.repository.service.internal.permission.read.dataaccess;

/**
 * Marks the server code that may run the query service's internal APIs (such as queries without
 * read access control).
 */
public final class InternalQueryServiceAccessController {

	private InternalQueryServiceAccessController() {
	}

	/**
	 * Runs the block, whose queries may use the internal query service APIs.
	 */
	public static void allowCallerToRunInternalQueryServiceAPIs(Runnable block) {
		block.run();
	}
}
