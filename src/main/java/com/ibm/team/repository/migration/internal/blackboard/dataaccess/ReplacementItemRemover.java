/*
 * Builds a delete of all rows of the replacement-items table, with no parameters to bind.
 */
package com.ibm.team.repository.migration.internal.blackboard.dataaccess;

import com.ibm.team.repository.common.TeamRepositoryException;

import java.sql.PreparedStatement;

/**
 * Removes every replacement.
 */
class ReplacementItemRemover extends BlackboardRow {

	/**
	 * There is no WHERE clause, so one run clears every recorded replacement.
	 */
	private static final String SQL = "DELETE FROM {BLACKBOARD.REPLACEMENT_ITEMS}"; //$NON-NLS-1$

	ReplacementItemRemover() {
		super(SQL, null);
	}

	public void setParameters(PreparedStatement ps) throws TeamRepositoryException {
		// no parameters
	}
}
