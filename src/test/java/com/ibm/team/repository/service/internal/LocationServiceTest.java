package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.net.URI;

import org.junit.Test;

/**
 * The location service of the started server turns item, state and named locations into items.
 */
public class LocationServiceTest {

	private static Object location(String uri) throws Exception {
		return TestServer.bundleClass("com.ibm.team.repository.common.Location").getMethod("location", URI.class).invoke(null, new URI(uri)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static Object resolve(String method, Object location, String... properties) throws Exception {
		Object service = TestServer.service("com.ibm.team.repository.service.ILocationService"); //$NON-NLS-1$
		Object[] args = method.equals("resolveItemHandle") ? new Object[] { location } : new Object[] { location, properties.length == 0 ? null : properties }; //$NON-NLS-1$
		try {
			return TestServer.asAdmin(() -> TestServer.call(service, method, args));
		} catch (InvocationTargetException e) {
			throw (Exception) e.getCause();
		}
	}

	private static String failure(String method, String uri) throws Exception {
		try {
			resolve(method, location(uri));
		} catch (Exception e) {
			return e.getClass().getSimpleName() + ": " + e.getMessage(); //$NON-NLS-1$
		}
		return "resolved"; //$NON-NLS-1$
	}

	@Test
	public void itemStateAndNamedLocationsResolveAndMistakesAreRefused() throws Exception {
		TestServer.database();
		Object saved = RepositoryItemServiceTest.saveContributor("Before", "loc@example.com", RepositoryItemServiceTest.publicContext(), "loc.user"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Object copy = TestServer.call(RepositoryItemServiceTest.fetch(saved), "getWorkingCopy"); //$NON-NLS-1$
		TestServer.call(copy, "setName", "After"); //$NON-NLS-1$ //$NON-NLS-2$
		Object crud = TestServer.service("com.ibm.team.repository.service.internal.IRepositoryItemCrudService"); //$NON-NLS-1$
		TestServer.asAdmin(() -> TestServer.call(crud, "saveItem", copy)); //$NON-NLS-1$

		// the saved state's location: resolveItem gives the current state, resolveState that state
		Object stateLocation = TestServer.bundleClass("com.ibm.team.repository.common.Location") //$NON-NLS-1$
				.getMethod("itemLocation", TestServer.bundleClass("com.ibm.team.repository.common.IItemHandle"), String.class).invoke(null, saved, null); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("After", TestServer.call(resolve("resolveItem", stateLocation), "getName")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("Before", TestServer.call(resolve("resolveState", stateLocation), "getName")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		String record = stateLocation.toString().split("/")[3]; //$NON-NLS-1$
		String type = record.replace("ContributorRecord", "Contributor"); //$NON-NLS-1$ //$NON-NLS-2$
		// a named location of a contributor: by its user id
		Object named = resolve("resolveItem", location("/resource/named/" + type + "/loc.user"), "userId", "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		assertEquals("After loc.user", TestServer.call(named, "getName") + " " + TestServer.call(named, "getUserId")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		assertEquals(TestServer.call(named, "getItemId"), TestServer.call(resolve("resolveItemHandle", location("/resource/named/" + type + "/loc.user")), "getItemId")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

		assertTrue(failure("resolveItem", "/resource/named/" + type + "/nobody").startsWith("ItemNotFoundException")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals("TeamRepositoryException: Specified itemType contains no named identifier annotation", //$NON-NLS-1$
				failure("resolveItemHandle", "/resource/named/" + record + "/x")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertTrue(failure("resolveItemHandle", "/resource/path/" + type + "/a/b").contains("There is no location resolver")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertTrue(failure("resolveState", "/resource/virtual/x.Y/1").startsWith("IllegalArgumentException")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
