package com.ibm.team.repository.migration.internal.blackboard.dataaccess;

import com.ibm.team.repository.common.IItemHandle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Like {@link BlackboardItemHandleFetcher}, for rows that end with whether the state is current:
 * the handle of the current state is listed first.
 */
class BlackboardItemHandleWithCurrentFetcher extends BlackboardItemHandleFetcher {

	BlackboardItemHandleWithCurrentFetcher(ResultSet resultSet, boolean includeStateId) {
		super(resultSet, includeStateId);
	}

	@Override
	protected void add(IItemHandle handle) throws SQLException {
		if (resultSet.getInt(4) == 1) {
			itemHandles.add(0, handle);
		} else {
			itemHandles.add(handle);
		}
	}
}
