/*
 * Checks that the repository database is created on the started server. The first test reads the
 * result of TestServer.database(): state before creation, the POST reply, the progress stages, and
 * existence after creation and after a restart. It then confirms the tables in the Derby catalog
 * and the two built-in contributors. Other tests restart with an edited configuration file, post
 * to the initialise service without admin headers, and ask for creation progress as XML. The test
 * that edits the file writes back its saved bytes and restarts in finally, so later tests see the
 * original settings.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.junit.Test;

public class DatabaseCreationTest {

	@Test
	public void initializeCreatesTheTablesInDerbyAndTheNextStartFindsThem() throws Exception {
		TestServer.Creation creation = TestServer.database();
		assertFalse(creation.existedBefore);
		assertEquals("true", creation.postBody.trim()); //$NON-NLS-1$
		// Only the first and last progress stages are checked, by their ids 4 and 6. The whole
		// stage list is printed on failure.
		assertTrue(creation.stages.toString(), creation.stages.get(0).contains("\"id\":4")); //$NON-NLS-1$
		assertTrue(creation.stages.toString(), creation.stages.get(creation.stages.size() - 1).contains("\"id\":6")); //$NON-NLS-1$
		assertTrue(creation.existsAfter);
		assertTrue(creation.existsAfterRestart);
		// Tables of type T in the REPOSITORY schema are counted straight from Derby's system
		// catalog, without going through the server's services.
		try (Connection connection = TestServer.derby();
				ResultSet tables = connection.createStatement().executeQuery(
						"select count(*) from SYS.SYSTABLES t join SYS.SYSSCHEMAS s on t.SCHEMAID = s.SCHEMAID where s.SCHEMANAME = 'REPOSITORY' and t.TABLETYPE = 'T'")) { //$NON-NLS-1$
			tables.next();
			assertTrue(tables.getInt(1) > 0);
		}
		// the administrator's and the guest's contributors and records are stored with the tables
		Object contributors = TestServer.service("com.ibm.team.repository.service.internal.IInternalContributorService"); //$NON-NLS-1$
		// The user ids ADMIN and GUEST must map to these fixed item ids, so both contributors
		// exist as soon as creation finishes.
		assertEquals("_Q8fDUEmWEe-J2LG7CdrrZg", TestServer.call(TestServer.call(contributors, "fetchContributorItemIdByUserId", "ADMIN"), "getUuidValue")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals("_Q8fDUUmWEe-J2LG7CdrrZg", TestServer.call(TestServer.call(contributors, "fetchContributorItemIdByUserId", "GUEST"), "getUuidValue")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	@Test
	public void aNewWorkFolderWithThePublicUriInThePropertiesFileIsCreated() throws Exception {
		TestServer.database();
		File config = new File(System.getProperty("com.ibm.team.repository.server.config")); //$NON-NLS-1$
		byte[] settings = Files.readAllBytes(config.toPath());
		// Backslashes become slashes because a backslash is an escape character in a properties
		// file.
		String work = Files.createTempDirectory("repo-server-uri").toFile().getAbsolutePath().replace('\\', '/'); //$NON-NLS-1$
		// Appending keeps the existing settings. The added keys take effect at the restart below.
		Files.write(config.toPath(), ("server.workFolder=" + work + "\ncom.ibm.team.repository.server.webapp.url=https://repo.example.org/jts\n") //$NON-NLS-1$ //$NON-NLS-2$
				.getBytes(StandardCharsets.UTF_8), java.nio.file.StandardOpenOption.APPEND);
		try {
			TestServer.restart();
			// The new work folder has to be initialised again, and create must answer true.
			assertEquals("true", TestServer.create(new ArrayList<String>()).trim()); //$NON-NLS-1$
			assertEquals("https://repo.example.org/jts", TestServer.call(TestServer.service("com.ibm.team.repository.service.IServerDescriptionService"), "getPublicUriRoot")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} finally {
			// Writing back the saved bytes and restarting leaves the server as it was, even when
			// an assertion above fails.
			Files.write(config.toPath(), settings);
			TestServer.restart();
		}
	}

	@Test
	public void initializeIsRefusedWithoutAdministratorRole() throws Exception {
		TestServer.database();
		// The request carries no admin headers, so the server must refuse it with 403.
		assertEquals(403, TestServer.request("POST", "/service/com.ibm.team.repository.service.internal.IDatabaseCreationRestService/initalizeDatabase").status); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void progressIsServedAsXmlWhenAsked() throws Exception {
		TestServer.database();
		TestServer.Response response = TestServer.request("GET", "/service/com.ibm.team.repository.service.internal.IDatabaseCreationProgressRestService/creationStatus", //$NON-NLS-1$ //$NON-NLS-2$
				"Accept", "text/xml"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(200, response.status);
		assertTrue(response.contentType, response.contentType.startsWith("text/xml")); //$NON-NLS-1$
		// (?s) lets .* span the line breaks of the XML document.
		assertTrue(response.body, response.body.matches("(?s)<\\?xml.*<response>.*<id>\\d+</id>.*</response>")); //$NON-NLS-1$
	}
}
