/*
 * Restarts the shared test server five times once its database exists. Each round checks that the
 * stop logs nothing at ERROR level, that the stopped instance's connection pool has been released,
 * and that the restarted server still finds the database.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class ServerRestartTest {

	@Test
	public void eachStopClosesTheDatabaseQuietlyAndEachStartHasItAgain() throws Exception {
		TestServer.database();
		for (int i = 0; i < 5; i++) {
			// Fetched before the restart, so the getConnectionPool assertion below looks at the
			// stopped instance, not the new one.
			Object pool = TestServer.implementation("com.ibm.team.repository.service.internal.rdb.IConnectionPoolService"); //$NON-NLS-1$
			StringWriter log = new StringWriter();
			WriterAppender appender = new WriterAppender(new PatternLayout("%p %m%n"), log); //$NON-NLS-1$
			Logger.getRootLogger().addAppender(appender);
			try {
				TestServer.restart();
			} finally {
				Logger.getRootLogger().removeAppender(appender);
			}
			// The captured log is the failure message, so any ERROR line appears in the report.
			assertFalse(log.toString(), log.toString().contains("ERROR")); //$NON-NLS-1$
			assertNull(TestServer.call(pool, "getConnectionPool")); //$NON-NLS-1$
			assertTrue((Boolean) TestServer.call(TestServer.service("com.ibm.team.repository.service.internal.rdb.IDatabaseStateService"), "databaseExists")); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
