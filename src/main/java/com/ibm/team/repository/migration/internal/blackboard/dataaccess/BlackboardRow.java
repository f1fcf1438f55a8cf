/*
 * Base of every blackboard statement. Each subclass supplies logical SQL and binds its own
 * parameters. This class rewrites that SQL into physical names, building the schema from the
 * current database provider on every getSQL call. It also marshals model objects into binary
 * columns as UTF-8 documents, or as a BLOB null when the object is null.
 */
package com.ibm.team.repository.migration.internal.blackboard.dataaccess;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.internal.marshal.MarshallingException;
import com.ibm.team.repository.common.internal.marshal.impl.EObjectMarshaller;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.migration.internal.impl.BlackboardSchemaProvider;
import com.ibm.team.repository.service.internal.dataaccess.AbstractRow;
import com.ibm.team.repository.service.internal.dataaccess.RepositoryQueryRewriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import org.eclipse.emf.ecore.EObject;

/**
 * A change of a blackboard table. Its statement names the blackboard's logical tables and columns,
 * which it maps itself, as the connection's row receiver may map only the repository's.
 */
abstract class BlackboardRow extends AbstractRow {

	/**
	 * Stored beside each document so that readers such as BlackboardItemFetcher can pass it to the
	 * demarshaller.
	 */
	static final String ENCODING = EObjectMarshaller.UTF8_ENCODING;

	/**
	 * Shared by every row; setValue creates no marshaller of its own.
	 */
	private static final EObjectMarshaller MARSHALLER = new EObjectMarshaller();

	private final String sql;

	BlackboardRow(String sql, ItemHandle handle) {
		super(handle);
		this.sql = sql;
	}

	public String getSQL() throws TeamRepositoryException {
		// The schema is rebuilt on each call, so the rewrite follows the database provider this
		// row is attached to at that moment.
		return new RepositoryQueryRewriter(BlackboardSchemaProvider.buildSchema(getDbProvider())).rewriteQuery(sql);
	}

	/**
	 * Sets the object's document, in {@link #ENCODING}, or null.
	 */
	void setValue(PreparedStatement ps, int index, EObject value) throws InternalRepositoryException {
		try {
			if (value == null) {
				// A null object is stored as SQL NULL of type BLOB, which
				// BlackboardItemFetcher.read turns back into null.
				ps.setNull(index, Types.BLOB);
				return;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// The whole document is buffered in memory so that its exact byte length can be passed
			// to the driver.
			MARSHALLER.marshalObjectToOutputStream(value, bytes, StandardCharsets.UTF_8);
			ps.setBinaryStream(index, new ByteArrayInputStream(bytes.toByteArray()), bytes.size());
		} catch (MarshallingException e) {
			// Both marshalling and driver failures surface as InternalRepositoryException, with
			// the original exception as the cause.
			throw new InternalRepositoryException(e.getMessage(), e);
		} catch (SQLException e) {
			throw new InternalRepositoryException(e.getMessage(), e);
		}
	}
}
