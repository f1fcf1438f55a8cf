/*
 * Creates a Derby probe table once, then inserts rows through nested transactions and counts them
 * over a separate connection. The outer runInTransaction on the time service implementation runs a
 * block that calls the internal primitive transaction service's runInTransaction, whose runnable
 * inserts through the transaction's connection. The tests check that a commit keeps the row, that
 * an exception thrown after the inner write rolls it back, and that a read-only transaction
 * refuses the write. Each test inserts its own value, so the tests' rows never affect each other's
 * counts.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.BeforeClass;
import org.junit.Test;

public class TransactionServiceTest {

	@BeforeClass
	public static void createProbeTable() throws Exception {
		TestServer.database();
		try (Connection connection = TestServer.derby()) {
			connection.createStatement().executeUpdate("create table APP.TXPROBE (ID int)"); //$NON-NLS-1$
		} catch (SQLException e) {
			// left by an earlier test in this JVM
		}
	}

	/** Runs an insert of the value through AbstractService.runInTransaction, failing afterwards when asked to. */
	private static Object insert(boolean readOnly, int value, boolean failAfterwards) throws Exception {
		// The implementation object is taken, not the service, because runInTransaction is called
		// on it directly.
		Object service = TestServer.implementation("com.ibm.team.repository.service.ITimeService"); //$NON-NLS-1$
		Object internal = TestServer.service("com.ibm.team.repository.service.internal.IInternalPrimitiveTransactionService"); //$NON-NLS-1$
		Class<?> repositoryRunnable = TestServer.bundleClass("com.ibm.team.repository.service.internal.IRepositoryRunnable"); //$NON-NLS-1$
		Class<?> transactionRunnable = TestServer.bundleClass("com.ibm.team.repository.service.ITransactionRunnable"); //$NON-NLS-1$
		// Dynamic proxies implement interfaces from the bundle's class loader, which the test
		// can't name at compile time. The handler ignores which method is called; its first
		// argument supplies the transaction connection.
		Object write = Proxy.newProxyInstance(repositoryRunnable.getClassLoader(), new Class<?>[] { repositoryRunnable }, (p, m, a) -> {
			Connection connection = (Connection) TestServer.call(a[0], "getTxConnection"); //$NON-NLS-1$
			return connection.createStatement().executeUpdate("insert into APP.TXPROBE values (" + value + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		});
		Object block = Proxy.newProxyInstance(transactionRunnable.getClassLoader(), new Class<?>[] { transactionRunnable }, (p, m, a) -> {
			Object result = TestServer.call(internal, "runInTransaction", readOnly, write); //$NON-NLS-1$
			// The exception comes after the inner write has finished, so a count of zero proves
			// the finished work was undone.
			if (failAfterwards) {
				throw (Exception) TestServer.bundleClass("com.ibm.team.repository.common.TeamRepositoryException") //$NON-NLS-1$
						.getConstructor(String.class).newInstance("roll back"); //$NON-NLS-1$
			}
			return result;
		});
		return TestServer.call(service, "runInTransaction", readOnly, block); //$NON-NLS-1$
	}

	private static int count(int value) throws Exception {
		try (Connection connection = TestServer.derby();
				ResultSet rows = connection.createStatement().executeQuery("select count(*) from APP.TXPROBE where ID = " + value)) { //$NON-NLS-1$
			rows.next();
			return rows.getInt(1);
		}
	}

	@Test
	public void commitKeepsTheWork() throws Exception {
		insert(false, 1, false);
		assertEquals(1, count(1));
	}

	@Test
	public void aThrowingRunnableIsRolledBack() throws Exception {
		try {
			insert(false, 2, true);
			fail();
		} catch (InvocationTargetException e) {
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("roll back")); //$NON-NLS-1$
		}
		// Zero rows with value 2 shows the rollback removed the insert.
		assertEquals(0, count(2));
	}

	@Test
	public void aReadOnlyTransactionCannotWrite() throws Exception {
		try {
			insert(true, 3, false);
			fail();
		} catch (InvocationTargetException e) {
			// refused by the read-only connection
		}
		assertEquals(0, count(3));
	}
}
