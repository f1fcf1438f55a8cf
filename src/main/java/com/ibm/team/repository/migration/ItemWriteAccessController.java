package com.ibm.team.repository.migration;

/**
 * Lets chosen threads (such as the one running a migration) write items while the server is in a
 * read-only mode.
 */
public final class ItemWriteAccessController {

	private static final ThreadLocal<Boolean> ALLOWED = new ThreadLocal<Boolean>();

	private ItemWriteAccessController() {
	}

	/**
	 * Grants or withdraws write access for the current thread.
	 */
	public static void setCurrentThreadAllowedAccess(boolean allowed) {
		if (allowed) {
			ALLOWED.set(Boolean.TRUE);
		} else {
			ALLOWED.remove();
		}
	}

	/**
	 * @return whether the current thread may write items in a read-only mode
	 */
	public static boolean isCurrentThreadAllowedAccess() {
		return Boolean.TRUE.equals(ALLOWED.get());
	}
}
