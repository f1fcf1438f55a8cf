package com.ibm.team.repository.service.internal.permission.read.dataaccess;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.service.internal.dataaccess.AbstractRow;

import java.sql.PreparedStatement;

/**
 * Records that a context holds a subcontext, through the subcontext's direct owner; the revision
 * of a new row is 0.
 */
public class SubContextMembersInserter extends AbstractRow {

	private static final String SQL = "INSERT INTO {" + CONTEXT_SUBCONTEXTS + "} ({" + CONTEXT_UUID + "}, {" + CONTEXT_SUBCONTEXT_UUID //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ "}, {" + CONTEXT_OWNING_UUID + "}, {REVISION_NUMBER}) VALUES (?, ?, ?, 0)"; //$NON-NLS-1$ //$NON-NLS-2$

	private final UUID contextId;
	private final UUID subContextId;
	private final UUID owningContextId;

	/**
	 * @param contextId the context holding the subcontext, directly or further down
	 * @param subContextId the subcontext
	 * @param owningContextId the context the subcontext was added to
	 */
	public SubContextMembersInserter(UUID contextId, UUID subContextId, UUID owningContextId) {
		super((ItemHandle) null);
		this.contextId = contextId;
		this.subContextId = subContextId;
		this.owningContextId = owningContextId;
	}

	public String getSQL() {
		return SQL;
	}

	public void setParameters(PreparedStatement ps) throws InternalRepositoryException {
		setUUID(ps, CONTEXT_UUID, 1, contextId);
		setUUID(ps, CONTEXT_SUBCONTEXT_UUID, 2, subContextId);
		setUUID(ps, CONTEXT_OWNING_UUID, 3, owningContextId);
	}

	@Override
	public boolean needsRewrite() {
		return true;
	}
}
