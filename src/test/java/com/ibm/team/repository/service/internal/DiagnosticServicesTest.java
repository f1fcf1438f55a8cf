/*
 * Drives the diagnostics REST service and its detailed-results download over HTTP, mostly as
 * administrator. The class setup installs the test bundle and waits for its diagnostics to
 * register. Several tests start the slow diagnostic on a background thread, wait 300 ms and then
 * make a second call, relying on the first run still being in progress. Tests that disable a
 * diagnostic or change mail settings undo the change in finally, because all tests share one
 * server and its stored repository properties.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.subethamail.smtp.helper.SimpleMessageListener;
import org.subethamail.smtp.server.SMTPServer;

/**
 * The diagnostics REST and detailed-results services of the started server, with the diagnostics of the tests' own
 * bundle: one that passes with an output, an invisible node-scoped one, one that throws and a slow one.
 */
public class DiagnosticServicesTest {

	private static final String D = "/service/com.ibm.team.repository.common.internal.diagnostic.IDiagnosticRestService/"; //$NON-NLS-1$
	private static final String DETAILS = "/service/com.ibm.team.repository.service.internal.diagnostic.IDiagnosticDetailedResultsService"; //$NON-NLS-1$
	/**
	 * Diagnostic ids are fully qualified names under this prefix. The same strings therefore find
	 * them in JSON results and in zip entry names.
	 */
	private static final String TESTS = "com.ibm.team.repository.service.tests."; //$NON-NLS-1$
	private static final String OK = TESTS + "OkDiagnostic"; //$NON-NLS-1$
	private static final String FAILING = TESTS + "FailingDiagnostic"; //$NON-NLS-1$
	private static final String SLOW = TESTS + "SlowDiagnostic"; //$NON-NLS-1$

	@BeforeClass
	public static void installDiagnostics() throws Exception {
		TestServer.database();
		TestServer.installTestBundle();
		// the started diagnostics registry learns of the bundle's contributions from the extension registry's events,
		// which come a moment later on the registry's own thread
		TestServer.service("com.ibm.team.repository.common.internal.diagnostic.IDiagnosticRestService"); //$NON-NLS-1$
		Object registry = TestServer.bundleClass("com.ibm.team.repository.service.internal.diagnostic.DiagnosticRegistry").getField("INSTANCE").get(null); //$NON-NLS-1$ //$NON-NLS-2$
		// Polling stops once the slow diagnostic's description appears or after 100 tries of 100
		// ms, about ten seconds. Timing out does not fail here, so a late registration shows up as
		// a failure in the tests themselves.
		for (int i = 0; i < 100 && TestServer.call(registry, "getDescriptionForId", SLOW) == null; i++) { // the bundle's last one //$NON-NLS-1$
			Thread.sleep(100);
		}
	}

	/**
	 * Every diagnostics call made through this helper carries the admin headers from
	 * TestServer.ADMIN.
	 */
	private static TestServer.Response call(String method, String path) throws Exception {
		return TestServer.request(method, D + path, TestServer.ADMIN);
	}

	/**
	 * Runs the GET on the common fork-join pool. A checked failure is wrapped, so get() on the
	 * future rethrows it inside an ExecutionException.
	 */
	private static CompletableFuture<String> inBackground(String path) {
		return CompletableFuture.supplyAsync(() -> {
			try {
				return call("GET", path).body; //$NON-NLS-1$
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	@Test
	public void allResultsListErrorsFirstAndDisabledLast() throws Exception {
		// Running the failing diagnostic first gives it an error result to sort at the top.
		call("GET", "newDiagnosticResult?id=" + FAILING); //$NON-NLS-1$ //$NON-NLS-2$
		// The slow diagnostic is disabled so that it sorts last. The finally block enables it
		// again for the other tests.
		call("POST", "disableDiagnostic?id=" + SLOW); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			String all = call("GET", "allDiagnosticResults").body; //$NON-NLS-1$ //$NON-NLS-2$
			// The expected order is the error result, then the passing one, then the disabled one.
			assertTrue(all, all.startsWith("[{") && all.indexOf(FAILING) < all.indexOf(OK) && all.indexOf(OK) < all.indexOf(SLOW)); //$NON-NLS-1$
			assertFalse(all, all.contains(TESTS + "HiddenDiagnostic")); //$NON-NLS-1$
			String failing = all.substring(all.indexOf(FAILING), all.indexOf(OK));
			// Even the erroring diagnostic keeps a nextInvocation value.
			assertTrue(failing, failing.contains("\"error\":true") && failing.matches("(?s).*\"nextInvocation\":\"20.*")); //$NON-NLS-1$ //$NON-NLS-2$
			assertTrue(all, all.substring(all.indexOf(SLOW)).contains("\"disabled\":true")); //$NON-NLS-1$
		} finally {
			call("POST", "enableDiagnostic?id=" + SLOW); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Test
	public void newResultRunsOnceForConcurrentCallersAndAThrowingDiagnosticSavesAnError() throws Exception {
		CompletableFuture<String> first = inBackground("newDiagnosticResult?id=" + SLOW); //$NON-NLS-1$
		// The pause lets the first run start before the second call, so the second call meets a
		// run already in progress.
		Thread.sleep(300);
		String second = call("GET", "newDiagnosticResult?id=" + SLOW).body; //$NON-NLS-1$ //$NON-NLS-2$
		String firstBody = first.get();
		assertTrue(firstBody, firstBody.contains("\"status\":\"run ")); //$NON-NLS-1$
		// Splitting the text from the status key on quotes gives an empty string, then status,
		// then a colon, then the value starting with run. Index 3 is therefore the status value.
		String run = firstBody.substring(firstBody.indexOf("\"status\":\"run ")).split("\"")[3]; //$NON-NLS-1$ //$NON-NLS-2$
		// Both callers must see the same status, which shows one run answered both.
		assertTrue(second, second.contains("\"status\":\"" + run + "\"")); //$NON-NLS-1$ //$NON-NLS-2$

		// The node-scoped call also reports the throwing diagnostic as an error and includes its
		// message.
		String failing = call("GET", "newDiagnosticResultOnNode?id=" + FAILING).body; //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(failing, failing.contains("\"error\":true") && failing.contains("broken on purpose")); //$NON-NLS-1$ //$NON-NLS-2$
		TestServer.Response unknown = call("GET", "newDiagnosticResult?id=nope"); //$NON-NLS-1$ //$NON-NLS-2$
		// An unknown id fails with 500, and the message names that id.
		assertEquals(500, unknown.status);
		assertTrue(unknown.body, unknown.body.contains("Could not find description for id nope")); //$NON-NLS-1$
	}

	@Test
	public void previousResultWaitsForTheRunInProgress() throws Exception {
		CompletableFuture<String> running = inBackground("newDiagnosticResult?id=" + SLOW); //$NON-NLS-1$
		Thread.sleep(300);
		// Asked while the slow run is in progress, the previous result must carry that run's
		// status. The call therefore waits for the run to finish rather than returning an older
		// result.
		String previous = call("GET", "previousDiagnosticResult?id=" + SLOW).body; //$NON-NLS-1$ //$NON-NLS-2$
		String run = running.get();
		String status = run.substring(run.indexOf("\"status\":\"run ")).split("\"")[3]; //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(previous + run, previous.contains("\"status\":\"" + status + "\"")); //$NON-NLS-1$ //$NON-NLS-2$
		TestServer.Response unknown = call("GET", "previousDiagnosticResult?id=nope"); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(unknown.body, unknown.body.contains("Could not find description for id nope")); //$NON-NLS-1$
	}

	@Test
	public void cancelEndsTheRunWithoutSavingIt() throws Exception {
		// This is the result saved before the run that gets cancelled. It must be unchanged
		// afterwards.
		String before = call("GET", "previousDiagnosticResult?id=" + SLOW).body; //$NON-NLS-1$ //$NON-NLS-2$
		CompletableFuture<String> running = inBackground("newDiagnosticResult?id=" + SLOW); //$NON-NLS-1$
		Thread.sleep(300);
		long start = System.currentTimeMillis();
		assertEquals(200, call("POST", "cancelDiagnostic?id=" + SLOW).status); //$NON-NLS-1$ //$NON-NLS-2$
		// A cancelled run's request returns the body null.
		assertEquals("null", running.get()); //$NON-NLS-1$
		// Less than 1.5 s from cancel to return shows the run stopped early instead of finishing.
		assertTrue(System.currentTimeMillis() - start < 1500);
		assertEquals(before, call("GET", "previousDiagnosticResult?id=" + SLOW).body); //$NON-NLS-1$ //$NON-NLS-2$
		// Without an id, cancel answers 400.
		assertEquals(400, call("POST", "cancelDiagnostic").status); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The value of a row of the repository properties table, read with the test's own connection. */
	private static String storedProperty(String name) throws Exception {
		// The table is found by a name pattern through JDBC metadata, so its schema need not be
		// known. The first match is used.
		try (Connection derby = TestServer.derby(); ResultSet tables = derby.getMetaData().getTables(null, null, "%REPOSITORY_PROPERTIES", null)) { //$NON-NLS-1$
			assertTrue(tables.next());
			try (ResultSet rows = derby.createStatement().executeQuery("SELECT * FROM " + tables.getString("TABLE_SCHEM") + '.' + tables.getString("TABLE_NAME"))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				while (rows.next()) {
					// Column 1 holds the property name and column 2 its value. If no row matches,
					// null is returned.
					if (name.equals(rows.getString(1))) {
						return rows.getString(2);
					}
				}
			}
		}
		return null;
	}

	@Test
	public void disablingStoresARepositoryPropertyAndStopsRuns() throws Exception {
		assertEquals(200, call("POST", "disableDiagnostic?id=" + OK).status); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			// Disabling persists a property named after the id plus .disabled, with the value
			// true.
			assertEquals("true", storedProperty(OK + ".disabled")); //$NON-NLS-1$ //$NON-NLS-2$
			// A disabled diagnostic does not run, and a new result returns the body null.
			assertEquals("null", call("GET", "newDiagnosticResult?id=" + OK).body); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} finally {
			call("POST", "enableDiagnostic?id=" + OK); //$NON-NLS-1$ //$NON-NLS-2$
		}
		assertTrue(call("GET", "newDiagnosticResult?id=" + OK).body.contains("all good")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		TestServer.Response unknown = call("POST", "disableDiagnostic?id=nope"); //$NON-NLS-1$ //$NON-NLS-2$
		// Disabling reports a missing test, whereas the result calls report a missing description
		// for an unknown id.
		assertTrue(unknown.body, unknown.body.contains("Could not find test for id nope")); //$NON-NLS-1$
	}

	@Test
	public void detailedResultsZipHoldsTheMetadataAndEachOutputForAdminsOnly() throws Exception {
		call("GET", "newDiagnosticResult?id=" + OK); //$NON-NLS-1$ //$NON-NLS-2$
		// The node id prefixes the zip entry of the node-scoped diagnostic.
		String node = (String) TestServer.call(TestServer.service("com.ibm.team.repository.service.internal.distributed.IClusterMemberService"), "getNodeId"); //$NON-NLS-1$ //$NON-NLS-2$
		List<String> entries = new ArrayList<String>();
		// The connection is opened by hand so the response body can be read as a zip stream. ADMIN
		// holds two header name and value pairs, and both are set.
		HttpURLConnection zip = (HttpURLConnection) new URL("http://127.0.0.1:" + TestServer.get().getPort() + DETAILS).openConnection(); //$NON-NLS-1$
		zip.setRequestProperty(TestServer.ADMIN[0], TestServer.ADMIN[1]);
		zip.setRequestProperty(TestServer.ADMIN[2], TestServer.ADMIN[3]);
		// Reading a header sends the request. The header makes the body a download named
		// diagnostics.zip.
		assertEquals("attachment; filename=diagnostics.zip", zip.getHeaderField("Content-Disposition")); //$NON-NLS-1$ //$NON-NLS-2$
		try (InputStream in = zip.getInputStream(); ZipInputStream entriesIn = new ZipInputStream(in)) {
			for (ZipEntry entry = entriesIn.getNextEntry(); entry != null; entry = entriesIn.getNextEntry()) {
				entries.add(entry.getName());
			}
		}
		// metadata.txt comes first, followed by one entry per output named after the id.
		// Node-scoped outputs are prefixed with the node id and an underscore.
		assertEquals("metadata.txt", entries.get(0)); //$NON-NLS-1$
		assertTrue(entries.toString(), entries.contains(OK + ".txt") && entries.contains(node + "_" + TESTS + "HiddenDiagnostic.txt")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		String metadata = TestServer.request("GET", DETAILS + "/metadata", TestServer.ADMIN).body; //$NON-NLS-1$ //$NON-NLS-2$
		// The metadata must show an ERROR server status, the hidden diagnostic's text and this
		// node's id.
		assertTrue(metadata, metadata.contains("Server status: ERROR") && metadata.contains("Warns, unlisted, per node.") //$NON-NLS-1$ //$NON-NLS-2$
				&& metadata.contains("Node: " + node)); //$NON-NLS-1$
		// Only the first admin header pair is sent. The service then answers 400 with an HTML page
		// instead of the zip.
		TestServer.Response warning = TestServer.request("GET", DETAILS, TestServer.ADMIN[0], TestServer.ADMIN[1]); //$NON-NLS-1$
		assertEquals(400, warning.status);
		assertTrue(warning.contentType, warning.contentType.startsWith("text/html")); //$NON-NLS-1$
		Object registry = TestServer.call(TestServer.service("com.ibm.team.repository.service.userregistry.provider.IUserRegistryProvider"), "getRegistry"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			// Adds a non-admin user to the users group. A failure is ignored because the user may
			// already exist on this server.
			TestServer.call(registry, "addExternalUser", "dave", "Secret1", "Dave", "dave@example.com", new String[] { "JazzUsers" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		} catch (Exception e) {
			// added by an earlier test on this server
		}
		// Basic credentials are the base64 of the user name and password joined by a colon.
		String dave = "Basic " + Base64.getEncoder().encodeToString("dave:Secret1".getBytes("UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// A valid login without administrator rights is refused with 403.
		assertEquals(403, TestServer.request("GET", DETAILS, "Authorization", dave, "X-Requested-With", "XMLHttpRequest").status); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/** Sets configuration properties of the service providing the interface, as an administrator would. */
	private static void configure(String serviceInterface, String... namesAndValues) throws Exception {
		Object services = TestServer.bundleClass("com.ibm.team.repository.common.transport.internal.registry.OsgiServicesManager").getField("INSTANCE").get(null); //$NON-NLS-1$ //$NON-NLS-2$
		// One update collects every pair and is applied once at the end. Names and values
		// alternate in the varargs, so they must come in pairs.
		Object update = TestServer.call(services, "createConfigurationUpdate", true); //$NON-NLS-1$
		Object configuration = TestServer.call(services, "getServiceConfiguration", TestServer.bundleClass(serviceInterface)); //$NON-NLS-1$
		for (int i = 0; i < namesAndValues.length; i += 2) {
			TestServer.call(configuration, "addUpdate", update, namesAndValues[i], namesAndValues[i + 1]); //$NON-NLS-1$
		}
		TestServer.call(update, "apply"); //$NON-NLS-1$
	}

	@Test
	public void emailReportGoesToTheAdministratorsUnlessMailIsOff() throws Exception {
		call("GET", "newDiagnosticResult?id=" + FAILING); //$NON-NLS-1$ //$NON-NLS-2$
		List<String> received = new ArrayList<String>();
		// Port 0 lets the system choose a free port, which is read back with getPortAllocated. The
		// listener accepts every recipient and records the recipient with the message text under a
		// lock, because delivery happens on the SMTP server's own threads.
		SMTPServer smtp = SMTPServer.port(0).bindAddress(InetAddress.getLoopbackAddress()).simpleMessageListener(new SimpleMessageListener() {
			public boolean accept(String from, String recipient) {
				return true;
			}

			public void deliver(String from, String recipient, InputStream data) throws java.io.IOException {
				synchronized (received) {
					received.add(recipient + '\n' + new String(data.readAllBytes(), StandardCharsets.UTF_8));
				}
			}
		}).build();
		smtp.start();
		String mailer = "com.ibm.team.repository.service.IMailerService"; //$NON-NLS-1$
		try {
			configure(mailer, "notification.mail.enabled", "true", "notification.mail.smtp.server", "127.0.0.1", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					"notification.mail.smtp.server.port", String.valueOf(smtp.getPortAllocated()), "notification.mail.from", "repo@example.org"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// Report recipients are set on the diagnostic email service, separately from the mail
			// transport settings above.
			configure("com.ibm.team.repository.service.internal.diagnostic.IDiagnosticEmailService", "diagnostics.adminEmailAddresses", "admin@example.org"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assertEquals(200, call("GET", "sendEmailReport").status); //$NON-NLS-1$ //$NON-NLS-2$
			synchronized (received) {
				// Exactly one mail must arrive, addressed to the configured recipient and
				// containing the failing diagnostic's error line.
				assertEquals(1, received.size());
				assertTrue(received.get(0), received.get(0).startsWith("admin@example.org\n") && received.get(0).contains("ERROR: Failing")); //$NON-NLS-1$ //$NON-NLS-2$
				received.clear();
			}
			// With mail turned off, the report call still answers 200 but sends nothing.
			configure(mailer, "notification.mail.enabled", "false"); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals(200, call("GET", "sendEmailReport").status); //$NON-NLS-1$ //$NON-NLS-2$
			assertTrue(received.toString(), received.isEmpty());
		} finally {
			// The finally block sets the enable flag to null and stops the SMTP server, even when
			// an assertion fails.
			configure(mailer, "notification.mail.enabled", null); //$NON-NLS-1$
			smtp.stop();
		}
	}
}
