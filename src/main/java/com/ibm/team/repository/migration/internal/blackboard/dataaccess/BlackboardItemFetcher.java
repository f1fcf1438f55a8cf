package com.ibm.team.repository.migration.internal.blackboard.dataaccess;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.internal.marshal.MarshallingException;
import com.ibm.team.repository.common.internal.marshal.impl.EObjectMarshaller;
import com.ibm.team.repository.migration.internal.blackboard.BlackboardPackage;

import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads the stored object of the first row of a two-column result: the encoding, then the
 * document. Without a row, the object is null.
 */
class BlackboardItemFetcher {

	static {
		// registers the blackboard's classes, which the stored documents name
		BlackboardPackage.eINSTANCE.eClass();
	}

	private final EObjectMarshaller marshaller;

	protected final ResultSet resultSet;

	private Object encodedObject;

	BlackboardItemFetcher(EObjectMarshaller marshaller, ResultSet resultSet) {
		this.marshaller = marshaller;
		this.resultSet = resultSet;
	}

	void execute() throws InternalRepositoryException {
		try {
			if (resultSet.next()) {
				encodedObject = read(1);
			}
		} catch (SQLException e) {
			throw new InternalRepositoryException(e.getMessage(), e);
		}
	}

	/**
	 * @return the object whose encoding is in the column and document in the next one, or null
	 */
	protected Object read(int encodingColumn) throws SQLException, InternalRepositoryException {
		String encoding = resultSet.getString(encodingColumn);
		InputStream in = resultSet.getBinaryStream(encodingColumn + 1);
		if (in == null) {
			return null;
		}
		try {
			return marshaller.demarshalInputStreamToObject(in, encoding);
		} catch (MarshallingException e) {
			throw new InternalRepositoryException(e.getMessage(), e);
		}
	}

	protected void setEncodedObject(Object encodedObject) {
		this.encodedObject = encodedObject;
	}

	Object getEncodedObject() {
		return encodedObject;
	}
}
