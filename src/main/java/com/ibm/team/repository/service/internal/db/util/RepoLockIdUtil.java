package com.ibm.team.repository.service.internal.db.util;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.rdb.IConnectionPoolService;
import com.ibm.team.repository.service.internal.rdb.IConnectionRunnable;
import com.ibm.team.repository.service.internal.rdbmodel.Schema;
import com.ibm.team.repository.service.internal.schemagen.IPersistentMappingService;
import com.ibm.team.repository.service.internal.schemagen.PersistentMappingService;

import java.sql.Connection;

/**
 * Checks the repository lock id configured for a server against the one kept in the database, so
 * that a server does not use a database that belongs to another server. The database keeps the id
 * as a repository property; while it has none, or the id {@value #NO_LOCK_ID}, it belongs to no
 * server yet.
 */
public class RepoLockIdUtil {

	/** The lock id meaning that the database belongs to no server. */
	public static final String NO_LOCK_ID = "0"; //$NON-NLS-1$

	/** The repository property holding the lock id of the database. */
	static final String LOCK_ID_PROPERTY = "com.ibm.team.repository.db.repoLockId"; //$NON-NLS-1$

	private final IPersistentMappingService mappingService;
	private final IDbProvider provider;
	private final Schema schema;

	/**
	 * Reads and writes the lock id through the mapping service.
	 */
	public RepoLockIdUtil(IPersistentMappingService mappingService) {
		this.mappingService = mappingService;
		this.provider = null;
		this.schema = null;
	}

	/**
	 * Reads and writes the lock id in the given master schema, without the mapping service.
	 */
	public RepoLockIdUtil(IDbProvider provider, Schema schema) {
		this.mappingService = null;
		this.provider = provider;
		this.schema = schema;
	}

	/**
	 * @param skipCheck the configured wish to skip the check
	 * @return whether the lock ids must be checked
	 */
	public static boolean shouldCheckRepoLocks(boolean skipCheck) {
		return !skipCheck;
	}

	/**
	 * Checks the server's lock id on a new connection.
	 *
	 * @return the lock id the database belongs to after the check
	 * @see #checkServerToSchemaLock(String, Connection, boolean)
	 */
	public String checkServerToSchemaLockAndReturn(final String serverLockId, IConnectionPoolService connectionPoolService, final boolean createIfZero)
			throws TeamRepositoryException {
		return connectionPoolService.withNewConnection(new IConnectionRunnable<String>() {
			public String run(Connection connection) throws TeamRepositoryException {
				return checkServerToSchemaLock(serverLockId, connection, createIfZero);
			}
		});
	}

	/**
	 * Checks the server's lock id against the database's. A database that belongs to no server is
	 * given the server's id when <code>createIfZero</code> is set.
	 *
	 * @return the lock id the database belongs to after the check
	 * @throws TeamRepositoryException when the database belongs to another server
	 */
	public String checkServerToSchemaLock(String serverLockId, Connection connection, boolean createIfZero) throws TeamRepositoryException {
		String databaseLockId = readLockId(connection);
		if (databaseLockId == null || NO_LOCK_ID.equals(databaseLockId)) {
			if (createIfZero && serverLockId != null && !NO_LOCK_ID.equals(serverLockId)) {
				writeLockId(connection, serverLockId);
				return serverLockId;
			}
			if (serverLockId == null || NO_LOCK_ID.equals(serverLockId)) {
				return NO_LOCK_ID;
			}
			// the database belongs to no server yet and may not be claimed here
			return NO_LOCK_ID;
		}
		if (!databaseLockId.equals(serverLockId)) {
			throw new TeamRepositoryException(NLS.bind("The database is locked to the repository lock id \"{0}\", not to the id \"{1}\" of this server.", //$NON-NLS-1$
					databaseLockId, serverLockId));
		}
		return databaseLockId;
	}

	private String readLockId(Connection connection) throws TeamRepositoryException {
		if (mappingService != null) {
			return mappingService.getRepositoryProperty(connection, LOCK_ID_PROPERTY);
		}
		return PersistentMappingService.getRepositoryProperty(provider, schema, connection, LOCK_ID_PROPERTY);
	}

	private void writeLockId(Connection connection, String lockId) throws TeamRepositoryException {
		if (mappingService != null) {
			mappingService.setRepositoryProperty(connection, LOCK_ID_PROPERTY, lockId);
		} else {
			PersistentMappingService.setRepositoryProperty(schema, connection, LOCK_ID_PROPERTY, lockId);
		}
	}
}
