/*
 * Builds an insert that records only the item id of a dynamic item handle in the deleted-items
 * table, without its type or state.
 */
package com.ibm.team.repository.migration.internal.blackboard.dataaccess;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.migration.blackboard.IDynamicItemHandle;
import com.ibm.team.repository.migration.internal.blackboard.DynamicItemHandle;

import java.sql.PreparedStatement;

/**
 * Records an item of an unknown type as deleted.
 */
class DeletedItemInserter extends BlackboardRow {

	private static final String SQL = "INSERT INTO {BLACKBOARD.DELETED_ITEMS} ({ITEM_UUID}) VALUES (?)"; //$NON-NLS-1$

	private final DynamicItemHandle dynamicItemHandle;

	DeletedItemInserter(IDynamicItemHandle dynamicItemHandle) {
		super(SQL, null);
		// The cast requires the model's DynamicItemHandle, so any other IDynamicItemHandle fails
		// with ClassCastException here, at construction.
		this.dynamicItemHandle = (DynamicItemHandle) dynamicItemHandle;
	}

	public void setParameters(PreparedStatement ps) throws TeamRepositoryException {
		setUUID(ps, "ITEM_UUID", 1, dynamicItemHandle.getItemId()); //$NON-NLS-1$
	}
}
