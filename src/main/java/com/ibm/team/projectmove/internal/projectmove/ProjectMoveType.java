package com.ibm.team.projectmove.internal.projectmove;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * The kind of a project move run: an analysis only, or a move of the projects.
 */
public final class ProjectMoveType extends AbstractEnumerator {
	public static final int ANALYZE_ONLY = 0;

	public static final int MOVE_PROJECTS = 1;

	public static final ProjectMoveType ANALYZE_ONLY_LITERAL = new ProjectMoveType(ANALYZE_ONLY, "ANALYZE_ONLY", "ANALYZE_ONLY"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ProjectMoveType MOVE_PROJECTS_LITERAL = new ProjectMoveType(MOVE_PROJECTS, "MOVE_PROJECTS", "MOVE_PROJECTS"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final ProjectMoveType[] VALUES_ARRAY = new ProjectMoveType[] { ANALYZE_ONLY_LITERAL, MOVE_PROJECTS_LITERAL };

	/**
	 * Returns the enumerator with the given literal, or null.
	 */
	public static ProjectMoveType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ProjectMoveType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	private ProjectMoveType(int value, String name, String literal) {
		super(value, name, literal);
	}
}
