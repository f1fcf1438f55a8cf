/*
 * Calls the logout REST service with a percent-encoded redirectURL and expects a 302 whose
 * Location is the decoded URL. It does this without signing in over both GET and POST, then again
 * as the administrator once the database is ready.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LogoutRestServiceTest {

	private static final String SERVICE = "/service/com.ibm.team.repository.service.internal.ILogoutRestService"; //$NON-NLS-1$

	@Test
	public void logoutRedirectsToTheGivenUrl() throws Exception {
		for (String method : new String[] { "GET", "POST" }) { //$NON-NLS-1$ //$NON-NLS-2$
			TestServer.Response response = TestServer.request(method, SERVICE + "?redirectURL=http%3A%2F%2F127.0.0.1%2Fbye"); //$NON-NLS-1$
			// The HTTP method is the assertion message, so a failure names the verb that broke.
			assertEquals(method, 302, response.status);
			assertEquals("http://127.0.0.1/bye", response.location); //$NON-NLS-1$
		}
	}

	@Test
	public void signedInContributorIsLoggedOut() throws Exception {
		TestServer.database();
		TestServer.Response response = TestServer.request("POST", SERVICE + "?redirectURL=http%3A%2F%2F127.0.0.1%2Fbye", TestServer.ADMIN); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(302, response.status);
		assertEquals("http://127.0.0.1/bye", response.location); //$NON-NLS-1$
	}
}
