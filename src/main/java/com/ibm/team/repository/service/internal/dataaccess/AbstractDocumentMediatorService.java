package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.marshal.impl.EObjectMarshaller;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.MediatorDependencies;
import com.ibm.team.repository.service.mapping.IJPIMappingService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Base of the mediator services: reaches the database through the mediator dependencies, queues
 * row changes on the row receiver of the connection, and prepares and closes statements.
 */
public abstract class AbstractDocumentMediatorService {

	static final String ERROR_PREPARING_MSG = Messages.getServerString("AbstractDocumentMediatorService.errorPreparing"); //$NON-NLS-1$
	static final String ERROR_SETTING_PARM_MSG = Messages.getServerString("AbstractDocumentMediatorService.errorSettingParameter"); //$NON-NLS-1$

	/**
	 * The charset of the stored item documents.
	 */
	protected static final String UTF8 = EObjectMarshaller.UTF8_ENCODING;

	/**
	 * Turns the stored item documents back into items.
	 */
	protected static final EObjectMarshaller eObjectMarshaller = new EObjectMarshaller();

	private final MediatorDependencies dependencies;

	protected AbstractDocumentMediatorService(MediatorDependencies dependencies) {
		this.dependencies = dependencies;
	}

	public MediatorDependencies getDependencies() {
		return dependencies;
	}

	public RepositoryQueryRewriter getQueryRewriter() {
		return dependencies.getQueryRewriter();
	}

	public IDbProvider getProvider() {
		return dependencies.getDbProvider();
	}

	public IJPIMappingService getJPIMappingService() {
		return dependencies.getJPIMappingService();
	}

	/**
	 * @return the receiver collecting the row changes of the transaction of the connection
	 */
	protected IRowReceiver getRowReciever(Connection conn) throws TeamRepositoryException {
		return IRowReceiver.Locator.getRowReceiver(conn, dependencies);
	}

	/**
	 * Prepares the query and binds the parameters; a UUID is bound as its string form.
	 */
	protected PreparedStatement prepareQuery(Connection conn, String query, Object[] parameters) throws InternalRepositoryException {
		PreparedStatement ps;
		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e) {
			throw new InternalRepositoryException(NLS.bind(ERROR_PREPARING_MSG, query), e);
		}
		int i = 0;
		try {
			if (parameters != null) {
				for (i = 1; i <= parameters.length; i++) {
					Object parameter = parameters[i - 1];
					ps.setObject(i, parameter instanceof UUID ? ((UUID) parameter).getUuidValue() : parameter);
				}
			}
		} catch (SQLException e) {
			closePreparedStatement(ps);
			throw new InternalRepositoryException(NLS.bind(ERROR_SETTING_PARM_MSG, Integer.valueOf(i), query), e);
		}
		return ps;
	}

	/**
	 * Closes the result set, if any, ignoring errors.
	 */
	protected static void closeResultSet(ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
				// nothing to do
			}
		}
	}

	/**
	 * Closes the statement, if any, ignoring errors.
	 */
	protected static void closePreparedStatement(PreparedStatement ps) {
		if (ps != null) {
			try {
				ps.close();
			} catch (SQLException e) {
				// nothing to do
			}
		}
	}

	/**
	 * Reading uncommitted data is only safe for states that never change, and it can only be
	 * switched on between transactions: when the connection commits each statement by itself.
	 *
	 * @return whether the connection may read uncommitted data
	 */
	protected static boolean canEnterDirtyReadMode(IDbProvider provider, Connection conn) {
		try {
			return conn.getAutoCommit() && conn.getTransactionIsolation() != provider.readUncommitted();
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * @return whether the connection now reads uncommitted data
	 */
	protected static boolean startDirtyRead(IDbProvider provider, Connection conn) {
		try {
			conn.setTransactionIsolation(provider.readUncommitted());
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * Returns the connection to reading committed data only.
	 */
	protected static void endDirtyRead(IDbProvider provider, Connection conn) throws InternalRepositoryException {
		try {
			conn.setTransactionIsolation(provider.readCommitted());
		} catch (SQLException e) {
			throw new InternalRepositoryException(e);
		}
	}
}
