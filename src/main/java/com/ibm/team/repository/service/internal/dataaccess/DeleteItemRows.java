package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.model.ItemHandle;

import java.sql.PreparedStatement;

/**
 * Deletes the rows of an item from one of the repository's own tables, found by the item id.
 */
public class DeleteItemRows extends AbstractRow {

	private final String sql;

	/**
	 * @param logicalTableName the logical name of the table, e.g. REPOSITORY.ITEM_CURRENTS
	 * @param logicalColumnName the logical name of the column holding the item id
	 */
	public DeleteItemRows(ItemHandle handle, String logicalTableName, String logicalColumnName) {
		super(handle);
		this.sql = DELETE_FROM + OPEN_BRACE + logicalTableName + CLOSE_BRACE + WHERE + OPEN_BRACE + logicalColumnName + CLOSE_BRACE + EQUALS_ARG;
	}

	/**
	 * Queues the delete of the item's ITEM_TYPES row.
	 */
	public static void deleteItemTypeRow(ItemHandle handle, IRowReceiver rr) throws TeamRepositoryException {
		rr.receiveDelete(new DeleteItemRows(handle, ITEM_TYPES, ITEM_UUID), 0, false);
	}

	/**
	 * Queues the delete of the item's ITEM_CURRENTS row.
	 */
	public static void deleteCurrentStateIdRow(ItemHandle handle, IRowReceiver rr) throws TeamRepositoryException {
		rr.receiveDelete(new DeleteItemRows(handle, ITEM_CURRENTS, ITEM_UUID), 0, false);
	}

	public String getSQL() {
		return sql;
	}

	public void setParameters(PreparedStatement ps) throws InternalRepositoryException {
		setUUID(ps, ITEM_UUID, 1, getHandle().getItemId());
	}

	@Override
	public boolean needsRewrite() {
		return true;
	}
}
