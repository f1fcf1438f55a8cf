/*
 * Reads the first row of a result whose columns are the current flag, the encoding and the
 * document, and keeps it as an ExportedItem. With no row, the kept object stays null.
 */
package com.ibm.team.repository.migration.internal.blackboard.dataaccess;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.internal.marshal.impl.EObjectMarshaller;
import com.ibm.team.repository.migration.internal.export.ExportedItem;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.emf.ecore.EObject;

/**
 * Reads a deferred item state (whether it is current, the encoding, the document) as an
 * {@link ExportedItem}.
 */
class DeferredItemFetcher extends BlackboardItemFetcher {

	DeferredItemFetcher(EObjectMarshaller marshaller, ResultSet resultSet) {
		super(marshaller, resultSet);
	}

	@Override
	void execute() throws InternalRepositoryException {
		try {
			if (resultSet.next()) {
				// The flag column holds 1 for the current state; any other value counts as not
				// current.
				boolean current = resultSet.getInt(1) == 1;
				// read(2) takes the encoding from column 2 and the document from column 3; a null
				// document gives an ExportedItem that holds null.
				setEncodedObject(new ExportedItem((EObject) read(2), current));
			}
		} catch (SQLException e) {
			throw new InternalRepositoryException(e.getMessage(), e);
		}
	}
}
