/*
 * Exercises the service dispatch servlet over HTTP. A signed-in request's user contexts must not
 * carry over to an anonymous request served next by the same thread. A refused call answers
 * readable text with 403. DELETE on a service that is no modelled REST service gets 405.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ServiceDispatchServletTest {

	@Test
	public void anAnonymousRequestAfterASignedInOneOnTheSameThreadHasOnlyTheGuestsContexts() throws Exception {
		TestServer.database();
		Object contributors = TestServer.service("com.ibm.team.repository.service.internal.IInternalContributorService"); //$NON-NLS-1$
		// ADMIN's contributor UUID, fetched as administrator, is the marker searched for in both
		// responses.
		Object admin = TestServer.asAdmin(() -> TestServer.call(contributors, "fetchContributorItemIdByUserId", "ADMIN")); //$NON-NLS-1$ //$NON-NLS-2$
		String adminId = (String) TestServer.call(admin, "getUuidValue"); //$NON-NLS-1$
		// two requests sent at once on one connection are served one after the other by the same thread
		String get = "GET /service/com.ibm.team.repository.service.internal.permission.read.IInternalDbContextManagerService/allUserContexts HTTP/1.1\r\nHost: 127.0.0.1\r\n"; //$NON-NLS-1$
		String answers;
		try (Socket socket = new Socket("127.0.0.1", TestServer.get().getPort())) { //$NON-NLS-1$
			OutputStream out = socket.getOutputStream();
			// One write sends both requests pipelined, with the ADMIN headers on the first only.
			// The second's Connection: close makes the server close the socket, so readAllBytes
			// returns.
			out.write((get + TestServer.ADMIN[0] + ": " + TestServer.ADMIN[1] + "\r\n\r\n" + get + "Connection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			out.flush();
			answers = new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		}
		// Splitting on the status-line prefix leaves an empty first element, so two responses give
		// length 3.
		String[] responses = answers.split("HTTP/1.1 "); //$NON-NLS-1$
		assertEquals(answers, 3, responses.length);
		assertTrue(responses[1], responses[1].startsWith("200") && responses[1].contains(adminId)); //$NON-NLS-1$
		assertTrue(responses[2], responses[2].startsWith("200")); //$NON-NLS-1$
		assertFalse(responses[2], responses[2].contains(adminId));
	}

	@Test
	public void aRefusedCallAnswersTheMessageText() throws Exception {
		// Sends the script header without credentials, so the anonymous call must come back 403.
		TestServer.Response response = TestServer.request("POST", "/service/com.ibm.team.repository.service.internal.IDatabaseCreationRestService/initalizeDatabase", "X-Requested-With", "XMLHttpRequest"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals(response.body, 403, response.status);
		assertFalse(response.body, response.body.contains("PermissionService.")); //$NON-NLS-1$
		assertTrue(response.body, response.body.contains("JazzAdmins")); //$NON-NLS-1$
	}

	@Test
	public void aServiceThatIsNoModelledRestServiceAnswersNoDelete() throws Exception {
		TestServer.database();
		TestServer.Response response = TestServer.request("DELETE", "/service/com.ibm.team.repository.service.servermsg.IServerMessageService/allMessages", TestServer.ADMIN); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(response.body, 405, response.status);
	}
}
