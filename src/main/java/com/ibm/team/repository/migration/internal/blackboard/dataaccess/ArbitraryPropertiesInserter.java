/*
 * Builds an insert of one row into the blackboard's arbitrary-properties table. The encoding name,
 * the marshalled properties document and the key are bound in that order to the three
 * placeholders.
 */
package com.ibm.team.repository.migration.internal.blackboard.dataaccess;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.migration.internal.blackboard.ArbitraryProperties;

import java.sql.PreparedStatement;

/**
 * Inserts arbitrary properties under their key.
 */
class ArbitraryPropertiesInserter extends BlackboardRow {

	/**
	 * The braced names are logical; BlackboardRow.getSQL rewrites them into the physical table and
	 * column names.
	 */
	private static final String SQL = "INSERT INTO {BLACKBOARD.ARBITRARY_PROPERTIES} ({VAL_ENCODING}, {ARBITRARY_PROPERTIES_VALUE}, {KEY_COL}) VALUES (?, ?, ?)"; //$NON-NLS-1$

	private final String key;

	private final ArbitraryProperties arbitraryProperties;

	ArbitraryPropertiesInserter(String key, ArbitraryProperties arbitraryProperties) {
		// There is no item handle, because the row is keyed by a string rather than by an item.
		super(SQL, null);
		this.key = key;
		this.arbitraryProperties = arbitraryProperties;
	}

	public void setParameters(PreparedStatement ps) throws TeamRepositoryException {
		// The encoding is stored beside the document so a reader can decode it; setValue always
		// writes UTF-8, which matches ENCODING.
		setString(ps, "VAL_ENCODING", 1, ENCODING); //$NON-NLS-1$
		setValue(ps, 2, arbitraryProperties);
		setString(ps, "KEY_COL", 3, key); //$NON-NLS-1$
	}
}
