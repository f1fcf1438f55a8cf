package com.ibm.team.repository.service.internal.dataaccess.delete;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.service.internal.dataaccess.AbstractRow;

import java.sql.PreparedStatement;
import java.sql.Timestamp;

/**
 * Records the deletion of an item in the DELETED_ITEMS table: who deleted it when, its type, and
 * whether its content and its states are already gone. The background cleanup removes what is
 * left and sets both flags.
 */
public class AuditDelete extends AbstractRow {

	private final UUID deletedBy;
	private final Timestamp deletedWhen;
	private final Integer itemTypeDbId;
	private final boolean contentDeleted;
	private final boolean statesDeleted;

	/**
	 * @param contentDeleted whether the item has no content left to delete
	 * @param statesDeleted whether the item has no states left to delete
	 */
	public AuditDelete(ItemHandle handle, UUID deletedBy, Timestamp deletedWhen, Integer itemTypeDbId, boolean contentDeleted,
			boolean statesDeleted) {
		super(handle);
		this.deletedBy = deletedBy;
		this.deletedWhen = deletedWhen;
		this.itemTypeDbId = itemTypeDbId;
		this.contentDeleted = contentDeleted;
		this.statesDeleted = statesDeleted;
	}

	public String getSQL() {
		return DELETED_ITEMS_INSERT;
	}

	@Override
	public boolean needsRewrite() {
		return true;
	}

	public void setParameters(PreparedStatement ps) throws TeamRepositoryException {
		setUUID(ps, ITEM_UUID, 1, getHandle().getItemId());
		setTimestamp(ps, DELETED_WHEN, 2, deletedWhen);
		setUUID(ps, DELETED_BY, 3, deletedBy);
		setInt(ps, ITEM_TYPE_DBID, 4, itemTypeDbId.intValue());
		setBoolean(ps, CONTENT_DELETED, 5, contentDeleted);
		setBoolean(ps, STATES_DELETED, 6, statesDeleted);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + '(' + getHandle() + ", " + deletedWhen + ", " + deletedBy + ')'; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
