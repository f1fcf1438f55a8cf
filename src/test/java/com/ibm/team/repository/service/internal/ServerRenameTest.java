/*
 * Tests the server rename through reflection on bundle services, with a local HTTP server that
 * serves the team server's mapping feed. processMappingEvents is driven directly with proxy events
 * and a recording callback handler, and link rewriting is checked on an HTML string. Restarts
 * under different configurations show when the mapping event file is acted on at start. The filter
 * that answers 503 while the feed reports a rename in progress is checked over HTTP and by calling
 * it with proxy servlet objects. The public URL, system properties and configuration file are
 * restored in finally blocks.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

import com.ibm.team.repository.service.internal.startup.RepositoryServerLauncher;
import com.sun.net.httpserver.HttpServer;

/**
 * The server rename: at start from the mapping event file, directly through the rename service, the
 * filter that holds requests back meanwhile, and the rewriting of links by the mappings.
 */
public class ServerRenameTest {

	private static final String RENAME = "com.ibm.team.repository.service.mapping.internal.IInternalServerRenameService"; //$NON-NLS-1$
	private static final String LOCK = "com.ibm.team.repository.service.mapping.internal.IInternalPrefixUrlLockService"; //$NON-NLS-1$
	private static final String JPI = "com.ibm.team.repository.service.mapping.IJPIMappingService"; //$NON-NLS-1$
	private static final String EVENTS = "com.ibm.team.repository.service.mapping.internal.IInternalMappingEventService"; //$NON-NLS-1$
	/**
	 * REST paths used to see whether the rename filter holds a request back.
	 */
	private static final String IDENTITY = "/service/com.ibm.team.repository.service.internal.IServerIdentityRestService"; //$NON-NLS-1$
	private static final String VERIFY = "/service/com.ibm.team.repository.service.rename.rest.IServerRenameVerificationURLService"; //$NON-NLS-1$

	/**
	 * An IURLMappingEvent proxy: getEventId answers the id, and every other method answers a
	 * one-element list with the source and target pair, whatever getter the rename calls.
	 */
	private static Object event(String id, String source, String target) throws Exception {
		Class<?> type = TestServer.bundleClass("com.ibm.team.jfs.app.util.urlmapping.IURLMappingEvent"); //$NON-NLS-1$
		Object pair = MappingEventServiceTest.pair(source, target);
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(p, m, a) -> m.getName().equals("getEventId") ? id : Arrays.asList(pair)); //$NON-NLS-1$
	}

	private static String status(Object eventId) throws Exception {
		// Looked up as administrator; a missing event gives null, otherwise its app rename status
		// as text.
		Object event = TestServer.asAdmin(() -> TestServer.call(TestServer.service(EVENTS), "getMappingEvent", eventId)); //$NON-NLS-1$
		return event == null ? null : TestServer.call(event, "getAppRenameStatus").toString(); //$NON-NLS-1$
	}

	/**
	 * @return the URL the queryable mapping table holds for the JPI, or null
	 */
	private static String queryableUrl(String jpi) throws Exception {
		// The table is matched by a name pattern ending in QUERYABLE_JPI_MAPPING, and the schema
		// and name from the metadata form the qualified name in the query.
		try (Connection derby = TestServer.derby(); ResultSet table = derby.getMetaData().getTables(null, null, "%QUERYABLE_JPI_MAPPING", null)) { //$NON-NLS-1$
			assertTrue(table.next());
			try (PreparedStatement select = derby.prepareStatement("SELECT URL FROM " + table.getString("TABLE_SCHEM") + "." + table.getString("TABLE_NAME") + " WHERE JPI = ?")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				select.setString(1, jpi);
				try (ResultSet rows = select.executeQuery()) {
					// Null when no row maps the JPI.
					return rows.next() ? rows.getString(1) : null;
				}
			}
		}
	}

	private static Object uuid(String value) throws Exception {
		return TestServer.bundleClass("com.ibm.team.repository.common.UUID").getMethod("valueOf", String.class).invoke(null, value); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void processingEventsMapsUrlsMovesTheLockAndTellsTheHandlers() throws Exception {
		TestServer.database();
		Object rename = TestServer.service(RENAME);
		Object lock = TestServer.service(LOCK);
		List<String> heard = new ArrayList<String>();
		Class<?> handlerType = TestServer.bundleClass("com.ibm.team.repository.service.mapping.internal.IServerRenameCallbackHandler"); //$NON-NLS-1$
		// Records each method name, plus the third argument when there is one, which for
		// updateRenameStatus is the progress. Methods returning boolean answer false and all
		// others answer null.
		Object handler = Proxy.newProxyInstance(handlerType.getClassLoader(), new Class<?>[] { handlerType }, (p, m, a) -> {
			heard.add(m.getName() + (a != null && a.length > 2 ? " " + a[2] : "")); //$NON-NLS-1$ //$NON-NLS-2$
			return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
		});
		// Registered before the try so the finally can always unregister it.
		TestServer.call(rename, "registerCallbackHandler", "recorder", handler); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			// A second registration under the same name, unregistering an unknown name, and the
			// server mode jts all fail.
			expectFailure(() -> TestServer.call(rename, "registerCallbackHandler", "recorder", handler), "TeamRepositoryException"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			expectFailure(() -> TestServer.call(rename, "unregisterCallbackHandler", "nobody"), "TeamRepositoryException"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			expectFailure(() -> TestServer.call(rename, "setServerModeForTesting", "jts"), "IllegalArgumentException"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			TestServer.call(rename, "setServerModeForTesting", "APPLICATION"); //$NON-NLS-1$ //$NON-NLS-2$
			TestServer.call(lock, "setPublicUrl", "https://direct-old.example.com/ccm"); //$NON-NLS-1$ //$NON-NLS-2$
			Object links = LinkServiceTest.links();
			// A stored link under the old public URL, so the rename has a URI to map in the
			// queryable table.
			Object link = LinkServiceTest.link(links, "test.writable", LinkServiceTest.item(), LinkServiceTest.uri("https://direct-old.example.com/ccm/r1")); //$NON-NLS-1$ //$NON-NLS-2$
			TestServer.asAdmin(() -> TestServer.call(links, "saveAuditableLink", link)); //$NON-NLS-1$
			String eventId = (String) TestServer.call(MappingEventServiceTest.uuid(), "getUuidValue"); //$NON-NLS-1$
			TestServer.call(rename, "processMappingEvents", Arrays.asList(event(eventId, "https://direct-old.example.com/ccm", "https://direct-new.example.com/ccm"))); //$NON-NLS-1$ //$NON-NLS-2$
			// After processing, the event is COMPLETED, JPIs under the old prefix map to the new
			// one, and the lock's public URL has moved.
			assertEquals("COMPLETED", status(uuid(eventId))); //$NON-NLS-1$
			assertEquals("https://direct-new.example.com/ccm/x", TestServer.call(TestServer.service(JPI), "jpiToUrl", "https://direct-old.example.com/ccm/x")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assertEquals("https://direct-new.example.com/ccm", TestServer.call(lock, "getPublicUrl")); //$NON-NLS-1$ //$NON-NLS-2$
			// the stored link's URI has its queryable mapping to the new URL
			assertEquals("https://direct-new.example.com/ccm/r1", queryableUrl("https://direct-old.example.com/ccm/r1")); //$NON-NLS-1$ //$NON-NLS-2$
			// The handler heard start, progress 0, 50 and 100, then finish, in that order.
			assertEquals(Arrays.asList("renameStarted", "updateRenameStatus 0", "updateRenameStatus 50", "updateRenameStatus 100", "renameFinished"), heard); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		} finally {
			TestServer.call(rename, "unregisterCallbackHandler", "recorder"); //$NON-NLS-1$ //$NON-NLS-2$
			// The cast passes null as one argument of the varargs call rather than as a null
			// array.
			TestServer.call(lock, "setPublicUrl", (Object) null); //$NON-NLS-1$
		}
	}

	@Test
	public void linksAreRewrittenByTheMappingsWithDollarAndBackslashKeptLiteral() throws Exception {
		TestServer.database();
		// The target holds $1 and a backslash, which a regex replacement would read as a group
		// reference and an escape; the expected output keeps both as written.
		TestServer.call(TestServer.service("com.ibm.team.repository.service.mapping.internal.IInternalJPIMappingService"), "addAndStoreMappings", //$NON-NLS-1$ //$NON-NLS-2$
				Arrays.asList(MappingEventServiceTest.pair("https://links-old.example.com/qm", "https://links-new.example.com/q$1\\m"))); //$NON-NLS-1$ //$NON-NLS-2$
		// Only hrefs and link text under the old prefix change, in a and area elements alike,
		// while the other host is left as it is.
		String html = "<p><a href=\"https://links-old.example.com/qm/r\">https://links-old.example.com/qm/r</a> <area href=\"https://other.example.com/x\"/></p>" //$NON-NLS-1$
				+ "<map><area href=\"https://links-old.example.com/qm/1\"/></map><p><a href=\"https://links-old.example.com/qm/2\">x</a></p>"; //$NON-NLS-1$
		String mapped = (String) TestServer.bundleClass("com.ibm.team.repository.service.internal.URLRewriterUtil") //$NON-NLS-1$
				.getMethod("jpiToUrl", TestServer.bundleClass(JPI), String.class).invoke(null, TestServer.service(JPI), html); //$NON-NLS-1$
		assertEquals("<p><a href=\"https://links-new.example.com/q$1\\m/r\">https://links-new.example.com/q$1\\m/r</a> <area href=\"https://other.example.com/x\"/></p>" //$NON-NLS-1$
				+ "<map><area href=\"https://links-new.example.com/q$1\\m/1\"/></map><p><a href=\"https://links-new.example.com/q$1\\m/2\">x</a></p>", mapped); //$NON-NLS-1$
	}

	/**
	 * @return what the rename filter answers a request without path info: the status and the body
	 */
	private static String heldWithoutPathInfo() throws Exception {
		Filter filter = (Filter) TestServer.implementation("com.ibm.team.repository.service.mapping.internal.filter.IInternalServerRenameFilter"); //$NON-NLS-1$
		StringWriter body = new StringWriter();
		PrintWriter writer = new PrintWriter(body);
		int[] status = { 0 };
		// Every call on this request answers null, so the filter sees no path info.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(ServerRenameTest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> null);
		// Records setStatus and hands out a writer over a string, so the status and body can be
		// returned as one string.
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(ServerRenameTest.class.getClassLoader(), new Class<?>[] { HttpServletResponse.class }, (p, m, a) -> {
			if (m.getName().equals("setStatus")) { //$NON-NLS-1$
				status[0] = (Integer) a[0];
			}
			return m.getName().equals("getWriter") ? writer : null; //$NON-NLS-1$
		});
		// The chain sets the status to -1, so a -1 in the result means the filter let the request
		// through.
		filter.doFilter(request, response, (req, resp) -> status[0] = -1);
		// Flushed so the buffered body reaches the StringWriter before it is read.
		writer.flush();
		return status[0] + " " + body; //$NON-NLS-1$
	}

	/**
	 * Like Runnable but allowed to throw, so reflective calls can be passed to expectFailure.
	 */
	interface Call {
		void run() throws Exception;
	}

	private static void expectFailure(Call call, String exception) throws Exception {
		try {
			call.run();
			// fail throws an AssertionError, which the catch of Exception does not take, so a call
			// that returns fails the test.
			fail(exception);
		} catch (Exception e) {
			// Reflective calls wrap what the target threw, so the cause's simple name is the one
			// compared.
			Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
			assertEquals(exception, cause.getClass().getSimpleName());
		}
	}

	@Test
	public void renameAtStartRunsOnlyOnARegisteredApplicationAndTheFilterHoldsRequestsUntilTheFeedCompletes() throws Exception {
		TestServer.database();
		String eventId = (String) TestServer.call(MappingEventServiceTest.uuid(), "getUuidValue"); //$NON-NLS-1$
		// One slot the feed handler reads on each request, so the test can change the feed status
		// between requests.
		String[] feedStatus = { "IN_PROGRESS" }; //$NON-NLS-1$
		// Port 0 lets the system pick a free port, which is read back to build the base URL.
		HttpServer jts = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); //$NON-NLS-1$
		String base = "http://127.0.0.1:" + jts.getAddress().getPort() + "/jts"; //$NON-NLS-1$ //$NON-NLS-2$
		String feed = base + "/urlMappings/feed"; //$NON-NLS-1$
		// Each request gets an RDF feed with the current status and one mapping event with the
		// test's id, sequence 1 and the old-to-new mapping.
		jts.createContext("/jts/urlMappings/feed", exchange -> { //$NON-NLS-1$
			String body = "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:r=\"urn:com.ibm.team.repository:serverRename#\">" //$NON-NLS-1$
					+ "<r:MappingEventFeed rdf:about=\"" + feed + "\"><r:status>" + feedStatus[0] + "</r:status></r:MappingEventFeed>" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ "<r:MappingEvent><r:eventId>" + eventId + "</r:eventId><r:sequence rdf:datatype=\"http://www.w3.org/2001/XMLSchema#int\">1</r:sequence>" //$NON-NLS-1$ //$NON-NLS-2$
					+ "<r:mapping><r:Mapping><r:source>https://start-old.example.com/ccm</r:source><r:target>https://start-new.example.com/ccm</r:target></r:Mapping></r:mapping>" //$NON-NLS-1$
					+ "</r:MappingEvent></rdf:RDF>"; //$NON-NLS-1$
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/rdf+xml"); //$NON-NLS-1$ //$NON-NLS-2$
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		jts.start();
		// The configuration file is read whole so the finally can write it back unchanged.
		File config = new File(System.getProperty(RepositoryServerLauncher.CONFIG_PROPERTY));
		String original = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
		File file = new File(TestServer.get().getWorkFolder(), "mappingEvent.txt"); //$NON-NLS-1$
		// Set for the restarts below and cleared in finally; each restart's outcome is checked
		// right after it returns.
		System.setProperty("serverRename.useThreadToRenameServer", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			TestServer.call(TestServer.service(LOCK), "setPublicUrl", "https://start-old.example.com/ccm"); //$NON-NLS-1$ //$NON-NLS-2$
			// The mapping event file holds the feed URL.
			Files.write(file.toPath(), feed.getBytes(StandardCharsets.UTF_8));
			// on the team server the file is ignored
			TestServer.restart();
			// Without the application mode the file stays and no event is stored.
			assertTrue(file.exists());
			assertNull(status(uuid(eventId)));
			// an application that no team server knows deletes the file
			Files.write(config.toPath(), (original + "\ncom.ibm.team.repository.server.mode=APPLICATION\n").getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
			TestServer.restart();
			// In application mode with no team server URL, the file is deleted and still no event
			// is recorded.
			assertFalse(file.exists());
			assertNull(status(uuid(eventId)));
			// a registered application renames
			Files.write(file.toPath(), feed.getBytes(StandardCharsets.UTF_8));
			// With the team server URL added, the restart reads the feed, processes its event and
			// moves the public URL.
			Files.write(config.toPath(), (original + "\ncom.ibm.team.repository.server.mode=APPLICATION\ncom.ibm.team.repository.server.jts.url=" + base + "\n") //$NON-NLS-1$ //$NON-NLS-2$
					.getBytes(StandardCharsets.UTF_8));
			TestServer.restart();
			assertEquals("COMPLETED", status(uuid(eventId))); //$NON-NLS-1$
			assertEquals("https://start-new.example.com/ccm/y", TestServer.call(TestServer.service(JPI), "jpiToUrl", "https://start-old.example.com/ccm/y")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assertEquals("https://start-new.example.com/ccm", TestServer.call(TestServer.service(LOCK), "getPublicUrl")); //$NON-NLS-1$ //$NON-NLS-2$
			// the filter: the rename status passes, other requests wait for the team server's feed
			TestServer.Response held = TestServer.request("GET", IDENTITY); //$NON-NLS-1$
			// While the feed says IN_PROGRESS, other requests get 503 with a body pointing at the
			// team server's rename status.
			assertEquals(503, held.status);
			assertTrue(held.body, held.body.contains(base + "/serverRenameStatus")); //$NON-NLS-1$
			// Calling the filter with no path info gives the same held answer.
			assertTrue(heldWithoutPathInfo(), heldWithoutPathInfo().startsWith("503 ") && heldWithoutPathInfo().contains(base + "/serverRenameStatus")); //$NON-NLS-1$ //$NON-NLS-2$
			// The application's own rename status page is not held.
			TestServer.Response appStatus = TestServer.request("GET", "/appServerRenameStatus", TestServer.ADMIN); //$NON-NLS-1$ //$NON-NLS-2$
			assertTrue(appStatus.body, appStatus.body.contains(eventId) && appStatus.body.contains(">COMPLETED<") && appStatus.body.contains(">100<")); //$NON-NLS-1$ //$NON-NLS-2$
			// With the feed READ_ONLY, the verification URL is not held and the global service
			// reports validation mode.
			feedStatus[0] = "READ_ONLY"; //$NON-NLS-1$
			assertNotEquals(503, TestServer.request("GET", VERIFY).status); //$NON-NLS-1$
			assertEquals(Boolean.TRUE, TestServer.call(TestServer.service(ServerRenameStatusTest.GLOBAL), "isValidationMode")); //$NON-NLS-1$
			feedStatus[0] = "COMPLETED"; //$NON-NLS-1$
			assertNotEquals(503, TestServer.request("GET", VERIFY).status); //$NON-NLS-1$
			// Once the feed says COMPLETED, the mapping event file is gone.
			assertFalse(file.exists());
			feedStatus[0] = "IN_PROGRESS"; //$NON-NLS-1$
			// After completion, requests pass even though the feed reports IN_PROGRESS again.
			assertEquals(200, TestServer.request("GET", IDENTITY).status); //$NON-NLS-1$
		} finally {
			System.clearProperty("serverRename.useThreadToRenameServer"); //$NON-NLS-1$
			file.delete();
			// The configuration is restored and the server restarted before the public URL is
			// cleared and the feed server stopped.
			Files.write(config.toPath(), original.getBytes(StandardCharsets.UTF_8));
			TestServer.restart();
			TestServer.call(TestServer.service(LOCK), "setPublicUrl", (Object) null); //$NON-NLS-1$
			jts.stop(0);
		}
	}

	@Test
	public void theMediatorsFindTheUrlMappingsOnceTheDatabaseExists() throws Exception {
		TestServer.database();
		Object dependencies = TestServer.call(TestServer.service("com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService"), "getMediatorDependencies"); //$NON-NLS-1$ //$NON-NLS-2$
		// After the database exists, the mediator dependencies include a JPI mapping service.
		assertTrue(TestServer.call(dependencies, "getJPIMappingService") != null); //$NON-NLS-1$
	}
}
