package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.team.projectmove.target.ProjectMoveTargetStandIn;

import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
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

	private static final String P = "/service/com.ibm.team.projectmove.service.IProjectMoveRestService/"; //$NON-NLS-1$
	private static final String PROGRESS = "/service/com.ibm.team.projectmove.service.IProjectMoveProgressRestService/projectMoveStatus"; //$NON-NLS-1$
	private static final String PROPERTY = "com.ibm.test.projectmove"; //$NON-NLS-1$

	private static ProjectMoveTargetStandIn target;
	private static String statusBeforeAnyRun;
	/** A project area's item URL (no project area item is needed: the items of its context move). */
	private static String projectArea;

	@BeforeClass
	public static void startTarget() throws Exception {
		TestServer.database();
		statusBeforeAnyRun = TestServer.request("GET", PROGRESS, TestServer.ADMIN).body; //$NON-NLS-1$
		target = new ProjectMoveTargetStandIn(0, "/jts"); //$NON-NLS-1$
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("getOauthConsumerKey", "pm"); //$NON-NLS-1$ //$NON-NLS-2$
		values.put("getOauthConsumerSecret", "pm-secret"); //$NON-NLS-1$ //$NON-NLS-2$
		values.put("getTitle", "Target"); //$NON-NLS-1$ //$NON-NLS-2$
		values.put("getId", "pm-id"); //$NON-NLS-1$ //$NON-NLS-2$
		values.put("getRootServicesLocation", URI.create(target.getURL() + "/rootservices")); //$NON-NLS-1$ //$NON-NLS-2$
		TestServer.call(TestServer.service("com.ibm.team.repository.service.internal.IInternalFriendsService"), "addNewFriend", //$NON-NLS-1$ //$NON-NLS-2$
				OAuthConsumerServiceTest.proxy("com.ibm.team.jfs.app.friendsconfig.IFriend", values)); //$NON-NLS-1$
		projectArea = "http://127.0.0.1/jazz/resource/item/com.ibm.team.repository.Contributor/" + uuid(); //$NON-NLS-1$
		System.setProperty(PROPERTY, "true"); //$NON-NLS-1$
	}

	@AfterClass
	public static void stopTarget() throws Exception {
		TestServer.call(TestServer.service("com.ibm.team.repository.service.internal.IInternalFriendsService"), "removeFriend", "pm"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		target.stop();
	}

	private static String uuid() throws Exception {
		return (String) TestServer.call(TestServer.bundleClass("com.ibm.team.repository.common.UUID").getMethod("generate").invoke(null), "getUuidValue"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static TestServer.Response post(String name, String query) throws Exception {
		return TestServer.request("POST", P + name + "?" + query, TestServer.ADMIN); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Starts a run over the project area and returns the progress once it is no longer in progress. */
	private static String run(String name) throws Exception {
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
		return status.replaceAll(".*\"statusItemId\":\"([^\"]*)\".*", "$1"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static Object saveLicenseType() throws Exception {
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
		Object model = TestServer.call(TestServer.bundleClass("com.ibm.team.projectmove.internal.projectmove." + className).getField("ITEM_TYPE").get(null), "getQueryModel"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Object factory = TestServer.bundleClass("com.ibm.team.repository.common.query.IItemQuery").getField("FACTORY").get(null); //$NON-NLS-1$ //$NON-NLS-2$
		Object query = TestServer.call(factory, "newInstance", model); //$NON-NLS-1$
		Object queries = TestServer.service("com.ibm.team.repository.service.IServerQueryService"); //$NON-NLS-1$
		Object result = TestServer.asAdmin(() -> TestServer.call(queries, "queryItems", query, new Object[0])); //$NON-NLS-1$
		return Array.getLength(TestServer.call(result, "toHandleArray")); //$NON-NLS-1$
	}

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
		System.clearProperty(PROPERTY);
		try {
			assertTrue(post("moveProjects", "projectAreas=" + projectArea + "&targetRepository=" + target.getURL()).body //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					.contains("Project move feature is not complete")); //$NON-NLS-1$
		} finally {
			System.setProperty(PROPERTY, "true"); //$NON-NLS-1$
		}
		int runs = count("ProjectMoveStatus"); //$NON-NLS-1$
		TestServer.Response unreachable = post("moveProjects", "projectAreas=" + projectArea + "&targetRepository=http://127.0.0.1:1/jts"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(500, unreachable.status);
		assertEquals(runs, count("ProjectMoveStatus")); //$NON-NLS-1$

		int reports = count("ComponentAnalysisReport"); //$NON-NLS-1$
		String analysis = run("analyzeProjectsToMove"); //$NON-NLS-1$
		assertTrue(analysis, analysis.contains("\"phase\":\"ANALYZE_ITEMS\"") && analysis.contains("\"state\":\"COMPLETED\"")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(reports + 1, count("ComponentAnalysisReport")); //$NON-NLS-1$

		Object licenseType = saveLicenseType();
		String move = run("moveProjects"); //$NON-NLS-1$
		assertTrue(move, move.contains("\"state\":\"COMPLETED\"") && move.contains("\"phase\":\"DELETE_ITEMS\"")); //$NON-NLS-1$ //$NON-NLS-2$
		String licenseTypeId = id(licenseType);
		assertTrue(target.getItems().stream().anyMatch(item -> item.contains(licenseTypeId)));
		assertEquals(runs + 2, count("ProjectMoveStatus")); //$NON-NLS-1$
	}
}
