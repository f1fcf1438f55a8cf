/*
 * Checks over HTTP that the server identity service answers one stable identifier as plain text,
 * and that an unregistered service interface gets 404.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ServerStartTest {

	private static final String IDENTITY = "/service/com.ibm.team.repository.service.internal.IServerIdentityRestService"; //$NON-NLS-1$

	@Test
	public void serverIdentityIsOneStableUuid() throws Exception {
		TestServer.Response first = TestServer.request("GET", IDENTITY); //$NON-NLS-1$
		assertEquals(first.body, 200, first.status);
		assertTrue(first.contentType, first.contentType.startsWith("text/plain")); //$NON-NLS-1$
		// Accepts either an underscore followed by 22 URL-safe characters or 32 to 36 hex digits
		// and hyphens.
		assertTrue(first.body, first.body.matches("_[A-Za-z0-9_-]{22}|[0-9a-fA-F-]{32,36}")); //$NON-NLS-1$
		assertEquals(first.body, TestServer.request("GET", IDENTITY).body); //$NON-NLS-1$
	}

	@Test
	public void unknownServiceIsNotFound() throws Exception {
		assertEquals(404, TestServer.request("GET", "/service/com.example.INoSuchService").status); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
