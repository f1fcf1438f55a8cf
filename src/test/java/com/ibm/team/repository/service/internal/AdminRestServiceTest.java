package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.subethamail.smtp.helper.SimpleMessageListener;
import org.subethamail.smtp.server.SMTPServer;

/**
 * User administration over REST, as the realm's administrator unless said; mail goes to an SMTP receiver on a free
 * loopback port.
 */
public class AdminRestServiceTest {

	private static final String A = "/service/com.ibm.team.repository.service.internal.IAdminRestService/"; //$NON-NLS-1$

	/** Each delivery as "recipient\nmessage". */
	private static final List<String> received = new ArrayList<String>();

	private static SMTPServer smtp;

	@BeforeClass
	public static void startReceiver() throws Exception {
		smtp = SMTPServer.port(0).bindAddress(InetAddress.getLoopbackAddress()).simpleMessageListener(new SimpleMessageListener() {
			public boolean accept(String from, String recipient) {
				return true;
			}

			public void deliver(String from, String recipient, InputStream data) throws java.io.IOException {
				synchronized (received) {
					received.add(recipient + '\n' + new String(data.readAllBytes(), StandardCharsets.UTF_8));
				}
			}
		}).build();
		smtp.start();
	}

	@AfterClass
	public static void stopReceiver() throws Exception {
		MailerServiceTest.configure("enabled", null, "restrict_to_whitelist", null); //$NON-NLS-1$ //$NON-NLS-2$
		smtp.stop();
	}

	@Before
	public void setUp() throws Exception {
		TestServer.database();
		MailerServiceTest.configure("enabled", "true", "restrict_to_whitelist", "false", "smtp.server", "127.0.0.1", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				"smtp.server.port", String.valueOf(smtp.getPortAllocated()), "smtp.user", null, "smtp.password", null, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"from", "admin@example.org", "from_name", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		synchronized (received) {
			received.clear();
		}
	}

	private static List<String> received() {
		synchronized (received) {
			return new ArrayList<String>(received);
		}
	}

	/** The operation's path with the parameters, encoded. */
	private static String op(String name, String... namesAndValues) {
		StringBuilder path = new StringBuilder(A).append(name);
		for (int i = 0; i < namesAndValues.length; i += 2) {
			path.append(i == 0 ? '?' : '&').append(namesAndValues[i]).append('=').append(URLEncoder.encode(namesAndValues[i + 1], StandardCharsets.UTF_8));
		}
		return path.toString();
	}

	private static String[] as(String user, String password) {
		return new String[] { "Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"X-Requested-With", "XMLHttpRequest" }; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static TestServer.Response admin(String method, String path) throws Exception {
		return TestServer.request(method, path, TestServer.ADMIN);
	}

	/** Creates the user in JazzUsers with the password "Pw-" + user id; answers the contributor's item id. */
	private static String create(String userId, String name) throws Exception {
		TestServer.Response response = admin("POST", op("contributor", "userId", userId, "name", name, "emailAddress", userId + "@example.org", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				"password", "Pw-" + userId, "jsonRoles", "[\"JazzUsers\"]")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals(response.body, 200, response.status);
		Matcher id = Pattern.compile("\"contributorId\":\"([^\"]+)\"").matcher(response.body); //$NON-NLS-1$
		assertTrue(response.body, id.find());
		return id.group(1);
	}

	/** The status of a user's change of the own password to the same one: 200 once signed in, else 403. */
	private static int signIn(String user, String password) throws Exception {
		return TestServer.request("POST", op("userPassword", "userId", user, "oldPassword", password, "newPassword", password), as(user, password)).status; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}

	private static Object registry(String method, Object... args) throws Exception {
		Object provider = TestServer.service("com.ibm.team.repository.service.userregistry.provider.IUserRegistryProvider"); //$NON-NLS-1$
		try {
			return TestServer.call(TestServer.call(provider, "getRegistry"), method, args); //$NON-NLS-1$
		} catch (InvocationTargetException e) {
			throw (Exception) e.getCause();
		}
	}

	private static String contributors(String... namesAndValues) throws Exception {
		TestServer.Response response = admin("GET", op("contributors", namesAndValues)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(response.body, 200, response.status);
		return response.body;
	}

	@Test
	public void createdUserSignsInWithoutLicenseAndDuplicatesAndNonAdminsAreRefused() throws Exception {
		TestServer.Response made = admin("POST", op("contributor", "userId", "cora", "name", "Cora", "emailAddress", "cora@example.org", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
				"password", "Pw-cora", "jsonRoles", "[\"JazzUsers\"]", "jsonLicenses", "[\"developer\"]")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		assertEquals(made.body, 200, made.status);
		assertTrue(made.body, made.body.contains("\"contributorId\":\"_")); //$NON-NLS-1$
		assertTrue(made.body, made.body.contains("The license developer was not granted to cora")); //$NON-NLS-1$
		assertEquals(200, signIn("cora", "Pw-cora")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(403, signIn("cora", "wrong")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("[JazzUsers]", java.util.Arrays.toString((String[]) registry("fetchGroupsForUser", "cora"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		assertEquals(400, admin("POST", op("contributor", "userId", "cora", "name", "Other", "emailAddress", "o@example.org", "password", "x")).status); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
		String list = contributors("searchField", "userId", "searchTerm", "cora"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertTrue(list, list.contains("\"count\":1") && list.contains("\"name\":\"Cora\"")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(200, signIn("cora", "Pw-cora")); //$NON-NLS-1$ //$NON-NLS-2$
		Matcher id = Pattern.compile("\"contributorId\":\"([^\"]+)\"").matcher(made.body); //$NON-NLS-1$
		assertTrue(id.find());
		assertEquals(200, admin("POST", op("contributor", "itemId", id.group(1), "name", "Cora B", "jsonRoles", "[\"JazzProjectAdmins\"]")).status); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		assertTrue(contributors("searchTerm", "Cora B").contains("\"userId\":\"cora\"")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("[JazzProjectAdmins]", java.util.Arrays.toString((String[]) registry("fetchGroupsForUser", "cora"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(403, TestServer.request("POST", op("contributor", "userId", "dan", "name", "Dan", "emailAddress", "d@example.org"), as("cora", "Pw-cora")).status); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$

		TestServer.Response many = admin("POST", op("multipleNewContributors", "jsonUserInfo", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"[{\"userId\":\"eve\",\"name\":\"Eve\",\"emailAddress\":\"eve@example.org\",\"password\":\"Pw-eve\",\"jsonRoles\":[\"JazzUsers\"]}," //$NON-NLS-1$
						+ "{\"userId\":\"fay\",\"name\":\"Fay\",\"emailAddress\":\"fay@example.org\",\"password\":\"Pw-fay\",\"jsonRoles\":\"[\\\"JazzUsers\\\"]\"}]")); //$NON-NLS-1$
		assertEquals(many.body, 200, many.status);
		assertEquals(200, signIn("eve", "Pw-eve")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(200, signIn("fay", "Pw-fay")); //$NON-NLS-1$ //$NON-NLS-2$
		// a user id in use or repeated refuses the whole batch before anyone is created
		for (String second : new String[] { "eve", "gil" }) { //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals(400, admin("POST", op("multipleNewContributors", "jsonUserInfo", "[{\"userId\":\"gil\",\"name\":\"Gil\",\"emailAddress\":\"g@example.org\",\"password\":\"Pw-gil\"}," //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					+ "{\"userId\":\"" + second + "\",\"name\":\"X\",\"emailAddress\":\"x@example.org\",\"password\":\"x\"}]")).status); //$NON-NLS-1$ //$NON-NLS-2$
			assertTrue(contributors("searchField", "userId", "searchTerm", "gil").contains("\"count\":0")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		}
	}

	@Test
	public void contributorsAreSearchedSortedPagedAndRead() throws Exception {
		String first = create("lista", "Listed Alpha"); //$NON-NLS-1$ //$NON-NLS-2$
		create("listb", "Listed Beta"); //$NON-NLS-1$ //$NON-NLS-2$
		create("listc", "Listed Gamma"); //$NON-NLS-1$ //$NON-NLS-2$
		String page = contributors("searchTerm", "listed", "sortBy", "name", "sortOrder", "desc", "pageNum", "0", "pageSize", "2"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
		assertTrue(page, page.contains("\"count\":3")); //$NON-NLS-1$
		assertTrue(page, page.indexOf("Listed Gamma") >= 0 && page.indexOf("Listed Gamma") < page.indexOf("Listed Beta")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertFalse(page, page.contains("Listed Alpha")); //$NON-NLS-1$
		String last = contributors("searchTerm", "listed", "sortBy", "name", "sortOrder", "desc", "pageNum", "1", "pageSize", "2"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
		assertTrue(last, last.contains("Listed Alpha") && !last.contains("Listed Beta")); //$NON-NLS-1$ //$NON-NLS-2$

		String one = admin("GET", op("contributorByUUID", "uuid", first)).body; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertTrue(one, one.contains("\"userId\":\"lista\"") && one.contains("\"roles\":[\"JazzUsers\"]")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(400, admin("GET", op("contributorByUUID", "uuid", "not-a-uuid")).status); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals("[\"JazzAdmins\",\"JazzProjectAdmins\",\"JazzUsers\",\"JazzGuests\"]", admin("GET", A + "allRoles").body); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String info = admin("GET", A + "userRegistryInfo").body; //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(info, info.contains("\"queryable\":true") && info.contains("\"writable\":true") && info.contains("\"readOnlyAttributes\":[\"userId\"]")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void savedContributorRecordIsFoundOverHttpInItsCurrentState() throws Exception {
		Object saved = RepositoryItemServiceTest.saveContributor("Quinn", "quinn@example.org", RepositoryItemServiceTest.publicContext(), "quinn"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String before = contributors("searchField", "userId", "searchTerm", "quinn"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertTrue(before, before.contains("\"count\":1") && before.contains("\"name\":\"Quinn\"")); //$NON-NLS-1$ //$NON-NLS-2$
		Object copy = TestServer.call(RepositoryItemServiceTest.fetch(saved), "getWorkingCopy"); //$NON-NLS-1$
		TestServer.call(copy, "setName", "Quinn B"); //$NON-NLS-1$ //$NON-NLS-2$
		Object items = TestServer.service("com.ibm.team.repository.service.IRepositoryItemService"); //$NON-NLS-1$
		TestServer.asAdmin(() -> TestServer.call(items, "saveItem", copy)); //$NON-NLS-1$
		String after = contributors("searchField", "userId", "searchTerm", "quinn"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertTrue(after, after.contains("\"name\":\"Quinn B\"")); //$NON-NLS-1$
		Pattern state = Pattern.compile("\"stateId\":\"([^\"]+)\""); //$NON-NLS-1$
		Matcher one = state.matcher(before);
		Matcher two = state.matcher(after);
		assertTrue(one.find() && two.find() && !one.group(1).equals(two.group(1)));
	}

	@Test
	public void archivedUserIsHiddenOrShownAndRestored() throws Exception {
		String id = create("arch", "Archie Vee"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(403, TestServer.request("POST", op("archiveUser", "itemId", id, "archived", "true"), as("arch", "Pw-arch")).status); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		assertEquals(200, admin("POST", op("archiveUser", "itemId", id, "archived", "true")).status); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		assertTrue(contributors("searchTerm", "Archie", "hideArchivedUsers", "true").contains("\"count\":0")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		String archived = contributors("searchTerm", "Archie", "onlyArchivedUsers", "true"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertTrue(archived, archived.contains("\"count\":1") && archived.contains("\"archived\":true")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(200, admin("POST", op("archiveUser", "itemId", id, "archived", "false")).status); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		assertTrue(contributors("searchTerm", "Archie", "hideArchivedUsers", "true").contains("\"count\":1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}

	@Test
	public void passwordChangesNeedTheOldOneAndResetsAreMailed() throws Exception {
		create("pat", "Pat"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(403, TestServer.request("POST", op("userPassword", "userId", "pat", "oldPassword", "wrong", "newPassword", "New-1"), as("pat", "Pw-pat")).status); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
		assertEquals(200, signIn("pat", "Pw-pat")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(200, TestServer.request("POST", op("userPassword", "userId", "pat", "oldPassword", "Pw-pat", "newPassword", "New-1"), as("pat", "Pw-pat")).status); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
		assertEquals(403, signIn("pat", "Pw-pat")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(200, signIn("pat", "New-1")); //$NON-NLS-1$ //$NON-NLS-2$

		assertEquals(200, admin("POST", op("resetPassword", "userId", "pat", "emailAddresses", "pat@example.org", "emailAddresses", "boss@example.org")).status); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
		List<String> mails = received();
		assertEquals(mails.toString(), 2, mails.size());
		Matcher password = Pattern.compile("The new password is: (\\S+)").matcher(mails.get(0)); //$NON-NLS-1$
		assertTrue(mails.get(0), password.find());
		assertEquals(403, signIn("pat", "New-1")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(200, signIn("pat", password.group(1))); //$NON-NLS-1$
	}

	@Test
	public void adminRolesAreReportedAndRemovedAndUsersSynchronized() throws Exception {
		assertEquals("\"true\"", admin("GET", A + "allowAdminAccess").body); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		try {
			assertEquals(200, admin("POST", A + "removeAdminRoles").status); //$NON-NLS-1$ //$NON-NLS-2$
			assertFalse((Boolean) registry("isMember", "ADMIN", "JazzAdmins")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assertEquals(403, admin("GET", A + "allowAdminAccess").status); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			registry("addToGroup", "ADMIN", "JazzAdmins"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			registry("addToGroup", "ADMIN", "JazzUsers"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		// the realm file names its users by their ids and holds no e-mail addresses
		create("syncy", "Old Name"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(200, admin("POST", A + "performUserSynchronization").status); //$NON-NLS-1$ //$NON-NLS-2$
		String synced = contributors("searchField", "userId", "searchTerm", "syncy"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertTrue(synced, synced.contains("\"name\":\"syncy\"") && synced.contains("\"emailAddress\":\"syncy@example.org\"")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void testEmailReachesTheConfiguredServerUnlessMailIsOffOrTheAddressNotWhitelisted() throws Exception {
		assertEquals(400, admin("POST", A + "sendTestEmail").status); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(0, received().size());
		create("rex", "Rex"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(200, admin("POST", op("sendTestEmail", "emailAddress", "someone@example.org")).status); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		List<String> mails = received();
		assertEquals(mails.toString(), 1, mails.size());
		assertTrue(mails.get(0), mails.get(0).startsWith("someone@example.org\n") && mails.get(0).contains("From: admin@example.org")); //$NON-NLS-1$ //$NON-NLS-2$

		MailerServiceTest.configure("restrict_to_whitelist", "true", "whitelist", "friend@example.org"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		admin("POST", op("sendTestEmail", "emailAddress", "stranger@example.org")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals(1, received().size());

		MailerServiceTest.configure("enabled", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		TestServer.Response off = admin("POST", op("sendTestEmail", "emailAddress", "friend@example.org")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertTrue(off.body, off.status >= 400 && off.body.contains("Mail is disabled on this server")); //$NON-NLS-1$
		assertEquals(1, received().size());
		// a reset to be mailed is refused before the password changes
		off = admin("POST", op("resetPassword", "userId", "rex", "emailAddresses", "rex@example.org")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		assertTrue(off.body, off.status >= 400 && off.body.contains("Mail is disabled on this server")); //$NON-NLS-1$
		assertEquals(200, signIn("rex", "Pw-rex")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
