package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.StaleDataException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.marshal.MarshallingException;
import com.ibm.team.repository.common.internal.marshal.impl.EObjectMarshaller;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.rdb.RepositoryDatabase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.zip.GZIPOutputStream;

import org.eclipse.emf.ecore.EObject;

/**
 * Base of the rows: keeps the item the row belongs to and binds typed parameters, naming the
 * column in the error when binding fails. By default a row needs no rewrite, is never skipped,
 * may be batched and accepts any row count.
 */
public abstract class AbstractRow implements IRow, IDataAccessConstants, Cloneable {

	static final String FAILED_PARM_MSG = Messages.getServerString("AbstractRow.failedToSetParameter"); //$NON-NLS-1$
	static final String STALE_DATA_MSG = Messages.getServerString("AbstractRow.staleData"); //$NON-NLS-1$
	static final String NOT_FOUND_MSG = Messages.getServerString("AbstractRow.notFound"); //$NON-NLS-1$
	static final String EXECUTE_FAILED_MSG = Messages.getServerString("AbstractRow.executeFailed"); //$NON-NLS-1$

	private static final EObjectMarshaller MARSHALLER = new EObjectMarshaller();

	private final ItemHandle handle;

	protected AbstractRow(ItemHandle handle) {
		this.handle = handle;
	}

	/**
	 * @param eObject an item, or an object inside an item; the row belongs to that item
	 */
	protected AbstractRow(EObject eObject) {
		EObject current = eObject;
		while (current != null && !(current instanceof ItemHandle)) {
			current = current.eContainer();
		}
		this.handle = (ItemHandle) current;
	}

	public ItemHandle getHandle() {
		return handle;
	}

	public boolean needsRewrite() {
		return false;
	}

	public boolean skipRow() {
		return false;
	}

	public boolean doNotBatch() {
		return false;
	}

	public void validateResult(int result) throws TeamRepositoryException {
		// any count is accepted
	}

	public void handleExecuteException(SQLException ex, IRowReceiver receiver) throws TeamRepositoryException {
		throw receiver.createIRE(EXECUTE_FAILED_MSG, getSQL(), this, ex);
	}

	/**
	 * @return the provider of the database the row is written to
	 */
	protected IDbProvider getDbProvider() {
		return RepositoryDatabase.getCurrentDatabase().getDbProvider();
	}

	/**
	 * Fails with a {@link StaleDataException} unless the statement changed exactly one row.
	 */
	protected void oneOrStaleData(int result) throws StaleDataException {
		if (result != 1) {
			throw new StaleDataException(NLS.bind(STALE_DATA_MSG, describeHandle(), Integer.valueOf(result)), getHandle());
		}
	}

	/**
	 * Fails with an {@link ItemNotFoundException} unless the statement changed exactly one row.
	 */
	protected void oneOrNotFound(int result) throws ItemNotFoundException {
		if (result != 1) {
			ItemNotFoundException ex = new ItemNotFoundException(NLS.bind(NOT_FOUND_MSG, describeHandle(), Integer.valueOf(result)));
			ex.setData(getHandle());
			throw ex;
		}
	}

	/**
	 * @return the type and id of the item the row belongs to, for messages
	 */
	private String describeHandle() {
		return handle == null ? "" : handle.eClass().getName() + ' ' + handle.getItemId(); //$NON-NLS-1$
	}

	protected void setUUID(PreparedStatement ps, String name, int index, UUID value) throws InternalRepositoryException {
		try {
			if (value == null) {
				ps.setNull(index, Types.CHAR);
			} else {
				ps.setString(index, value.getUuidValue());
			}
		} catch (SQLException e) {
			throw failed(name, index, e);
		}
	}

	protected void setInt(PreparedStatement ps, String name, int index, int value) throws InternalRepositoryException {
		try {
			ps.setInt(index, value);
		} catch (SQLException e) {
			throw failed(name, index, e);
		}
	}

	protected void setLong(PreparedStatement ps, String name, int index, long value) throws InternalRepositoryException {
		try {
			ps.setLong(index, value);
		} catch (SQLException e) {
			throw failed(name, index, e);
		}
	}

	protected void setBoolean(PreparedStatement ps, String name, int index, boolean value) throws InternalRepositoryException {
		try {
			ps.setBoolean(index, value);
		} catch (SQLException e) {
			throw failed(name, index, e);
		}
	}

	/**
	 * Binds the string as the provider stores strings; null binds SQL NULL.
	 */
	protected void setString(PreparedStatement ps, String name, int index, String value) throws InternalRepositoryException {
		try {
			if (value == null) {
				ps.setNull(index, Types.VARCHAR);
			} else {
				ps.setString(index, value);
			}
		} catch (SQLException e) {
			throw failed(name, index, e);
		}
	}

	protected void setTimestamp(PreparedStatement ps, String name, int index, Timestamp value) throws InternalRepositoryException {
		try {
			if (value == null) {
				ps.setNull(index, Types.TIMESTAMP);
			} else {
				getDbProvider().setTimestampArg(ps, index, value);
			}
		} catch (SQLException e) {
			throw failed(name, index, e);
		}
	}

	/**
	 * Binds the item, marshalled as an XML document in UTF-8.
	 */
	protected void setDocument(PreparedStatement ps, String name, int index, Item item) throws InternalRepositoryException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		marshal(item, bytes);
		setBytes(ps, name, index, bytes.toByteArray());
	}

	/**
	 * Binds the item, marshalled as an XML document in UTF-8 and GZIP compressed.
	 */
	protected void setDocumentGZIP(PreparedStatement ps, String name, int index, Item item) throws InternalRepositoryException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			GZIPOutputStream zip = new GZIPOutputStream(bytes);
			marshal(item, zip);
			zip.close();
		} catch (IOException e) {
			throw new InternalRepositoryException(NLS.bind(FAILED_PARM_MSG, name, Integer.valueOf(index)), e);
		}
		setBytes(ps, name, index, bytes.toByteArray());
	}

	private void marshal(Item item, java.io.OutputStream out) throws InternalRepositoryException {
		try {
			MARSHALLER.marshalObjectToOutputStream(item, out, StandardCharsets.UTF_8);
		} catch (MarshallingException e) {
			throw new InternalRepositoryException(e.getMessage(), e);
		}
	}

	private void setBytes(PreparedStatement ps, String name, int index, byte[] value) throws InternalRepositoryException {
		try {
			ps.setBinaryStream(index, new ByteArrayInputStream(value), value.length);
		} catch (SQLException e) {
			throw failed(name, index, e);
		}
	}

	private InternalRepositoryException failed(String name, int index, SQLException e) {
		InternalRepositoryException ex = new InternalRepositoryException(NLS.bind(FAILED_PARM_MSG, name, Integer.valueOf(index)), e);
		ex.setData(getHandle());
		return ex;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + '(' + handle + ')';
	}
}
