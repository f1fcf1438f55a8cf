/*
 * Exercises the repository export and migration services on the running server, writing tar
 * archives into temporary folders and checking only their entry names against item UUID strings.
 * One test runs a full export and then an incremental one. Another exports by namespace and type
 * names. A third finalizes a hybrid migration against a loopback HTTP server standing in for the
 * application. The last logs in the migration tool after a restart that adds a public URL.
 * Settings change through applied configuration updates, and the last two tests undo theirs in
 * finally blocks before later tests run.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class MigrationServiceTest {

	private static final String HYBRID = "com.ibm.team.repository.migration.internal.service.IHybridApplicationMigrationService"; //$NON-NLS-1$
	private static final String REPOSITORY_NS = "com.ibm.team.repository"; //$NON-NLS-1$

	/**
	 * Collects the entry names in archive order without reading their contents. The stream is
	 * closed even if reading fails partway.
	 */
	private static List<String> entries(File archive) throws Exception {
		List<String> names = new ArrayList<String>();
		try (TarArchiveInputStream in = new TarArchiveInputStream(Files.newInputStream(archive.toPath()))) {
			for (TarArchiveEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				names.add(entry.getName());
			}
		}
		return names;
	}

	/**
	 * The item id's UUID string is the part of an entry name that identifies an item.
	 */
	private static String id(Object item) throws Exception {
		return (String) TestServer.call(TestServer.call(item, "getItemId"), "getUuidValue"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * True when any entry contains itemId as a substring. Callers append "/" for an item's folder
	 * or ".deleted" for a deletion marker to tell them apart.
	 */
	private static boolean names(List<String> entries, String itemId) {
		for (String entry : entries) {
			if (entry.contains(itemId)) {
				return true;
			}
		}
		return false;
	}

	/** Registers a listener that collects the export error messages. */
	private static List<String> exportErrors() throws Exception {
		// Synchronized so additions from a dispatching thread and reads by the test do not
		// interfere.
		List<String> errors = Collections.synchronizedList(new ArrayList<String>());
		Class<?> type = TestServer.bundleClass("com.ibm.team.repository.migration.internal.events.IRepositoryImportExportListener"); //$NON-NLS-1$
		// A dynamic proxy of the listener interface records the first argument of each exportError
		// call and ignores the other callbacks.
		Object listener = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			if (m.getName().equals("exportError")) { //$NON-NLS-1$
				errors.add((String) a[0]);
			}
			// equals and hashCode get identity-style answers so the dispatcher can keep the
			// listener in a collection. Returning null for their primitive results would throw
			// when unboxed.
			return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 0 : null; //$NON-NLS-1$ //$NON-NLS-2$
		});
		Class<?> dispatcher = TestServer.bundleClass("com.ibm.team.repository.migration.internal.events.MigrationEventDispatcher"); //$NON-NLS-1$
		// Nothing here removes the listener, so the returned list keeps collecting errors from
		// every later export.
		TestServer.call(dispatcher.getField("INSTANCE").get(null), "addRepositoryImportExportListener", listener); //$NON-NLS-1$ //$NON-NLS-2$
		return errors;
	}

	@Test
	public void incrementalExportWritesDeletionsAndChangesSinceThePreviousEnd() throws Exception {
		TestServer.database();
		Object context = RepositoryItemServiceTest.publicContext();
		Object a = RepositoryItemServiceTest.saveContributor("A", "a@example.com", context); //$NON-NLS-1$ //$NON-NLS-2$
		Object b = RepositoryItemServiceTest.saveContributor("B", "b@example.com", context); //$NON-NLS-1$ //$NON-NLS-2$
		Object unchanged = RepositoryItemServiceTest.saveContributor("C", "c@example.com", context); //$NON-NLS-1$ //$NON-NLS-2$
		// Short pauses separate the saves, the full export's end time and the later changes, so
		// the incremental export can tell what changed after the previous end.
		Thread.sleep(50);
		File folder = Files.createTempDirectory("export").toFile(); //$NON-NLS-1$
		File full = new File(folder, "full.tar"); //$NON-NLS-1$
		Object export = TestServer.service("com.ibm.team.repository.migration.internal.service.IMigrationService"); //$NON-NLS-1$
		// With null second and third arguments, the full archive holds every saved contributor,
		// including the unchanged one, plus an exportEndTime entry.
		assertEquals(Boolean.TRUE, TestServer.call(export, "exportRepositoryPartial", full.getPath(), null, null, true, false)); //$NON-NLS-1$
		List<String> all = entries(full);
		assertTrue(all.toString(), all.contains("exportEndTime") && names(all, id(unchanged) + "/")); //$NON-NLS-1$ //$NON-NLS-2$

		Thread.sleep(50);
		Object copy = TestServer.call(RepositoryItemServiceTest.fetch(b), "getWorkingCopy"); //$NON-NLS-1$
		TestServer.call(copy, "setName", "B2"); //$NON-NLS-1$ //$NON-NLS-2$
		Object crud = TestServer.service("com.ibm.team.repository.service.internal.IRepositoryItemCrudService"); //$NON-NLS-1$
		// b is renamed and a is deleted after the full export. The contributor named C stays
		// untouched as the control.
		TestServer.asAdmin(() -> TestServer.call(crud, "saveItem", copy)); //$NON-NLS-1$
		TestServer.asAdmin(() -> TestServer.call(crud, "deleteItem", TestServer.call(a, "getItemHandle"))); //$NON-NLS-1$ //$NON-NLS-2$

		// With a zero overlap interval the unchanged contributor stays out of the incremental
		// archive, as the last assertion below requires.
		System.setProperty("com.ibm.team.repository.service.internal.migration.overlapInterval", "0"); //$NON-NLS-1$ //$NON-NLS-2$
		Object incremental = TestServer.service("com.ibm.team.repository.migration.internal.service.IIncrementalMigrationService"); //$NON-NLS-1$
		File changes = new File(folder, "changes.tar"); //$NON-NLS-1$
		// The full archive is passed as the previous one; its exportEndTime is where this export
		// starts.
		TestServer.call(incremental, "exportModifiedItems", changes.getPath(), full.getPath(), true, false); //$NON-NLS-1$
		List<String> changed = entries(changes);
		assertTrue(changed.toString(), changed.contains("exportEndTime") && names(changed, id(b) + "/")); //$NON-NLS-1$ //$NON-NLS-2$
		// A deleted item appears as an entry with its id followed by ".deleted", not as an item
		// folder.
		assertTrue(changed.toString(), names(changed, id(a) + ".deleted")); //$NON-NLS-1$
		assertFalse(changed.toString(), names(changed, id(unchanged)));

		// an unreadable previous archive is reported, and the new archive is written still
		List<String> errors = exportErrors();
		File next = new File(folder, "next.tar"); //$NON-NLS-1$
		// missing.tar was never written, so the previous archive cannot be read. The expected
		// message quotes that path exactly.
		TestServer.call(incremental, "exportModifiedItems", next.getPath(), new File(folder, "missing.tar").getPath(), true, false); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(errors.toString(), errors.contains("The archive " + new File(folder, "missing.tar").getPath() + " cannot be read")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertTrue(entries(next).contains("exportEndTime")); //$NON-NLS-1$
	}

	@Test
	public void hybridExportWritesOnlyTheNamedItemTypes() throws Exception {
		TestServer.database();
		Object record = RepositoryItemServiceTest.saveContributor("H", "h@example.com", RepositoryItemServiceTest.publicContext()); //$NON-NLS-1$ //$NON-NLS-2$
		// a lease of the added model items, with the token checkout it contains
		Object lease = TestServer.newItem("FLOATING_LICENSE_LEASE"); //$NON-NLS-1$
		TestServer.call(lease, "setContextId", RepositoryItemServiceTest.publicContext()); //$NON-NLS-1$
		Object factory = TestServer.bundleClass("com.ibm.team.repository.common.model.RepositoryFactory").getField("eINSTANCE").get(null); //$NON-NLS-1$ //$NON-NLS-2$
		TestServer.call(lease, "setTokens", TestServer.call(factory, "create", //$NON-NLS-1$ //$NON-NLS-2$
				TestServer.bundleClass("com.ibm.team.repository.common.model.RepositoryPackage$Literals").getField("TOKEN_CHECKOUT").get(null))); //$NON-NLS-1$ //$NON-NLS-2$
		Object crud = TestServer.service("com.ibm.team.repository.service.internal.IRepositoryItemCrudService"); //$NON-NLS-1$
		Object saved = TestServer.asAdmin(() -> TestServer.call(crud, "saveItem", lease)); //$NON-NLS-1$
		Object hybrid = TestServer.service(HYBRID);
		File archive = new File(Files.createTempDirectory("hybrid").toFile(), "hybrid.tar"); //$NON-NLS-1$ //$NON-NLS-2$
		// An empty type map selects nothing, so the export answers FALSE and no archive file is
		// created.
		assertEquals(Boolean.FALSE, TestServer.call(hybrid, "exportRepositoryPartial", archive.getPath(), null, new HashMap<String, List<String>>(), true, false)); //$NON-NLS-1$
		assertFalse(archive.exists());

		Map<String, List<String>> types = new HashMap<String, List<String>>();
		// Types are listed per namespace; both wanted types sit under the repository namespace.
		types.put(REPOSITORY_NS, Arrays.asList("ContributorRecord", "FloatingLicenseLease")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(Boolean.TRUE, TestServer.call(hybrid, "exportRepositoryPartial", archive.getPath(), null, types, true, false)); //$NON-NLS-1$
		List<String> names = entries(archive);
		// The contributor is matched as a folder by its id. The lease must be the exact entry
		// namespace/FloatingLicenseLease/id.item.
		assertTrue(names.toString(), names(names, id(record) + "/") && names.contains(REPOSITORY_NS + "/FloatingLicenseLease/" + id(saved) + ".item")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		for (String name : names) {
			// Every other entry must be export metadata, so no item of another type may appear.
			assertTrue(name, name.startsWith("export") || name.startsWith(REPOSITORY_NS + "/ContributorRecord/") //$NON-NLS-1$ //$NON-NLS-2$
					|| name.startsWith(REPOSITORY_NS + "/FloatingLicenseLease/")); //$NON-NLS-1$
		}
	}

	private static final String LOCK = "com.ibm.team.repository.service.mapping.internal.IInternalPrefixUrlLockService"; //$NON-NLS-1$

	/** Sets a configuration property of the service providing the interface, as an administrator would. */
	private static void configure(String interfaceName, String name, String value) throws Exception {
		Object services = TestServer.bundleClass("com.ibm.team.repository.common.transport.internal.registry.OsgiServicesManager").getField("INSTANCE").get(null); //$NON-NLS-1$ //$NON-NLS-2$
		Object update = TestServer.call(services, "createConfigurationUpdate", true); //$NON-NLS-1$
		// The value may be null; the finally block uses that to undo the settings it made.
		TestServer.call(TestServer.call(services, "getServiceConfiguration", TestServer.bundleClass(interfaceName)), "addUpdate", update, name, value); //$NON-NLS-1$ //$NON-NLS-2$
		TestServer.call(update, "apply"); //$NON-NLS-1$
	}

	@Test
	public void finalizingAHybridMigrationStartsThePendingStatusOfTheFriendApplicationAndRunsTheParticipants() throws Exception {
		TestServer.database();
		TestServer.installTestBundle();
		// the registry hears of the bundle's participant asynchronously
		Object participants = TestServer.bundleClass("com.ibm.team.repository.migration.internal.util.FinalizeHybridApplicationMigrationHandlerRegistry").getField("INSTANCE").get(null); //$NON-NLS-1$ //$NON-NLS-2$
		// Polls up to 100 times at 50 ms, about five seconds, until a participant is registered.
		// If none arrives the loop just ends and the assertions below fail instead.
		for (int i = 0; i < 100 && ((List<?>) TestServer.call(participants, "getFinalizeApplicationMigrationParticipants")).isEmpty(); i++) { //$NON-NLS-1$
			Thread.sleep(50);
		}
		// Cleared so the value read after finalizing comes from this run alone.
		System.clearProperty("test.finalize.calls"); //$NON-NLS-1$
		// the application's root services, which the friends service reads when the friend is added
		HttpServer application = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); //$NON-NLS-1$
		// The root is built from the port actually bound, since the server was asked for any free
		// one.
		String root = "http://127.0.0.1:" + application.getAddress().getPort() + "/app"; //$NON-NLS-1$ //$NON-NLS-2$
		application.createContext("/app/rootservices", x -> { //$NON-NLS-1$
			// The root services document advertises only a request token URL under the same root.
			byte[] body = ("<rdf:Description xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:jfs=\"http://jazz.net/xmlns/prod/jazz/jfs/1.0/\">" //$NON-NLS-1$
					+ "<jfs:oauthRequestTokenUrl rdf:resource=\"" + root + "/request\"/></rdf:Description>").getBytes(StandardCharsets.UTF_8); //$NON-NLS-1$ //$NON-NLS-2$
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		application.start();
		// The server's web application URL becomes this application's root, and the transforming
		// mode is turned on before finalizing is tried.
		configure("com.ibm.team.repository.service.IServerDescriptionService", "server.webapp.url", root); //$NON-NLS-1$ //$NON-NLS-2$
		configure(HYBRID, "migration.transformingJTSToApp", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			Object hybrid = TestServer.service(HYBRID);
			try {
				TestServer.call(hybrid, "finalizeApplicationMigration"); //$NON-NLS-1$
				fail("finalized without a friend entry"); //$NON-NLS-1$
			} catch (Exception e) {
				// Finalizing without a friend entry fails. The cause's message must name the
				// missing internal friend.
				assertTrue(String.valueOf(e.getCause()), e.getCause().getMessage().contains("No internal friend")); //$NON-NLS-1$
			}
			// The friend is a proxy whose getters answer from this map. isInternal TRUE and a root
			// services URL on the loopback application make it the internal friend that was
			// missing above.
			Map<String, Object> values = new HashMap<String, Object>();
			values.put("getOauthConsumerKey", "app"); //$NON-NLS-1$ //$NON-NLS-2$
			values.put("getOauthConsumerSecret", "app-secret"); //$NON-NLS-1$ //$NON-NLS-2$
			values.put("getTitle", "Migrated Application"); //$NON-NLS-1$ //$NON-NLS-2$
			values.put("getId", "app-id"); //$NON-NLS-1$ //$NON-NLS-2$
			values.put("isInternal", Boolean.TRUE); //$NON-NLS-1$
			values.put("getRootServicesLocation", URI.create(root + "/rootservices")); //$NON-NLS-1$ //$NON-NLS-2$
			TestServer.call(TestServer.service("com.ibm.team.repository.service.internal.IInternalFriendsService"), "addNewFriend", //$NON-NLS-1$ //$NON-NLS-2$
					OAuthConsumerServiceTest.proxy("com.ibm.team.jfs.app.friendsconfig.IFriend", values)); //$NON-NLS-1$
			// Now finalizing succeeds as the administrator, the participant records one call, and
			// a migration status exists under the friend's id with its title.
			assertEquals(Boolean.TRUE, TestServer.asAdmin(() -> TestServer.call(hybrid, "finalizeApplicationMigration"))); //$NON-NLS-1$
			assertEquals("test.finalize ", System.getProperty("test.finalize.calls")); //$NON-NLS-1$ //$NON-NLS-2$
			Object status = TestServer.asAdmin(() -> TestServer.call(TestServer.service("com.ibm.team.repository.migration.IMigrationProgressService"), //$NON-NLS-1$
					"getMigrationStatus", "app-id")); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals("Migrated Application", TestServer.call(status, "getApplicationName")); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			// the started migration ends, so the other tests may write again
			Object progress = TestServer.implementation("com.ibm.team.repository.migration.internal.impl.IInternalMigrationProgressService"); //$NON-NLS-1$
			// Runs even when an assertion fails. It ends the migration for app-id, then nulls both
			// settings, and stops the loopback application last with no delay.
			TestServer.asAdmin(() -> TestServer.call(progress, "reportMigrationCompleted", "app-id")); //$NON-NLS-1$ //$NON-NLS-2$
			configure(HYBRID, "migration.transformingJTSToApp", null); //$NON-NLS-1$
			configure("com.ibm.team.repository.service.IServerDescriptionService", "server.webapp.url", null); //$NON-NLS-1$ //$NON-NLS-2$
			application.stop(0);
		}
	}

	@Test
	public void toolLoginRunsAsAdminWithTheServicesAndItemTypes() throws Exception {
		TestServer.database();
		// a public URI set in the properties file, read at the next start
		File config = new File(System.getProperty("com.ibm.team.repository.server.config")); //$NON-NLS-1$
		// The original bytes are kept so the finally block can restore the file exactly.
		byte[] settings = Files.readAllBytes(config.toPath());
		TestServer.call(TestServer.service(LOCK), "setPublicUrl", (Object) null); // no public URL stored yet //$NON-NLS-1$
		// The line is appended, so the file must already end with a newline or the property would
		// run into its last line.
		Files.write(config.toPath(), "com.ibm.team.repository.server.webapp.url=https://repo.example.org/jts\n".getBytes(StandardCharsets.UTF_8), java.nio.file.StandardOpenOption.APPEND); //$NON-NLS-1$
		// Restarting makes the server read the file again with the added URL.
		TestServer.restart();
		Class<?> helperClass = TestServer.bundleClass("com.ibm.team.repository.migration.internal.util.MigrationHelper"); //$NON-NLS-1$
		Object helper = helperClass.getField("INSTANCE").get(null); //$NON-NLS-1$
		Class<?> contexts = TestServer.bundleClass("com.ibm.team.repository.service.internal.TeamServiceContext"); //$NON-NLS-1$
		try {
			// The URL given to login differs from the expected public root, so the assertion shows
			// the configured property is the one used.
			TestServer.call(helper, "login", "http://127.0.0.1/jts", true); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals("https://repo.example.org/jts", TestServer.call(TestServer.call(helper, "getServerDescriptionService"), "getPublicUriRoot")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// Login leaves the current service context set to the administrator, which the finally
			// block clears.
			Object context = contexts.getMethod("getCurrent").invoke(null); //$NON-NLS-1$
			assertEquals("ADMIN", TestServer.call(context, "getUserid")); //$NON-NLS-1$ //$NON-NLS-2$
			assertNotNull(TestServer.call(helper, "getIncrementalMigrationService")); //$NON-NLS-1$
			assertNotNull(TestServer.call(helper, "getQueryService")); //$NON-NLS-1$
			Object recordClass = TestServer.bundleClass("com.ibm.team.repository.common.model.RepositoryPackage$Literals").getField("CONTRIBUTOR_RECORD").get(null); //$NON-NLS-1$ //$NON-NLS-2$
			// The auditable types must include the contributor record type.
			assertTrue(((List<?>) TestServer.call(helper, "auditableItemTypes")).contains(recordClass)); //$NON-NLS-1$
		} finally {
			// Clears the context, restores the original file and restarts so the next start reads
			// the original settings, then nulls the stored public URL once more.
			contexts.getMethod("setCurrent", contexts).invoke(null, (Object) null); //$NON-NLS-1$
			Files.write(config.toPath(), settings);
			TestServer.restart();
			TestServer.call(TestServer.service(LOCK), "setPublicUrl", (Object) null); //$NON-NLS-1$
		}
	}
}
