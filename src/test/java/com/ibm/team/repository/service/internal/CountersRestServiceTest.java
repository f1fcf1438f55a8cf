/*
 * Exercises the counters REST services over HTTP, against counters that are set up once for the
 * class. The setup sends two version-compatibility requests, which count logins under one client
 * version. It also creates a range counter group named Test times with counters a and b, and gives
 * them three updates. Five tests check the modelled service: group names, each group's counters in
 * JSON, a 400 reply without a group name, and XML output. The resource service is checked for JSON
 * link lists, facet totals, unknown groups and facets, HTML pages whose links lead from a group to
 * its facet, and the OPTIONS description.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

public class CountersRestServiceTest {

	/**
	 * Two services sit under different paths. MODELLED answers groupNames, groupCounters and
	 * allCounters. RESOURCE answers paths made of a group and a facet.
	 */
	private static final String MODELLED = "/service/com.ibm.team.repository.service.internal.counters.ICountersRestService/"; //$NON-NLS-1$
	private static final String RESOURCE = "/service/com.ibm.team.repository.service.internal.counters.rest.ICountersRestService/"; //$NON-NLS-1$
	/**
	 * A header name and its value, passed as the varargs headers to ask for JSON.
	 */
	private static final String[] JSON = { "Accept", "application/json" }; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String GROUP = "Compatible client logins"; //$NON-NLS-1$

	@BeforeClass
	public static void countLoginsAndTimes() throws Exception {
		// Both requests name the same version, so the groupCounters test expects one counter named
		// 4.0.1 in the logins group.
		for (String version : new String[] { "4.0.1", "4.0.1" }) { //$NON-NLS-1$ //$NON-NLS-2$
			TestServer.request("GET", "/service/com.ibm.team.repository.service.IVersionCompatibilityRestService?clientVersion=" + version); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Object counters = TestServer.service("com.ibm.team.repository.service.internal.counters.ICounterService"); //$NON-NLS-1$
		// Counter b is created before a. The outputs checked below still list a before b, so their
		// order does not follow creation.
		Object b = TestServer.call(counters, "createRangeCounter", "Test times", "b", "millis"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		Object a = TestServer.call(counters, "createRangeCounter", "Test times", "a", "millis"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// Counter a gets 1 and 3, giving count 2 and average 2.0. Counter b gets 8. Across all
		// three updates the totals are count 3, min 1, max 8, total 12 and average 12/3 = 4.
		for (Object[] update : new Object[][] { { a, 1.0 }, { a, 3.0 }, { b, 8.0 } }) {
			TestServer.call(counters, "updateCounter", update[0], update[1]); //$NON-NLS-1$
		}
	}

	/**
	 * Every request made through get must answer 200. The path and body go into the failure
	 * message.
	 */
	private static String get(String path, String... headers) throws Exception {
		TestServer.Response response = TestServer.request("GET", path, headers); //$NON-NLS-1$
		assertEquals(path + ": " + response.body, 200, response.status); //$NON-NLS-1$
		return response.body;
	}

	@Test
	public void groupNamesOfBothCounterSets() throws Exception {
		String body = get(MODELLED + "groupNames"); //$NON-NLS-1$
		// The state cache counters are the second set.
		assertTrue(body, body.contains('"' + GROUP + '"') && body.contains("\"Test times\"") && body.contains("\"Item Cache Summary\"")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void groupCountersMergeOneFacetPerCounterAndNeedAGroupName() throws Exception {
		// The + in the query stands for the space in the group name.
		String body = get(MODELLED + "groupCounters?groupName=Test+times"); //$NON-NLS-1$
		// Counter a comes first with its millis facet showing count 2 and average 2.0, and counter
		// b follows it.
		assertTrue(body, body.startsWith("{\"name\":\"Test times\",\"counters\":[{\"name\":\"a\",\"facets\":[{\"name\":\"millis\",\"count\":2,") //$NON-NLS-1$
				&& body.contains("\"counterType\":\"RANGE\",\"average\":2.0}]},{\"name\":\"b\",")); //$NON-NLS-1$
		body = get(MODELLED + "groupCounters?groupName=" + GROUP.replace(' ', '+')); //$NON-NLS-1$
		assertTrue(body, body.contains("{\"name\":\"4.0.1\",\"facets\":[{\"name\":\"Number of logins\"") && body.contains("\"counterType\":\"SCALAR\"")); //$NON-NLS-1$ //$NON-NLS-2$
		// Without a groupName the service answers 400 rather than picking a group.
		assertEquals(400, TestServer.request("GET", MODELLED + "groupCounters").status); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void allCountersHaveAGroupEntryPerGroupAlsoInXml() throws Exception {
		assertTrue(get(MODELLED + "allCounters").contains("\"groups\":[{\"name\":")); //$NON-NLS-1$ //$NON-NLS-2$
		// The same allCounters call with an Accept header of text/xml returns an XML document,
		// with each group as a value element under groups.
		String xml = get(MODELLED + "allCounters", "Accept", "text/xml"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertTrue(xml, xml.startsWith("<?xml") && xml.contains("<groups><value><name>")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void resourceShowsGroupsAndFacetsWithTotalsAsJsonAndLinkedHtml() throws Exception {
		String links = get(RESOURCE, JSON);
		// /internalCounters must give exactly the same JSON as the resource service's root.
		assertEquals(links, get("/internalCounters", JSON)); //$NON-NLS-1$
		// Links encode spaces as %20, and the logins group is listed before Test times.
		assertTrue(links, links.matches("\\[.*\\{\"link\":\"internalCounters/Compatible%20client%20logins\",\"title\":\"Compatible client logins\"\\},.*\\{\"link\":\"internalCounters/Test%20times\",\"title\":\"Test times\"\\}\\]")); //$NON-NLS-1$
		// The resource service renders totals as strings. These values come from the three setup
		// updates: 3 updates, max 8, min 1, total 12 and average 4.
		String totals = "{\"name\":\"totals\",\"count\":\"3\",\"max\":\"8\",\"min\":\"1\",\"average\":\"4\",\"stdDev\":\"0\",\"total\":\"12\"}"; //$NON-NLS-1$
		String facet = get("/internalCounters/Test+times/millis", JSON); //$NON-NLS-1$
		// The totals entry comes first, then one entry per counter, with a before b.
		assertTrue(facet, facet.startsWith("{\"counters\":[" + totals + ",{") && facet.indexOf("\"name\":\"a\"") < facet.indexOf("\"name\":\"b\"")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertTrue(facet, facet.endsWith("\"title\":{\"link\":\"internalCounters/Test%20times/millis\",\"title\":\"millis\"}}")); //$NON-NLS-1$
		assertTrue(get(RESOURCE + "all", JSON).contains(totals)); //$NON-NLS-1$
		assertTrue(get(RESOURCE + "Test+times", JSON).startsWith("{\"facets\":[{\"counters\":[" + totals)); //$NON-NLS-1$ //$NON-NLS-2$
		// An unknown group still answers 200, with the body null.
		assertEquals("null", get(RESOURCE + "no+such+group", JSON)); //$NON-NLS-1$ //$NON-NLS-2$
		// An unknown facet of a known group gives an empty counter list titled with that facet's
		// name.
		assertEquals("{\"counters\":[],\"title\":{\"link\":\"none\",\"title\":\"none\"}}", get(RESOURCE + "Test+times/none", JSON)); //$NON-NLS-1$ //$NON-NLS-2$

		// The page's links reach the group's page and from there the facet's.
		String page = get(RESOURCE, "Accept", "text/html"); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(page, page.contains("<title>Internal counters</title>") && page.contains("<a href=\"/service/com.ibm.team.repository.service.internal.counters.rest.ICountersRestService/all\">all</a>")); //$NON-NLS-1$ //$NON-NLS-2$
		// The group link is read from the page instead of built by hand, so the test follows
		// whatever href the page actually emits.
		Matcher group = Pattern.compile("<a href=\"([^\"]*)\">Test times</a>").matcher(page); //$NON-NLS-1$
		assertTrue(page, group.find());
		page = get(group.group(1), "Accept", "text/html"); //$NON-NLS-1$ //$NON-NLS-2$
		Matcher facetLink = Pattern.compile("<a href=\"([^\"]*)\">millis</a>").matcher(page); //$NON-NLS-1$
		assertTrue(page, facetLink.find());
		page = get(facetLink.group(1), "Accept", "text/html"); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(page, page.contains("<th>name</th><td>totals</td>") && page.contains("<th>average</th><td>4</td>")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void optionsDescribeTheResource() throws Exception {
		TestServer.Response response = TestServer.request("OPTIONS", RESOURCE, JSON); //$NON-NLS-1$
		// A GET carrying method=OPTIONS in the query must give the same description as a real
		// OPTIONS request.
		assertEquals(response.body, get(RESOURCE + "?method=OPTIONS", JSON)); //$NON-NLS-1$
		assertTrue(response.body, response.body.startsWith("{\"description\":\"Internal counters\",\"methods\":[{\"httpMethod\":\"GET\",\"path\":\"/all\"")); //$NON-NLS-1$
		// Each method entry gives a path template with {group} and {facet} placeholders, plus the
		// Java method that serves it.
		assertTrue(response.body, response.body.contains("{\"httpMethod\":\"GET\",\"path\":\"/{group}/{facet}\",\"javaMethod\":\"getCounterFacet\"}")); //$NON-NLS-1$
	}
}
