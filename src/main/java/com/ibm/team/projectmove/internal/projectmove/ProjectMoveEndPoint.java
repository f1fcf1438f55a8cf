package com.ibm.team.projectmove.internal.projectmove;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * The side of a project move a status records: the source or the target repository.
 */
public final class ProjectMoveEndPoint extends AbstractEnumerator {
	public static final int SOURCE_REPO = 0;

	public static final int TARGET_REPO = 1;

	public static final ProjectMoveEndPoint SOURCE_REPO_LITERAL = new ProjectMoveEndPoint(SOURCE_REPO, "SOURCE_REPO", "SOURCE_REPO"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ProjectMoveEndPoint TARGET_REPO_LITERAL = new ProjectMoveEndPoint(TARGET_REPO, "TARGET_REPO", "TARGET_REPO"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final ProjectMoveEndPoint[] VALUES_ARRAY = new ProjectMoveEndPoint[] { SOURCE_REPO_LITERAL, TARGET_REPO_LITERAL };

	/**
	 * Returns the enumerator with the given literal, or null.
	 */
	public static ProjectMoveEndPoint get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ProjectMoveEndPoint result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	private ProjectMoveEndPoint(int value, String name, String literal) {
		super(value, name, literal);
	}
}
