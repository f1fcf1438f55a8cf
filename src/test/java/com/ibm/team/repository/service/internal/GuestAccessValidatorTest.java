/*
 * Runs the guest access property validator against the external user registry of the started
 * server. A user is first added to the registry. Enabled guest access is then validated with an
 * unknown id, ADMIN and the added user, and disabled guest access with an unknown id. Each result
 * is flattened to one string of key and message pairs, so an empty string means no errors.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The guest access properties, validated against the user registry of the started server.
 */
public class GuestAccessValidatorTest {

	/**
	 * A fresh validator is created on each call. It receives only the two guest properties, the
	 * boolean true, and a service map holding just the registry service under its interface name.
	 */
	private static String validate(boolean enabled, String userId) throws Exception {
		Object validator = TestServer.bundleClass("com.ibm.team.repository.service.internal.GuestAccessServiceConfigurationPropertyValidator") //$NON-NLS-1$
				.getConstructor().newInstance();
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("guest.access.enabled", Boolean.valueOf(enabled)); //$NON-NLS-1$
		properties.put("guest.access.userId", userId); //$NON-NLS-1$
		Map<String, Object> services = new HashMap<String, Object>();
		String registry = "com.ibm.team.repository.common.service.IExternalUserRegistryService"; //$NON-NLS-1$
		services.put(registry, TestServer.service(registry));
		Map<?, ?> errors = (Map<?, ?>) validator.getClass().getMethod("validateProperties", Map.class, boolean.class, Map.class) //$NON-NLS-1$
				.invoke(validator, properties, true, services);
		StringBuilder result = new StringBuilder();
		// Entries are joined with no separator, so two errors would run together; each case in the
		// test expects at most one.
		for (Map.Entry<?, ?> error : errors.entrySet()) {
			result.append(error.getKey()).append(": ").append(TestServer.call(error.getValue(), "getMessage")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return result.toString();
	}

	@Test
	public void guestUserMustBeAKnownUserOutsideJazzAdmins() throws Exception {
		Object provider = TestServer.service("com.ibm.team.repository.service.userregistry.provider.IUserRegistryProvider"); //$NON-NLS-1$
		// The new user is given only the one group in the array, so the registry knows it and it
		// is not an administrator. That makes it the passing case below.
		TestServer.call(TestServer.call(provider, "getRegistry"), "addExternalUser", "guesty", "Secret1", "Guesty", "g@example.com", new String[] { "JazzGuests" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		// An id the registry does not know fails on the userId key; ADMIN is known but fails for
		// being an administrator.
		assertEquals("guest.access.userId: The guest access user does not exist in the user registry.", validate(true, "nobody")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("guest.access.userId: The guest access user must not be a member of JazzAdmins.", validate(true, "ADMIN")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("", validate(true, "guesty")); //$NON-NLS-1$ //$NON-NLS-2$
		// With guest access disabled, even an unknown id raises no error.
		assertEquals("", validate(false, "nobody")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
