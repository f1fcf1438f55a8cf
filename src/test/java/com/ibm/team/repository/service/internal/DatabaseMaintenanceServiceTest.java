/*
 * Runs the maintenance service's index rebuild and statistics update on the started database.
 * Through Derby's catalog it checks that the rebuild leaves the same number of named indexes in
 * the REPOSITORY schema. The statistics update only has to complete without throwing.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

public class DatabaseMaintenanceServiceTest {

	private static int indexCount() throws Exception {
		try (Connection connection = TestServer.derby();
				ResultSet rows = connection.createStatement().executeQuery("select count(*) from SYS.SYSCONGLOMERATES c join SYS.SYSSCHEMAS s on c.SCHEMAID = s.SCHEMAID " //$NON-NLS-1$
						+ "where s.SCHEMANAME = 'REPOSITORY' and c.ISINDEX and c.CONGLOMERATENAME not like 'SQL%'")) { //$NON-NLS-1$
			rows.next();
			return rows.getInt(1);
		}
	}

	@Test
	public void indicesAreRebuiltAndStatisticsUpdated() throws Exception {
		TestServer.database();
		Object maintenance = TestServer.service("com.ibm.team.repository.service.internal.rdb.IDatabaseMaintenanceService"); //$NON-NLS-1$
		int created = indexCount();
		assertTrue(created > 0);
		TestServer.call(maintenance, "rebuildAllIndices"); //$NON-NLS-1$
		// An equal count after rebuildAllIndices shows the rebuild neither lost nor added a named
		// index.
		assertEquals(created, indexCount());
		TestServer.call(maintenance, "updateStats", true); //$NON-NLS-1$
	}
}
