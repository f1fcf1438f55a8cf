/*
 * Builds the insert of one state of a dynamic item into the unknown-items table. It binds the item
 * id, the state id as the key and the encoding, then the item itself marshalled as the document.
 */
package com.ibm.team.repository.migration.internal.blackboard.dataaccess;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.migration.internal.blackboard.DynamicItem;

import java.sql.PreparedStatement;

/**
 * Inserts an unknown item, keyed by its state id.
 */
class UnknownItemInserter extends BlackboardRow {

	private static final String SQL = "INSERT INTO {BLACKBOARD.UNKNOWN_ITEMS} ({ITEM_UUID}, {KEY_UUID}, {VAL_ENCODING}, {ITEM_VALUE}) VALUES (?, ?, ?, ?)"; //$NON-NLS-1$

	private final DynamicItem dynamicItem;

	UnknownItemInserter(DynamicItem dynamicItem) {
		super(SQL, null);
		this.dynamicItem = dynamicItem;
	}

	public void setParameters(PreparedStatement ps) throws TeamRepositoryException {
		setUUID(ps, "ITEM_UUID", 1, dynamicItem.getItemId()); //$NON-NLS-1$
		// Keyed by state id, so several states of one item make several rows.
		setUUID(ps, "KEY_UUID", 2, dynamicItem.getStateId()); //$NON-NLS-1$
		setString(ps, "VAL_ENCODING", 3, ENCODING); //$NON-NLS-1$
		// The whole dynamic item, both its handle fields and its properties, is marshalled into
		// the single document column.
		setValue(ps, 4, dynamicItem);
	}
}
