/*
 * Checks the repair markers kept as repository properties. On a fresh test database, each listed
 * marker must read "true". If the properties table is renamed away while the post-creation actions
 * run, the returned status must hold one warning naming the last marker. Both tests look up
 * services by name through TestServer and call them reflectively.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

public class RepairMarkerTest {

	/**
	 * The second test compares the warning's message with the last entry, so the order of this
	 * array is part of what is checked.
	 */
	private static final String[] MARKERS = { "com.ibm.team.repository.defect41606.repaired", //$NON-NLS-1$
			"com.ibm.team.repository.defect122300.repaired", "com.ibm.team.repository.defect141489.repaired", //$NON-NLS-1$ //$NON-NLS-2$
			"com.ibm.team.repository.defect191577.repaired", "com.ibm.team.repository.defect238922.repaired", //$NON-NLS-1$ //$NON-NLS-2$
			"com.ibm.team.repository.defect247763.repaired", "com.ibm.team.repository.defect247763.repaired2", //$NON-NLS-1$ //$NON-NLS-2$
			"com.ibm.team.repository.defect247763.repaired3" }; //$NON-NLS-1$

	@Test
	public void aNewDatabaseHasEveryRepairMarkedDone() throws Exception {
		TestServer.database();
		Object mapping = TestServer.service("com.ibm.team.repository.service.internal.schemagen.IPersistentMappingService"); //$NON-NLS-1$
		try (Connection connection = TestServer.derby()) {
			for (String marker : MARKERS) {
				assertEquals(marker, "true", TestServer.call(mapping, "getRepositoryProperty", connection, marker)); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	@Test
	public void aMarkerThatCannotBeStoredGivesAWarningNamingIt() throws Exception {
		TestServer.database();
		Object creation = TestServer.service("com.ibm.team.repository.service.internal.rdb.IDatabaseCreationService"); //$NON-NLS-1$
		try (Connection connection = TestServer.derby(); Statement statement = connection.createStatement()) {
			String schema;
			// The schema of REPOSITORY_PROPERTIES is read from Derby's system catalog rather than
			// assumed, so the rename statements can qualify the table name.
			try (ResultSet rs = statement.executeQuery("select s.SCHEMANAME from SYS.SYSTABLES t join SYS.SYSSCHEMAS s on t.SCHEMAID = s.SCHEMAID" //$NON-NLS-1$
					+ " where t.TABLENAME = 'REPOSITORY_PROPERTIES'")) { //$NON-NLS-1$
				rs.next();
				schema = rs.getString(1);
			}
			// With the table renamed, storing a marker during performPostCreateTablesAction cannot
			// succeed.
			statement.executeUpdate("rename table " + schema + ".REPOSITORY_PROPERTIES to REPOSITORY_PROPERTIES_AWAY"); //$NON-NLS-1$ //$NON-NLS-2$
			Object status;
			try {
				status = TestServer.call(creation, "performPostCreateTablesAction"); //$NON-NLS-1$
			} finally {
				// The rename back sits in finally so later tests find the table even when the call
				// throws.
				statement.executeUpdate("rename table " + schema + ".REPOSITORY_PROPERTIES_AWAY to REPOSITORY_PROPERTIES"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			Object[] children = (Object[]) TestServer.call(status, "getChildren"); //$NON-NLS-1$
			// Exactly one child status is expected: a warning whose message is just the last
			// marker's name.
			assertEquals(1, children.length);
			assertEquals(2 /* IStatus.WARNING */, TestServer.call(children[0], "getSeverity")); //$NON-NLS-1$
			assertEquals(MARKERS[MARKERS.length - 1], TestServer.call(children[0], "getMessage")); //$NON-NLS-1$
		}
	}
}
