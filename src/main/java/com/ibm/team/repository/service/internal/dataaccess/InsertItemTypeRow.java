/*
 * Writes the row that records an item's type, binding the item id and a type dbid supplied by the
 * caller in STMT's column order.
 */
package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.model.Item;

import java.sql.PreparedStatement;

public class InsertItemTypeRow extends AbstractRow {

    private static final String STMT = "Insert Into " + "{REPOSITORY.ITEM_TYPES}" + " (" + "{ITEM_UUID}"
        + ", " + "{ITEM_TYPE_DBID}" + ") VALUES (?, ?)";
    /**
     * Supplied to the constructor rather than read from the item.
     */
    private final int itemTypeDbId;
    private final Item itemToSave;

    public InsertItemTypeRow(Item itemToSave, int itemTypeDbId) {
        super(itemToSave);
        this.itemToSave = itemToSave;
        this.itemTypeDbId = itemTypeDbId;
    }

    public String getSQL() {
        return STMT;
    }

    /**
     * Binds placeholder 1 to the item id and placeholder 2 to the type dbid.
     */
    public void setParameters(PreparedStatement stmt) throws InternalRepositoryException {
        setUUID(stmt, ITEM_UUID, 1, itemToSave.getItemId());
        setInt(stmt, ITEM_TYPE_DBID, 2, itemTypeDbId);
    }

    /**
     * Returns true for every row; STMT contains brace-wrapped names.
     */
    public boolean needsRewrite() {
        return true;
    }
}
