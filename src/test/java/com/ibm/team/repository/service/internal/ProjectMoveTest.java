/*
 * Drives project move on the started server, with the object held in target acting as the target
 * repository; setup registers it as a friend under consumer key "pm" and removes it afterwards.
 * Runs start through the move REST service under P and are followed by polling the PROGRESS
 * resource until they settle. count queries how many items of a move model class are stored, so
 * tests compare counts before and after a run. inRequest and failure wrap reflective calls into
 * the bundle as the administrator. The static target, projectArea and system property are shared
 * by all tests, and PROPERTY is set to true in setup so the move services accept requests.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.team.projectmove.target.ProjectMoveTargetStandIn;

import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Project move on the started server, with the target stand-in as the target repository (a
 * trusted friend on a loopback port).
 */
public class ProjectMoveTest {

	/**
	 * Path prefix of the move REST service; the operation name follows it.
	 */
	private static final String P = "/service/com.ibm.team.projectmove.service.IProjectMoveRestService/"; //$NON-NLS-1$
	/**
	 * The progress resource, read as JSON text and checked with contains.
	 */
	private static final String PROGRESS = "/service/com.ibm.team.projectmove.service.IProjectMoveProgressRestService/projectMoveStatus"; //$NON-NLS-1$
	/**
	 * While this system property is "true" the move requests are accepted; one test clears it to
	 * see the refusal.
	 */
	private static final String PROPERTY = "com.ibm.test.projectmove"; //$NON-NLS-1$

	private static ProjectMoveTargetStandIn target;
	/**
	 * Progress body read in setup before this class starts any run;
	 * runsAreListedFollowedSuspendedResumedAndCancelled checks it.
	 */
	private static String statusBeforeAnyRun;
	/** A project area's item URL (no project area item is needed: the items of its context move). */
	private static String projectArea;

	@BeforeClass
	public static void startTarget() throws Exception {
		TestServer.database();
		// Read before the target exists and before any run, so it shows the state with no run
		// started.
		statusBeforeAnyRun = TestServer.request("GET", PROGRESS, TestServer.ADMIN).body; //$NON-NLS-1$
		// The target's URL is used as the friend's root services base and as the targetRepository
		// of every run.
		target = new ProjectMoveTargetStandIn(0, "/jts"); //$NON-NLS-1$
		// Friend answers by method name: consumer key and secret, title, ID and root services
		// location; stopTarget removes the friend by the same key "pm".
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("getOauthConsumerKey", "pm"); //$NON-NLS-1$ //$NON-NLS-2$
		values.put("getOauthConsumerSecret", "pm-secret"); //$NON-NLS-1$ //$NON-NLS-2$
		values.put("getTitle", "Target"); //$NON-NLS-1$ //$NON-NLS-2$
		values.put("getId", "pm-id"); //$NON-NLS-1$ //$NON-NLS-2$
		values.put("getRootServicesLocation", URI.create(target.getURL() + "/rootservices")); //$NON-NLS-1$ //$NON-NLS-2$
		TestServer.call(TestServer.service("com.ibm.team.repository.service.internal.IInternalFriendsService"), "addNewFriend", //$NON-NLS-1$ //$NON-NLS-2$
				OAuthConsumerServiceTest.proxy("com.ibm.team.jfs.app.friendsconfig.IFriend", values)); //$NON-NLS-1$
		// Uses a fresh UUID under the Contributor item path; per the field's comment, no item has
		// to exist there.
		projectArea = "http://127.0.0.1/jazz/resource/item/com.ibm.team.repository.Contributor/" + uuid(); //$NON-NLS-1$
		// Enables the move feature for every test in this class.
		System.setProperty(PROPERTY, "true"); //$NON-NLS-1$
	}

	@AfterClass
	public static void stopTarget() throws Exception {
		TestServer.call(TestServer.service("com.ibm.team.repository.service.internal.IInternalFriendsService"), "removeFriend", "pm"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		target.stop();
	}

	private static String uuid() throws Exception {
		// The bundle's UUID class generates the ID, and getUuidValue gives its string form.
		return (String) TestServer.call(TestServer.bundleClass("com.ibm.team.repository.common.UUID").getMethod("generate").invoke(null), "getUuidValue"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static TestServer.Response post(String name, String query) throws Exception {
		// The query is appended as given, without URL encoding, so callers pass URLs in it raw.
		return TestServer.request("POST", P + name + "?" + query, TestServer.ADMIN); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Starts a run over the project area and returns the progress once it is no longer in progress. */
	private static String run(String name) throws Exception {
		// The start request must answer 200. Polling then runs up to 300 times at 100 ms, about 30
		// seconds, until the body shows neither IN_PROGRESS nor NOT_STARTED. After a timeout the
		// last body is returned anyway, and the caller's assertions fail on it.
		TestServer.Response started = post(name, "projectAreas=" + projectArea + "&targetRepository=" + target.getURL()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(started.body, 200, started.status);
		String status = null;
		for (int i = 0; i < 300; i++) {
			status = TestServer.request("GET", PROGRESS, TestServer.ADMIN).body; //$NON-NLS-1$
			if (!status.contains("\"IN_PROGRESS\"") && !status.contains("\"NOT_STARTED\"")) { //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			Thread.sleep(100);
		}
		return status;
	}

	private static String statusItemId(String status) {
		// The leading .* is greedy, so the last statusItemId in the body is taken. If there is no
		// match, replaceAll returns the body unchanged.
		return status.replaceAll(".*\"statusItemId\":\"([^\"]*)\".*", "$1"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static Object saveLicenseType() throws Exception {
		// A license type in the public context is a minimal item that can be saved as the
		// administrator; the saved item is returned.
		Object type = TestServer.newItem("LICENSE_TYPE"); //$NON-NLS-1$
		TestServer.call(type, "setContextId", RepositoryItemServiceTest.publicContext()); //$NON-NLS-1$
		Object crud = TestServer.service("com.ibm.team.repository.service.internal.IRepositoryItemCrudService"); //$NON-NLS-1$
		return TestServer.asAdmin(() -> TestServer.call(crud, "saveItem", type)); //$NON-NLS-1$
	}

	private static String id(Object item) throws Exception {
		return (String) TestServer.call(TestServer.call(item, "getItemId"), "getUuidValue"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The number of stored items of the project move model class. */
	private static int count(String className) throws Exception {
		// The query has no filter, so it matches every stored item of the class's ITEM_TYPE; the
		// count is the length of the returned handle array.
		Object model = TestServer.call(TestServer.bundleClass("com.ibm.team.projectmove.internal.projectmove." + className).getField("ITEM_TYPE").get(null), "getQueryModel"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Object factory = TestServer.bundleClass("com.ibm.team.repository.common.query.IItemQuery").getField("FACTORY").get(null); //$NON-NLS-1$ //$NON-NLS-2$
		Object query = TestServer.call(factory, "newInstance", model); //$NON-NLS-1$
		Object queries = TestServer.service("com.ibm.team.repository.service.IServerQueryService"); //$NON-NLS-1$
		Object result = TestServer.asAdmin(() -> TestServer.call(queries, "queryItems", query, new Object[0])); //$NON-NLS-1$
		return Array.getLength(TestServer.call(result, "toHandleArray")); //$NON-NLS-1$
	}

	private static Object projectAreaHandle() throws Exception {
		// The handle is derived from the projectArea URL, so it names the same project area the
		// REST runs use.
		return TestServer.bundleClass("com.ibm.team.projectmove.util.ProjectMoveUtils").getMethod("getItemHandleFromURL", String.class).invoke(null, projectArea); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static Object literal(String enumName, String literal) throws Exception {
		// Reads the generated enum field; for example ("ProjectMoveType", "MOVE_PROJECTS") reads
		// MOVE_PROJECTS_LITERAL.
		return TestServer.bundleClass("com.ibm.team.projectmove.internal.projectmove." + enumName).getField(literal + "_LITERAL").get(null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static String progress() throws Exception {
		return TestServer.request("GET", PROGRESS, TestServer.ADMIN).body; //$NON-NLS-1$
	}

	/** A call of the bundle's code as the administrator inside a request (the OAuth consumer reads the request's cookies). */
	private static Object inRequest(TestServer.Body body) throws Exception {
		return TestServer.asAdmin(() -> {
			// The current service context gets a request proxy with no answers before body runs,
			// so code that reads the request finds one.
			Object context = TestServer.bundleClass("com.ibm.team.repository.service.internal.TeamServiceContext").getMethod("getCurrent").invoke(null); //$NON-NLS-1$ //$NON-NLS-2$
			TestServer.call(context, "setHttpServletRequest", OAuthConsumerServiceTest.proxy("javax.servlet.http.HttpServletRequest", new HashMap<String, Object>())); //$NON-NLS-1$ //$NON-NLS-2$
			return body.run();
		});
	}

	/**
	 * Returns what the call threw: the cause of an InvocationTargetException, so the bundle's own
	 * exception is seen; any other exception itself; or null if the call succeeded.
	 */
	private static Throwable failure(TestServer.Body body) throws Exception {
		try {
			TestServer.asAdmin(body);
		} catch (InvocationTargetException e) {
			return e.getCause();
		} catch (Exception e) {
			return e;
		}
		return null;
	}

	@Test
	public void analysisReportsPerHandlerAndMoveCopiesItemsToTheTarget() throws Exception {
		// Clears the property to see the refusal text, and the finally block sets it back so the
		// rest of the test runs with the feature on.
		System.clearProperty(PROPERTY);
		try {
			assertTrue(post("moveProjects", "projectAreas=" + projectArea + "&targetRepository=" + target.getURL()).body //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					.contains("Project move feature is not complete")); //$NON-NLS-1$
		} finally {
			System.setProperty(PROPERTY, "true"); //$NON-NLS-1$
		}
		// Baseline of stored status items; the refused requests below must not add any.
		int runs = count("ProjectMoveStatus"); //$NON-NLS-1$
		// Port 1 on loopback is expected to have no listener, so the move is refused with 500
		// before a status is stored.
		TestServer.Response unreachable = post("moveProjects", "projectAreas=" + projectArea + "&targetRepository=http://127.0.0.1:1/jts"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(500, unreachable.status);
		assertEquals(runs, count("ProjectMoveStatus")); //$NON-NLS-1$
		// an analysis without a target stores no status, so it is refused before its thread starts
		assertEquals(500, post("analyzeProjectsToMove", "projectAreas=" + projectArea).status); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(runs, count("ProjectMoveStatus")); //$NON-NLS-1$

		// A completed analysis ends in phase ANALYZE_ITEMS and stores exactly one component
		// analysis report.
		int reports = count("ComponentAnalysisReport"); //$NON-NLS-1$
		String analysis = run("analyzeProjectsToMove"); //$NON-NLS-1$
		assertTrue(analysis, analysis.contains("\"phase\":\"ANALYZE_ITEMS\"") && analysis.contains("\"state\":\"COMPLETED\"")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(reports + 1, count("ComponentAnalysisReport")); //$NON-NLS-1$

		// Two items are moved: a license type in the public context, and a change event whose
		// context is the project area's item ID.
		Object licenseType = saveLicenseType();
		Object event = TestServer.newItem("CHANGE_EVENT"); //$NON-NLS-1$
		TestServer.call(event, "setContextId", TestServer.call(projectAreaHandle(), "getItemId")); //$NON-NLS-1$ //$NON-NLS-2$
		TestServer.call(event, "setEventCategory", "moved"); //$NON-NLS-1$ //$NON-NLS-2$
		Object crud = TestServer.service("com.ibm.team.repository.service.internal.IRepositoryItemCrudService"); //$NON-NLS-1$
		Object savedEvent = TestServer.asAdmin(() -> TestServer.call(crud, "saveItem", event)); //$NON-NLS-1$
		String move = run("moveProjects"); //$NON-NLS-1$
		// A completed move ends in phase DELETE_ITEMS. Afterwards both item IDs appear among the
		// items the target received, and the event no longer exists locally.
		assertTrue(move, move.contains("\"state\":\"COMPLETED\"") && move.contains("\"phase\":\"DELETE_ITEMS\"")); //$NON-NLS-1$ //$NON-NLS-2$
		String licenseTypeId = id(licenseType);
		assertTrue(target.getItems().stream().anyMatch(item -> item.contains(licenseTypeId)));
		String eventId = id(savedEvent);
		assertTrue(target.getItems().stream().anyMatch(item -> item.contains(eventId)));
		Object helper = TestServer.service("com.ibm.team.projectmove.service.IProjectMoveHelperService"); //$NON-NLS-1$
		assertEquals(Boolean.FALSE, TestServer.asAdmin(() -> TestServer.call(helper, "itemExists", TestServer.call(savedEvent, "getItemHandle")))); //$NON-NLS-1$ //$NON-NLS-2$
		// The analysis and the move each stored one status item, and the two refused requests
		// stored none: runs + 2.
		assertEquals(runs + 2, count("ProjectMoveStatus")); //$NON-NLS-1$
	}

	@Test
	public void runsAreListedFollowedSuspendedResumedAndCancelled() throws Exception {
		// Before any run the progress body carries "id":0.
		assertTrue(statusBeforeAnyRun, statusBeforeAnyRun.contains("\"id\":0")); //$NON-NLS-1$
		String status = run("analyzeProjectsToMove"); //$NON-NLS-1$
		assertTrue(status, status.contains("\"targetRepository\":\"" + target.getURL() + "\"") && status.contains("\"sourceRepository\":\"http")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String id = statusItemId(status);
		String all = TestServer.request("GET", P + "allProjectMovesAttempted", TestServer.ADMIN).body; //$NON-NLS-1$ //$NON-NLS-2$
		// (?s) lets . cross line breaks, and [^{}]* keeps "id":4 and this run's statusItemId
		// inside the same JSON object.
		assertTrue(all, all.matches("(?s).*\\{[^{}]*\"id\":4[^{}]*\"statusItemId\":\"" + id + "\".*")); //$NON-NLS-1$ //$NON-NLS-2$

		// A move status ID that is not a UUID is rejected with a message, and the progress state
		// stays COMPLETED.
		assertTrue(post("suspendProjectMove", "moveStatusItemId=nonsense").body.contains("Not a valid UUID")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertTrue(progress().contains("\"state\":\"COMPLETED\"")); //$NON-NLS-1$
		// Each control call is checked through the progress state that follows it: suspend gives
		// SUSPENDED and resume gives IN_PROGRESS; after cancel the id value is 2.
		post("suspendProjectMove", "moveStatusItemId=" + id); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(progress().contains("\"state\":\"SUSPENDED\"")); //$NON-NLS-1$
		post("resumeProjectMove", "moveStatusItemId=" + id); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(progress().contains("\"state\":\"IN_PROGRESS\"")); //$NON-NLS-1$
		post("cancelProjectMove", "moveStatusItemId=" + id); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(progress().contains("\"id\":2")); //$NON-NLS-1$
	}

	@Test
	public void progressIsSavedPerStepLeftoversAreCancelledAndRunsPurged() throws Exception {
		Object service = TestServer.service("com.ibm.team.projectmove.service.IProjectMoveProgressService"); //$NON-NLS-1$
		Object source = literal("ProjectMoveEndPoint", "SOURCE_REPO"); //$NON-NLS-1$ //$NON-NLS-2$
		Object move = literal("ProjectMoveType", "MOVE_PROJECTS"); //$NON-NLS-1$ //$NON-NLS-2$
		List<Object> areas = Collections.singletonList(projectAreaHandle());
		// A started thread that stays alive for two seconds, so the call below is given a running
		// thread.
		Thread started = new Thread(() -> {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				// ends
			}
		});
		started.start();
		// Both calls, with a null thread and with the started thread, are made outside asAdmin and
		// must throw IllegalArgumentException or IllegalAccessError. If a call returns, the
		// AssertionError names the accepted thread.
		for (Thread thread : new Thread[] { null, started }) {
			try {
				TestServer.call(service, "trackProgress", thread, "s", "t", source, move, areas); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			} catch (InvocationTargetException e) {
				assertTrue(e.getCause().toString(), e.getCause() instanceof IllegalArgumentException || e.getCause() instanceof IllegalAccessError);
				continue;
			}
			throw new AssertionError("accepted " + thread); //$NON-NLS-1$
		}

		// As the administrator, a new unstarted thread is accepted. The status starts as
		// NOT_STARTED in phase INIITALIZE_MOVE_IN_SOURCE, spelled as the service reports it.
		TestServer.asAdmin(() -> TestServer.call(service, "trackProgress", new Thread(), "s", "t", source, move, areas)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String status = progress();
		assertTrue(status, status.contains("\"state\":\"NOT_STARTED\"") && status.contains("\"phase\":\"INIITALIZE_MOVE_IN_SOURCE\"")); //$NON-NLS-1$ //$NON-NLS-2$
		Object type = TestServer.bundleClass("com.ibm.team.projectmove.internal.projectmove.ProjectMoveStatus").getField("ITEM_TYPE").get(null); //$NON-NLS-1$ //$NON-NLS-2$
		// Builds a handle from the statusItemId in the progress body, then fetches the stored
		// status item itself.
		Object handle = TestServer.call(type, "createItemHandle", TestServer.bundleClass("com.ibm.team.repository.common.UUID") //$NON-NLS-1$ //$NON-NLS-2$
				.getMethod("valueOf", String.class).invoke(null, statusItemId(status)), null); //$NON-NLS-1$
		Object items = TestServer.service("com.ibm.team.repository.service.IRepositoryItemService"); //$NON-NLS-1$
		Object stored = TestServer.asAdmin(() -> TestServer.call(items, "fetchItem", handle, null)); //$NON-NLS-1$
		assertEquals(RepositoryItemServiceTest.publicContext(), TestServer.call(stored, "getContextId")); //$NON-NLS-1$
		Object info = ((List<?>) TestServer.call(stored, "getProjectsMoved")).get(0); //$NON-NLS-1$
		// Only the path from /resource/ on is compared, since the stored URL's host part may
		// differ from the one given in projectArea.
		assertTrue(((String) TestServer.call(info, "getUrl")).endsWith(projectArea.substring(projectArea.indexOf("/resource/")))); //$NON-NLS-1$ //$NON-NLS-2$

		// Each step below changes the saved progress, which is read back at once: start gives
		// IN_PROGRESS, reportProgress sets the phase, suspend gives SUSPENDED, forceComplete gives
		// CANCELLED, and endProjectMove gives COMPLETED.
		TestServer.asAdmin(() -> TestServer.call(service, "startProjectMoveInSource")); //$NON-NLS-1$
		assertTrue(progress().contains("\"state\":\"IN_PROGRESS\"")); //$NON-NLS-1$
		TestServer.asAdmin(() -> TestServer.call(service, "reportProgress", literal("ProjectMovePhase", "COPYING_ITEMS"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertTrue(progress().contains("\"phase\":\"COPYING_ITEMS\"")); //$NON-NLS-1$
		TestServer.asAdmin(() -> TestServer.call(service, "suspendProjectMove")); //$NON-NLS-1$
		assertTrue(progress().contains("\"state\":\"SUSPENDED\"")); //$NON-NLS-1$
		TestServer.asAdmin(() -> TestServer.call(service, "forceComplete")); //$NON-NLS-1$
		assertTrue(progress().contains("\"state\":\"CANCELLED\"")); //$NON-NLS-1$
		TestServer.asAdmin(() -> TestServer.call(service, "endProjectMove")); //$NON-NLS-1$
		assertTrue(progress().contains("\"state\":\"COMPLETED\"")); //$NON-NLS-1$
		// Purging removes every stored status item, including those of other tests, so count
		// returns 0.
		TestServer.asAdmin(() -> TestServer.call(service, "purgeExistingMoves")); //$NON-NLS-1$
		assertEquals(0, count("ProjectMoveStatus")); //$NON-NLS-1$
	}

	@Test
	public void handlersAreReadAtStartAndElementsWithoutHandlersSkipped() throws Exception {
		Class<?> registryClass = TestServer.bundleClass("com.ibm.team.projectmove.internal.impl.ProjectMoveHandlerRegistry"); //$NON-NLS-1$
		// The registry's shared instance resolves the source handler for the repository namespace.
		Object handler = TestServer.call(registryClass.getField("INSTANCE").get(null), "getSourceHandler", "com.ibm.team.repository"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("RepositoryProjectMoveSourceHandler", handler.getClass().getSimpleName()); //$NON-NLS-1$
		assertEquals("Repository com.ibm.team.repository", TestServer.call(handler, "getName") + " " + TestServer.call(handler, "getNamespaceURI")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		// Installs a test bundle whose projectMoveHandler extensions include one without a
		// handler.
		TestServer.installTestBundle();
		Object extensions = TestServer.bundleClass("com.ibm.team.repository.service.internal.registry.ClientLocalizingExtensionRegistry").getMethod("getDefault").invoke(null); //$NON-NLS-1$ //$NON-NLS-2$
		Object[] elements = (Object[]) TestServer.call(extensions, "getConfigurationElementsFor", "com.ibm.team.repository.service.projectMoveHandler"); //$NON-NLS-1$ //$NON-NLS-2$
		// The private handler is called on a new registry, so the shared INSTANCE is not changed
		// by the test elements.
		Method added = registryClass.getDeclaredMethod("handleExtensionAdded", TestServer.bundleClass("org.eclipse.core.runtime.IConfigurationElement")); //$NON-NLS-1$ //$NON-NLS-2$
		added.setAccessible(true);
		int skipped = 0;
		for (Object element : elements) {
			// Only the element with componentId test.nohandler is fed in; it must give null, and
			// exactly one such element must exist.
			if ("test.nohandler".equals(TestServer.call(element, "getAttribute", "componentId"))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				assertNull(added.invoke(registryClass.getConstructor().newInstance(), element));
				skipped++;
			}
		}
		assertEquals(1, skipped);
	}

	@Test
	public void helperSavesDeletesCopiesAndMaps() throws Exception {
		Object helper = TestServer.service("com.ibm.team.projectmove.service.IProjectMoveHelperService"); //$NON-NLS-1$
		Object saved = saveLicenseType();
		// A null item is an IllegalArgumentException, and a fetched item that is not a working
		// copy is refused with the message shown.
		assertTrue(failure(() -> TestServer.call(helper, "updateItem", (Object) null)) instanceof IllegalArgumentException); //$NON-NLS-1$
		Object current = RepositoryItemServiceTest.fetch(saved);
		assertEquals("Item to be saved must be a working copy", failure(() -> TestServer.call(helper, "updateItem", current)).getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		Object copy = TestServer.call(current, "getWorkingCopy"); //$NON-NLS-1$
		TestServer.asAdmin(() -> TestServer.call(helper, "updateItem", copy)); //$NON-NLS-1$
		Object successor = RepositoryItemServiceTest.fetch(saved);
		// Saving the working copy creates a new state, so the fetched successor's state ID differs
		// from the earlier one.
		assertTrue(!TestServer.call(successor, "getStateId").equals(TestServer.call(current, "getStateId"))); //$NON-NLS-1$ //$NON-NLS-2$

		List<Object> areas = Collections.singletonList(projectAreaHandle());
		// Copies the saved item to the target within a request; the target answers 200, and its
		// newest received item carries the saved item's ID.
		Object response = inRequest(() -> TestServer.call(helper, "copyItemToTarget", successor, true, null, areas, target.getURL(), null)); //$NON-NLS-1$
		assertEquals(200, TestServer.call(response, "getStatusCode")); //$NON-NLS-1$
		List<String> items = target.getItems();
		assertTrue(items.get(items.size() - 1).contains(id(saved)));

		Object internal = TestServer.service("com.ibm.team.projectmove.internal.service.IInternalProjectMoveHelperService"); //$NON-NLS-1$
		Map<String, Object> answers = new HashMap<String, Object>();
		answers.put("getComponentId", "test.data"); //$NON-NLS-1$ //$NON-NLS-2$
		// writeData writes "hello" to the stream it is given and returns "end". The checked
		// IOException is wrapped because a Function cannot throw it.
		answers.put("writeData", (Function<Object[], Object>) a -> { //$NON-NLS-1$
			try {
				((OutputStream) a[0]).write("hello".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return "end"; //$NON-NLS-1$
		});
		Object dataHandler = OAuthConsumerServiceTest.proxy("com.ibm.team.projectmove.internal.handler.IProjectMoveDataHandler", answers); //$NON-NLS-1$
		// The handler's return value is passed back, and the target's data shows the component ID,
		// a newline, then the written bytes.
		assertEquals("end", inRequest(() -> TestServer.call(internal, "copyDataToTarget", dataHandler, null, areas, target.getURL()))); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(target.getData().contains("test.data\nhello")); //$NON-NLS-1$
		// With a path the target does not serve, copyDataToTarget returns null.
		assertNull(inRequest(() -> TestServer.call(internal, "copyDataToTarget", dataHandler, null, areas, target.getURL() + "/missing"))); //$NON-NLS-1$ //$NON-NLS-2$

		int mappings = count("URLMapping"); //$NON-NLS-1$
		// A URL mapping and an item ID mapping each store one URLMapping item, so the count rises
		// by 2.
		TestServer.asAdmin(() -> TestServer.call(helper, "addURLMapping", "http://source/a", "http://target/a")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		TestServer.asAdmin(() -> TestServer.call(helper, "addItemIdMapping", TestServer.call(saved, "getItemHandle"), projectAreaHandle(), target.getURL())); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(mappings + 2, count("URLMapping")); //$NON-NLS-1$

		// After deleteItem, itemExists reports FALSE for the same handle.
		TestServer.asAdmin(() -> TestServer.call(helper, "deleteItem", TestServer.call(saved, "getItemHandle"))); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(Boolean.FALSE, TestServer.asAdmin(() -> TestServer.call(helper, "itemExists", TestServer.call(saved, "getItemHandle")))); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
