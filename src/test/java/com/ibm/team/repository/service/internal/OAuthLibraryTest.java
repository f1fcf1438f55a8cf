/*
 * Runs the server bundle's OAuth helpers, auth context and contributor RDF writer by reflection,
 * loading each class through TestServer.bundleClass. servletRequest builds a proxied servlet
 * request that carries only an Authorization header, an X-Jazz-Body header and a query string. The
 * first test feeds such requests to OAuthUtil's detection and consumer-key parsing. It also parses
 * a header that OAuthUtil itself signed, and checks that the current AuthContext stores its auth
 * type in lower case. The second test fills a contributor and its details and checks the FOAF
 * RDF/XML text that ContributorRdfModel produces.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * OAuthUtil, AuthContext and ContributorRdfModel, called in the started server's bundle.
 */
public class OAuthLibraryTest {

	/**
	 * Any argument may be null, and a null argument means that header or query is absent.
	 */
	static Object servletRequest(String authorization, String body, String query) throws Exception {
		Map<String, Object> answers = new HashMap<String, Object>();
		// The getHeaders answer is a function of the call's arguments, and a[0] is the header
		// name; only the two names tested here get a value.
		answers.put("getHeaders", (java.util.function.Function<Object[], Object>) a -> { //$NON-NLS-1$
			String value = "Authorization".equals(a[0]) ? authorization : "X-Jazz-Body".equals(a[0]) ? body : null; //$NON-NLS-1$ //$NON-NLS-2$
			// An empty enumeration stands for a missing header, because getHeaders returns an
			// Enumeration; for example, getHeaders("Authorization") with a null authorization
			// yields no elements.
			return value == null ? Collections.emptyEnumeration() : Collections.enumeration(Collections.singleton(value));
		});
		answers.put("getQueryString", query); //$NON-NLS-1$
		// Method, parameter map and request URL are fixed, so every request built here looks like
		// the same GET; the URL matches the one the signed header is built for below.
		answers.put("getMethod", "GET"); //$NON-NLS-1$ //$NON-NLS-2$
		answers.put("getParameterMap", Collections.emptyMap()); //$NON-NLS-1$
		answers.put("getRequestURL", new StringBuffer("http://127.0.0.1/jts/x")); //$NON-NLS-1$ //$NON-NLS-2$
		return OAuthConsumerServiceTest.proxy("javax.servlet.http.HttpServletRequest", answers); //$NON-NLS-1$
	}

	@Test
	public void oauthUtilSpotsBuildsAndReadsOAuth() throws Exception {
		// The request type is loaded from the bundle as well, so getMethod matches the parameter
		// type OAuthUtil was compiled against.
		Class<?> util = TestServer.bundleClass("com.ibm.team.repository.service.auth.OAuthUtil"); //$NON-NLS-1$
		Class<?> request = TestServer.bundleClass("javax.servlet.http.HttpServletRequest"); //$NON-NLS-1$
		java.lang.reflect.Method has = util.getMethod("hasOAuthAuthorization", request); //$NON-NLS-1$
		// The first three cases count as OAuth: a lower-case oauth scheme, OAuth parameters in
		// X-Jazz-Body beside a Basic header, and OAuth parameters in the query with no header. The
		// fourth case has a Basic header and only a consumer key in the query, and is expected to
		// be false.
		assertTrue((Boolean) has.invoke(null, servletRequest("oauth oauth_consumer_key=\"k\"", null, null))); //$NON-NLS-1$
		assertTrue((Boolean) has.invoke(null, servletRequest("Basic QTpC", "oauth_signature=x", null))); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue((Boolean) has.invoke(null, servletRequest(null, null, "oauth_consumer_key=a&oauth_nonce=1"))); //$NON-NLS-1$
		assertFalse((Boolean) has.invoke(null, servletRequest("Basic QTpC", null, "oauth_consumer_key=a"))); //$NON-NLS-1$ //$NON-NLS-2$

		// The consumer key and secret that the header below is signed with; the key is read back
		// after parsing.
		Object consumer = TestServer.bundleClass("com.ibm.team.jfs.app.oauth.OAuthConsumerProperties").getConstructor(String.class, String.class) //$NON-NLS-1$
				.newInstance("theKey", "theSecret"); //$NON-NLS-1$ //$NON-NLS-2$
		String header = (String) util.getMethod("buildOAuthAuthorizationHeader", String.class, String.class, consumer.getClass(), String.class, String.class) //$NON-NLS-1$
				.invoke(null, "http://127.0.0.1/jts/x", "GET", consumer, "token", "tokenSecret"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// The header must use the "OAuth " scheme and carry a signature; on failure the header is
		// shown as the message.
		assertTrue(header, header.startsWith("OAuth ") && header.contains("oauth_signature=")); //$NON-NLS-1$ //$NON-NLS-2$
		// This is a round trip: the signed header is put back into a request, and parsing it must
		// yield the consumer key passed in.
		assertEquals("theKey", util.getMethod("getConsumerKeyFromRequest", request).invoke(null, servletRequest(header, null, null))); //$NON-NLS-1$ //$NON-NLS-2$
		// A request without OAuth gives null rather than an exception.
		assertEquals(null, util.getMethod("getConsumerKeyFromRequest", request).invoke(null, servletRequest("Basic QTpC", null, null))); //$NON-NLS-1$ //$NON-NLS-2$

		Class<?> authContext = TestServer.bundleClass("com.ibm.team.repository.service.internal.AuthContext"); //$NON-NLS-1$
		Object current = authContext.getMethod("getCurrent").invoke(null); //$NON-NLS-1$
		assertNotNull(current);
		// The context is set with mixed case and read through a second getCurrent call, so the
		// value must persist on the thread's context and be stored lower-cased.
		TestServer.call(current, "setAuthType", "OAuth10A"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("oauth10a", TestServer.call(authContext.getMethod("getCurrent").invoke(null), "getAuthType")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void contributorIsWrittenAsFoafRdf() throws Exception {
		// The user ID and e-mail contain spaces, so the percent-encoding of the mailto and photo
		// links can be seen in the output.
		Object contributor = TestServer.newItem("CONTRIBUTOR"); //$NON-NLS-1$
		TestServer.call(contributor, "setName", "Jo Doe"); //$NON-NLS-1$ //$NON-NLS-2$
		TestServer.call(contributor, "setUserId", "j doe"); //$NON-NLS-1$ //$NON-NLS-2$
		TestServer.call(contributor, "setEmailAddress", "jo doe@example.com"); //$NON-NLS-1$ //$NON-NLS-2$
		Object details = TestServer.newItem("CONTRIBUTOR_DETAILS"); //$NON-NLS-1$
		// The photo is a proxy with no answers; the assertions below only need a photo link to be
		// written.
		TestServer.call(details, "setPhoto", OAuthConsumerServiceTest.proxy("com.ibm.team.repository.common.IContent", new HashMap<String, Object>())); //$NON-NLS-1$ //$NON-NLS-2$
		// One string extension and one timestamp extension, the timestamp at epoch 0, so both
		// extension types appear in the XML.
		TestServer.call(details, "setStringExtension", "team", "core"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		TestServer.call(details, "setTimestampExtension", "since", new Timestamp(0)); //$NON-NLS-1$ //$NON-NLS-2$
		Class<?> model = TestServer.bundleClass("com.ibm.team.repository.service.internal.jfs.ContributorRdfModel"); //$NON-NLS-1$
		// Constructor arguments are the contributor, its details, the person's resource URI, the
		// server base URL and a boolean flag.
		Object rdf = model.getConstructor(TestServer.bundleClass("com.ibm.team.repository.common.IContributor"), //$NON-NLS-1$
				TestServer.bundleClass("com.ibm.team.repository.common.IContributorDetails"), String.class, String.class, boolean.class) //$NON-NLS-1$
				.newInstance(contributor, details, "http://127.0.0.1/jts/users/jdoe", "http://127.0.0.1/jts/", true); //$NON-NLS-1$ //$NON-NLS-2$
		String xml = (String) TestServer.call(rdf, "toXmlString"); //$NON-NLS-1$
		assertTrue(xml, xml.contains("<foaf:Person rdf:about=\"http://127.0.0.1/jts/users/jdoe\">")); //$NON-NLS-1$
		assertTrue(xml, xml.contains("<foaf:name>Jo Doe</foaf:name>") && xml.contains("<foaf:nick>j doe</foaf:nick>")); //$NON-NLS-1$ //$NON-NLS-2$
		// Spaces become %20, and the photo link is the base URL plus users/photo/ plus the encoded
		// user ID: "j doe" becomes .../users/photo/j%20doe.
		assertTrue(xml, xml.contains("mailto:jo%20doe@example.com") && xml.contains("http://127.0.0.1/jts/users/photo/j%20doe")); //$NON-NLS-1$ //$NON-NLS-2$
		// Extensions are written with their type names, smallString and timestamp, next to their
		// values.
		assertTrue(xml, xml.contains(">smallString<") && xml.contains(">core<")); //$NON-NLS-1$ //$NON-NLS-2$
		// Timestamp(0) is written as an ISO instant in UTC with milliseconds,
		// 1970-01-01T00:00:00.000Z.
		assertTrue(xml, xml.contains(">timestamp<") && xml.contains(">1970-01-01T00:00:00.000Z<")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
