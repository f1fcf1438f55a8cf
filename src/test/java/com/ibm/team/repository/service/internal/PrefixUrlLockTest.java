/*
 * Tests the service that locks the server's public URL, and the configuration validation REST call
 * that checks a proposed public URI against the lock. post builds a one-element JSON update list
 * and sends it as the administrator to the server configuration REST service; validate uses it for
 * the server.webapp.url property. The first test checks compare-and-set, that the value outlives a
 * restart, and that the lock's policy follows the ignorePublicURLMismatch setting. The second test
 * starts a local HTTP server that plays the server named by the URI, so the remote identity check
 * can be steered. Each test puts the lock back to no URL, or to the disallow policy, in finally
 * blocks.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The public-URL lock, and the validation of the public URI that asks it.
 */
public class PrefixUrlLockTest {

	/**
	 * Interface name of the lock service; its nested PUBLIC_URL_POLICY enum is read by policy.
	 */
	private static final String LOCK = "com.ibm.team.repository.service.mapping.internal.IInternalPrefixUrlLockService"; //$NON-NLS-1$
	/**
	 * Implementation name that owns the ignorePublicURLMismatch setting.
	 */
	private static final String LOCK_IMPL = "com.ibm.team.repository.service.mapping.internal.DatabasePrefixUrlLockService"; //$NON-NLS-1$
	/**
	 * Service implementation name under which server.webapp.url is validated.
	 */
	private static final String DESCRIPTION = "com.ibm.team.repository.service.internal.ServerDescriptionService"; //$NON-NLS-1$
	private static final String SERVICE = "/service/com.ibm.team.repository.service.internal.IServerConfigurationRestService/"; //$NON-NLS-1$

	/**
	 * Values are concatenated into the JSON without escaping, so they must not contain quotes or
	 * backslashes. A null value leaves out the "value" key, which is how the tests clear a
	 * setting.
	 */
	private static String post(String name, String fast, String implementation, String property, String value) throws Exception {
		String update = "[{\"serviceImplementationName\":\"" + implementation + "\",\"name\":\"" + property + "\"" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ (value == null ? "" : ",\"value\":\"" + value + "\"") + "}]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The whole JSON list is URL-encoded into the single updates parameter; fast is sent as
		// the text "true" or "false".
		return TestServer.request("POST", SERVICE + name + "?fast=" + fast + "&updates=" + URLEncoder.encode(update, StandardCharsets.UTF_8), TestServer.ADMIN).body; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static String validate(boolean fast, String publicUri) throws Exception {
		return post("configurationValidation", String.valueOf(fast), DESCRIPTION, "server.webapp.url", publicUri); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The enum belongs to the bundle's class loader, so constants are matched by their toString
	 * name; an unknown name throws IllegalArgumentException.
	 */
	private static Object policy(String name) throws Exception {
		for (Object constant : TestServer.bundleClass(LOCK + "$PUBLIC_URL_POLICY").getEnumConstants()) { //$NON-NLS-1$
			if (constant.toString().equals(name)) {
				return constant;
			}
		}
		throw new IllegalArgumentException(name);
	}

	@Test
	public void compareAndSetKeepsTheFirstUrlAcrossARestartAndThePolicyFollowsTheSetting() throws Exception {
		TestServer.database();
		Object lock = TestServer.service(LOCK);
		String first = "https://first.example.com/jts"; //$NON-NLS-1$
		// Clearing the URL first makes the first compareAndSet see an empty lock, whatever an
		// earlier test left behind.
		TestServer.call(lock, "setPublicUrl", (Object) null); //$NON-NLS-1$
		// compareAndSet returns the value held before the call. With no URL it returns null and
		// stores the first URL; with a URL held it returns that URL and keeps it, so the second
		// URL is refused.
		assertNull(TestServer.call(lock, "compareAndSetPublicUrl", first)); //$NON-NLS-1$
		assertEquals(first, TestServer.call(lock, "compareAndSetPublicUrl", "https://second.example.com/jts")); //$NON-NLS-1$ //$NON-NLS-2$
		// After the restart the first URL is still returned, so the value is stored and not held
		// only by the old service object.
		TestServer.restart();
		lock = TestServer.service(LOCK);
		assertEquals(first, TestServer.call(lock, "getPublicUrl")); //$NON-NLS-1$
		// setPublicUrl overwrites the value even though one is set, unlike compareAndSet.
		TestServer.call(lock, "setPublicUrl", "https://third.example.com/jts"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("https://third.example.com/jts", TestServer.call(lock, "getPublicUrl")); //$NON-NLS-1$ //$NON-NLS-2$
		// With the setting absent, the policy is to disallow changes.
		assertEquals(policy("POLICY_DISALLOW_PUBLIC_URL_CHANGES"), TestServer.call(lock, "getPublicUrlPolicy")); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			// Setting ignorePublicURLMismatch to true must switch the policy; the finally block
			// removes the setting again, so later tests see the default.
			post("configurationUpdates", "false", LOCK_IMPL, "ignorePublicURLMismatch", "true"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			assertEquals(policy("POLICY_ALLOW_PUBLIC_URL_CHANGES"), TestServer.call(lock, "getPublicUrlPolicy")); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			post("configurationUpdates", "false", LOCK_IMPL, "ignorePublicURLMismatch", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	@Test
	public void publicUriValidationChecksSyntaxTheLockAndTheRemoteIdentity() throws Exception {
		TestServer.database();
		Object lock = TestServer.service(LOCK);
		// One-element array, so the HTTP handler's lambda reads a value the test changes later. It
		// starts as this server's own ID, so the remote first looks like the same server.
		String serverId = (String) TestServer.call(TestServer.service("com.ibm.team.repository.service.internal.ILocalServerIdentityService"), "getServerId"); //$NON-NLS-1$ //$NON-NLS-2$
		String[] remoteId = { serverId };
		// the server the public URI names: root services, its about document and its identity
		HttpServer remote = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); //$NON-NLS-1$
		String base = "http://127.0.0.1:" + remote.getAddress().getPort() + "/jts"; //$NON-NLS-1$ //$NON-NLS-2$
		remote.createContext("/jts", exchange -> { //$NON-NLS-1$
			String path = exchange.getRequestURI().getPath();
			// Routes by path suffix: rootservices points aboutServices at base/about, about
			// returns an identifier, serverId returns remoteId[0], and any other path answers
			// "ok".
			String body = path.endsWith("/rootservices") //$NON-NLS-1$
					? "<rdf:Description xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:jd=\"http://jazz.net/xmlns/prod/jazz/discovery/1.0/\"><jd:aboutServices rdf:resource=\"" + base + "/about\"/></rdf:Description>" //$NON-NLS-1$ //$NON-NLS-2$
					: path.endsWith("/about") ? "<about xmlns:dc=\"http://purl.org/dc/terms/\"><dc:identifier>http://jazz.net/application/jts</dc:identifier></about>" //$NON-NLS-1$ //$NON-NLS-2$
					: path.endsWith("/serverId") ? remoteId[0] : "ok"; //$NON-NLS-1$ //$NON-NLS-2$
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The content length is the UTF-8 byte count, which is what the response header needs,
			// rather than the string length.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		remote.start();
		try {
			// With a URL locked and the default policy, another URI is an error whose text names
			// the locked host.
			TestServer.call(lock, "setPublicUrl", "https://locked.example.com/jts"); //$NON-NLS-1$ //$NON-NLS-2$
			String other = validate(true, "https://other.example.com/jts"); //$NON-NLS-1$
			assertTrue(other, other.contains("\"code\":\"ERROR\"") && other.contains("locked.example.com")); //$NON-NLS-1$ //$NON-NLS-2$
			// Allowing changes means the remaining cases test only the syntax and remote checks,
			// not the lock.
			TestServer.call(lock, "setPublicUrlPolicy", policy("POLICY_ALLOW_PUBLIC_URL_CHANGES")); //$NON-NLS-1$ //$NON-NLS-2$
			// An ftp scheme is an error, while an upper-case host only warns.
			String ftp = validate(true, "ftp://h.example.com/repo"); //$NON-NLS-1$
			assertTrue(ftp, ftp.contains("\"code\":\"ERROR\"")); //$NON-NLS-1$
			String upper = validate(true, "https://H.example.com/repo"); //$NON-NLS-1$
			assertTrue(upper, upper.contains("\"code\":\"WARNING\"") && !upper.contains("\"code\":\"ERROR\"")); //$NON-NLS-1$ //$NON-NLS-2$
			// fast=false makes validation contact the URI. The same server ID gives no error;
			// after remoteId changes, the same URI gives an error.
			String same = validate(false, base);
			assertTrue(same, !same.contains("\"code\":\"ERROR\"")); //$NON-NLS-1$
			remoteId[0] = "another"; //$NON-NLS-1$
			String another = validate(false, base);
			assertTrue(another, another.contains("\"code\":\"ERROR\"")); //$NON-NLS-1$
			int closed;
			// Binding port 0 and closing the socket right away gives a port that is very likely to
			// have no listener, so validation reports it as not reachable.
			try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
				closed = socket.getLocalPort();
			}
			String unreachable = validate(false, "http://127.0.0.1:" + closed + "/jts"); //$NON-NLS-1$ //$NON-NLS-2$
			assertTrue(unreachable, unreachable.contains("/jts could not be reached.")); //$NON-NLS-1$
		} finally {
			// Stops the local server and restores the default policy and an empty URL, even when
			// an assertion failed.
			remote.stop(0);
			TestServer.call(lock, "setPublicUrlPolicy", policy("POLICY_DISALLOW_PUBLIC_URL_CHANGES")); //$NON-NLS-1$ //$NON-NLS-2$
			TestServer.call(lock, "setPublicUrl", (Object) null); //$NON-NLS-1$
		}
	}
}
