package com.ibm.team.repository.service.internal.oauth.shared;

import com.ibm.team.repository.migration.ItemWriteAccessController;

/**
 * Lets code change the OAuth records of the repository, which the item access validation refuses
 * to other callers while the server is in read-only mode (a migration or a rename).
 */
public final class OAuthItemAccessController {

	private OAuthItemAccessController() {
	}

	/**
	 * Runs the block on this thread with item access allowed, then restores the access it had.
	 */
	public static void allowOAuthItemAccess(Runnable block) {
		boolean allowed = ItemWriteAccessController.isCurrentThreadAllowedAccess();
		ItemWriteAccessController.setCurrentThreadAllowedAccess(true);
		try {
			block.run();
		} finally {
			ItemWriteAccessController.setCurrentThreadAllowedAccess(allowed);
		}
	}
}
