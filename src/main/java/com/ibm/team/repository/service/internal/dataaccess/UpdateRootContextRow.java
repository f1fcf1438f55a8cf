/*
 * Bumps the revision number of the public root context row in the context-subcontexts table by
 * one. The update only takes effect while the stored number still equals the number passed in. The
 * SQL is built once in a static block with brace-enclosed logical names, and needsRewrite asks for
 * it to be mapped to physical names. oneOrStaleData checks the update count.
 */
package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.IContext;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.ItemHandle;

import java.sql.PreparedStatement;

public class UpdateRootContextRow extends AbstractRow {

    private final UUID contextId = IContext.PUBLIC;

    private final UUID subContextId = IContext.PUBLIC;

    private final UUID owningContextId = IContext.PUBLIC;

    private int revisionNumber = 0;

    static {
        StringBuffer buffer = new StringBuffer();
        buffer.append("UPDATE {"); //$NON-NLS-1$
        buffer.append("REPOSITORY.CONTEXT_SUBCONTEXTS").append("} SET {REVISION_NUMBER}=?"); //$NON-NLS-1$ //$NON-NLS-2$
        buffer.append(" WHERE {CONTEXT_UUID}=? AND {SUBCONTEXT_UUID}=? AND {OWNING_CONTEXT_UUID}=? AND {REVISION_NUMBER}=?"); //$NON-NLS-1$
        insertSubContextMembersSQL = buffer.toString();
    }

    private static final String insertSubContextMembersSQL;

    public UpdateRootContextRow(int currentRevisionNumber) {
        // The row is not tied to any item, so the handle passed up is null.
        super((ItemHandle) null);
        this.revisionNumber = currentRevisionNumber;
    }

    @Override
    public String getSQL() {
        return insertSubContextMembersSQL;
    }

    @Override
    public void setParameters(PreparedStatement ps) throws TeamRepositoryException {
        // With currentRevisionNumber 4, this sets 5 only where the stored value is still 4. If
        // another writer changed it first, zero rows match and oneOrStaleData handles that count.
        setInt(ps, "REVISION_NUMBER", 1, revisionNumber + 1);
        setUUID(ps, "CONTEXT_UUID", 2, contextId);
        setUUID(ps, "SUBCONTEXT_UUID", 3, subContextId);
        setUUID(ps, "OWNING_CONTEXT_UUID", 4, owningContextId);
        setInt(ps, "REVISION_NUMBER", 5, revisionNumber);
    }

    @Override
    public void validateResult(int result) throws TeamRepositoryException {
        oneOrStaleData(result);
    }

    @Override
    public boolean needsRewrite() {
        // The statement uses logical {…} names that must be rewritten before it runs.
        return true;
    }
}
