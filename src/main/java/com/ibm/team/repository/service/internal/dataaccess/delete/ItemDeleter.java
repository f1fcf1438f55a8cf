package com.ibm.team.repository.service.internal.dataaccess.delete;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.service.internal.dataaccess.AbstractRow;
import com.ibm.team.repository.service.internal.dataaccess.DeleteItemRows;
import com.ibm.team.repository.service.internal.dataaccess.IDataAccessConstants;
import com.ibm.team.repository.service.internal.dataaccess.IRowReceiver;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the table rows of the items of one class, as planned by {@link DeletePlanGenerator2}.
 * Every statement takes the item id as its only parameter.
 * <p>
 * A delete in the foreground removes what readers and queries see of the item at once: its
 * primary rows, and the collection rows that can only be found through them (those of helpers
 * inlined in the primary row). The other collection rows hang off the item id and are removed
 * by the background cleanup.
 */
public class ItemDeleter {

	/**
	 * One planned delete statement and the depth of its table.
	 */
	static class PlannedDelete {
		final String sql;
		final int depth;

		PlannedDelete(String sql, int depth) {
			this.sql = sql;
			this.depth = depth;
		}
	}

	private final PlannedDelete primaryRows;
	private final List<PlannedDelete> foregroundCollectionRows;
	private final List<PlannedDelete> backgroundCollectionRows;

	/**
	 * @param primaryRows deletes the item's rows of the item table
	 * @param foregroundCollectionRows collection rows found through the primary rows
	 * @param backgroundCollectionRows collection rows found by the item id, deepest tables first
	 */
	ItemDeleter(PlannedDelete primaryRows, List<PlannedDelete> foregroundCollectionRows, List<PlannedDelete> backgroundCollectionRows) {
		this.primaryRows = primaryRows;
		this.foregroundCollectionRows = new ArrayList<PlannedDelete>(foregroundCollectionRows);
		this.backgroundCollectionRows = new ArrayList<PlannedDelete>(backgroundCollectionRows);
	}

	/**
	 * Deletes the primary rows of the item and the collection rows found through them.
	 *
	 * @param isPartOfUpdate whether rows for the same item are inserted by the same change
	 */
	public void foregroundDeleteItem(ItemHandle handle, IRowReceiver rr, boolean isPartOfUpdate) throws TeamRepositoryException {
		send(foregroundCollectionRows, handle, rr, isPartOfUpdate);
		send(primaryRows, handle, rr, isPartOfUpdate);
	}

	/**
	 * Deletes the collection rows of a deleted item that hang off its item id.
	 */
	public void backgroundDeleteItem(ItemHandle handle, IRowReceiver rr, boolean isPartOfUpdate) throws TeamRepositoryException {
		send(backgroundCollectionRows, handle, rr, isPartOfUpdate);
	}

	/**
	 * Deletes all rows of the item in the tables of its class, deepest tables first.
	 *
	 * @param deleteRepositoryRows whether the item's rows in the repository's ITEM_TYPES and
	 *        ITEM_CURRENTS tables are deleted too
	 */
	public void deleteAllStatesOfItemORM(ItemHandle handle, IRowReceiver rr, boolean isPartOfUpdate, boolean deleteRepositoryRows)
			throws TeamRepositoryException {
		send(backgroundCollectionRows, handle, rr, isPartOfUpdate);
		send(foregroundCollectionRows, handle, rr, isPartOfUpdate);
		send(primaryRows, handle, rr, isPartOfUpdate);
		if (deleteRepositoryRows) {
			rr.receiveDelete(new DeleteItemRows(handle, IDataAccessConstants.ITEM_CURRENTS, IDataAccessConstants.ITEM_UUID), 0, isPartOfUpdate);
			rr.receiveDelete(new DeleteItemRows(handle, IDataAccessConstants.ITEM_TYPES, IDataAccessConstants.ITEM_UUID), 0, isPartOfUpdate);
		}
	}

	private static void send(List<PlannedDelete> deletes, ItemHandle handle, IRowReceiver rr, boolean isPartOfUpdate)
			throws TeamRepositoryException {
		for (PlannedDelete delete : deletes) {
			send(delete, handle, rr, isPartOfUpdate);
		}
	}

	private static void send(PlannedDelete delete, ItemHandle handle, IRowReceiver rr, boolean isPartOfUpdate) throws TeamRepositoryException {
		rr.receiveDelete(new DeleteByItemId(handle, delete.sql), delete.depth, isPartOfUpdate);
	}

	/**
	 * A planned delete statement for one item.
	 */
	private static class DeleteByItemId extends AbstractRow {

		private final String sql;

		DeleteByItemId(ItemHandle handle, String sql) {
			super(handle);
			this.sql = sql;
		}

		public String getSQL() {
			return sql;
		}

		public void setParameters(PreparedStatement ps) throws TeamRepositoryException {
			setUUID(ps, ITEM_UUID, 1, getHandle().getItemId());
		}

		@Override
		public String toString() {
			return getClass().getSimpleName() + '(' + sql + ", " + getHandle() + ')'; //$NON-NLS-1$
		}
	}
}
