/*
 * Reads every row of a result set into item handles and collects them, in row order, in the list
 * that getItemHandles returns. execute must run before the list is read. add is the hook that
 * subclasses override to change where each handle goes in the list.
 */
package com.ibm.team.repository.migration.internal.blackboard.dataaccess;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.internal.dataaccess.ItemTypesToDBIDs;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes an item handle of each row: the item id, the state id when included, then the database id
 * of the item's type.
 */
class BlackboardItemHandleFetcher {

	protected final ResultSet resultSet;

	private final boolean includeStateId;

	protected final List<IItemHandle> itemHandles = new ArrayList<IItemHandle>();

	BlackboardItemHandleFetcher(ResultSet resultSet, boolean includeStateId) {
		this.resultSet = resultSet;
		this.includeStateId = includeStateId;
	}

	void execute() throws InternalRepositoryException {
		try {
			while (resultSet.next()) {
				// The trim removes any padding around the stored id text before it is parsed.
				UUID itemId = UUID.valueOf(resultSet.getString(1).trim());
				UUID stateId = includeStateId ? UUID.valueOf(resultSet.getString(2).trim()) : null;
				// The type's database id follows the ids: it is in column 3 when the state id is
				// read and in column 2 otherwise.
				int dbid = resultSet.getInt(includeStateId ? 3 : 2);
				// The database id maps back to the item type, which makes a handle of that type;
				// without a state id, the handle is made with null.
				add(ItemTypesToDBIDs.INSTANCE.getType(dbid).createItemHandle(itemId, stateId));
			}
		} catch (SQLException e) {
			// SQL failures are wrapped, and handles added before the failure stay in the list.
			throw new InternalRepositoryException(e.getMessage(), e);
		}
	}

	protected void add(IItemHandle handle) throws SQLException {
		itemHandles.add(handle);
	}

	List<IItemHandle> getItemHandles() {
		return itemHandles;
	}
}
