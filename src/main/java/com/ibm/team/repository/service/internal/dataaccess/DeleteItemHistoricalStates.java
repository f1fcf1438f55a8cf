package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.AuditableHandle;

import java.sql.PreparedStatement;

/**
 * Deletes the stored states of an auditable except the one to keep, its current state.
 */
public class DeleteItemHistoricalStates extends AbstractRow {

	private static final String SQL = DELETE_FROM + OPEN_BRACE + ITEM_STATES + CLOSE_BRACE + WHERE + OPEN_BRACE + ITEM_UUID + CLOSE_BRACE
			+ EQUALS_ARG + " AND " + OPEN_BRACE + KEY_UUID + CLOSE_BRACE + " <> ?"; //$NON-NLS-1$ //$NON-NLS-2$

	private final UUID stateToKeep;

	public DeleteItemHistoricalStates(AuditableHandle handle, UUID stateToKeep) {
		super(handle);
		this.stateToKeep = stateToKeep;
	}

	/**
	 * Queues the delete of all states of the auditable but the current one.
	 */
	public static void deleteHistoricalStatesOfItem(AuditableHandle handle, UUID currentState, IRowReceiver rr) throws TeamRepositoryException {
		rr.receiveDelete(new DeleteItemHistoricalStates(handle, currentState), 0, false);
	}

	public String getSQL() {
		return SQL;
	}

	public void setParameters(PreparedStatement ps) throws InternalRepositoryException {
		setUUID(ps, ITEM_UUID, 1, getHandle().getItemId());
		setUUID(ps, KEY_UUID, 2, stateToKeep);
	}

	@Override
	public boolean needsRewrite() {
		return true;
	}
}
