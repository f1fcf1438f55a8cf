/*
 * Defines the six fixed states of a project move run as EMF enumerator instances. Each instance
 * pairs an int value with a name and a literal. A private table lets get map a literal string back
 * to its instance.
 */
package com.ibm.team.projectmove.internal.projectmove;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * The state of a project move run; queries compare the stored values (1 in progress, 4 suspended).
 */
public final class ProjectMoveState extends AbstractEnumerator {
	public static final int NOT_STARTED = 0;

	public static final int IN_PROGRESS = 1;

	public static final int COMPLETED = 2;

	public static final int CANCELLED = 3;

	public static final int SUSPENDED = 4;

	public static final int FAILED = 5;

	/**
	 * Name and literal are spelled alike, so get finds each instance by this exact, case-sensitive
	 * string.
	 */
	public static final ProjectMoveState NOT_STARTED_LITERAL = new ProjectMoveState(NOT_STARTED, "NOT_STARTED", "NOT_STARTED"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ProjectMoveState IN_PROGRESS_LITERAL = new ProjectMoveState(IN_PROGRESS, "IN_PROGRESS", "IN_PROGRESS"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ProjectMoveState COMPLETED_LITERAL = new ProjectMoveState(COMPLETED, "COMPLETED", "COMPLETED"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ProjectMoveState CANCELLED_LITERAL = new ProjectMoveState(CANCELLED, "CANCELLED", "CANCELLED"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ProjectMoveState SUSPENDED_LITERAL = new ProjectMoveState(SUSPENDED, "SUSPENDED", "SUSPENDED"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ProjectMoveState FAILED_LITERAL = new ProjectMoveState(FAILED, "FAILED", "FAILED"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Must stay below the six literal fields: static fields initialize in text order, so an array
	 * declared earlier would hold nulls.
	 */
	private static final ProjectMoveState[] VALUES_ARRAY = new ProjectMoveState[] { NOT_STARTED_LITERAL, IN_PROGRESS_LITERAL, COMPLETED_LITERAL, CANCELLED_LITERAL, SUSPENDED_LITERAL, FAILED_LITERAL };

	/**
	 * Returns the enumerator with the given literal, or null.
	 */
	public static ProjectMoveState get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ProjectMoveState result = VALUES_ARRAY[i];
			// Matches on toString, which for an EMF enumerator is its literal; get("FAILED")
			// returns FAILED_LITERAL, value 5, while "failed" matches nothing.
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		// A null, unknown or differently cased literal ends here, so callers must check for null.
		return null;
	}

	private ProjectMoveState(int value, String name, String literal) {
		super(value, name, literal);
	}
}
