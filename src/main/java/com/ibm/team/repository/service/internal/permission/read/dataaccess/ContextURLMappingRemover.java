/*
 * Supplies a DELETE on the context URL mapping table as an AbstractRow: getSQL chooses the
 * statement by whether a context id was given, and setParameters binds the values in the order of
 * its placeholders.
 */
package com.ibm.team.repository.service.internal.permission.read.dataaccess;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.service.internal.dataaccess.AbstractRow;

import java.sql.PreparedStatement;

/**
 * Removes the mapping of a URL to a read access context: to any context, or only to the given one.
 */
public class ContextURLMappingRemover extends AbstractRow {

	private static final String SQL = "DELETE FROM {" + CONTEXT_URL_MAPPING + "} WHERE {CONTEXT_URL} = ?"; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String SQL_WITH_CONTEXT = SQL + " AND {" + CONTEXT_UUID + "} = ?"; //$NON-NLS-1$ //$NON-NLS-2$

	private final String contextURL;
	private final UUID contextId;

	public ContextURLMappingRemover(String contextURL) {
		this(contextURL, null);
	}

	public ContextURLMappingRemover(String contextURL, UUID contextId) {
		super((ItemHandle) null);
		this.contextURL = contextURL;
		this.contextId = contextId;
	}

	public String getSQL() {
		// A null context id removes the URL's row whatever context it maps to; otherwise the extra
		// condition leaves a row mapped to another context untouched.
		return contextId == null ? SQL : SQL_WITH_CONTEXT;
	}

	public void setParameters(PreparedStatement ps) throws InternalRepositoryException {
		setString(ps, "CONTEXT_URL", 1, contextURL); //$NON-NLS-1$
		if (contextId != null) {
			// Placeholder 2 exists only in SQL_WITH_CONTEXT, so it is bound under the same null
			// check that getSQL uses.
			setUUID(ps, CONTEXT_UUID, 2, contextId);
		}
	}

	@Override
	public boolean needsRewrite() {
		return true;
	}
}
