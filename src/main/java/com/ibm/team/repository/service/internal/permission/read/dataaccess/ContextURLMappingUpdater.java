package com.ibm.team.repository.service.internal.permission.read.dataaccess;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.service.internal.dataaccess.AbstractRow;

import java.sql.PreparedStatement;

/**
 * Maps a URL that is mapped already to another read access context.
 */
public class ContextURLMappingUpdater extends AbstractRow {

	private static final String SQL = "UPDATE {" + CONTEXT_URL_MAPPING + "} SET {" + CONTEXT_UUID + "} = ? WHERE {CONTEXT_URL} = ?"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private final String contextURL;
	private final UUID contextId;

	public ContextURLMappingUpdater(String contextURL, UUID contextId) {
		super((ItemHandle) null);
		this.contextURL = contextURL;
		this.contextId = contextId;
	}

	public String getSQL() {
		return SQL;
	}

	public void setParameters(PreparedStatement ps) throws InternalRepositoryException {
		setUUID(ps, CONTEXT_UUID, 1, contextId);
		setString(ps, "CONTEXT_URL", 2, contextURL); //$NON-NLS-1$
	}

	@Override
	public void validateResult(int result) throws TeamRepositoryException {
		// the URL was found mapped before the update was queued
		oneOrStaleData(result);
	}

	@Override
	public boolean needsRewrite() {
		return true;
	}
}
