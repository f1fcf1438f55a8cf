package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The services that report on or tune the running server: status page, task list, database ping,
 * servlet settings and URL aliases.
 */
public class ServerStatusServicesTest {

	private static final String ST = "/service/com.ibm.team.repository.service.ITeamServerStatusContentService"; //$NON-NLS-1$

	@Test
	public void statusPageValuesAndTransferTests() throws Exception {
		TestServer.Response home = TestServer.request("GET", ST + '/'); //$NON-NLS-1$
		assertEquals(200, home.status);
		assertEquals("text/html;charset=utf-8", home.contentType.toLowerCase().replace(" ", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertTrue(home.body, home.body.contains("<i>guest</i>")); //$NON-NLS-1$
		assertTrue(home.body, home.body.contains("milliseconds")); //$NON-NLS-1$
		// Modelled services are linked, the others listed as plain text, in name order.
		String link = "/service/com.ibm.team.repository.service.internal.ITaskAdministrationService/\">"; //$NON-NLS-1$
		assertTrue(home.body, home.body.contains(link));
		assertTrue(home.body, home.body.contains("<li>com.ibm.team.repository.service.ITimeService</li>")); //$NON-NLS-1$
		assertTrue(home.body.indexOf("IServerDescriptionService") < home.body.indexOf("ITimeService")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(TestServer.request("GET", ST + "/serverVersion").body.matches("<span>[^<]+:[^<]+</span>\\s*")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("<span>ADMIN</span>", TestServer.request("GET", ST + "/currentUserid", TestServer.ADMIN).body.trim()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertTrue(TestServer.request("GET", ST + "/uptime").body.contains("seconds")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertFalse(TestServer.request("GET", ST + "/servicesAvailable").body.contains("<table>")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(404, TestServer.request("GET", ST + "/noSuchValue").status); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(200, TestServer.request("PUT", ST + "/uploadTest").status); //$NON-NLS-1$ //$NON-NLS-2$

		HttpURLConnection download = (HttpURLConnection) new URL("http://127.0.0.1:" + TestServer.get().getPort() + ST + "/downloadTest").openConnection(); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(4194304L, download.getContentLengthLong());
		try (InputStream in = download.getInputStream()) {
			assertEquals(4194304L, in.transferTo(java.io.OutputStream.nullOutputStream()));
		}
	}

	@Test
	public void taskListShowsScheduledAndPostTransactionTasksAndErrors() throws Exception {
		String path = "/service/com.ibm.team.repository.service.internal.ITaskAdministrationService/taskAdministrationDTO"; //$NON-NLS-1$
		Object admin = TestServer.service("com.ibm.team.repository.service.internal.IAsynchronousTaskSchedulerAdminService"); //$NON-NLS-1$
		Class<?> states = TestServer.bundleClass("com.ibm.team.repository.service.internal.ISchedulerAdminListener$STATES"); //$NON-NLS-1$
		Class<?> types = TestServer.bundleClass("com.ibm.team.repository.service.internal.IAsynchronousTaskSchedulerAdminService$TaskType"); //$NON-NLS-1$
		TestServer.service("com.ibm.team.repository.service.internal.ITaskAdministrationService"); //$NON-NLS-1$
		TestServer.call(admin, "notifyListenerOfStateChange", "com.ibm.team.repository", "DeleteContentTask", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				new IllegalStateException("disk gone"), enumValue(states, "ERROR"), enumValue(types, "POST_TRANSACTION")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String body = TestServer.request("GET", path, TestServer.ADMIN).body.replace(" ", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		int post = body.indexOf("\"postOutermostTransactionTaskDTOs\":"); //$NON-NLS-1$
		String scheduled = body.substring(0, post);
		// The task DTOs' feature names start in upper case.
		assertTrue(body, scheduled.contains("\"TaskId\":\"com.ibm.team.repository.ItemCleanupTask\",\"State\":\"")); //$NON-NLS-1$
		assertTrue(body, scheduled.contains("\"FixedDelay\":1,\"RunAsUserId\":\"ADMIN\"")); //$NON-NLS-1$
		String postTasks = body.substring(post);
		assertTrue(body, postTasks.contains("\"TaskId\":\"com.ibm.team.repository.DeleteContentTask\",\"State\":\"ERROR\",\"StackTrace\":\"diskgone\"")); //$NON-NLS-1$
	}

	@Test
	public void databasePingReturnsEveryConnection() throws Exception {
		Object statistics = TestServer.service("com.ibm.team.repository.service.internal.IPerformanceStatisticsService"); //$NON-NLS-1$
		// More pings than the pool (8) holds: each must give its connection back.
		for (int i = 0; i < 12; i++) {
			assertTrue((Integer) TestServer.call(statistics, "getDatabasePingTime") >= 0); //$NON-NLS-1$
		}
	}

	@Test
	public void servletSettingsFromTheServerProperties() throws Exception {
		Object settings = TestServer.service("com.ibm.team.repository.service.internal.IServletConfigurationService"); //$NON-NLS-1$
		assertTrue((Boolean) TestServer.call(settings, "isAnonymousAccessAllowed", "service/b/x")); //$NON-NLS-1$ //$NON-NLS-2$
		assertFalse((Boolean) TestServer.call(settings, "isAnonymousAccessAllowed", "service/c")); //$NON-NLS-1$ //$NON-NLS-2$
		Class<?> logout = TestServer.bundleClass("com.ibm.team.repository.service.internal.ILogoutRestService"); //$NON-NLS-1$
		assertFalse((Boolean) TestServer.call(settings, "shouldCheckForCSRF", logout, "postLogout")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue((Boolean) TestServer.call(settings, "shouldCheckForCSRF", logout, "getLogout")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue((Boolean) TestServer.call(settings, "shouldCheckForCSRF", TestServer.bundleClass("com.ibm.team.repository.service.ITimeService"), "postLogout")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertFalse((Boolean) TestServer.call(settings, "useGzipConfiguration")); //$NON-NLS-1$
		Method identity = TestServer.bundleClass("com.ibm.team.repository.service.internal.auth.TeamServletUtil").getMethod("isIdentityAssertionConfigured"); //$NON-NLS-1$ //$NON-NLS-2$
		assertFalse((Boolean) identity.invoke(null));
	}

	@Test
	public void urlAliasesFollowTheConfigurationWithoutRestart() throws Exception {
		String name = "com.ibm.team.repository.service.internal.IUrlAliasMappingService"; //$NON-NLS-1$
		Object aliases = TestServer.service(name);
		setAliases(name, "https://old.example.com=https://short.example.com;https://old.example.com/app=https://new.example.com/app;" //$NON-NLS-1$
				+ "a=b=c;=https://blank.example.com"); //$NON-NLS-1$
		assertEquals("https://new.example.com/app/x", TestServer.call(aliases, "getMappedUrlAlias", "https://OLD.example.com/app/x")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("https://short.example.com/y", TestServer.call(aliases, "getMappedUrlAlias", "https://old.example.com/y")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertTrue((Boolean) TestServer.call(aliases, "doesUrlHaveAlias", "https://old.example.com/app/x")); //$NON-NLS-1$ //$NON-NLS-2$
		assertFalse((Boolean) TestServer.call(aliases, "doesUrlHaveAlias", "https://other.example.com/app")); //$NON-NLS-1$ //$NON-NLS-2$
		assertFalse((Boolean) TestServer.call(aliases, "doesUrlHaveAlias", "a")); //$NON-NLS-1$ //$NON-NLS-2$
		setAliases(name, null);
		assertFalse((Boolean) TestServer.call(aliases, "doesUrlHaveAlias", "https://old.example.com/app/x")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Changes url.aliases as an administrator does: a configurationUpdates POST to the server configuration service. */
	private static void setAliases(String interfaceName, String value) throws Exception {
		String update = "[{\"serviceImplementationName\":\"com.ibm.team.repository.service.internal.UrlAliasMappingService\",\"name\":\"url.aliases\"" //$NON-NLS-1$
				+ (value == null ? "" : ",\"value\":\"" + value + "\"") + "}]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		TestServer.Response response = TestServer.request("POST", "/service/com.ibm.team.repository.service.internal.IServerConfigurationRestService/configurationUpdates?updates=" //$NON-NLS-1$ //$NON-NLS-2$
				+ URLEncoder.encode(update, StandardCharsets.UTF_8), TestServer.ADMIN);
		assertEquals(response.body, 200, response.status);
	}

	private static Object enumValue(Class<?> type, String name) throws Exception {
		return type.getMethod("valueOf", String.class).invoke(null, name); //$NON-NLS-1$
	}
}
