/*
 * Sends GET requests to the version compatibility REST service with an optional clientVersion
 * parameter and checks the JSON it returns. The server's own foundation version and 4.0.1 must be
 * reported compatible, and a 4.0.1 check must add one to that version's login counter. Version 1.0
 * must be refused with message, uri and serverVersion fields, and a request with no version must
 * get status 400.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

public class VersionCompatibilityRestServiceTest {

	private static final String SERVICE = "/service/com.ibm.team.repository.service.IVersionCompatibilityRestService"; //$NON-NLS-1$

	private static TestServer.Response check(String version) throws Exception {
		// A null version leaves out the query string entirely; this is the bad-request case.
		return TestServer.request("GET", SERVICE + (version == null ? "" : "?clientVersion=" + version)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static long logins(String version) throws Exception {
		Object counters = TestServer.service("com.ibm.team.repository.service.internal.counters.ICounterService"); //$NON-NLS-1$
		// The before and after readings only compare if this call gives the same counter each time
		// for the same version.
		Object counter = TestServer.call(counters, "createScalarCounter", "Compatible client logins", version, "Number of logins"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return ((Number) TestServer.call(counter, "getValue")).longValue(); //$NON-NLS-1$
	}

	@Test
	public void ownAndAllowedOldVersionsAreCompatibleAndCounted() throws Exception {
		Object registry = TestServer.bundleClass("com.ibm.team.repository.common.internal.util.ComponentConfigurationRegistry") //$NON-NLS-1$
				.getField("INSTANCE").get(null); //$NON-NLS-1$
		// Reads the server's own version from the compatibility map, so the test doesn't need to
		// hard-code it.
		String own = (String) ((Map<?, ?>) TestServer.call(registry, "getClientCompatibilityMap")).get("com.ibm.team.jazz.foundation"); //$NON-NLS-1$ //$NON-NLS-2$
		long before = logins("4.0.1"); //$NON-NLS-1$
		for (String version : new String[] { own, "4.0.1" }) { //$NON-NLS-1$
			TestServer.Response response = check(version);
			assertEquals(200, response.status);
			assertTrue(response.contentType.startsWith("application/json")); //$NON-NLS-1$
			// Spaces are removed so the check holds however the JSON is spaced between key and
			// value.
			assertTrue(version + ": " + response.body, response.body.replace(" ", "").contains("\"compatible\":true")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		// Only one check in the loop used 4.0.1, so its counter must rise by exactly one.
		assertEquals(before + 1, logins("4.0.1")); //$NON-NLS-1$
	}

	@Test
	public void oldVersionIsRefusedWithMessageAndServerVersion() throws Exception {
		String body = check("1.0").body.replace(" ", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertTrue(body, body.contains("\"compatible\":false")); //$NON-NLS-1$
		assertTrue(body, body.contains("\"message\":\"")); //$NON-NLS-1$
		assertTrue(body, body.contains("\"uri\":")); //$NON-NLS-1$
		assertTrue(body, body.contains("\"serverVersion\":\"")); //$NON-NLS-1$
	}

	@Test
	public void missingClientVersionIsBadRequest() throws Exception {
		assertEquals(400, check(null).status);
	}
}
