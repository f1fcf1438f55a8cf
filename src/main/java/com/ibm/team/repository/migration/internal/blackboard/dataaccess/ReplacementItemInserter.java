/*
 * Builds an insert that pairs an unknown-type item with the item that replaces it. The unknown
 * item is given by its id, namespace URI and type name. The replacing item is given by its id and
 * the database id of its type.
 */
package com.ibm.team.repository.migration.internal.blackboard.dataaccess;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.migration.internal.blackboard.DynamicItemHandle;

import java.sql.PreparedStatement;

/**
 * Records the item that replaces an item of an unknown type.
 */
class ReplacementItemInserter extends BlackboardRow {

	private static final String SQL = "INSERT INTO {BLACKBOARD.REPLACEMENT_ITEMS} ({ITEM_UUID}, {NS_URI}, {TYPE_NAME}, {REPLACEMENT_ITEM_UUID}, {REPLACEMENT_TYPE_DBID}) VALUES (?, ?, ?, ?, ?)"; //$NON-NLS-1$

	private final DynamicItemHandle dynamicItemHandle;

	private final int itemTypeDBId;

	ReplacementItemInserter(DynamicItemHandle dynamicItemHandle, ItemHandle itemHandle, int itemTypeDBId) {
		// The replacing item is the row's handle, which setParameters reads back through
		// getHandle.
		super(SQL, itemHandle);
		this.dynamicItemHandle = dynamicItemHandle;
		this.itemTypeDBId = itemTypeDBId;
	}

	public void setParameters(PreparedStatement ps) throws TeamRepositoryException {
		setUUID(ps, "ITEM_UUID", 1, dynamicItemHandle.getItemId()); //$NON-NLS-1$
		setString(ps, "NS_URI", 2, dynamicItemHandle.getNamespaceURI()); //$NON-NLS-1$
		setString(ps, "TYPE_NAME", 3, dynamicItemHandle.getTypeName()); //$NON-NLS-1$
		// Only the replacing item's id is stored, not its state.
		setUUID(ps, "REPLACEMENT_ITEM_UUID", 4, getHandle().getItemId()); //$NON-NLS-1$
		// The type's database id comes from the caller and is not derived from the handle here.
		setInt(ps, "REPLACEMENT_TYPE_DBID", 5, itemTypeDBId); //$NON-NLS-1$
	}
}
