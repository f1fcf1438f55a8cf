/*
 * Posts a server message over HTTP, fetches it back as a change event, and feeds it through a feed
 * service built on the server message service's implementation. With a public root configured, the
 * feed factory must move the item's location onto that root. It must leave both a foreign host and
 * the repository URL plus "other" unchanged. It must also render the event as an Atom entry and an
 * RSS item with the title's markup escaped. The public root and the current context are reset in
 * the finally block, so later tests see neither.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;

public class FeedFactoryTest {

	private static final String PUBLIC = "https://public.example.org/ccm/"; //$NON-NLS-1$

	/**
	 * Builds a one-element JSON list that updates server.webapp.url. With null the value key is
	 * left out, which the finally block relies on to clear the setting. The JSON is URL-encoded
	 * into the updates query parameter, and the request, sent as ADMIN, must answer 200.
	 */
	private static void setPublicRoot(String value) throws Exception {
		String update = "[{\"serviceImplementationName\":\"com.ibm.team.repository.service.internal.ServerDescriptionService\",\"name\":\"server.webapp.url\"" //$NON-NLS-1$
				+ (value == null ? "" : ",\"value\":\"" + value + "\"") + "}]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(200, TestServer.request("POST", "/service/com.ibm.team.repository.service.internal.IServerConfigurationRestService/configurationUpdates?x=1&updates=" //$NON-NLS-1$ //$NON-NLS-2$
				+ URLEncoder.encode(update, StandardCharsets.UTF_8), TestServer.ADMIN).status);
	}

	/**
	 * getDeclaredMethod finds only methods declared on the part's own class, with no parameters;
	 * setAccessible lets it call one that is not public.
	 */
	private static String render(Object part, String format) throws Exception {
		Method method = part.getClass().getDeclaredMethod(format);
		method.setAccessible(true);
		return (String) method.invoke(part);
	}

	@Test
	public void linksOfThisRepositoryMoveOntoThePublicRootAndAMessageRendersAsAtomAndRss() throws Exception {
		TestServer.database();
		// the built-in ADMIN gets an e-mail address for the entry's author
		assertEquals(200, TestServer.request("POST", "/service/com.ibm.team.repository.service.internal.IAdminRestService/contributor?itemId=_Q8fDUEmWEe-J2LG7CdrrZg&emailAddress=admin%40example.com", TestServer.ADMIN).status); //$NON-NLS-1$ //$NON-NLS-2$
		// The description contains angle brackets so that escaping can be checked, and the fixed
		// UTC start date must come back in both renderings. Success is a 302 whose Location ends
		// with the new message's UUID.
		TestServer.Response posted = TestServer.send("POST", "/serverMessages/", "{description:'Feed <me>',startDate:'2012-01-01T12:30:45Z'}", TestServer.ADMIN[0], TestServer.ADMIN[1], //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				TestServer.ADMIN[2], TestServer.ADMIN[3], "Content-Type", "text/json"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(posted.body, 302, posted.status);
		String url = posted.location;
		// The id is the text after the last slash of the redirect location.
		Object id = TestServer.bundleClass("com.ibm.team.repository.common.UUID").getMethod("valueOf", String.class).invoke(null, url.substring(url.lastIndexOf('/') + 1)); //$NON-NLS-1$ //$NON-NLS-2$
		Object handle = TestServer.call(TestServer.bundleClass("com.ibm.team.repository.common.IChangeEvent").getField("ITEM_TYPE").get(null), "createItemHandle", id, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Object items = TestServer.service("com.ibm.team.repository.service.IRepositoryItemService"); //$NON-NLS-1$
		Object event = TestServer.asAdmin(() -> TestServer.call(items, "fetchItem", handle, null)); //$NON-NLS-1$
		// path is the item location with this prefix removed, so PUBLIC + path is the link
		// expected once it is moved onto the public root.
		String repository = "http://127.0.0.1:" + TestServer.get().getPort() + "/"; //$NON-NLS-1$ //$NON-NLS-2$
		Object location = TestServer.bundleClass("com.ibm.team.repository.common.Location").getMethod("itemLocation", //$NON-NLS-1$ //$NON-NLS-2$
				TestServer.bundleClass("com.ibm.team.repository.common.IItemHandle"), String.class).invoke(null, handle, repository); //$NON-NLS-1$
		String path = location.toString().substring(repository.length());

		Object feeds = TestServer.bundleClass("com.ibm.team.repository.service.feed.internal.FeedService") //$NON-NLS-1$
				.getConstructor(TestServer.bundleClass("com.ibm.team.repository.service.AbstractService")) //$NON-NLS-1$
				.newInstance(TestServer.implementation("com.ibm.team.repository.service.servermsg.IServerMessageService")); //$NON-NLS-1$
		Class<?> contexts = TestServer.bundleClass("com.ibm.team.repository.service.internal.TeamServiceContext"); //$NON-NLS-1$
		// The same repository URL is set on the current context; the finally block sets the
		// current context back to null.
		TestServer.call(contexts.getMethod("getCurrent").invoke(null), "setRepositoryURL", repository); //$NON-NLS-1$ //$NON-NLS-2$
		setPublicRoot(PUBLIC);
		try {
			TestServer.asAdmin(() -> {
				// A null argument map is accepted here; the loop below shows that maps of the
				// wrong shape are refused.
				Object factory = TestServer.call(feeds, "createFeedFactory", (Object) null); //$NON-NLS-1$
				assertEquals(PUBLIC + path, TestServer.call(TestServer.call(factory, "createLink", location.toString()), "getHref")); //$NON-NLS-1$ //$NON-NLS-2$
				String elsewhere = "http://elsewhere.example.org/" + path; //$NON-NLS-1$
				// A link on another host keeps its URL, and so does the repository URL followed by
				// a path that is not the item's.
				assertEquals(elsewhere, TestServer.call(TestServer.call(factory, "createLink", elsewhere), "getHref")); //$NON-NLS-1$ //$NON-NLS-2$
				assertEquals(repository + "other", TestServer.call(TestServer.call(factory, "createLink", repository + "other"), "getHref")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

				Object entry = TestServer.call(factory, "createEntry", event); //$NON-NLS-1$
				// the author's name is ADMIN's contributor's, which other tests may have changed
				String atom = render(entry, "toAtom").replaceFirst("<name>[^<]*</name>", "<name/>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				// The id and alternate link are both on the public root, the title's brackets
				// become &lt; and &gt;, updated is the posted UTC instant, and the category is
				// SystemMessage.
				assertEquals("<entry><id>" + PUBLIC + path + "</id><title type=\"text\">Feed &lt;me&gt;</title><updated>2012-01-01T12:30:45Z</updated>" //$NON-NLS-1$ //$NON-NLS-2$
						+ "<author><name/><email>admin@example.com</email></author><link rel=\"alternate\" href=\"" + PUBLIC + path //$NON-NLS-1$
						+ "\" /><category term=\"SystemMessage\" /></entry>", atom); //$NON-NLS-1$
				// RSS gives the same instant with a day name and GMT, and its author element holds
				// the e-mail address alone.
				String rss = render(entry, "toRSS"); //$NON-NLS-1$
				assertEquals("<item><title>Feed &lt;me&gt;</title><link>" + PUBLIC + path + "</link><guid>" + PUBLIC + path //$NON-NLS-1$ //$NON-NLS-2$
						+ "</guid><pubDate>Sun, 01 Jan 2012 12:30:45 GMT</pubDate><author>admin@example.com</author><category>SystemMessage</category></item>", rss); //$NON-NLS-1$

				// Both maps must fail: the first has an Integer key, and the second has a plain
				// String value where the first had a String array. The cause is taken out of the
				// InvocationTargetException and must be an IllegalArgumentException.
				for (Object bad : new Object[] { Collections.singletonMap(1, new String[0]), Collections.singletonMap("k", "v") }) { //$NON-NLS-1$ //$NON-NLS-2$
					try {
						TestServer.call(feeds, "createFeedFactory", bad); //$NON-NLS-1$
						fail(bad.toString());
					} catch (InvocationTargetException e) {
						assertTrue(e.getCause().toString(), e.getCause() instanceof IllegalArgumentException);
					}
				}
				return null;
			});
		} finally {
			// Clearing these keeps later tests on the same server from inheriting this test's
			// public root or repository URL.
			setPublicRoot(null);
			contexts.getMethod("setCurrent", contexts).invoke(null, (Object) null); //$NON-NLS-1$
		}
	}
}
