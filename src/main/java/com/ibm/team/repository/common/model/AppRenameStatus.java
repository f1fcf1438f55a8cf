package com.ibm.team.repository.common.model;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * A representation of the literals of the enumeration '<em><b>App Rename Status</b></em>': how far
 * a mapping event has got in renaming the application. Name and literal of each value are its
 * constant name. A new event has not started (the first literal, so the default); an event whose
 * application has finished is completed, and one whose application is being validated after the
 * rename is read-only.
 */
public final class AppRenameStatus extends AbstractEnumerator {
	public static final int NOT_STARTED = 0;

	public static final int IN_PROGRESS = 1;

	public static final int COMPLETED = 2;

	public static final int READ_ONLY = 5;

	public static final AppRenameStatus NOT_STARTED_LITERAL = new AppRenameStatus(NOT_STARTED, "NOT_STARTED", "NOT_STARTED"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final AppRenameStatus IN_PROGRESS_LITERAL = new AppRenameStatus(IN_PROGRESS, "IN_PROGRESS", "IN_PROGRESS"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final AppRenameStatus COMPLETED_LITERAL = new AppRenameStatus(COMPLETED, "COMPLETED", "COMPLETED"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final AppRenameStatus READ_ONLY_LITERAL = new AppRenameStatus(READ_ONLY, "READ_ONLY", "READ_ONLY"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final AppRenameStatus[] VALUES_ARRAY =
		new AppRenameStatus[] {
			NOT_STARTED_LITERAL,
			IN_PROGRESS_LITERAL,
			COMPLETED_LITERAL,
			READ_ONLY_LITERAL
		};

	/**
	 * Returns the enumerator with the given literal, or null.
	 */
	public static AppRenameStatus get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			AppRenameStatus result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	private AppRenameStatus(int value, String name, String literal) {
		super(value, name, literal);
	}

} //AppRenameStatus
