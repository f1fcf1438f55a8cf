/*
 * Drives the server message REST resource over HTTP through TestServer. The tests cover posting,
 * listing with filters, the active set with its expiry and If-Modified-Since answers, and lookups
 * by id. They also cover replace, cancel, delete, and the documentation and OPTIONS answers. The
 * database is made once for the class, and noMessages deletes the whole collection before each
 * test, so counts and orderings see only that test's messages. The helpers build administrator
 * headers that ask for JSON, post a body and return the new message's path, and check that a GET
 * answers 200. Requests sent without administrator headers are expected to get 403.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ServerMessageRestServiceTest {

	/**
	 * Base path of the resource; message ids, property names, active and query strings are
	 * appended to it.
	 */
	private static final String M = "/service/com.ibm.team.repository.service.servermsg.IServerMessageRestService/"; //$NON-NLS-1$
	/**
	 * Start and end in the unquoted-key, single-quoted form the resource accepts; the span covers
	 * the time the tests run, so a message with it is active.
	 */
	private static final String NOW = "startDate:'2012-01-01T12:30:45Z',endDate:'2099-01-01T00:00:00Z'"; //$NON-NLS-1$

	@BeforeClass
	public static void database() throws Exception {
		TestServer.database();
	}

	@Before
	public void noMessages() throws Exception {
		// Deleting the collection answers the JSON string "OK" and empties the list before each
		// test.
		assertEquals("\"OK\"", TestServer.request("DELETE", M, admin()).body); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The administrator's headers, asking for JSON, and more. */
	private static String[] admin(String... more) {
		// Headers are flat name, value pairs. If ADMIN holds n strings, Accept lands at n and its
		// value at n+1, and the extra pairs start at n+2. For example, with n = 4 and one extra
		// pair the array has 8 slots.
		String[] headers = new String[TestServer.ADMIN.length + 2 + more.length];
		System.arraycopy(TestServer.ADMIN, 0, headers, 0, TestServer.ADMIN.length);
		headers[TestServer.ADMIN.length] = "Accept"; //$NON-NLS-1$
		headers[TestServer.ADMIN.length + 1] = "application/json"; //$NON-NLS-1$
		System.arraycopy(more, 0, headers, TestServer.ADMIN.length + 2, more.length);
		return headers;
	}

	/** Posts the message as the administrator; @return the path of its URL */
	private static String post(String body) throws Exception {
		// The braces are added here, so callers pass only the fields. A created message is
		// answered with a 302 whose Location is its URL.
		TestServer.Response response = TestServer.send("POST", M, "{" + body + "}", admin("Content-Type", "text/json")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		assertEquals(response.body, 302, response.status);
		return response.location.substring(response.location.indexOf('/', "http://".length())); //$NON-NLS-1$
	}

	private static String get(String path, String... headers) throws Exception {
		TestServer.Response response = TestServer.request("GET", path, headers); //$NON-NLS-1$
		// The path and body go into the failure message, so a non-200 answer shows why it failed.
		assertEquals(path + ": " + response.body, 200, response.status); //$NON-NLS-1$
		return response.body;
	}

	private static String id(String url) {
		// The last path segment, which is the message's UUID value.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	@Test
	public void postedMessageIsServedAtItsUrlAndOnlyAdministratorsPost() throws Exception {
		String url = post("description:'Test'," + NOW); //$NON-NLS-1$
		assertTrue(url, url.startsWith("/serverMessages/_")); //$NON-NLS-1$
		String message = get(url, admin());
		// Keys come out in alphabetical order, so the prefix pins active, contributor, description
		// and endDate in sequence, and the message's own URL closes the object.
		assertTrue(message, message.startsWith("{\"active\":true,\"contributorId\":\"_Q8fDUEmWEe-J2LG7CdrrZg\",\"contributorUserId\":\"ADMIN\",\"description\":\"Test\",\"endDate\":\"2099-01-01T00:00:00Z\"") //$NON-NLS-1$ //$NON-NLS-2$
				&& message.contains("\"startDate\":\"2012-01-01T12:30:45Z\"") && message.endsWith(url + "\"}")); //$NON-NLS-1$ //$NON-NLS-2$

		// Without administrator headers the post is refused, and the list still holds one message.
		TestServer.Response refused = TestServer.send("POST", M, "{description:'Anonymous'," + NOW + "}", "Content-Type", "text/json"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		assertEquals(refused.body, 403, refused.status);
		// Splitting on the key gives one more piece than the number of occurrences, hence the
		// minus one.
		assertEquals(1, get(M, admin()).split("\"itemId\"").length - 1); //$NON-NLS-1$
	}

	@Test
	public void listIsByStartAndFiltersActiveCountAndSubtype() throws Exception {
		post("description:'now',subType:'x',level:'WARNING'," + NOW); //$NON-NLS-1$
		post("description:'past',startDate:'2011-01-01T00:00:00Z',endDate:'2011-06-01T00:00:00Z'"); //$NON-NLS-1$
		// This message has no end date, and it starts later than the other two.
		post("description:'future',subType:'y',startDate:'2098-01-01T00:00:00Z'"); //$NON-NLS-1$
		// The list is ordered by start date, so it reads past, now, future whatever the order of
		// posting.
		assertTrue(get(M, admin()).matches(".*\"past\".*\"now\".*\"future\".*")); //$NON-NLS-1$
		// activeOnly keeps only the message whose span includes the present.
		String active = get(M + "?activeOnly", admin()); //$NON-NLS-1$
		assertTrue(active, active.contains("\"now\"") && !active.contains("\"past\"") && !active.contains("\"future\"")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// maxCount=1 keeps the first message by start, which is past.
		String first = get(M + "?maxCount=1", admin()); //$NON-NLS-1$
		assertTrue(first, first.contains("\"past\"") && !first.contains("\"now\"")); //$NON-NLS-1$ //$NON-NLS-2$
		// The subType filter keeps the message with subType x and returns its level as given.
		String x = get(M + "?subType=x", admin()); //$NON-NLS-1$
		assertTrue(x, x.contains("\"level\":\"WARNING\"") && x.contains("\"now\"") && !x.contains("\"future\"")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void activeSetExpiresAtTheNextStartAndOldClientsGetMilliseconds() throws Exception {
		post("description:'now'," + NOW); //$NON-NLS-1$
		post("description:'future',startDate:'2098-01-01T00:00:00Z'"); //$NON-NLS-1$
		// The active set holds only current messages and expires when the next message that has
		// not yet started begins, here the future message's start.
		String set = get(M + "active", admin()); //$NON-NLS-1$
		assertTrue(set, set.matches("\\{\"createTime\":\"[-0-9T:]*Z\",\"expireTime\":\"2098-01-01T00:00:00Z\",\"items\":\\[\\{[^\\]]*\"now\".*")); //$NON-NLS-1$
		assertTrue(set, !set.contains("future")); //$NON-NLS-1$
		// An If-Modified-Since after the set was made gets 304 with an empty body; an earlier one
		// gets the full 200 answer.
		TestServer.Response cached = TestServer.request("GET", M + "active", admin("If-Modified-Since", "Fri, 01 Jan 2100 00:00:00 GMT")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals(304, cached.status);
		assertEquals("", cached.body); //$NON-NLS-1$
		assertEquals(200, TestServer.request("GET", M + "active", admin("If-Modified-Since", "Thu, 01 Jan 2004 00:00:00 GMT")).status); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		// A client that announces an older foundation version gets the active-set shape with every
		// date as an epoch-millisecond number. The answer still has items even though no message
		// has subType ignored, so the filter does not apply to such clients.
		String old = get(M + "?subType=ignored", admin("X-com-ibm-team-configuration-versions", "com.ibm.team.jazz.foundation=4.0.2")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertTrue(old, old.matches("\\{\"createTime\":\\d+,\"expireTime\":4039372800000,\"items\":\\[\\{.*\"endDate\":4070908800000,.*\"startDate\":1325421045000,.*")); //$NON-NLS-1$
	}

	@Test
	public void oneMessageAndItsPropertiesAreFoundByUuid() throws Exception {
		String url = post("description:'One'," + NOW); //$NON-NLS-1$
		// A single property is read by appending its name to the id; an unknown property name
		// gives 404.
		assertEquals("\"One\"", get(M + id(url) + "/description", admin())); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(404, TestServer.request("GET", M + id(url) + "/nothing", admin()).status); //$NON-NLS-1$ //$NON-NLS-2$
		// A well-formed id that matches no message gives 404 with a message, while a string that
		// is not a UUID gives 400.
		TestServer.Response unknown = TestServer.request("GET", M + "_zAoDKKmQB9AqKZnqd4bLEA", admin()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(404, unknown.status);
		assertTrue(unknown.body, unknown.body.contains("The server message was not found.")); //$NON-NLS-1$
		assertEquals(400, TestServer.request("GET", M + "notAUuid", admin()).status); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void administratorsReplaceCancelAndDeleteMessages() throws Exception {
		String id = id(post("description:'Old',subType:'x'," + NOW)); //$NON-NLS-1$
		// PUT without administrator headers is refused with 403.
		TestServer.Response refused = TestServer.send("PUT", M + id, "{description:'Mine'}", "Content-Type", "text/json"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals(403, refused.status);
		// PUT replaces the whole message, so fields left out of the body, such as endDate and
		// subType, come back null.
		String replaced = TestServer.send("PUT", M + id, "{description:'New',startDate:'2012-01-01T12:30:45Z'}", admin("Content-Type", "text/json")).body; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertTrue(replaced, replaced.contains("\"description\":\"New\",\"endDate\":null") && replaced.contains("\"subType\":null")); //$NON-NLS-1$ //$NON-NLS-2$
		String stored = get(M + id, admin()); // the fields the replacement leaves out are cleared in storage
		assertTrue(stored, stored.contains("\"description\":\"New\",\"endDate\":null") && stored.contains("\"subType\":null")); //$NON-NLS-1$ //$NON-NLS-2$
		// With no end date, the replaced message still counts as active.
		assertTrue(get(M + "active", admin()).contains("\"New\"")); //$NON-NLS-1$ //$NON-NLS-2$

		// CANCEL sent as a POST parameter makes the message inactive: it leaves the active set but
		// can still be read.
		assertEquals("\"OK\"", TestServer.request("POST", M + id + "?method=CANCEL", admin()).body); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertTrue(get(M + "active", admin()).contains("\"items\":[]")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(get(M + id, admin()).contains("\"active\":false")); //$NON-NLS-1$

		// After the delete, GET, a second DELETE and PUT all answer 404.
		assertEquals("\"OK\"", TestServer.request("DELETE", M + id, admin()).body); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(404, TestServer.request("GET", M + id, admin()).status); //$NON-NLS-1$
		assertEquals(404, TestServer.request("DELETE", M + id, admin()).status); //$NON-NLS-1$
		assertEquals(404, TestServer.send("PUT", M + id, "{description:'Gone'}", admin("Content-Type", "text/json")).status); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	@Test
	public void docAndOptionsDescribeTheResource() throws Exception {
		// The doc path redirects to the package page rather than serving it.
		TestServer.Response doc = TestServer.request("GET", "/serverMessages/doc", admin()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(302, doc.status);
		assertTrue(doc.location, doc.location.endsWith("/serverMessages/doc/package.html")); //$NON-NLS-1$
		assertTrue(get("/serverMessages/doc/package.html", admin()).contains("<title>Server messages</title>")); //$NON-NLS-1$ //$NON-NLS-2$
		// (the server itself refuses or folds paths with "..", before the resource sees them)
		assertEquals(404, TestServer.request("GET", M + "doc/missing.html", admin()).status); //$NON-NLS-1$ //$NON-NLS-2$
		// OPTIONS describes the resource: its bean properties with their types, a description, an
		// example post body and notes.
		String options = TestServer.request("OPTIONS", M, admin()).body; //$NON-NLS-1$
		assertTrue(options, options.contains("\"beanDTO\":{\"properties\":{\"active\":\"boolean\",\"contributorId\":\"UUID\"") && options.contains("\"description\":\"Server messages\"") //$NON-NLS-1$ //$NON-NLS-2$
				&& options.contains("\"examplePostContent\":\"{description:'Test message'") && options.contains("\"otherNotes\":[\"Dates are in ISO 8601 form in UTC, for example 2012-01-01T12:30:45Z\",\"Only administrators")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
