/*
 * Supplies the SQL and parameters for one insert into the URL mapping table, pairing a URL string
 * with a context id. The row is tied to no item, so a null item handle goes to the superclass.
 */
package com.ibm.team.repository.service.internal.permission.read.dataaccess;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.service.internal.dataaccess.AbstractRow;

import java.sql.PreparedStatement;

/**
 * Maps a URL to a read access context.
 */
public class ContextURLMappingInserter extends AbstractRow {

	private static final String SQL = "INSERT INTO {" + CONTEXT_URL_MAPPING + "} ({CONTEXT_URL}, {" + CONTEXT_UUID + "}) VALUES (?, ?)"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private final String contextURL;
	private final UUID contextId;

	public ContextURLMappingInserter(String contextURL, UUID contextId) {
		super((ItemHandle) null);
		this.contextURL = contextURL;
		this.contextId = contextId;
	}

	public String getSQL() {
		return SQL;
	}

	public void setParameters(PreparedStatement ps) throws InternalRepositoryException {
		// The literal column name CONTEXT_URL matches the braced name written in SQL. Index 1
		// binds the URL and index 2 the context id.
		setString(ps, "CONTEXT_URL", 1, contextURL); //$NON-NLS-1$
		setUUID(ps, CONTEXT_UUID, 2, contextId);
	}

	/**
	 * The braced table and column names need the rewrite this row always asks for.
	 */
	@Override
	public boolean needsRewrite() {
		return true;
	}
}
