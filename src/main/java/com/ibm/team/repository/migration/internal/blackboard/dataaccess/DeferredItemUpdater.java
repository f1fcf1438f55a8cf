package com.ibm.team.repository.migration.internal.blackboard.dataaccess;

import com.ibm.team.repository.common.TeamRepositoryException;

import java.sql.PreparedStatement;

/**
 * Makes the current deferred state of an item no longer current.
 */
class DeferredItemUpdater extends BlackboardRow {

	private static final String SQL = "UPDATE {BLACKBOARD.DEFERRED_ITEMS} SET {IS_CURRENT} = 0 WHERE {ITEM_UUID} = ? AND {IS_CURRENT} = 1"; //$NON-NLS-1$

	private final String itemId;

	DeferredItemUpdater(String itemId) {
		super(SQL, null);
		this.itemId = itemId;
	}

	public void setParameters(PreparedStatement ps) throws TeamRepositoryException {
		setString(ps, "ITEM_UUID", 1, itemId); //$NON-NLS-1$
	}
}
