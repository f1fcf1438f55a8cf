package com.ibm.team.jfs.app;

/**
 * Answers questions about the mode the application runs in. The answers come from system
 * properties and are false when a property is not set.
 */
public class AppModeUtil {

	/**
	 * System property that turns on delegated authentication for the whole application.
	 */
	public static final String USE_DELEGATED_AUTHENTICATION_PROPERTY = "com.ibm.team.jfs.app.useDelegatedAuthentication"; //$NON-NLS-1$

	/**
	 * System property that marks the application as running in transition mode.
	 */
	public static final String TRANSITION_MODE_PROPERTY = "com.ibm.team.jfs.app.transitionMode"; //$NON-NLS-1$

	private AppModeUtil() {
	}

	/**
	 * @return true if the application mode requires delegated authentication
	 */
	public static boolean useDelegatedAuthentication() {
		return Boolean.getBoolean(USE_DELEGATED_AUTHENTICATION_PROPERTY);
	}

	/**
	 * @return true if the application runs in transition mode
	 */
	public static boolean isTransitionModeApplication() {
		return Boolean.getBoolean(TRANSITION_MODE_PROPERTY);
	}
}
