/*
 * Lists the eleven phases of a run as EMF enumerator literals, coded 0 to 10 in the order the
 * array holds them, each with the same string as name and literal. get maps a stored literal back
 * to its constant by a linear scan, so phases round-trip through their text form.
 */
package com.ibm.team.projectmove.internal.projectmove;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * The phase a project move run has reached (the literal names are spelled as stored).
 */
public final class ProjectMovePhase extends AbstractEnumerator {
	/**
	 * The int codes follow declaration order from 0; a new phase needs its own code, a literal
	 * constant and a place in VALUES_ARRAY, or get will never find it.
	 */
	public static final int INIITALIZE_MOVE_IN_SOURCE = 0;

	public static final int INIITALIZE_MOVE_IN_TARGET = 1;

	public static final int ANALYZE_ITEMS = 2;

	public static final int COPYING_ITEMS = 3;

	public static final int COPYING_DATA = 4;

	public static final int POST_PROCESSING_TARGET_ITEMS = 5;

	public static final int POST_PROCESSING_SOURCE_ITEMS = 6;

	public static final int DELETE_ITEMS = 7;

	public static final int DELETE_DATA = 8;

	public static final int FINALIZE_MOVE_IN_SOURCE = 9;

	public static final int FINALIZE_MOVE_IN_TARGET = 10;

	/**
	 * Name and literal are the same string, so get also finds this constant by its name.
	 */
	public static final ProjectMovePhase INIITALIZE_MOVE_IN_SOURCE_LITERAL = new ProjectMovePhase(INIITALIZE_MOVE_IN_SOURCE, "INIITALIZE_MOVE_IN_SOURCE", "INIITALIZE_MOVE_IN_SOURCE"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ProjectMovePhase INIITALIZE_MOVE_IN_TARGET_LITERAL = new ProjectMovePhase(INIITALIZE_MOVE_IN_TARGET, "INIITALIZE_MOVE_IN_TARGET", "INIITALIZE_MOVE_IN_TARGET"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ProjectMovePhase ANALYZE_ITEMS_LITERAL = new ProjectMovePhase(ANALYZE_ITEMS, "ANALYZE_ITEMS", "ANALYZE_ITEMS"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ProjectMovePhase COPYING_ITEMS_LITERAL = new ProjectMovePhase(COPYING_ITEMS, "COPYING_ITEMS", "COPYING_ITEMS"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ProjectMovePhase COPYING_DATA_LITERAL = new ProjectMovePhase(COPYING_DATA, "COPYING_DATA", "COPYING_DATA"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ProjectMovePhase POST_PROCESSING_TARGET_ITEMS_LITERAL = new ProjectMovePhase(POST_PROCESSING_TARGET_ITEMS, "POST_PROCESSING_TARGET_ITEMS", "POST_PROCESSING_TARGET_ITEMS"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ProjectMovePhase POST_PROCESSING_SOURCE_ITEMS_LITERAL = new ProjectMovePhase(POST_PROCESSING_SOURCE_ITEMS, "POST_PROCESSING_SOURCE_ITEMS", "POST_PROCESSING_SOURCE_ITEMS"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ProjectMovePhase DELETE_ITEMS_LITERAL = new ProjectMovePhase(DELETE_ITEMS, "DELETE_ITEMS", "DELETE_ITEMS"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ProjectMovePhase DELETE_DATA_LITERAL = new ProjectMovePhase(DELETE_DATA, "DELETE_DATA", "DELETE_DATA"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ProjectMovePhase FINALIZE_MOVE_IN_SOURCE_LITERAL = new ProjectMovePhase(FINALIZE_MOVE_IN_SOURCE, "FINALIZE_MOVE_IN_SOURCE", "FINALIZE_MOVE_IN_SOURCE"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ProjectMovePhase FINALIZE_MOVE_IN_TARGET_LITERAL = new ProjectMovePhase(FINALIZE_MOVE_IN_TARGET, "FINALIZE_MOVE_IN_TARGET", "FINALIZE_MOVE_IN_TARGET"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * get searches only this array, so a literal left out of it cannot be looked up; its order
	 * matches the int codes.
	 */
	private static final ProjectMovePhase[] VALUES_ARRAY = new ProjectMovePhase[] { INIITALIZE_MOVE_IN_SOURCE_LITERAL, INIITALIZE_MOVE_IN_TARGET_LITERAL, ANALYZE_ITEMS_LITERAL, COPYING_ITEMS_LITERAL, COPYING_DATA_LITERAL, POST_PROCESSING_TARGET_ITEMS_LITERAL, POST_PROCESSING_SOURCE_ITEMS_LITERAL, DELETE_ITEMS_LITERAL, DELETE_DATA_LITERAL, FINALIZE_MOVE_IN_SOURCE_LITERAL, FINALIZE_MOVE_IN_TARGET_LITERAL };

	/**
	 * Returns the enumerator with the given literal, or null.
	 */
	public static ProjectMovePhase get(String literal) {
		// Compares with toString, which for an AbstractEnumerator gives the literal; the match is
		// exact and case-sensitive, so "copying_items" yields null.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ProjectMovePhase result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		// Also reached for a null literal, since equals(null) is false.
		return null;
	}

	/**
	 * Private, so the eleven constants above are the only instances and phases can be compared by
	 * identity.
	 */
	private ProjectMovePhase(int value, String name, String literal) {
		super(value, name, literal);
	}
}
