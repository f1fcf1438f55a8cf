package com.ibm.team.repository.service.mapping;

/**
 * Marks the current thread as allowed to query the repository while a server rename is in
 * progress. Callers save the value {@link #setCurrentThreadAllowedAccess()} returns and hand it to
 * {@link #resetCurrentThreadAllowedAccess(Boolean)} in a finally block, so nested uses restore the
 * outer state.
 */
public final class QueryDuringServerRenameAccessController {

	private static final ThreadLocal<Boolean> ALLOWED_ACCESS = new ThreadLocal<Boolean>();

	private QueryDuringServerRenameAccessController() {
		// static access only
	}

	/**
	 * Allows the current thread to query during a rename.
	 *
	 * @return the previous value for the thread (null if none was set)
	 */
	public static Boolean setCurrentThreadAllowedAccess() {
		Boolean oldValue = ALLOWED_ACCESS.get();
		ALLOWED_ACCESS.set(Boolean.TRUE);
		return oldValue;
	}

	/**
	 * Puts back the value {@link #setCurrentThreadAllowedAccess()} returned.
	 */
	public static void resetCurrentThreadAllowedAccess(Boolean oldValue) {
		if (oldValue == null) {
			ALLOWED_ACCESS.remove();
		} else {
			ALLOWED_ACCESS.set(oldValue);
		}
	}
}
