/*
 * Writes the item-currents row that pairs an item's id with its state id. getSQL returns a fixed
 * statement, and setParameters binds both ids from the item held since construction.
 */
package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.model.Item;

import java.sql.PreparedStatement;

public class InsertItemCurrentRow extends AbstractRow {

    private static final String STMT = "Insert Into " + "{REPOSITORY.ITEM_CURRENTS}" +
        " (" + "{ITEM_UUID}" + ", " + "{STATE_UUID}" + ") VALUES (?, ?)";
    private final Item itemToSave;

    public InsertItemCurrentRow(Item itemToSave) {
        super(itemToSave);
        this.itemToSave = itemToSave;
    }

    public String getSQL() {
        return STMT;
    }

    /**
     * Binds the item id to placeholder 1 and the state id to placeholder 2, matching the column
     * order in STMT.
     */
    public void setParameters(PreparedStatement stmt) throws InternalRepositoryException {
        setUUID(stmt, ITEM_UUID, 1, itemToSave.getItemId());
        setUUID(stmt, STATE_UUID, 2, itemToSave.getStateId());
    }

    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns true for every row; STMT contains brace-wrapped names.
     */
    public boolean needsRewrite() {
        return true;
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append(getClass().getSimpleName()).append("(")
                .append(ITEM_UUID).append(" = ").append(itemToSave.getItemId()).append(", ")
                .append(STATE_UUID).append(" = ").append(itemToSave.getStateId())
                .append(")");
        return b.toString();
    }
}
