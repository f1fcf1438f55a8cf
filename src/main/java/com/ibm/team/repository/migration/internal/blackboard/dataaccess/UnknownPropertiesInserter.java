/*
 * Builds one row of the UNKNOWN_PROPERTIES table from an item handle and its unknown properties,
 * handing the SQL text and handle to BlackboardRow and binding the state id, the encoding name and
 * the properties object as the three values.
 */
package com.ibm.team.repository.migration.internal.blackboard.dataaccess;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.migration.internal.blackboard.UnknownProperties;

import java.sql.PreparedStatement;

/**
 * Inserts the unknown properties of an item state, keyed by its state id.
 */
class UnknownPropertiesInserter extends BlackboardRow {

	private static final String SQL = "INSERT INTO {BLACKBOARD.UNKNOWN_PROPERTIES} ({KEY_UUID}, {VAL_ENCODING}, {UNKNOWN_PROPERTIES_VALUE}) VALUES (?, ?, ?)"; //$NON-NLS-1$

	private final UnknownProperties unknownProperties;

	UnknownPropertiesInserter(ItemHandle itemHandle, UnknownProperties unknownProperties) {
		super(SQL, itemHandle);
		this.unknownProperties = unknownProperties;
	}

	/**
	 * Indexes 1 to 3 follow the column order in SQL; KEY_UUID has a unique index in the blackboard
	 * schema, so a second insert for the same state id fails.
	 */
	public void setParameters(PreparedStatement ps) throws TeamRepositoryException {
		setUUID(ps, "KEY_UUID", 1, getHandle().getStateId()); //$NON-NLS-1$
		setString(ps, "VAL_ENCODING", 2, ENCODING); //$NON-NLS-1$
		setValue(ps, 3, unknownProperties);
	}
}
