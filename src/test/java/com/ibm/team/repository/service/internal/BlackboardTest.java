/*
 * Drives the blackboard migration mediator service against the test database, reaching server
 * classes only by reflection through TestServer. Each step runs through tx, which wraps a Work
 * lambda in a proxy of the server's runnable interface and hands it the transaction's connection.
 * The first test stores an unknown item, unknown and arbitrary properties, two deferred states of
 * one record and a replacement across two transactions, then reads all of them back in a third.
 * The second test stores items once and expects each repeat store to fail with a
 * TeamRepositoryException.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;

public class BlackboardTest {

	/**
	 * Body of one transaction; the connection is typed as Object because its class is only reached
	 * reflectively.
	 */
	private interface Work {
		Object run(Object connection) throws Exception;
	}

	/** Runs the work in a transaction of its own, with the transaction's connection. */
	private static Object tx(Work work) throws Exception {
		Class<?> runnable = TestServer.bundleClass("com.ibm.team.repository.service.internal.IRepositoryRunnable"); //$NON-NLS-1$
		// The handler ignores which interface method was called and takes the first argument as
		// the object exposing getTxConnection; unwrapping InvocationTargetException lets the
		// work's own exception reach the transaction service rather than the reflective wrapper.
		Object block = Proxy.newProxyInstance(runnable.getClassLoader(), new Class<?>[] { runnable }, (p, m, a) -> {
			try {
				return work.run(TestServer.call(a[0], "getTxConnection")); //$NON-NLS-1$
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		});
		Object transactions = TestServer.service("com.ibm.team.repository.service.internal.IInternalTransactionService"); //$NON-NLS-1$
		// Answers whatever the work returned; a failure inside the work reaches the caller wrapped
		// in InvocationTargetException, which assertRefused relies on.
		return TestServer.call(transactions, "runInTransaction", false, block); //$NON-NLS-1$
	}

	private static Object mediator() throws Exception {
		// Each test calls this first so the mediator runs against TestServer's database.
		TestServer.database();
		return TestServer.service("com.ibm.team.repository.service.internal.dataaccess.IBlackboardMigrationMediatorService"); //$NON-NLS-1$
	}

	private static Object create(String name) throws Exception {
		// The factory is reached through its static eINSTANCE field; for example,
		// create("UnknownProperties") calls createUnknownProperties on it.
		Object factory = TestServer.bundleClass("com.ibm.team.repository.migration.internal.blackboard.BlackboardFactory").getField("eINSTANCE").get(null); //$NON-NLS-1$ //$NON-NLS-2$
		return TestServer.call(factory, "create" + name); //$NON-NLS-1$
	}

	private static Object newUuid() throws Exception {
		return TestServer.bundleClass("com.ibm.team.repository.common.UUID").getMethod("generate").invoke(null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** A new state of a new contributor record, or a new state of the given one. */
	private static Object state(Object item) throws Exception {
		// A fresh stateId on every call means state(first) shares first's item id but not its
		// state id, so both count as separate states of one item.
		Object state = item == null ? TestServer.newItem("CONTRIBUTOR_RECORD") : TestServer.call(item, "getWorkingCopy"); //$NON-NLS-1$ //$NON-NLS-2$
		TestServer.call(state, "setStateId", newUuid()); //$NON-NLS-1$
		return state;
	}

	private static Object dynamicHandle(String kind) throws Exception {
		Object handle = create(kind);
		TestServer.call(handle, "setItemId", newUuid()); //$NON-NLS-1$
		TestServer.call(handle, "setStateId", newUuid()); //$NON-NLS-1$
		// A namespace and type name the server has no model for; the read-back later expects
		// getTypeName to answer "Widget".
		TestServer.call(handle, "setNamespaceURI", "com.example.unknown"); //$NON-NLS-1$ //$NON-NLS-2$
		TestServer.call(handle, "setTypeName", "Widget"); //$NON-NLS-1$ //$NON-NLS-2$
		return handle;
	}

	/**
	 * fail() throws an AssertionError, not an InvocationTargetException, so a store that succeeds
	 * escapes the catch and fails the test; the cause is matched by name suffix because its class
	 * comes from the server bundle.
	 */
	private static void assertRefused(Work work) throws Exception {
		try {
			tx(work);
			fail();
		} catch (InvocationTargetException e) {
			assertTrue(e.getCause().toString(), e.getCause().getClass().getName().endsWith("TeamRepositoryException")); //$NON-NLS-1$
		}
	}

	@Test
	public void whatAnImportCannotPlaceIsKeptAndReadBack() throws Exception {
		Object mediator = mediator();
		Object unknown = dynamicHandle("DynamicItem"); //$NON-NLS-1$
		TestServer.call(unknown, "setString", "name", "gear"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Object unknownProperties = create("UnknownProperties"); //$NON-NLS-1$
		TestServer.call(unknownProperties, "setInt", "size", 5); //$NON-NLS-1$ //$NON-NLS-2$
		Object first = state(null);
		Object second = state(first);
		Object referenced = TestServer.call(first, "getItemHandle"); //$NON-NLS-1$
		Object arbitrary = create("ArbitraryProperties"); //$NON-NLS-1$
		TestServer.call(arbitrary, "setReferencedItem", "owner", referenced); //$NON-NLS-1$ //$NON-NLS-2$
		Object replaced = dynamicHandle("DynamicItemHandle"); //$NON-NLS-1$
		// Uses the first of three transactions to store one of each kind, with the first state
		// stored without unknown properties.
		tx(c -> {
			TestServer.call(mediator, "storeUnknownItem", c, unknown); //$NON-NLS-1$
			TestServer.call(mediator, "storeUnknownProperties", c, first, unknownProperties); //$NON-NLS-1$
			TestServer.call(mediator, "storeDeferredItem", c, first, true, null); //$NON-NLS-1$
			TestServer.call(mediator, "storeArbitraryProperties", c, "blackboard.test", arbitrary); //$NON-NLS-1$ //$NON-NLS-2$
			return TestServer.call(mediator, "storeReplacement", c, replaced, referenced); //$NON-NLS-1$
		});
		// Changing the object after it was stored and storing it again under the same key
		// "blackboard.test" is checked below: the read-back holds count 7 and still holds the
		// owner reference.
		TestServer.call(arbitrary, "setLong", "count", 7L); //$NON-NLS-1$ //$NON-NLS-2$
		tx(c -> {
			// Stores the second state of the same record, this time with the unknown properties
			// attached.
			TestServer.call(mediator, "storeDeferredItem", c, second, true, unknownProperties); //$NON-NLS-1$
			return TestServer.call(mediator, "storeArbitraryProperties", c, "blackboard.test", arbitrary); //$NON-NLS-1$ //$NON-NLS-2$
		});
		tx(c -> {
			Object item = TestServer.call(mediator, "fetchUnknownItem", c, TestServer.call(unknown, "getItemId")); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals("gear", TestServer.call(item, "getString", "name")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assertEquals("Widget", TestServer.call(item, "getTypeName")); //$NON-NLS-1$ //$NON-NLS-2$
			Object properties = TestServer.call(mediator, "fetchUnknownProperties", c, TestServer.call(first, "getStateId")); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals(5, TestServer.call(properties, "getInt", "size")); //$NON-NLS-1$ //$NON-NLS-2$
			Object stored = TestServer.call(mediator, "fetchArbitraryProperties", c, "blackboard.test"); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals(7L, TestServer.call(stored, "getLong", "count")); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals(TestServer.call(first, "getItemId"), TestServer.call(TestServer.call(stored, "getReferencedItem", "owner"), "getItemId")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			// Both states of first's item come back with the later one first; after the second
			// store only the second state is reported current.
			List<?> states = (List<?>) TestServer.call(mediator, "fetchDeferredItemStates", c, first); //$NON-NLS-1$
			assertEquals(2, states.size());
			assertEquals(TestServer.call(second, "getStateId"), TestServer.call(states.get(0), "getStateId")); //$NON-NLS-1$ //$NON-NLS-2$
			assertFalse((Boolean) TestServer.call(TestServer.call(mediator, "fetchDeferredItemState", c, first), "isCurrent")); //$NON-NLS-1$ //$NON-NLS-2$
			assertTrue((Boolean) TestServer.call(TestServer.call(mediator, "fetchDeferredItemState", c, second), "isCurrent")); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals(5, TestServer.call(TestServer.call(mediator, "fetchDeferredUnknownProperties", c, second), "getInt", "size")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assertEquals(TestServer.call(first, "getItemId"), TestServer.call(TestServer.call(mediator, "fetchReplacement", c, replaced), "getItemId")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assertTrue((Boolean) TestServer.call(mediator, "isReplacementItemPresent", c, replaced, referenced)); //$NON-NLS-1$
			// Clears every replacement; the next transaction then finds none for replaced.
			return TestServer.call(mediator, "removeAllReplacementItems", c); //$NON-NLS-1$
		});
		assertNull(tx(c -> TestServer.call(mediator, "fetchReplacement", c, replaced))); //$NON-NLS-1$
		try {
			// Reading a key that was never set throws PropertyNotFoundException rather than
			// answering null.
			TestServer.call(create("ArbitraryProperties"), "getString", "absent"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			fail();
		} catch (InvocationTargetException e) {
			assertTrue(e.getCause().getClass().getName().endsWith("PropertyNotFoundException")); //$NON-NLS-1$
		}
	}

	@Test
	public void theSameStateStoredTwiceIsRefused() throws Exception {
		Object mediator = mediator();
		Object unknown = dynamicHandle("DynamicItem"); //$NON-NLS-1$
		Object state = state(null);
		Object replaced = dynamicHandle("DynamicItemHandle"); //$NON-NLS-1$
		Object target = TestServer.call(state, "getItemHandle"); //$NON-NLS-1$
		tx(c -> {
			TestServer.call(mediator, "storeUnknownItem", c, unknown); //$NON-NLS-1$
			TestServer.call(mediator, "storeDeferredItem", c, state, false, null); //$NON-NLS-1$
			return TestServer.call(mediator, "storeReplacement", c, replaced, target); //$NON-NLS-1$
		});
		// Each repeat runs in its own transaction, so every kind of store is checked for refusal
		// separately.
		assertRefused(c -> TestServer.call(mediator, "storeUnknownItem", c, unknown)); //$NON-NLS-1$
		assertRefused(c -> TestServer.call(mediator, "storeDeferredItem", c, state, true, null)); //$NON-NLS-1$
		assertRefused(c -> TestServer.call(mediator, "storeReplacement", c, replaced, target)); //$NON-NLS-1$
	}
}
