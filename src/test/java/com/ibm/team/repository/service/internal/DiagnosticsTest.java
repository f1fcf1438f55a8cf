package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class DiagnosticsTest {

	@Test
	public void lockStatusAndTableSizesComeFromTheLiveDatabase() throws Exception {
		TestServer.database();
		assertNotNull(TestServer.call(TestServer.service("com.ibm.team.repository.service.internal.diagnostics.IFetchDBLockStatusService"), "fetchDBLockStatus")); //$NON-NLS-1$ //$NON-NLS-2$
		Object collector = TestServer.bundleClass("com.ibm.team.repository.service.internal.diagnostics.TableSizeStatisticsCollector").getConstructors()[0].newInstance( //$NON-NLS-1$
				TestServer.service("com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService"), //$NON-NLS-1$
				TestServer.service("com.ibm.team.repository.service.IComponentService"), //$NON-NLS-1$
				TestServer.service("com.ibm.team.repository.service.internal.rdb.IConnectionPoolService")); //$NON-NLS-1$
		List<?> tables = (List<?>) TestServer.call(TestServer.call(collector, "latest"), "tableNames"); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(tables.toString(), tables.stream().anyMatch(name -> name.toString().toUpperCase().contains("REPOSITORY."))); //$NON-NLS-1$
	}
}
