/*
 * Takes the internal mapping event service through one lifecycle as the administrator: clear,
 * create two events of old-to-new URL pairs, read one back, list them after an id, then delete and
 * clear. The etag and last-modified values are checked to change when an event is added. The etag
 * must also return to its earlier value when that event is removed. uuid and pair build the
 * bundle's UUID and URIPair by class name through its class loader.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Mapping events kept as items.
 */
public class MappingEventServiceTest {

	static Object uuid() throws Exception {
		return TestServer.bundleClass("com.ibm.team.repository.common.UUID").getMethod("generate").invoke(null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	static Object pair(String source, String target) throws Exception {
		return TestServer.bundleClass("com.ibm.team.jfs.app.util.jpimapping.URIPair").getConstructor(String.class, String.class).newInstance(source, target); //$NON-NLS-1$
	}

	@Test
	public void eventsAreSavedListedAfterAnIdAndDeletedWithTheirEtag() throws Exception {
		TestServer.database();
		Object events = TestServer.service("com.ibm.team.repository.service.mapping.internal.IInternalMappingEventService"); //$NON-NLS-1$
		// Starting from an empty store makes the null etag and the exact counts below hold.
		TestServer.asAdmin(() -> TestServer.call(events, "clearMappingEvents")); //$NON-NLS-1$
		assertNull(TestServer.asAdmin(() -> TestServer.call(events, "getMappingsEtag"))); //$NON-NLS-1$
		Object firstId = uuid();
		Object first = TestServer.asAdmin(() -> TestServer.call(events, "createMappingEvent", //$NON-NLS-1$
				Arrays.asList(pair("https://old.example.com/a", "https://new.example.com/a"), pair("https://old.example.com/b", "https://new.example.com/b")), firstId)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// A freshly created event reports its rename as not yet started.
		assertEquals("NOT_STARTED", TestServer.call(first, "getAppRenameStatus").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		Object fetched = TestServer.asAdmin(() -> TestServer.call(events, "getMappingEvent", firstId)); //$NON-NLS-1$
		List<?> changes = (List<?>) TestServer.call(fetched, "getURLChanges"); //$NON-NLS-1$
		assertEquals(2, changes.size());
		// Changes keep the order of the pairs given, so index 1 is the second pair, the /b one.
		assertEquals("https://old.example.com/b", TestServer.call(changes.get(1), "getOldURL")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("https://new.example.com/b", TestServer.call(changes.get(1), "getNewURL")); //$NON-NLS-1$ //$NON-NLS-2$
		String firstEtag = (String) TestServer.asAdmin(() -> TestServer.call(events, "getMappingsEtag")); //$NON-NLS-1$
		String firstModified = (String) TestServer.asAdmin(() -> TestServer.call(events, "getMappingsLastModified")); //$NON-NLS-1$
		assertTrue(firstModified, firstModified.endsWith(" GMT")); //$NON-NLS-1$
		// Waits more than a second so the two events are far enough apart in time for the GMT
		// last-modified string to differ.
		Thread.sleep(1100);
		Object secondId = uuid();
		Object second = TestServer.asAdmin(() -> TestServer.call(events, "createMappingEvent", Arrays.asList(pair("https://a.example.com/x", "https://b.example.com/x")), secondId)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertNotEquals(firstEtag, TestServer.asAdmin(() -> TestServer.call(events, "getMappingsEtag"))); //$NON-NLS-1$
		assertNotEquals(firstModified, TestServer.asAdmin(() -> TestServer.call(events, "getMappingsLastModified"))); //$NON-NLS-1$
		// The latest event id is that of the event created last.
		assertEquals(secondId, TestServer.asAdmin(() -> TestServer.call(events, "getLatestMappingEventId"))); //$NON-NLS-1$
		// A null id lists every event. The id of the first event lists only those after it, here
		// just the second.
		assertEquals(2, ((List<?>) TestServer.asAdmin(() -> TestServer.call(events, "getMappingEvents", (Object) null))).size()); //$NON-NLS-1$
		List<?> after = (List<?>) TestServer.asAdmin(() -> TestServer.call(events, "getMappingEvents", firstId)); //$NON-NLS-1$
		assertEquals(1, after.size());
		assertEquals(secondId, TestServer.call(after.get(0), "getEventId")); //$NON-NLS-1$
		// An id that was never created is refused with NonexistentMappingEventId rather than
		// answered with an empty list.
		try {
			TestServer.asAdmin(() -> TestServer.call(events, "getMappingEvents", uuid())); //$NON-NLS-1$
			fail();
		} catch (Exception e) {
			assertEquals("NonexistentMappingEventId", e.getClass().getSimpleName()); //$NON-NLS-1$
		}
		TestServer.asAdmin(() -> TestServer.call(events, "deleteMappingEvent", second)); //$NON-NLS-1$
		// Deleting the second event brings back the exact etag of the one-event state, so the etag
		// is derived from what is stored.
		assertEquals(firstEtag, TestServer.asAdmin(() -> TestServer.call(events, "getMappingsEtag"))); //$NON-NLS-1$
		TestServer.asAdmin(() -> TestServer.call(events, "clearMappingEvents")); //$NON-NLS-1$
		// After clearing, listing with a null id finds nothing.
		assertEquals(0, ((List<?>) TestServer.asAdmin(() -> TestServer.call(events, "getMappingEvents", (Object) null))).size()); //$NON-NLS-1$
	}
}
