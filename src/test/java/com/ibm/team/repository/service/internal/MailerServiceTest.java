/*
 * Points the server's mail service at a local receiver before every test by applying
 * notification.mail.* configuration updates. The receiver appends each delivery to a shared list.
 * That list is emptied after each reconfiguration and read back as a locked copy, so every test
 * counts only its own mails. The tests cover formatted mail with the configured sender, the
 * enabled switch, the whitelist, and raw MIME sending with and without the all-or-none rule. After
 * the class, the changed switches are updated with null and the receiver is stopped.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.subethamail.smtp.auth.EasyAuthenticationHandlerFactory;
import org.subethamail.smtp.auth.LoginFailedException;
import org.subethamail.smtp.helper.SimpleMessageListener;
import org.subethamail.smtp.server.SMTPServer;

/**
 * The mail service of the started server sends to an SMTP receiver on a free loopback port, which signs its
 * client in and refuses recipients named "refused...".
 */
public class MailerServiceTest {

	private static final String MAILER = "com.ibm.team.repository.service.IMailerService"; //$NON-NLS-1$

	/** Each delivery as "recipient\nmessage". */
	private static final List<String> received = new ArrayList<String>();

	/**
	 * Built and started once for the class. pointAtReceiver reads its allocated port before every
	 * test, so the receiver has to be running before the first test sets up.
	 */
	private static SMTPServer smtp;

	@BeforeClass
	public static void startReceiver() throws Exception {
		// The accepted login must match the smtp.user and smtp.password values that
		// pointAtReceiver configures, or every send fails to authenticate.
		smtp = SMTPServer.port(0).bindAddress(InetAddress.getLoopbackAddress()).authenticationHandlerFactory(new EasyAuthenticationHandlerFactory((user, password, context) -> {
			if (!"mailer".equals(user) || !"secret".equals(password)) { //$NON-NLS-1$ //$NON-NLS-2$
				throw new LoginFailedException();
			}
		})).requireAuth().simpleMessageListener(new SimpleMessageListener() {
			public boolean accept(String from, String recipient) {
				// A refusal here rejects only that one recipient. This is what separates a partial
				// raw delivery from an all-or-none failure in the last test.
				return !recipient.startsWith("refused"); //$NON-NLS-1$
			}

			public void deliver(String from, String recipient, InputStream data) throws java.io.IOException {
				// Deliveries come from the receiver's own handling threads, so every read and
				// write of the list locks it.
				synchronized (received) {
					received.add(recipient + '\n' + new String(data.readAllBytes(), StandardCharsets.UTF_8));
				}
			}
		}).build();
		smtp.start();
	}

	@AfterClass
	public static void stopReceiver() throws Exception {
		// Gives enabled and restrict_to_whitelist a null value before the receiver goes away, so
		// the test values are not left in the server's settings.
		configure("enabled", null, "restrict_to_whitelist", null); //$NON-NLS-1$ //$NON-NLS-2$
		smtp.stop();
	}

	@Before
	public void pointAtReceiver() throws Exception {
		// Runs before each test, so a test that turned mail off or turned the whitelist on does
		// not affect the next one.
		configure("enabled", "true", "restrict_to_whitelist", "false", "smtp.server", "127.0.0.1", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				"smtp.server.port", String.valueOf(smtp.getPortAllocated()), "smtp.user", "mailer", "smtp.password", "secret", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				"from", "repo@example.org", "from_name", "Repository Server"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// Cleared after reconfiguring, so nothing delivered earlier is counted by the coming test.
		synchronized (received) {
			received.clear();
		}
	}

	/** Sets notification.mail.* properties through the server's configuration update, as an administrator would. */
	static void configure(String... namesAndValues) throws Exception {
		Object services = TestServer.bundleClass("com.ibm.team.repository.common.transport.internal.registry.OsgiServicesManager").getField("INSTANCE").get(null); //$NON-NLS-1$ //$NON-NLS-2$
		Object update = TestServer.call(services, "createConfigurationUpdate", true); //$NON-NLS-1$
		Object configuration = TestServer.call(services, "getServiceConfiguration", TestServer.bundleClass(MAILER)); //$NON-NLS-1$
		// Names and values alternate, so the array length must be even; an odd count fails on the
		// missing value. Every pair goes into one update that is applied once at the end. For
		// example, ("enabled", "false") sets notification.mail.enabled to "false".
		for (int i = 0; i < namesAndValues.length; i += 2) {
			TestServer.call(configuration, "addUpdate", update, "notification.mail." + namesAndValues[i], namesAndValues[i + 1]); //$NON-NLS-1$ //$NON-NLS-2$
		}
		TestServer.call(update, "apply"); //$NON-NLS-1$
	}

	private static void sendMail(String to) throws Exception {
		// The first argument is null, so the From line comes from the configured from and
		// from_name, as the first test checks. The to string may hold several comma-separated
		// addresses.
		TestServer.call(TestServer.service(MAILER), "sendMail", null, to, "Greetings", "Hello from the server", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static List<String> received() {
		synchronized (received) {
			// Returns a copy taken under the lock, so the assertions can iterate it while other
			// deliveries are still being added.
			return new ArrayList<String>(received);
		}
	}

	@Test
	public void mailReachesTheConfiguredServerFromTheDefaultSender() throws Exception {
		sendMail("someone@example.org"); //$NON-NLS-1$
		List<String> mails = received();
		// One recipient gives exactly one delivery. Its stored text is the recipient, a newline,
		// then the whole message with headers, which is why startsWith and contains are used.
		assertEquals(mails.toString(), 1, mails.size());
		String mail = mails.get(0);
		assertTrue(mail, mail.startsWith("someone@example.org\n")); //$NON-NLS-1$
		assertTrue(mail, mail.contains("From: Repository Server <repo@example.org>")); //$NON-NLS-1$
		assertTrue(mail, mail.contains("Subject: Greetings")); //$NON-NLS-1$
		assertTrue(mail, mail.contains("Hello from the server")); //$NON-NLS-1$
	}

	@Test
	public void disabledMailSendsNothing() throws Exception {
		configure("enabled", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(Boolean.FALSE, TestServer.call(TestServer.service(MAILER), "isMailEnabled")); //$NON-NLS-1$
		sendMail("someone@example.org"); //$NON-NLS-1$
		// The formatted path and the raw path are both tried, and neither may reach the receiver
		// while mail is disabled.
		TestServer.call(TestServer.service(MAILER), "sendRawMail", raw("someone@example.org")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(0, received().size());
	}

	@Test
	public void whitelistRestrictionLeavesOutOtherAddresses() throws Exception {
		configure("restrict_to_whitelist", "true", "whitelist", "allowed@example.org, friend@example.org"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// The first mail names a whitelisted address in a different case plus a stranger. Only the
		// whitelisted one is delivered, so the match ignores case and the stranger is dropped
		// without failing the send. The second mail has no allowed recipient and delivers nothing.
		sendMail("Allowed@example.org, stranger@example.org"); //$NON-NLS-1$
		sendMail("stranger@example.org"); //$NON-NLS-1$
		List<String> mails = received();
		assertEquals(mails.toString(), 1, mails.size());
		assertTrue(mails.get(0), mails.get(0).startsWith("Allowed@example.org\n")); //$NON-NLS-1$
	}

	private static InputStream raw(String to) {
		// CRLF line endings, with a blank line between headers and body, form a minimal MIME
		// message. The To header alone carries the recipients for the raw sends.
		String mime = "From: repo@example.org\r\nTo: " + to + "\r\nSubject: Raw\r\n\r\nRaw body\r\n"; //$NON-NLS-1$ //$NON-NLS-2$
		return new ByteArrayInputStream(mime.getBytes(StandardCharsets.US_ASCII));
	}

	@Test
	public void rawMailGoesToItsOwnRecipientsAndAllOrNoneSendsNoneWhenOneIsRefused() throws Exception {
		configure("restrict_to_whitelist", "true", "whitelist", "nobody@example.org"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		Object mailer = TestServer.service(MAILER);
		try {
			TestServer.call(mailer, "sendRawMailAllOrNone", raw("good@example.org, refused@example.org")); //$NON-NLS-1$ //$NON-NLS-2$
			fail("a refused recipient must fail the mail"); //$NON-NLS-1$
		} catch (java.lang.reflect.InvocationTargetException e) {
			// The reflective call wraps the service's MessagingException, so the cause is checked.
			assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof javax.mail.MessagingException);
		}
		// The refusal stopped the whole send: not even the accepted recipient received it.
		assertEquals(0, received().size());
		try {
			TestServer.call(mailer, "sendRawMail", raw("good@example.org, refused@example.org")); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (java.lang.reflect.InvocationTargetException e) {
			// the refused recipient is reported after the others got the mail
		}
		// Without the all-or-none rule, the accepted recipient gets exactly one copy despite the
		// refused one.
		List<String> mails = received();
		assertEquals(mails.toString(), 1, mails.size());
		assertTrue(mails.get(0), mails.get(0).startsWith("good@example.org\n")); //$NON-NLS-1$
	}
}
