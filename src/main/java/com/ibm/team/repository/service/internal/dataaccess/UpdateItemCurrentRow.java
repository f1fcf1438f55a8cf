package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Auditable;
import com.ibm.team.repository.common.model.Item;

import java.sql.PreparedStatement;

/**
 * A class that updates the ITEM row.
 * 
 * 
 */
public class UpdateItemCurrentRow extends AbstractRow {

    static final String NEW_STATE_UUID = "new STATE_UUID"; //$NON-NLS-1$

    static final String OLD_STATE_UUID = "old STATE_UUID"; //$NON-NLS-1$

    private final UUID oldCurrentStateId;

    private final Item itemToSave;

    /**
     * The auditable's predecessor is taken as the state the current row should point at before
     * this update.
     */
    public UpdateItemCurrentRow(Auditable auditableToSave) {
        super(auditableToSave);
        this.itemToSave = auditableToSave;
        this.oldCurrentStateId = auditableToSave.getPredecessor();
    }

    /**
     * CTOR
     * 
     * @param oldCurrentStateId the ID of the state of the item that is the "live" (current) helper table entry.
     * @param itemToSave the item whose entry in the "live" table will be updated to point to the currentState.
     */
    public UpdateItemCurrentRow(UUID oldCurrentStateId, Item itemToSave) {
        // oldCurrentStateId is the state the current row is expected to hold; itemToSave supplies
        // the new state and the item id.
        super(itemToSave);
        this.oldCurrentStateId = oldCurrentStateId;
        this.itemToSave = itemToSave;
    }

    @Override
    public String getSQL() {
        return getDbProvider().getUpdateItemCurrentRowStmt();
    }

    @Override
    public void setParameters(PreparedStatement ps) throws InternalRepositoryException {
        // Parameter order must match the provider's statement: new state id, then item id, then
        // old state id.
        setUUID(ps, NEW_STATE_UUID, 1, itemToSave.getStateId());
        setUUID(ps, "ITEM_UUID", 2, itemToSave.getItemId()); //$NON-NLS-1$
        setUUID(ps, OLD_STATE_UUID, 3, oldCurrentStateId);
    }

    @Override
    public void validateResult(int result) throws TeamRepositoryException {
        oneOrStaleData(result);
    }

    @Override
    public boolean needsRewrite() {
        return true;
    }

    @Override
    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append(getClass().getSimpleName()).append("("); //$NON-NLS-1$
        b.append(NEW_STATE_UUID).append(" = ").append(itemToSave.getStateId()); //$NON-NLS-1$
        b.append(", "); //$NON-NLS-1$
        b.append("ITEM_UUID").append(" = ").append(itemToSave.getItemId()); //$NON-NLS-1$ //$NON-NLS-2$
        b.append(", "); //$NON-NLS-1$
        b.append(OLD_STATE_UUID).append(" = ").append(oldCurrentStateId); //$NON-NLS-1$
        b.append(")"); //$NON-NLS-1$

        return b.toString();
    }
}
