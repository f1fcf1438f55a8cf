/*
 * Supplies the SQL and parameters for one delete from the context members table. The row is tied
 * to no item, so a null item handle goes to the superclass.
 */
package com.ibm.team.repository.service.internal.permission.read.dataaccess;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.service.internal.dataaccess.AbstractRow;

import java.sql.PreparedStatement;

/**
 * Removes a direct member from a read access context; nothing happens if it is no member.
 */
public class ContextMembersRemover extends AbstractRow {

	/**
	 * The delete matches both ids, so only that one pairing goes; other members of the context and
	 * other contexts of the member stay.
	 */
	private static final String SQL = "DELETE FROM {" + CONTEXT_MEMBERS + "} WHERE {" + CONTEXT_UUID + "} = ? AND {" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ CONTEXT_MEMBER_UUID + "} = ?"; //$NON-NLS-1$

	private final UUID contextId;
	private final UUID memberId;

	public ContextMembersRemover(UUID contextId, UUID memberId) {
		super((ItemHandle) null);
		this.contextId = contextId;
		this.memberId = memberId;
	}

	public String getSQL() {
		return SQL;
	}

	public void setParameters(PreparedStatement ps) throws InternalRepositoryException {
		// Index 1 binds the context id and index 2 the member id, in the order of the WHERE
		// clause.
		setUUID(ps, CONTEXT_UUID, 1, contextId);
		setUUID(ps, CONTEXT_MEMBER_UUID, 2, memberId);
	}

	/**
	 * The braced table and column names need the rewrite this row always asks for.
	 */
	@Override
	public boolean needsRewrite() {
		return true;
	}
}
