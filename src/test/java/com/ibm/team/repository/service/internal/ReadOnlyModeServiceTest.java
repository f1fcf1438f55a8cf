package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ReadOnlyModeServiceTest {

	private static Object save(String name) throws Exception {
		Object record = TestServer.newItem("CONTRIBUTOR_RECORD"); //$NON-NLS-1$
		TestServer.call(record, "setName", name); //$NON-NLS-1$
		TestServer.call(record, "setEmailAddress", name + "@example.com"); //$NON-NLS-1$ //$NON-NLS-2$
		TestServer.call(record, "setContextId", RepositoryItemServiceTest.publicContext()); //$NON-NLS-1$
		Object items = TestServer.service("com.ibm.team.repository.service.IRepositoryItemService"); //$NON-NLS-1$
		return TestServer.asAdmin(() -> TestServer.call(items, "saveItem", record)); //$NON-NLS-1$
	}

	@Test
	public void writesAreRefusedWhileReadOnlyAndAllowedAfterwards() throws Exception {
		TestServer.database();
		TestServer.request("GET", "/service/com.ibm.team.repository.service.internal.IServerIdentityRestService"); // scheduled tasks run from the first request on //$NON-NLS-1$ //$NON-NLS-2$
		Object rename = TestServer.service("com.ibm.team.repository.service.mapping.internal.IInternalGlobalServerRenameProgressService"); //$NON-NLS-1$
		Object readOnly = TestServer.service("com.ibm.team.repository.service.IReadOnlyModeService"); //$NON-NLS-1$
		TestServer.call(rename, "setApplicationRenameProgress", true); //$NON-NLS-1$
		try {
			assertTrue((Boolean) TestServer.call(readOnly, "isReadOnlyMode")); //$NON-NLS-1$
			Thread.sleep(1500); // the item cleanup (every second) asks for its next run meanwhile and waits for the rename's end
			save("Ro");
			fail("a write went through in read-only mode"); //$NON-NLS-1$
		} catch (Exception e) {
			assertTrue(e.toString(), e.getClass().getName().endsWith("ServerRenameInProgressException")); //$NON-NLS-1$
		} finally {
			TestServer.call(rename, "setApplicationRenameProgress", false); //$NON-NLS-1$
		}
		assertFalse((Boolean) TestServer.call(readOnly, "isReadOnlyMode")); //$NON-NLS-1$
		Object written = save("Rw"); //$NON-NLS-1$
		assertEquals("Rw", TestServer.call(written, "getName")); //$NON-NLS-1$ //$NON-NLS-2$
		RepositoryItemServiceTest.delete(written);
		assertEquals(0, RepositoryItemServiceTest.statesLeftAfterCleanup(written));
	}
}
