/*
 * Checks the connection pool service by calling it through reflection on the started test server.
 * The first test takes connections until the pool refuses and expects exactly eight. It then
 * returns one connection and takes one again, and finally gives every connection back. The second
 * test asks the pool service's configuration to validate a map whose database type is unknown, and
 * expects a status of severity 4 for that key.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ConnectionPoolServiceTest {

	@Test
	public void thePoolHandsOutUpToItsSizeAndTakesConnectionsBack() throws Exception {
		// The database has to exist before the pool can hand out connections.
		TestServer.database();
		Object pool = TestServer.call(TestServer.service("com.ibm.team.repository.service.internal.rdb.IConnectionPoolService"), "getConnectionPool"); //$NON-NLS-1$ //$NON-NLS-2$
		List<Object> held = new ArrayList<Object>();
		try {
			// The limit of 100 only ends the loop if the pool never refuses. A refusal reaches
			// this code as InvocationTargetException from the reflective call, and held then
			// contains the connections taken so far.
			while (held.size() < 100) {
				held.add(TestServer.call(pool, "getConnection")); //$NON-NLS-1$
			}
			fail("the pool never ran out"); //$NON-NLS-1$
		} catch (InvocationTargetException e) {
			assertEquals(8, held.size());
		}
		// Returning one connection frees a slot, so the next getConnection must succeed instead of
		// throwing. The loop below returns all eight, so later tests find a full pool.
		Object first = held.remove(0);
		TestServer.call(pool, "releaseConnection", first); //$NON-NLS-1$
		held.add(TestServer.call(pool, "getConnection")); //$NON-NLS-1$
		for (Object connection : held) {
			assertTrue(connection instanceof Connection);
			TestServer.call(pool, "releaseConnection", connection); //$NON-NLS-1$
		}
	}

	@Test
	public void theValidatorRefusesAnUnknownConnectionType() throws Exception {
		Object manager = TestServer.bundleClass("com.ibm.team.repository.common.transport.internal.registry.OsgiServicesManager").getField("INSTANCE").get(null); //$NON-NLS-1$ //$NON-NLS-2$
		Object configuration = TestServer.call(manager, "getServiceConfiguration", TestServer.bundleClass("com.ibm.team.repository.service.internal.rdb.IConnectionPoolService")); //$NON-NLS-1$ //$NON-NLS-2$
		Map<String, String> bad = new HashMap<String, String>();
		bad.put("db.type", "ODBC"); //$NON-NLS-1$ //$NON-NLS-2$
		// The method is looked up with Map and primitive boolean parameter types so that
		// reflection finds this signature. The result maps property names to statuses.
		Map<?, ?> results = (Map<?, ?>) configuration.getClass().getMethod("validateProperties", Map.class, boolean.class).invoke(configuration, bad, true); //$NON-NLS-1$
		Object status = results.get("db.type"); //$NON-NLS-1$
		// A missing entry for db.type would mean the unknown type was accepted.
		assertTrue(String.valueOf(results), status != null && (Integer) TestServer.call(status, "getSeverity") == 4); //$NON-NLS-1$
	}
}
