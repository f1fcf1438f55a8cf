package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.Test;

public class UserRegistryTest {

	private static final String ADMIN_ONLY = "/service/com.ibm.team.repository.service.internal.IDatabaseCreationRestService/initalizeDatabase"; //$NON-NLS-1$

	private static Object provider() throws Exception {
		return TestServer.service("com.ibm.team.repository.service.userregistry.provider.IUserRegistryProvider"); //$NON-NLS-1$
	}

	private static Object registry(String method, Object... args) throws Exception {
		try {
			return TestServer.call(TestServer.call(provider(), "getRegistry"), method, args); //$NON-NLS-1$
		} catch (InvocationTargetException e) {
			throw (Exception) e.getCause();
		}
	}

	/** The status of an admin-only request signed in as the user (200 once the database exists). */
	private static int adminOnly(String user, String password) throws Exception {
		String basic = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$
		return TestServer.request("POST", ADMIN_ONLY, "Authorization", basic, "X-Requested-With", "XMLHttpRequest").status; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	private static String failure(String method, Object... args) throws Exception {
		try {
			registry(method, args);
		} catch (Exception e) {
			return e.getClass().getSimpleName() + ": " + e.getMessage(); //$NON-NLS-1$
		}
		fail(method);
		return null;
	}

	@Test
	public void registryEditsTheRealmFileAndSignInHonoursEachChange() throws Exception {
		TestServer.database();
		registry("addExternalUser", "alice", "Secret1", "Alice", "alice@example.com", new String[] { "JazzAdmins" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		assertEquals(200, adminOnly("alice", "Secret1")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("[alice]", ((List<?>) TestServer.call(registry("fetchUser", "alice"), "getUserIds")).toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals(0, ((Object[]) registry("findUsersByName", "lic")).length); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(1, ((Object[]) registry("findUsersByAnyName", "lic")).length); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(2, ((Object[]) registry("fetchUsersInRole", "JazzAdmins", 0, 10)).length); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(1, ((Object[]) registry("fetchUsersInRole", "JazzAdmins", 1, 10)).length); //$NON-NLS-1$ //$NON-NLS-2$

		assertTrue(failure("changePassword", "alice", "wrong", "Secret2").endsWith("Password incorrect")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		registry("changePassword", "alice", "Secret1", "Secret2"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals(403, adminOnly("alice", "Secret1")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(200, adminOnly("alice", "Secret2")); //$NON-NLS-1$ //$NON-NLS-2$

		registry("removeFromGroup", "alice", "JazzAdmins"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertFalse((Boolean) registry("isMember", "alice", "JazzAdmins")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(403, adminOnly("alice", "Secret2")); //$NON-NLS-1$ //$NON-NLS-2$
		registry("addToGroup", "alice", "JazzAdmins"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		registry("updateExternalUser", "alice", "Alice", null, new String[] { "JazzAdmins", "JazzUsers" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		assertArrayEquals(new String[] { "JazzAdmins", "JazzUsers" }, (String[]) registry("fetchGroupsForUser", "alice")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		String reset = (String) registry("resetPassword", "alice"); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue((Boolean) registry("validateUserCredentials", "alice", reset)); //$NON-NLS-1$ //$NON-NLS-2$
		assertFalse((Boolean) registry("validateUserCredentials", "alice", "Secret2")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(200, adminOnly("alice", reset)); //$NON-NLS-1$

		registry("removeExternalUser", "alice"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(403, adminOnly("alice", reset)); //$NON-NLS-1$
		assertEquals("UnknownUserException: Unknown user: alice", failure("fetchUser", "alice")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void disabledAdminIsRefusedAdminOnlyServices() throws Exception {
		TestServer.database();
		assertEquals(200, adminOnly("ADMIN", "ADMIN")); //$NON-NLS-1$ //$NON-NLS-2$
		TestServer.call(provider(), "disableAdminUser"); //$NON-NLS-1$
		try {
			assertEquals(0, ((String[]) registry("fetchGroupsForUser", "ADMIN")).length); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals(403, adminOnly("ADMIN", "ADMIN")); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			registry("addToGroup", "ADMIN", "JazzAdmins"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			registry("addToGroup", "ADMIN", "JazzUsers"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}
}
