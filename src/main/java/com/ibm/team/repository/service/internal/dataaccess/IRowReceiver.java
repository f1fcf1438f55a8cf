package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.internal.MediatorDependencies;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Collects the row changes of a transaction and runs them in a fixed order: early updates, early
 * deletes (deletes that are part of an update), inserts, updates, deletes.
 */
public interface IRowReceiver {

	void receiveEarlyUpdate(IRow row) throws TeamRepositoryException;

	void receiveInsert(IRow row) throws TeamRepositoryException;

	void receiveUpdate(IRow row) throws TeamRepositoryException;

	/**
	 * @param depth the table depth of the row; deeper rows are deleted first
	 * @param isPartOfUpdate whether the delete makes room for rows inserted by the same change
	 */
	void receiveDelete(IRow row, int depth, boolean isPartOfUpdate) throws TeamRepositoryException;

	/**
	 * Runs the rows received so far.
	 */
	void execute() throws TeamRepositoryException;

	/**
	 * @return the time of the transaction, the time its first statement ran
	 */
	Timestamp transactionTime();

	/**
	 * Fails unless the connection is the one the receiver works on.
	 */
	void validateConnection(Connection c) throws InternalRepositoryException;

	InternalRepositoryException createIRE(String prefix, String sql, IRow row, SQLException ex);

	/**
	 * Keeps the receiver of each connection in a transaction: rows received over the connection are
	 * run by {@link #executePendingChanges(Connection, boolean)}, at the latest when the
	 * transaction commits.
	 */
	public static final class Locator {

		private static final Map<Connection, IRowReceiver> RECEIVERS = new IdentityHashMap<Connection, IRowReceiver>();

		private Locator() {
		}

		/**
		 * @return the receiver of the connection, created on first use
		 */
		public static IRowReceiver getRowReceiver(Connection connection, MediatorDependencies dependencies) throws TeamRepositoryException {
			synchronized (RECEIVERS) {
				IRowReceiver receiver = RECEIVERS.get(connection);
				if (receiver == null) {
					receiver = new BatchingRowReceiver(connection, dependencies);
					RECEIVERS.put(connection, receiver);
				}
				return receiver;
			}
		}

		/**
		 * @return whether rows were received over the connection and not run yet
		 */
		public static boolean hasPendingChanges(Connection connection) {
			synchronized (RECEIVERS) {
				return RECEIVERS.containsKey(connection);
			}
		}

		/**
		 * Runs the rows received over the connection.
		 *
		 * @param keepReceiver whether the transaction goes on with the same receiver; otherwise it is
		 *        dropped after its rows ran (or failed)
		 */
		public static void executePendingChanges(Connection connection, boolean keepReceiver) throws TeamRepositoryException {
			IRowReceiver receiver;
			synchronized (RECEIVERS) {
				receiver = keepReceiver ? RECEIVERS.get(connection) : RECEIVERS.remove(connection);
			}
			if (receiver != null) {
				receiver.validateConnection(connection);
				receiver.execute();
			}
		}

		/**
		 * Drops the rows received over the connection without running them, when its transaction
		 * rolls back.
		 */
		public static void discardPendingChanges(Connection connection) {
			synchronized (RECEIVERS) {
				RECEIVERS.remove(connection);
			}
		}
	}
}
