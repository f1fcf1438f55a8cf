package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RepositoryItemServiceTest {

	private static final String CRUD = "com.ibm.team.repository.service.internal.IRepositoryItemCrudService"; //$NON-NLS-1$
	private static final String ITEMS = "com.ibm.team.repository.service.IRepositoryItemService"; //$NON-NLS-1$

	/** Saves a new contributor record with the name and e-mail address in the given read context. */
	static Object saveContributor(String name, String email, Object contextId) throws Exception {
		return saveContributor(name, email, contextId, null);
	}

	/** Saves a new contributor with the user id, or a made-up one when it is null. */
	@SuppressWarnings("unchecked")
	static Object saveContributor(String name, String email, Object contextId, String userId) throws Exception {
		Object record = TestServer.newItem("CONTRIBUTOR_RECORD"); //$NON-NLS-1$
		TestServer.call(record, "setName", name); //$NON-NLS-1$
		TestServer.call(record, "setEmailAddress", email); //$NON-NLS-1$
		TestServer.call(record, "setContextId", contextId); //$NON-NLS-1$
		// a contributor is a record with an identity and a user id
		Object id = TestServer.bundleClass("com.ibm.team.repository.common.UUID").getMethod("generate").invoke(null); //$NON-NLS-1$ //$NON-NLS-2$
		Object identities = TestServer.bundleClass("com.ibm.team.repository.common.IContributorIdentity").getField("FACTORY").get(null); //$NON-NLS-1$ //$NON-NLS-2$
		((List<Object>) TestServer.call(record, "getIdentities")).add(TestServer.call(identities, "create", id)); //$NON-NLS-1$ //$NON-NLS-2$
		Object userIds = TestServer.bundleClass("com.ibm.team.repository.common.IContributorUserId").getField("FACTORY").get(null); //$NON-NLS-1$ //$NON-NLS-2$
		((List<Object>) TestServer.call(record, "getUserIds")).add(TestServer.call(userIds, "create", userId != null ? userId : "u" + id)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Object crud = TestServer.service(CRUD);
		return TestServer.asAdmin(() -> TestServer.call(crud, "saveItem", record)); //$NON-NLS-1$
	}

	static Object publicContext() throws Exception {
		return TestServer.bundleClass("com.ibm.team.repository.common.IContext").getField("PUBLIC").get(null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	static Object fetch(Object item) throws Exception {
		Object items = TestServer.service(ITEMS);
		return TestServer.asAdmin(() -> TestServer.call(items, "fetchItem", TestServer.call(item, "getItemHandle"), null)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	static void delete(Object saved) throws Exception {
		Object items = TestServer.service(ITEMS);
		TestServer.asAdmin(() -> TestServer.call(items, "deleteItem", TestServer.call(saved, "getItemHandle"))); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Waits for the background cleanup to remove the states of the deleted item; answers how many are left. */
	static int statesLeftAfterCleanup(Object saved) throws Exception {
		// scheduled tasks wait for the server's URL, which its first request brings (the tests may not have sent one since a restart)
		TestServer.request("GET", "/service/com.ibm.team.repository.service.internal.IServerIdentityRestService"); //$NON-NLS-1$ //$NON-NLS-2$
		String itemId = (String) TestServer.call(TestServer.call(saved, "getItemId"), "getUuidValue"); //$NON-NLS-1$ //$NON-NLS-2$
		int left = -1;
		for (int i = 0; i < 100 && left != 0; i++) {
			Thread.sleep(200);
			try (Connection connection = TestServer.derby();
					PreparedStatement states = connection.prepareStatement("select count(*) from REPOSITORY.ITEM_STATES where ITEM_UUID = ?")) { //$NON-NLS-1$
				states.setString(1, itemId);
				try (ResultSet rows = states.executeQuery()) {
					rows.next();
					left = rows.getInt(1);
				}
			}
		}
		return left;
	}

	@Test
	public void savedItemIsFetchedBackAndStaleCopiesAreRefused() throws Exception {
		TestServer.database();
		Object saved = saveContributor("Ann", "ann@example.com", publicContext()); //$NON-NLS-1$ //$NON-NLS-2$
		Object fetched = fetch(saved);
		assertEquals("Ann", TestServer.call(fetched, "getName")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("ann@example.com", TestServer.call(fetched, "getEmailAddress")); //$NON-NLS-1$ //$NON-NLS-2$

		Object copy = TestServer.call(fetched, "getWorkingCopy"); //$NON-NLS-1$
		TestServer.call(copy, "setName", "Ann B"); //$NON-NLS-1$ //$NON-NLS-2$
		Object crud = TestServer.service(CRUD);
		TestServer.asAdmin(() -> TestServer.call(crud, "saveItem", copy)); //$NON-NLS-1$
		Object changed = fetch(saved);
		assertEquals("Ann B", TestServer.call(changed, "getName")); //$NON-NLS-1$ //$NON-NLS-2$
		assertNotEquals(TestServer.call(fetched, "getStateId"), TestServer.call(changed, "getStateId")); //$NON-NLS-1$ //$NON-NLS-2$

		Object stale = TestServer.call(fetched, "getWorkingCopy"); //$NON-NLS-1$
		TestServer.call(stale, "setName", "stale"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			TestServer.asAdmin(() -> TestServer.call(crud, "saveItem", stale)); //$NON-NLS-1$
			fail("a stale copy was saved"); //$NON-NLS-1$
		} catch (Exception e) {
			assertTrue(e.toString(), e.getClass().getName().endsWith("StaleDataException")); //$NON-NLS-1$
		}
	}

	@Test
	public void queriesFindExactlyTheMatchingItemsAndSelectedColumns() throws Exception {
		TestServer.database();
		String tag = "Q" + System.nanoTime(); //$NON-NLS-1$
		Object first = saveContributor(tag, "one@example.com", publicContext()); //$NON-NLS-1$
		saveContributor(tag + "-other", "two@example.com", publicContext()); //$NON-NLS-1$ //$NON-NLS-2$
		Object third = saveContributor(tag, "three@example.com", publicContext()); //$NON-NLS-1$
		Object queries = TestServer.service("com.ibm.team.repository.service.IServerQueryService"); //$NON-NLS-1$
		Object root = TestServer.bundleClass("com.ibm.team.repository.common.model.query.BaseContributorQueryModel$ContributorQueryModel").getField("ROOT").get(null); //$NON-NLS-1$ //$NON-NLS-2$
		Object predicate = TestServer.call(TestServer.call(root, "name"), "_eq", tag); //$NON-NLS-1$ //$NON-NLS-2$
		Object itemFactory = TestServer.bundleClass("com.ibm.team.repository.common.query.IItemQuery").getField("FACTORY").get(null); //$NON-NLS-1$ //$NON-NLS-2$
		Object itemQuery = TestServer.call(TestServer.call(itemFactory, "newInstance", root), "filter", predicate); //$NON-NLS-1$ //$NON-NLS-2$
		List<Object> ids = new ArrayList<Object>();
		TestServer.asAdmin(() -> {
			Object result = TestServer.call(queries, "queryItems", itemQuery, new Object[0]); //$NON-NLS-1$
			while ((Boolean) TestServer.call(result, "hasNext")) { //$NON-NLS-1$
				ids.add(TestServer.call(TestServer.call(result, "nextHandle"), "getItemId")); //$NON-NLS-1$ //$NON-NLS-2$
			}
			TestServer.call(result, "close"); //$NON-NLS-1$
			return null;
		});
		assertEquals(2, ids.size());
		// a contributor's id is its record's identity
		assertTrue(ids.contains(TestServer.call(((List<?>) TestServer.call(first, "getIdentities")).get(0), "getId"))); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(ids.contains(TestServer.call(((List<?>) TestServer.call(third, "getIdentities")).get(0), "getId"))); //$NON-NLS-1$ //$NON-NLS-2$

		Object dataFactory = TestServer.bundleClass("com.ibm.team.repository.common.query.IDataQuery").getField("FACTORY").get(null); //$NON-NLS-1$ //$NON-NLS-2$
		Object dataQuery = TestServer.call(TestServer.call(TestServer.call(dataFactory, "newInstance", root), "select", TestServer.call(root, "emailAddress")), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"filter", TestServer.call(TestServer.call(root, "name"), "_eq", tag + "-other")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		Object email = TestServer.asAdmin(() -> {
			Object result = TestServer.call(queries, "queryData", dataQuery, new Object[0]); //$NON-NLS-1$
			Object value = TestServer.call(TestServer.call(result, "nextDataRow"), "getString", 0); //$NON-NLS-1$ //$NON-NLS-2$
			assertTrue(!(Boolean) TestServer.call(result, "hasNext")); //$NON-NLS-1$
			TestServer.call(result, "close"); //$NON-NLS-1$
			return value;
		});
		assertEquals("two@example.com", email); //$NON-NLS-1$

		// a grouped query writes its having condition before its order by
		Object grouped = TestServer.call(TestServer.call(TestServer.call(dataFactory, "newInstance", root), "select", TestServer.call(root, "name")), "select", TestServer.call(dataQuery, "count")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		((List<Object>) TestServer.call(grouped, "getGroupBys")).add(TestServer.call(root, "name")); //$NON-NLS-1$ //$NON-NLS-2$
		TestServer.call(grouped, "setHaving", TestServer.call(TestServer.call(root, "name"), "_eq", tag)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		TestServer.call(grouped, "orderByAsc", TestServer.call(root, "name")); //$NON-NLS-1$ //$NON-NLS-2$
		Object count = TestServer.asAdmin(() -> {
			Object result = TestServer.call(queries, "queryData", grouped, new Object[0]); //$NON-NLS-1$
			Object value = TestServer.call(TestServer.call(result, "nextDataRow"), "getInt", 1); //$NON-NLS-1$ //$NON-NLS-2$
			TestServer.call(result, "close"); //$NON-NLS-1$
			return value;
		});
		assertEquals(2, count);
	}

	@Test
	public void deletedItemIsMissingAndItsRowsAndUnclaimedContentAreCleanedUp() throws Exception {
		TestServer.database();
		Object saved = saveContributor("Dee", "dee@example.com", publicContext()); //$NON-NLS-1$ //$NON-NLS-2$
		delete(saved);
		try {
			fetch(saved);
			fail("a deleted item was fetched"); //$NON-NLS-1$
		} catch (Exception e) {
			assertTrue(e.toString(), e.getClass().getName().endsWith("ItemNotFoundException")); //$NON-NLS-1$
		}
		assertEquals(0, statesLeftAfterCleanup(saved));

		// content that no item claims goes once it is older than the configured age
		Object content = TestServer.service("com.ibm.team.repository.service.IContentService"); //$NON-NLS-1$
		Object none = TestServer.bundleClass("com.ibm.team.repository.common.LineDelimiter").getField("LINE_DELIMITER_NONE").get(null); //$NON-NLS-1$ //$NON-NLS-2$
		Object unclaimed = TestServer.asAdmin(() -> TestServer.call(content, "storeContent3", "text/plain", "UTF-8", none, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				new java.io.ByteArrayInputStream(new byte[] { 1, 2, 3 }), 3L, null, null));
		boolean gone = false;
		for (int i = 0; i < 150 && !gone; i++) {
			Thread.sleep(200);
			try {
				TestServer.asAdmin(() -> TestServer.call(content, "retrieveContent", unclaimed, new java.io.ByteArrayOutputStream())); //$NON-NLS-1$
			} catch (Exception e) {
				gone = true;
			}
		}
		assertTrue(gone);
	}

	@Test
	public void readOutsideTheItemsContextIsRefused() throws Exception {
		TestServer.database();
		Object privateContext = TestServer.bundleClass("com.ibm.team.repository.common.UUID").getMethod("generate").invoke(null); //$NON-NLS-1$ //$NON-NLS-2$
		Object saved = saveContributor("Pri", "pri@example.com", privateContext); //$NON-NLS-1$ //$NON-NLS-2$
		Object items = TestServer.service(ITEMS);
		Class<?> context = TestServer.bundleClass("com.ibm.team.repository.service.internal.TeamServiceContext"); //$NON-NLS-1$
		Class<?> uuid = TestServer.bundleClass("com.ibm.team.repository.common.UUID"); //$NON-NLS-1$
		Object stranger = uuid.getMethod("generate").invoke(null); //$NON-NLS-1$
		Object identities = java.lang.reflect.Array.newInstance(uuid, 1);
		java.lang.reflect.Array.set(identities, 0, stranger);
		try {
			TestServer.asAdmin(() -> {
				Object saved2 = context.getMethod("pushImpersonation", String.class, uuid, uuid, identities.getClass()).invoke(null, "GUEST", stranger, stranger, identities); //$NON-NLS-1$ //$NON-NLS-2$
				try {
					return TestServer.call(items, "fetchItem", TestServer.call(saved, "getItemHandle"), null); //$NON-NLS-1$ //$NON-NLS-2$
				} finally {
					context.getMethod("popImpersonation", context).invoke(null, saved2); //$NON-NLS-1$
				}
			});
			fail("a guest read an item of a private context"); //$NON-NLS-1$
		} catch (Exception e) {
			assertTrue(e.toString(), e.getClass().getName().endsWith("PermissionDeniedException")); //$NON-NLS-1$
		}
		assertEquals("Pri", TestServer.call(fetch(saved), "getName")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return context members of the ids, as an array of the bundle's type */
	private static Object contexts(Object... ids) throws Exception {
		Class<?> member = TestServer.bundleClass("com.ibm.team.repository.service.internal.permission.read.ContextMember"); //$NON-NLS-1$
		Class<?> type = TestServer.bundleClass("com.ibm.team.repository.service.internal.permission.read.ContextMember$CONTEXT_MEMBER_TYPE"); //$NON-NLS-1$
		Object array = Array.newInstance(member, ids.length);
		for (int i = 0; i < ids.length; i++) {
			Array.set(array, i, member.getConstructor(TestServer.bundleClass("com.ibm.team.repository.common.UUID"), type).newInstance(ids[i], type.getField("CONTEXT").get(null))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return array;
	}

	@Test
	public void aContextTakenOutOfASubcontextIsNoLongerReadThroughTheOuterContext() throws Exception {
		TestServer.database();
		Object manager = TestServer.service("com.ibm.team.repository.service.internal.permission.read.IInternalDbContextManagerService"); //$NON-NLS-1$
		TestServer.asAdmin(() -> {
			Object inner = TestServer.call(manager, "createContextWithMembers", contexts()); //$NON-NLS-1$
			Object moved = TestServer.call(manager, "createContextWithMembers", contexts(inner)); //$NON-NLS-1$
			Object sub = TestServer.call(manager, "createContextWithMembers", contexts()); //$NON-NLS-1$
			Object outer = TestServer.call(manager, "createContextWithMembers", contexts(sub)); //$NON-NLS-1$
			TestServer.call(manager, "addMembersToContext", contexts(moved), sub); //$NON-NLS-1$
			Object member = Array.get(contexts(inner), 0);
			assertTrue((Boolean) TestServer.call(manager, "isMemberInContext", member, outer, true)); //$NON-NLS-1$
			TestServer.call(manager, "removeMembersFromContext", contexts(moved), sub); //$NON-NLS-1$
			assertFalse((Boolean) TestServer.call(manager, "isMemberInContext", member, outer, true)); //$NON-NLS-1$
			return null;
		});
	}
}
