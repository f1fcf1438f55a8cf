/*
 * Checks the repository migration handler and the post-add-tables maintenance step against the
 * Derby database, reaching bundle classes and services through reflection in TestServer. The first
 * test drops two indexes and resets a repair marker property. It then runs performPostAddTables
 * twice: once with the skip property set and once without, and reads the indexes and the marker
 * after each run. The other tests get the handler from handler(), which also starts it, and drive
 * its preSave, postImport and preImport hooks. Each test calls TestServer.database() first, so a
 * repository database exists before any service is touched.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class RepositoryMigrationHandlerTest {

	/**
	 * Repository property read after each post-add-tables run to see whether the repair ran; the
	 * test sets it to "false" beforehand.
	 */
	private static final String MARKER = "com.ibm.team.repository.defect247763.repaired3"; //$NON-NLS-1$

	/**
	 * System property that, while "true", keeps performPostAddTables from running the repair, so
	 * the marker keeps its "false" value.
	 */
	private static final String SKIP = "com.ibm.team.repository.migration.internal.repair.Defect247763Repairer.skip"; //$NON-NLS-1$

	/** The repository package's migration handler, as the registry of the migration extension hands it out. */
	private static Object handler() throws Exception {
		// The registry is a static INSTANCE field on a bundle class, so it is read reflectively
		// with a null receiver. The handler is then requested by component id and the version
		// string "21".
		Object registry = TestServer.bundleClass("com.ibm.team.repository.migration.internal.util.ItemMigrationHandlerRegistry").getField("INSTANCE").get(null); //$NON-NLS-1$ //$NON-NLS-2$
		Object handler = TestServer.call(registry, "getMigrationHandler", "com.ibm.team.repository", "21"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The handler is started here so the tests can call its hooks straight away.
		TestServer.call(handler, "start"); //$NON-NLS-1$
		return handler;
	}

	/**
	 * Each call makes a fresh id through the bundle's static UUID.generate, so the contributor's
	 * old id can be told apart from the id the record gets.
	 */
	private static Object newUuid() throws Exception {
		return TestServer.bundleClass("com.ibm.team.repository.common.UUID").getMethod("generate").invoke(null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The static PUBLIC context, which the tests expect on the records the handler builds and on
	 * the events it repairs.
	 */
	private static Object publicContext() throws Exception {
		return TestServer.bundleClass("com.ibm.team.repository.common.IContext").getField("PUBLIC").get(null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The name of the index of the table that has the column, or null. */
	private static String index(Connection connection, String table, String column) throws Exception {
		// Asks for every index of the table, non-unique ones included, and returns the first entry
		// whose column matches regardless of case. The result is qualified by schema so it can go
		// straight into a drop index statement.
		DatabaseMetaData metaData = connection.getMetaData();
		try (ResultSet rs = metaData.getIndexInfo(null, null, table, false, false)) {
			while (rs.next()) {
				if (column.equalsIgnoreCase(rs.getString("COLUMN_NAME"))) { //$NON-NLS-1$
					return rs.getString("TABLE_SCHEM") + '.' + rs.getString("INDEX_NAME"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		// Null when no index of the table covers the column.
		return null;
	}

	/**
	 * Calls performPostAddTables with two empty maps and unboxes its Boolean result; both runs in
	 * the test expect true.
	 */
	private static boolean postAddTables() throws Exception {
		Object maintenance = TestServer.service("com.ibm.team.repository.service.internal.rdb.IDatabaseMaintenanceService"); //$NON-NLS-1$
		return (Boolean) TestServer.call(maintenance, "performPostAddTables", Collections.emptyMap(), Collections.emptyMap()); //$NON-NLS-1$
	}

	@Test
	public void postAddTablesMakesTheDroppedIndexesAgainAndRepairsUnlessSkipped() throws Exception {
		TestServer.database();
		Object mapping = TestServer.service("com.ibm.team.repository.service.internal.schemagen.IPersistentMappingService"); //$NON-NLS-1$
		try (Connection connection = TestServer.derby(); Statement statement = connection.createStatement()) {
			// The names are read before the drops so the later assertions can check that the same
			// names are found again.
			String deleted = index(connection, "DELETED_ITEMS", "DELETED_WHEN"); //$NON-NLS-1$ //$NON-NLS-2$
			String delta = index(connection, "CONTENT_STORAGE", "DELTA_PARENT"); //$NON-NLS-1$ //$NON-NLS-2$
			statement.executeUpdate("drop index " + deleted); //$NON-NLS-1$
			statement.executeUpdate("drop index " + delta); //$NON-NLS-1$
			// A false marker makes the repair due on the next post-add-tables run.
			TestServer.call(mapping, "setRepositoryProperty", connection, MARKER, "false"); //$NON-NLS-1$ //$NON-NLS-2$

			// The skip flag is cleared in finally so a failed assertion cannot leave it set for
			// the second run below or for other tests.
			System.setProperty(SKIP, "true"); //$NON-NLS-1$
			try {
				assertTrue(postAddTables());
			} finally {
				System.clearProperty(SKIP);
			}
			// With the repair skipped, the dropped indexes are still made again under their former
			// names, while the marker stays "false".
			assertEquals(deleted, index(connection, "DELETED_ITEMS", "DELETED_WHEN")); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals(delta, index(connection, "CONTENT_STORAGE", "DELTA_PARENT")); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals("false", TestServer.call(mapping, "getRepositoryProperty", connection, MARKER)); //$NON-NLS-1$ //$NON-NLS-2$

			// Without the skip flag the repair runs and records the marker as "true", and the
			// index is still in place after this second run.
			assertTrue(postAddTables());
			assertEquals("true", TestServer.call(mapping, "getRepositoryProperty", connection, MARKER)); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals(deleted, index(connection, "DELETED_ITEMS", "DELETED_WHEN")); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Test
	public void importHooksMakeRecordsOfContributorsAndGiveContexts() throws Exception {
		TestServer.database();
		Object handler = handler();

		Object contributor = TestServer.newItem("CONTRIBUTOR"); //$NON-NLS-1$
		Object oldId = newUuid();
		TestServer.call(contributor, "setItemId", oldId); //$NON-NLS-1$
		TestServer.call(contributor, "setStateId", newUuid()); //$NON-NLS-1$
		TestServer.call(contributor, "setName", "Old Name"); //$NON-NLS-1$ //$NON-NLS-2$
		TestServer.call(contributor, "setUserId", "old"); //$NON-NLS-1$ //$NON-NLS-2$
		// With the flag true, preSave on a contributor returns a ContributorRecord instead of the
		// contributor. The record keeps the old item id as its first identity, takes a new item id
		// of its own and gets the public context.
		Object record = TestServer.call(handler, "preSave", contributor, true, null); //$NON-NLS-1$
		assertEquals("ContributorRecord", TestServer.call(TestServer.call(record, "getItemType"), "getName")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(oldId, TestServer.call(((List<?>) TestServer.call(record, "getIdentities")).get(0), "getId")); //$NON-NLS-1$ //$NON-NLS-2$
		assertNotEquals(oldId, TestServer.call(record, "getItemId")); //$NON-NLS-1$
		assertEquals(publicContext(), TestServer.call(record, "getContextId")); //$NON-NLS-1$
		// With the flag false, the same contributor yields null, so no record is made.
		assertEquals(null, TestServer.call(handler, "preSave", contributor, false, null)); //$NON-NLS-1$

		// For these two item types only the context of what preSave returns is checked.
		for (String type : new String[] { "REPOSITORY_ROOT", "LICENSE_TYPE" }) { //$NON-NLS-1$ //$NON-NLS-2$
			Object item = TestServer.newItem(type);
			assertEquals(publicContext(), TestServer.call(TestServer.call(handler, "preSave", item, true, null), "getContextId")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// a change event about another item gets that item's context through the default resolver
		Object items = TestServer.service("com.ibm.team.repository.service.IRepositoryItemService"); //$NON-NLS-1$
		// UNKNOWN_CONTEXT is a private static field of the abstract handler, so it is made
		// accessible before it is read.
		Object unknown = TestServer.bundleClass("com.ibm.team.repository.migration.AbstractMigrationHandler").getDeclaredField("UNKNOWN_CONTEXT"); //$NON-NLS-1$ //$NON-NLS-2$
		((java.lang.reflect.Field) unknown).setAccessible(true);
		Object unknownContext = ((java.lang.reflect.Field) unknown).get(null);
		// Array slots let the lambda pass the saved items out, because a lambda can only capture
		// effectively final locals.
		Object[] saved = new Object[2];
		// Both saves and postImport run as administrator. The first event carries the public
		// context and is the item the second event refers to.
		TestServer.asAdmin(() -> {
			Object about = TestServer.newItem("CHANGE_EVENT"); //$NON-NLS-1$
			TestServer.call(about, "setCategory", "test"); //$NON-NLS-1$ //$NON-NLS-2$
			TestServer.call(about, "setContextId", publicContext()); //$NON-NLS-1$
			saved[0] = TestServer.call(items, "saveItem", about); //$NON-NLS-1$
			Object event = TestServer.newItem("CHANGE_EVENT"); //$NON-NLS-1$
			TestServer.call(event, "setCategory", "test"); //$NON-NLS-1$ //$NON-NLS-2$
			TestServer.call(event, "setItem", TestServer.call(saved[0], "getItemHandle")); //$NON-NLS-1$ //$NON-NLS-2$
			// The second event starts with the unknown context, which postImport is expected to
			// replace.
			TestServer.call(event, "setContextId", unknownContext); //$NON-NLS-1$
			saved[1] = TestServer.call(items, "saveItem", event); //$NON-NLS-1$
			TestServer.call(handler, "postImport", true); //$NON-NLS-1$
			return null;
		});
		// The event is fetched again so the stored context is checked; it must now be the context
		// of the item it refers to.
		Object event = TestServer.asAdmin(() -> TestServer.call(items, "fetchItem", TestServer.call(saved[1], "getItemHandle"), null)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(publicContext(), TestServer.call(event, "getContextId")); //$NON-NLS-1$
	}

	@Test
	public void anUnknownExportVersionIsRefused() throws Exception {
		TestServer.database();
		Object handler = handler();
		// The same version the handler was requested for passes preImport.
		TestServer.call(handler, "setVersionOfExportedData", "21"); //$NON-NLS-1$ //$NON-NLS-2$
		TestServer.call(handler, "preImport"); //$NON-NLS-1$
		// An unsupported version makes preImport throw an IllegalStateException that names the
		// version.
		TestServer.call(handler, "setVersionOfExportedData", "5"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			TestServer.call(handler, "preImport"); //$NON-NLS-1$
			fail();
		} catch (java.lang.reflect.InvocationTargetException e) {
			assertEquals("java.lang.IllegalStateException", e.getCause().getClass().getName()); //$NON-NLS-1$
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("5")); //$NON-NLS-1$
		}
	}
}
