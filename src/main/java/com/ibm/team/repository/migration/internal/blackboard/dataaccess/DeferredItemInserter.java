/*
 * Builds the insert of one deferred item state into the deferred-items table. It stores the item
 * id, the state id as the key and the type's database id. It then stores the current flag, the
 * encoding, the item document and the document of the properties that are still unknown.
 */
package com.ibm.team.repository.migration.internal.blackboard.dataaccess;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.migration.internal.blackboard.UnknownProperties;
import com.ibm.team.repository.service.internal.dataaccess.ItemTypesToDBIDs;

import java.sql.PreparedStatement;

/**
 * Inserts a deferred state of an item, keyed by its state id, with the properties still unknown.
 */
class DeferredItemInserter extends BlackboardRow {

	private static final String SQL = "INSERT INTO {BLACKBOARD.DEFERRED_ITEMS} ({ITEM_UUID}, {KEY_UUID}, {ITEM_TYPE_DBID}, {IS_CURRENT}, {VAL_ENCODING}, {ITEM_VALUE}, {UNKNOWN_PROPERTIES_VALUE}) VALUES (?, ?, ?, ?, ?, ?, ?)"; //$NON-NLS-1$

	private final Item item;

	private final boolean isCurrent;

	private final UnknownProperties unknownProperties;

	DeferredItemInserter(Item item, boolean isCurrent, UnknownProperties unknownProperties) {
		// The item also serves as the row's handle.
		super(SQL, item);
		this.item = item;
		this.isCurrent = isCurrent;
		this.unknownProperties = unknownProperties;
	}

	public void setParameters(PreparedStatement ps) throws TeamRepositoryException {
		setUUID(ps, "ITEM_UUID", 1, item.getItemId()); //$NON-NLS-1$
		// The state id is the key, so each state of an item gets its own row.
		setUUID(ps, "KEY_UUID", 2, item.getStateId()); //$NON-NLS-1$
		// Stores the type as its database id, which BlackboardItemHandleFetcher maps back to a
		// type with getType.
		setInt(ps, "ITEM_TYPE_DBID", 3, ItemTypesToDBIDs.INSTANCE.getDBID(item.getItemType()).intValue()); //$NON-NLS-1$
		// Stored as 1 or 0; DeferredItemUpdater and DeferredItemFetcher both compare this column
		// with 1.
		setInt(ps, "IS_CURRENT", 4, isCurrent ? 1 : 0); //$NON-NLS-1$
		setString(ps, "VAL_ENCODING", 5, ENCODING); //$NON-NLS-1$
		setValue(ps, 6, item);
		// A null unknownProperties object is stored as a null document.
		setValue(ps, 7, unknownProperties);
	}
}
