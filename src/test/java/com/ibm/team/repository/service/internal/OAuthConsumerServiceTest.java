package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.oauth.OAuthAccessor;
import net.oauth.OAuthConsumer;
import net.oauth.OAuthMessage;
import net.oauth.SimpleOAuthValidator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The OAuth consumer services and the friends service, against a loopback HTTP endpoint that plays the friend
 * (root services, request token and resources under /jts).
 */
public class OAuthConsumerServiceTest {

	private static final String FRIENDS = "com.ibm.team.repository.service.internal.IInternalFriendsService"; //$NON-NLS-1$

	private static HttpServer friend;
	private static String base;
	/** Authorization headers the friend's resources got, in order. */
	static final List<String> authorizations = Collections.synchronizedList(new ArrayList<String>());
	/** What /jts/resource answers: status, then header name and value pairs. */
	static volatile String[] answer = { "200" }; //$NON-NLS-1$
	/** The consumer key, secret, token and token secret /jts/signed checks the signature with. */
	static volatile String[] credentials;

	@BeforeClass
	public static void startFriend() throws Exception {
		friend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); //$NON-NLS-1$
		base = "http://127.0.0.1:" + friend.getAddress().getPort(); //$NON-NLS-1$
		friend.createContext("/jts/rootservices", x -> reply(x, 200, "<rdf:Description xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" " //$NON-NLS-1$ //$NON-NLS-2$
				+ "xmlns:jfs=\"http://jazz.net/xmlns/prod/jazz/jfs/1.0/\"><jfs:oauthRequestTokenUrl rdf:resource=\"" + base + "/jts/request\"/>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "<jfs:oauthUserAuthorizationUrl rdf:resource=\"" + base + "/jts/authorize\"/><jfs:oauthAccessTokenUrl rdf:resource=\"" + base //$NON-NLS-1$ //$NON-NLS-2$
				+ "/jts/access\"/></rdf:Description>")); //$NON-NLS-1$
		friend.createContext("/jts/request", x -> reply(x, 200, "oauth_token=rt1&oauth_token_secret=rs1")); //$NON-NLS-1$ //$NON-NLS-2$
		friend.createContext("/jts/resource", x -> { //$NON-NLS-1$
			authorizations.add(String.valueOf(x.getRequestHeaders().getFirst("Authorization"))); //$NON-NLS-1$
			String[] a = answer;
			for (int i = 1; i + 1 < a.length; i += 2) {
				x.getResponseHeaders().add(a[i], a[i + 1]);
			}
			reply(x, Integer.parseInt(a[0]), "resource"); //$NON-NLS-1$
		});
		friend.createContext("/jts/signed", x -> { //$NON-NLS-1$
			String header = x.getRequestHeaders().getFirst("Authorization"); //$NON-NLS-1$
			authorizations.add(String.valueOf(header));
			try {
				String[] c = credentials;
				OAuthAccessor accessor = new OAuthAccessor(new OAuthConsumer(null, c[0], c[1], null));
				accessor.accessToken = c[2];
				accessor.tokenSecret = c[3];
				URI uri = x.getRequestURI();
				// the signature is for the host the sender names, not the loopback address it was sent to
				new SimpleOAuthValidator().validateMessage(new OAuthMessage(x.getRequestMethod(), "http://localhost:" + friend.getAddress().getPort() //$NON-NLS-1$
						+ uri.getRawPath() + "?" + uri.getRawQuery(), OAuthMessage.decodeAuthorization(header)), accessor); //$NON-NLS-1$
				reply(x, 200, "valid"); //$NON-NLS-1$
			} catch (Exception e) {
				reply(x, 401, "invalid: " + e); //$NON-NLS-1$
			}
		});
		friend.start();
	}

	@AfterClass
	public static void stopFriend() {
		friend.stop(0);
	}

	static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/** An object of the bundle's interface whose methods answer from the map by name (null, or false, otherwise). */
	static Object proxy(String interfaceName, Map<String, Object> answers) throws Exception {
		Class<?> type = TestServer.bundleClass(interfaceName);
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			if (answers.containsKey(m.getName())) {
				Object value = answers.get(m.getName());
				return value instanceof java.util.function.Function ? ((java.util.function.Function<Object[], Object>) value).apply(a) : value;
			}
			if (m.getReturnType() == java.util.Enumeration.class) {
				return Collections.emptyEnumeration();
			}
			return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
		});
	}

	static Object newFriend(String key, String title) throws Exception {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("getOauthConsumerKey", key); //$NON-NLS-1$
		values.put("getOauthConsumerSecret", key + "-secret"); //$NON-NLS-1$ //$NON-NLS-2$
		values.put("getTitle", title); //$NON-NLS-1$
		values.put("getId", key + "-id"); //$NON-NLS-1$ //$NON-NLS-2$
		values.put("getRootServicesLocation", URI.create(base + "/jts/rootservices")); //$NON-NLS-1$ //$NON-NLS-2$
		return proxy("com.ibm.team.jfs.app.friendsconfig.IFriend", values); //$NON-NLS-1$
	}

	/** Adds the friend "ccm" once. */
	static synchronized Object friendsService() throws Exception {
		TestServer.database();
		Object friends = TestServer.service(FRIENDS);
		if (TestServer.call(friends, "getFriendByHostConsumerKey", "ccm") == null) { //$NON-NLS-1$ //$NON-NLS-2$
			TestServer.call(friends, "addNewFriend", newFriend("ccm", "Change Management")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return friends;
	}

	static Object request(String method, String uri) throws Exception {
		return TestServer.bundleClass("org.apache.http.message.BasicHttpRequest").getConstructor(String.class, String.class).newInstance(method, uri); //$NON-NLS-1$
	}

	static Object host(String name) throws Exception {
		return TestServer.bundleClass("org.apache.http.HttpHost").getConstructor(String.class, int.class).newInstance(name, friend.getAddress().getPort()); //$NON-NLS-1$
	}

	/** A response processor that keeps the body it is given. */
	static Object processor(StringBuilder body) throws Exception {
		Map<String, Object> answers = new HashMap<String, Object>();
		answers.put("processResponse", (java.util.function.Function<Object[], Object>) a -> { //$NON-NLS-1$
			try {
				Object entity = TestServer.call(a[0], "getEntity"); //$NON-NLS-1$
				body.append(TestServer.bundleClass("org.apache.http.util.EntityUtils").getMethod("toString", TestServer.bundleClass("org.apache.http.HttpEntity")).invoke(null, entity)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return null;
		});
		return proxy("com.ibm.team.repository.service.oauth.IOAuthConsumerService$IResponseProcessor", answers); //$NON-NLS-1$
	}

	static Throwable failure(TestServer.Body body) throws Exception {
		try {
			body.run();
		} catch (InvocationTargetException e) {
			return e.getCause();
		}
		fail("no exception"); //$NON-NLS-1$
		return null;
	}

	@Test
	public void friendsAreKeptAndLookedUp() throws Exception {
		Object friends = friendsService();
		TestServer.call(friends, "addNewFriend", newFriend("rm", "Requirements")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Object[] dtos = (Object[]) TestServer.call(friends, "getFriends", true); //$NON-NLS-1$
		assertEquals(2, dtos.length);
		assertEquals("Change Management", TestServer.call(dtos[0], "getTitle")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("rm-secret", TestServer.call(dtos[1], "getOAuthConsumerSecret")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(2, ((List<?>) TestServer.call(TestServer.call(friends, "getFriendsConfig"), "getFriends")).size()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(1, ((List<?>) TestServer.call(friends, "getFriendsWithFilter", "require", true, false, false)).size()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("ccm", TestServer.call(TestServer.call(friends, "getFriendMatchForOauthDomain", base + "/jts/x?y=1"), "getOauthConsumerKey")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertNull(TestServer.call(friends, "getFriendMatchForOauthDomain", base + "/jtsx/x")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(failure(() -> TestServer.call(friends, "testAddFriend", newFriend("rm", "Again"))).getMessage().contains("already exists")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		TestServer.call(friends, "updateFriend", newFriend("rm", "Requirements Management")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		TestServer.restart();
		Object again = friendsService();
		assertEquals("Requirements Management", TestServer.call(TestServer.call(again, "getFriendByHostConsumerKey", "rm"), "getTitle")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		TestServer.call(again, "removeFriend", "rm"); //$NON-NLS-1$ //$NON-NLS-2$
		assertNull(TestServer.call(again, "getFriendByHostConsumerKey", "rm")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void consumerSendsToFriendsOnlyAndReportsAuthChallenges() throws Exception {
		Object friends = friendsService();
		Object consumer = TestServer.service("com.ibm.team.repository.service.oauth.IOAuthConsumerService"); //$NON-NLS-1$
		Map<String, Object> headers = new HashMap<String, Object>();
		Map<String, Object> requestAnswers = new HashMap<String, Object>();
		requestAnswers.put("getRequestURL", new StringBuffer("http://127.0.0.1/app/service/x")); //$NON-NLS-1$ //$NON-NLS-2$
		requestAnswers.put("getContextPath", "/app"); //$NON-NLS-1$ //$NON-NLS-2$
		Map<String, Object> responseAnswers = new HashMap<String, Object>();
		responseAnswers.put("setStatus", (java.util.function.Function<Object[], Object>) a -> headers.put("status", a[0])); //$NON-NLS-1$ //$NON-NLS-2$
		responseAnswers.put("setHeader", (java.util.function.Function<Object[], Object>) a -> headers.put((String) a[0], a[1])); //$NON-NLS-1$
		Class<?> contexts = TestServer.bundleClass("com.ibm.team.repository.service.internal.TeamServiceContext"); //$NON-NLS-1$
		Object context = contexts.getMethod("getCurrent").invoke(null); //$NON-NLS-1$
		try {
			TestServer.call(context, "setHttpServletRequest", proxy("javax.servlet.http.HttpServletRequest", requestAnswers)); //$NON-NLS-1$ //$NON-NLS-2$
			TestServer.call(context, "setHttpServletResponse", proxy("javax.servlet.http.HttpServletResponse", responseAnswers)); //$NON-NLS-1$ //$NON-NLS-2$
			TestServer.call(context, "setUserid", "bob"); //$NON-NLS-1$ //$NON-NLS-2$
			Object host = host("127.0.0.1"); //$NON-NLS-1$

			int sent = authorizations.size();
			Throwable notFriend = failure(() -> TestServer.call(consumer, "send", host, request("GET", "/other/resource"), true, null)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assertTrue(notFriend.getMessage(), notFriend.getMessage().contains("is not a trusted friend")); //$NON-NLS-1$
			assertEquals(sent, authorizations.size());

			StringBuilder body = new StringBuilder();
			answer = new String[] { "200" }; //$NON-NLS-1$
			assertFalse((Boolean) TestServer.call(consumer, "hasAccessToken", host, request("GET", "/jts/resource"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assertEquals("PROVIDER_RESPONDED", TestServer.call(consumer, "send", host, request("GET", "/jts/resource"), true, processor(body)).toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			assertEquals("resource", body.toString()); //$NON-NLS-1$
			assertEquals("null", authorizations.get(authorizations.size() - 1)); //$NON-NLS-1$

			Object token = TestServer.bundleClass("com.ibm.team.jfs.app.oauth.OAuthAccessToken").getConstructor(String.class, String.class).newInstance("at", "as"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			Object storage = TestServer.bundleClass("com.ibm.team.jfs.app.util.oauth.OAuthAccessTokenStorageService").getMethod("instance").invoke(null); //$NON-NLS-1$ //$NON-NLS-2$
			TestServer.call(storage, "storeOAuthAccess", TestServer.call(friends, "getFriendByHostConsumerKey", "ccm"), "bob", token); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			assertTrue((Boolean) TestServer.call(consumer, "hasAccessToken", host, request("GET", "/jts/resource"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			TestServer.call(consumer, "send", host, request("GET", "/jts/resource"), true, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			String authorization = authorizations.get(authorizations.size() - 1);
			assertTrue(authorization, authorization.startsWith("OAuth ") && authorization.contains("oauth_token=\"at\"")); //$NON-NLS-1$ //$NON-NLS-2$

			answer = new String[] { "200", "X-com-ibm-team-repository-web-auth-msg", "authrequired" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assertEquals("PROVIDER_DENIED_AUTH", TestServer.call(consumer, "send", host, request("GET", "/jts/resource"), false, null).toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			answer = new String[] { "401", "WWW-Authenticate", "OAuth realm=\"jts\"" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assertEquals("PROVIDER_REQUIRES_AUTH", TestServer.call(consumer, "send", host, request("GET", "/jts/resource"), true, null).toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			assertEquals(401, headers.get("status")); //$NON-NLS-1$
			assertTrue(String.valueOf(headers.get("X-jazz-web-oauth-url")).startsWith(base + "/jts/authorize?oauth_token=rt1")); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			contexts.getMethod("setCurrent", contexts).invoke(null, (Object) null); //$NON-NLS-1$
		}
	}

	@Test
	public void internalConsumerSignsForTheSignatureHost() throws Exception {
		Object consumer = TestServer.service("com.ibm.team.repository.service.internal.oauth.shared.IInternalOAuthConsumerService"); //$NON-NLS-1$
		credentials = new String[] { "key", "secret", "token", "tokenSecret" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		StringBuilder body = new StringBuilder();
		TestServer.call(consumer, "sendWithSecurity", "key", "secret", "token", "tokenSecret", host("127.0.0.1"), host("localhost"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
				request("GET", "/jts/signed?a=1%202"), processor(body)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("valid", body.toString()); //$NON-NLS-1$

		// signed with the implicit key made for the user; the token secret is the key's secret
		Object keys = TestServer.service("com.ibm.team.jfs.app.oauth.IOAuthImplicitKeyService"); //$NON-NLS-1$
		Object ks = TestServer.call(keys, "getKeyAndSecret", "com.ibm.team.repository", "bob"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String key = (String) ks.getClass().getField("key").get(ks); //$NON-NLS-1$
		String secret = (String) ks.getClass().getField("secret").get(ks); //$NON-NLS-1$
		credentials = new String[] { key, secret, (String) TestServer.call(keys, "getAccessToken", key, "bob"), secret }; //$NON-NLS-1$ //$NON-NLS-2$
		body.setLength(0);
		TestServer.call(consumer, "sendWithId", "bob", host("127.0.0.1"), host("localhost"), request("POST", "/jts/signed?b=2"), processor(body)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		assertEquals("valid", body.toString()); //$NON-NLS-1$

		int sent = authorizations.size();
		Throwable noHost = failure(() -> TestServer.call(consumer, "sendWithSecurity", "key", "secret", "token", "tokenSecret", null, host("localhost"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				request("GET", "/jts/signed"), processor(body))); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("com.ibm.team.repository.common.TeamRepositoryException", noHost.getClass().getName()); //$NON-NLS-1$
		assertEquals(sent, authorizations.size());
	}
}
