/*
 * Checks two diagnostics against the running test database. The lock status report is polled until
 * it says no locks are held. Next, an uncommitted insert on a probe table must show up in the
 * report as a row lock on that table. Last, a table size statistics collector, built from three
 * looked-up services, must list at least one table whose name contains "REPOSITORY.".
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import org.junit.Test;

public class DiagnosticsTest {

	@Test
	public void lockStatusAndTableSizesComeFromTheLiveDatabase() throws Exception {
		TestServer.database();
		Object locks = TestServer.service("com.ibm.team.repository.service.internal.diagnostics.IFetchDBLockStatusService"); //$NON-NLS-1$
		String idle = (String) TestServer.call(locks, "fetchDBLockStatus"); //$NON-NLS-1$
		// The loop polls at most 50 times, 100 ms apart, so it waits about five seconds; the
		// assertion below then reports whatever text came last.
		for (int i = 0; i < 50 && !idle.contains("There are no locks."); i++) { // a background task's transaction may hold locks for a moment //$NON-NLS-1$
			Thread.sleep(100);
			idle = (String) TestServer.call(locks, "fetchDBLockStatus"); //$NON-NLS-1$
		}
		assertTrue(idle, idle.contains("There are no locks.")); //$NON-NLS-1$
		try (Connection derby = TestServer.derby(); Statement statement = derby.createStatement()) {
			statement.execute("CREATE TABLE LOCK_PROBE (ID INT)"); //$NON-NLS-1$
			// Auto-commit is turned off only after the CREATE. The table therefore exists for
			// good, while the insert stays uncommitted and keeps its row lock until the rollback.
			derby.setAutoCommit(false);
			statement.execute("INSERT INTO LOCK_PROBE VALUES (1)"); //$NON-NLS-1$
			// The report is fetched between the insert and the rollback, the only time the probe
			// row is locked.
			String held = (String) TestServer.call(locks, "fetchDBLockStatus"); //$NON-NLS-1$
			derby.rollback();
			assertTrue(held, held.contains("LOCK_PROBE") && held.contains("ROW")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// The collector's first public constructor is called with the three services in this
		// order.
		Object collector = TestServer.bundleClass("com.ibm.team.repository.service.internal.diagnostics.TableSizeStatisticsCollector").getConstructors()[0].newInstance( //$NON-NLS-1$
				TestServer.service("com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService"), //$NON-NLS-1$
				TestServer.service("com.ibm.team.repository.service.IComponentService"), //$NON-NLS-1$
				TestServer.service("com.ibm.team.repository.service.internal.rdb.IConnectionPoolService")); //$NON-NLS-1$
		List<?> tables = (List<?>) TestServer.call(TestServer.call(collector, "latest"), "tableNames"); //$NON-NLS-1$ //$NON-NLS-2$
		// Table names are upper-cased before matching, so a schema prefix in any case counts.
		assertTrue(tables.toString(), tables.stream().anyMatch(name -> name.toString().toUpperCase().contains("REPOSITORY."))); //$NON-NLS-1$
	}
}
