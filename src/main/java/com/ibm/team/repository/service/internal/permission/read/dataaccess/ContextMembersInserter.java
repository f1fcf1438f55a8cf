/*
 * Supplies the SQL and parameters for one insert into the context members table, pairing a context
 * id with a member id. The row is tied to no item, so a null item handle goes to the superclass.
 */
package com.ibm.team.repository.service.internal.permission.read.dataaccess;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.service.internal.dataaccess.AbstractRow;

import java.sql.PreparedStatement;

/**
 * Makes a contributor (or the public marker) a direct member of a read access context.
 */
public class ContextMembersInserter extends AbstractRow {

	private static final String SQL = "INSERT INTO {" + CONTEXT_MEMBERS + "} ({" + CONTEXT_UUID + "}, {" + CONTEXT_MEMBER_UUID //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ "}) VALUES (?, ?)"; //$NON-NLS-1$

	private final UUID contextId;
	private final UUID memberId;

	public ContextMembersInserter(UUID contextId, UUID memberId) {
		super((ItemHandle) null);
		this.contextId = contextId;
		this.memberId = memberId;
	}

	public String getSQL() {
		return SQL;
	}

	public void setParameters(PreparedStatement ps) throws InternalRepositoryException {
		// Parameter indexes follow the column order in SQL: 1 is the context id and 2 is the
		// member id.
		setUUID(ps, CONTEXT_UUID, 1, contextId);
		setUUID(ps, CONTEXT_MEMBER_UUID, 2, memberId);
	}

	/**
	 * The table and column names in SQL are braced placeholders rather than literal names, and
	 * this row always reports that its SQL needs rewriting.
	 */
	@Override
	public boolean needsRewrite() {
		return true;
	}
}
