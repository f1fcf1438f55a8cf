package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ServerConfigurationRestServiceTest {

	private static final String SERVICE = "/service/com.ibm.team.repository.service.internal.IServerConfigurationRestService/"; //$NON-NLS-1$
	private static final String POOL = "com.ibm.team.repository.service.internal.rdb.ConnectionPoolService"; //$NON-NLS-1$
	private static final String VERSION = "com.ibm.team.repository.service.internal.VersionCompatibilityRestService"; //$NON-NLS-1$
	private static final String CLEANUP = "com.ibm.team.repository.service.internal.dataaccess.delete.ItemCleanupTask"; //$NON-NLS-1$

	private static String update(String implementation, String name, String value) {
		return "{\"serviceImplementationName\":\"" + implementation + "\",\"name\":\"" + name + "\"" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ (value == null ? "" : ",\"value\":\"" + value + "\"") + "}"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	private static TestServer.Response post(String name, String query, String... updates) throws Exception {
		String array = "[" + String.join(",", updates) + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return TestServer.request("POST", SERVICE + name + "?" + query + "&updates=" + URLEncoder.encode(array, StandardCharsets.UTF_8), TestServer.ADMIN); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	private static String read(String implementation, String... headers) throws Exception {
		TestServer.Response response = TestServer.request("GET", SERVICE + "serviceConfiguration?implementationClassName=" + implementation, headers); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(response.body, 200, response.status);
		return response.body;
	}

	private static String compatibility() throws Exception {
		return TestServer.request("GET", "/service/com.ibm.team.repository.service.IVersionCompatibilityRestService?clientVersion=4.0.1").body.replace(" ", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	@Test
	public void readListsDeclaredPropertiesAndMasksWhatTheCallerMayNotSee() throws Exception {
		String admin = read(POOL, TestServer.ADMIN);
		assertTrue(admin, admin.contains("\"implementationClassName\":\"" + POOL + "\"")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(admin, admin.contains("\"displayName\":\"Connection pool size\",\"name\":\"db.jdbc.pool.size\"")); //$NON-NLS-1$
		assertTrue(admin, admin.contains("\"defaultValue\":\"32\",\"overrideValue\":\"8\"")); //$NON-NLS-1$
		assertTrue(admin, admin.contains("\"name\":\"db.jdbc.password\"")); //$NON-NLS-1$
		assertFalse(admin, admin.contains("secret")); //$NON-NLS-1$
		assertTrue(admin, admin.contains("\"name\":\"db.repoLockId\"")); //$NON-NLS-1$
		assertTrue(admin, admin.contains("\"defaultValue\":\"0\"")); //$NON-NLS-1$
		assertFalse(admin, admin.contains("db.repoLockId.skipCheck")); //$NON-NLS-1$
		// without the script header the administrator's role is not asserted, so RESTRICTED values are masked
		String masked = read(POOL, TestServer.ADMIN[0], TestServer.ADMIN[1]);
		assertFalse(masked, masked.contains("\"defaultValue\":\"0\"")); //$NON-NLS-1$
		assertTrue(masked, masked.contains("\"defaultValue\":\"32\"")); //$NON-NLS-1$
		assertTrue(read(CLEANUP).contains("ItemCleanupTask.fixedDelay")); //$NON-NLS-1$
		assertEquals(500, TestServer.request("GET", SERVICE + "serviceConfiguration?implementationClassName=no.Such", TestServer.ADMIN).status); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void validationReportsTypeValidatorAndUnknownNameErrors() throws Exception {
		assertEquals("[]", post("configurationValidation", "fast=false", update(VERSION, "versionCompatibiltyMode", "STRICT")).body); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		String mode = post("configurationValidation", "fast=true", update(VERSION, "versionCompatibiltyMode", "LOOSE")).body; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertTrue(mode, mode.contains("\"name\":\"versionCompatibiltyMode\",\"code\":\"ERROR\",\"implementationClassName\":\"" + VERSION + "\"")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(mode, 1, mode.split("\"code\"").length - 1); //$NON-NLS-1$
		// the same name sent twice for one service: the last value is the one validated
		assertEquals("[]", post("configurationValidation", "fast=false", update(VERSION, "versionCompatibiltyMode", "LOOSE"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				update(VERSION, "versionCompatibiltyMode", "STRICT")).body); //$NON-NLS-1$ //$NON-NLS-2$
		String type = post("configurationValidation", "fast=false", update(POOL, "db.jdbc.pool.size", "abc")).body; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertTrue(type, type.contains("\"name\":\"db.jdbc.pool.size\"") && type.contains("\"code\":\"ERROR\"")); //$NON-NLS-1$ //$NON-NLS-2$
		String unknown = post("configurationValidation", "fast=false", update(POOL, "no.such", "1")).body; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertTrue(unknown, unknown.contains("\"name\":\"no.such\"") && unknown.contains("\"code\":\"ERROR\"")); //$NON-NLS-1$ //$NON-NLS-2$
		// a service that declares no properties
		String undeclared = post("configurationValidation", "fast=false", update("com.ibm.team.repository.service.internal.TimeService", "x", "1")).body; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		assertTrue(undeclared, undeclared.contains("\"name\":\"x\",\"code\":\"ERROR\"")); //$NON-NLS-1$
		assertEquals(400, post("configurationValidation", "fast=false").status); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(400, TestServer.request("POST", SERVICE + "configurationValidation", TestServer.ADMIN).status); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(400, TestServer.request("POST", SERVICE + "configurationUpdates?updates=+", TestServer.ADMIN).status); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(403, TestServer.request("POST", SERVICE + "configurationValidation?updates=" //$NON-NLS-1$ //$NON-NLS-2$
				+ URLEncoder.encode("[" + update(VERSION, "versionCompatibiltyMode", "STRICT") + "]", StandardCharsets.UTF_8)).status); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	@Test
	public void updatesReachTheRunningServiceAndABadEntryAppliesNothing() throws Exception {
		try {
			assertEquals(200, post("configurationUpdates", "x=1", update(VERSION, "versionCompatibiltyMode", "STRICT")).status); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			assertTrue(read(VERSION).contains("\"overrideValue\":\"STRICT\"")); //$NON-NLS-1$
			assertTrue(compatibility(), compatibility().contains("\"compatible\":false")); //$NON-NLS-1$
			assertEquals(400, post("configurationUpdates", "x=1", update(VERSION, "versionCompatibiltyMode", null).replace("\"name\"", "\"other\"")).status); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			assertEquals(400, post("configurationUpdates", "x=1", update(VERSION, "versionCompatibiltyMode", "TEST"), update(VERSION, "no.such", "1")).status); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			assertTrue(read(VERSION).contains("\"overrideValue\":\"STRICT\"")); //$NON-NLS-1$
		} finally {
			assertEquals(200, post("configurationUpdates", "x=1", update(VERSION, "versionCompatibiltyMode", null)).status); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		assertFalse(read(VERSION).contains("\"overrideValue\":\"")); //$NON-NLS-1$
		assertTrue(compatibility(), compatibility().contains("\"compatible\":true")); //$NON-NLS-1$
	}
}
