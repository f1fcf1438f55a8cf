/*
 * Checks the rename status an application serves while a server rename runs, fed by direct calls
 * on the status service. Before any event, the status page answers 500. After renameStarted and
 * updateRenameStatus, both the service path and the status page show each event's progress and
 * state. renameFinished then turns an event left unfinished into an ERROR that names it. The
 * global rename-progress flag is set for the test and cleared in finally.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * The rename status served to the team server, kept by the status service as a callback handler.
 */
public class ServerRenameStatusTest {

	static final String STATUS = "com.ibm.team.repository.service.mapping.internal.IInternalServerRenameStatusService"; //$NON-NLS-1$
	/**
	 * GLOBAL is also used by ServerRenameTest to read the validation mode.
	 */
	static final String GLOBAL = "com.ibm.team.repository.service.mapping.internal.IInternalGlobalServerRenameProgressService"; //$NON-NLS-1$

	static Object state(String name) throws Exception {
		// Nested enum found by its binary name, with $ between the enclosing classes; the constant
		// is then looked up by name.
		Class<?> states = TestServer.bundleClass("com.ibm.team.jfs.app.util.urlmapping.ServerRenameApplicationStatus$MappingEventStatus$STATE"); //$NON-NLS-1$
		return states.getMethod("valueOf", String.class).invoke(null, name); //$NON-NLS-1$
	}

	static Object ok() throws Exception {
		// A status with code 0 and no text, passed as each event's result in the updates.
		return TestServer.bundleClass("com.ibm.team.jfs.app.util.urlmapping.ServerRenameStatusUtil").getMethod("createStatus", int.class, String.class).invoke(null, 0, ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void statusFollowsTheEventsAndFinishingCompletesTheUnfinishedWithAnError() throws Exception {
		TestServer.database();
		TestServer.Response none = TestServer.request("GET", "/appServerRenameStatus", TestServer.ADMIN); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(500, none.status);
		assertTrue(none.body, none.body.contains("No mapping event")); //$NON-NLS-1$
		Object status = TestServer.service(STATUS);
		Object global = TestServer.service(GLOBAL);
		// The progress flag is set before the events and reset in finally, so other tests see no
		// rename in progress.
		TestServer.call(global, "setApplicationRenameProgress", true); //$NON-NLS-1$
		try {
			TestServer.call(status, "renameStarted", Arrays.asList("event-1", "event-2")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			TestServer.call(status, "updateRenameStatus", "event-1", ok(), 40, state("IN_PROGRESS")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			TestServer.call(status, "updateRenameStatus", "event-2", ok(), 100, state("COMPLETED")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			TestServer.Response during = TestServer.request("GET", "/service/" + STATUS, TestServer.ADMIN); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals(during.body, 200, during.status);
			assertTrue(during.body, during.body.contains("event-1") && during.body.contains(">40<") && during.body.contains(">IN_PROGRESS<")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assertTrue(during.body, during.body.contains(">100<")); //$NON-NLS-1$
			assertEquals(200, TestServer.request("HEAD", "/appServerRenameStatus", TestServer.ADMIN).status); //$NON-NLS-1$ //$NON-NLS-2$
			// event-1 was left at 40 and IN_PROGRESS, so finishing reports it as not completed.
			TestServer.call(status, "renameFinished"); //$NON-NLS-1$
			String after = TestServer.request("GET", "/appServerRenameStatus", TestServer.ADMIN).body; //$NON-NLS-1$ //$NON-NLS-2$
			assertTrue(after, !after.contains(">IN_PROGRESS<") && after.contains(">ERROR<") && after.contains("event-1 did not complete")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} finally {
			TestServer.call(global, "setApplicationRenameProgress", false); //$NON-NLS-1$
		}
	}
}
