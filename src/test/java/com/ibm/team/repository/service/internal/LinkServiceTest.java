/*
 * Drives the link service handed to component A of the test bundle. A may save and delete links of
 * type test.writable, but a batch holding a test.readonly link gets PermissionDeniedException. The
 * counts after such a batch show that none of its links are saved or deleted. Items come from
 * newly saved contributors and URIs from the reference factory, and most calls run by name through
 * TestServer as ADMIN. Links of types A may not write are stored through the unwrapped owner
 * service so that finds can be tested across types. Static helpers build the typed arrays the
 * service methods need and reduce results to item ids.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Array;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Links through the link service that component A (of the tests' own bundle) gets from the registry: the wrapper
 * checking that A may write "test.writable" links and not "test.readonly" ones.
 */
public class LinkServiceTest {

	/**
	 * W is the type A may write and R the type A's service refuses; stored R links come from the
	 * owner service.
	 */
	private static final String W = "test.writable"; //$NON-NLS-1$
	private static final String R = "test.readonly"; //$NON-NLS-1$

	/** The link service that component A's service got. */
	static Object links() throws Exception {
		// The database and test bundle come first. The registry is then polled for the descriptor
		// with component id test.a, up to 100 rounds of 100 ms, and the link service A's
		// implementation gets from getService is returned.
		TestServer.database();
		TestServer.installTestBundle();
		Object registry = TestServer.bundleClass("com.ibm.team.repository.common.transport.internal.registry.ServiceProviderRegistry").getField("INSTANCE").get(null); //$NON-NLS-1$ //$NON-NLS-2$
		Class<?> linkService = TestServer.bundleClass("com.ibm.team.links.common.service.ILinkService"); //$NON-NLS-1$
		for (int i = 0; i < 100; i++) {
			for (Object descriptor : (List<?>) TestServer.call(registry, "getServiceProviderElementDescriptors")) { //$NON-NLS-1$
				if ("test.a".equals(TestServer.call(descriptor, "getComponentIdAttribute"))) { //$NON-NLS-1$ //$NON-NLS-2$
					try {
						Object a = descriptor.getClass().getMethod("getImplementation", boolean.class).invoke(descriptor, false); //$NON-NLS-1$
						// Any exception, including a missing getService method, counts as not
						// started yet and the scan is retried.
						return a.getClass().getMethod("getService", Class.class).invoke(a, linkService); //$NON-NLS-1$
					} catch (Exception e) {
						// not started yet
					}
				}
			}
			Thread.sleep(100);
		}
		throw new IllegalStateException("component A did not start"); //$NON-NLS-1$
	}

	/**
	 * The reference factory is a singleton read from its INSTANCE field.
	 */
	static Object factory() throws Exception {
		return TestServer.bundleClass("com.ibm.team.links.common.factory.IReferenceFactory").getField("INSTANCE").get(null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	static Object item() throws Exception {
		// A contributor is saved through RepositoryItemServiceTest, and a reference to its item
		// handle is returned.
		Object saved = RepositoryItemServiceTest.saveContributor("L", "l@example.com", RepositoryItemServiceTest.publicContext()); //$NON-NLS-1$ //$NON-NLS-2$
		return TestServer.call(factory(), "createReferenceToItem", TestServer.call(saved, "getItemHandle")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	static Object uri(String uri) throws Exception {
		return TestServer.call(factory(), "createReferenceFromURI", URI.create(uri)); //$NON-NLS-1$
	}

	static Object library(Object links) throws Exception {
		// The library is fetched again on every call, with a null argument; link() uses it only to
		// build link objects, which separate calls then save.
		return TestServer.call(links, "getServiceLibrary", (Object) null); //$NON-NLS-1$
	}

	static Object link(Object links, String type, Object source, Object target) throws Exception {
		return TestServer.call(library(links), "createLink", type, source, target); //$NON-NLS-1$
	}

	/**
	 * Service methods take typed arrays such as ILink[], which a plain Object[] would not match.
	 * The component type is therefore loaded from the bundle by name, and the array is filled in
	 * the given order.
	 */
	static Object array(String className, Object... values) throws Exception {
		Object array = Array.newInstance(TestServer.bundleClass(className), values.length);
		for (int i = 0; i < values.length; i++) {
			Array.set(array, i, values[i]);
		}
		return array;
	}

	static Object links(Object... links) throws Exception {
		return array("com.ibm.team.links.common.ILink", links); //$NON-NLS-1$
	}

	static Object refs(Object... refs) throws Exception {
		return array("com.ibm.team.links.common.IReference", refs); //$NON-NLS-1$
	}

	/** The item ids of the found links. */
	static List<Object> ids(Object found) throws Exception {
		List<Object> ids = new ArrayList<Object>();
		// Accepts either an array of links or an Iterable such as a library page's links; the ids
		// keep the input order.
		for (Object link : found instanceof Object[] ? Arrays.asList((Object[]) found) : (Iterable<?>) found) {
			ids.add(TestServer.call(link, "getItemId")); //$NON-NLS-1$
		}
		return ids;
	}

	static List<Object> idsOf(Object... links) throws Exception {
		// Gives the ids of links held locally, so they can be compared with the ids of links found
		// on the server.
		return ids((Object) links);
	}

	/**
	 * Passes only if the body throws an exception whose class name ends in
	 * PermissionDeniedException. fail throws an AssertionError, which is an Error, so the catch of
	 * Exception does not swallow it.
	 */
	static void assertRefused(TestServer.Body body) throws Exception {
		try {
			TestServer.asAdmin(body);
			fail("refused write went through"); //$NON-NLS-1$
		} catch (Exception e) {
			assertTrue(e.toString(), e.getClass().getName().endsWith("PermissionDeniedException")); //$NON-NLS-1$
		}
	}

	@Test
	public void savedLinksAreFoundAndRefusedTypesSaveNone() throws Exception {
		Object links = links();
		Object a = item();
		// one and two point at URIs and three to five at items; refused is built with the readonly
		// type.
		Object one = link(links, W, a, uri("http://example.com/1")); //$NON-NLS-1$
		Object two = link(links, W, a, uri("http://example.com/2")); //$NON-NLS-1$
		Object three = link(links, W, a, item());
		Object four = link(links, W, a, item());
		Object refused = link(links, R, a, item());
		// Each of the three save variants accepts writable links.
		TestServer.asAdmin(() -> TestServer.call(links, "saveAuditableLink", one)); //$NON-NLS-1$
		TestServer.asAdmin(() -> TestServer.call(links, "saveAuditableLinkInTxn", two)); //$NON-NLS-1$
		TestServer.asAdmin(() -> TestServer.call(links, "saveAuditableLinks", links(three, four))); //$NON-NLS-1$
		assertRefused(() -> TestServer.call(links, "saveAuditableLink", refused)); //$NON-NLS-1$
		Object five = link(links, W, a, item());
		// A batch holding one writable and one refused link is refused as a whole; the count of
		// four below shows that five was not saved either.
		assertRefused(() -> TestServer.call(links, "saveAuditableLinks", links(five, refused))); //$NON-NLS-1$
		Object[] found = (Object[]) TestServer.asAdmin(() -> TestServer.call(links, "findAuditableLinksBySource", a)); //$NON-NLS-1$
		assertEquals(idsOf(one, two, three, four).size(), found.length);
		assertTrue(ids(found).containsAll(idsOf(one, two, three, four)));
		// The found link is located by one's item id, so the order in which links come back does
		// not matter.
		Object first = found[ids(found).indexOf(TestServer.call(one, "getItemId"))]; //$NON-NLS-1$
		assertEquals(W, TestServer.call(first, "getLinkTypeId")); //$NON-NLS-1$
		assertEquals(URI.create("http://example.com/1"), TestServer.call(TestServer.call(first, "getTargetRef"), "getURI")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void deletesCheckTheStoredTypes() throws Exception {
		Object links = links();
		Object a = item();
		Object w1 = link(links, W, a, item());
		Object w2 = link(links, W, a, item());
		Object w3 = link(links, W, a, item());
		TestServer.asAdmin(() -> TestServer.call(links, "saveAuditableLinks", links(w1, w2, w3))); //$NON-NLS-1$
		// a link of another component's type, stored by its owner (the unwrapped service)
		Object owner = TestServer.service("com.ibm.team.links.common.service.ILinkService"); //$NON-NLS-1$
		Object r = link(links, R, a, item());
		// The owner accepts the readonly type, which gives A a stored link that it may not delete.
		TestServer.asAdmin(() -> TestServer.call(owner, "saveAuditableLink", r)); //$NON-NLS-1$
		assertRefused(() -> TestServer.call(links, "deleteAuditableLink", r)); //$NON-NLS-1$
		Object handles = array("com.ibm.team.links.common.ILinkHandle", TestServer.call(w2, "getItemHandle"), TestServer.call(r, "getItemHandle")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// A mixed batch of handles is refused; the count of four shows that w2 survived it as
		// well.
		assertRefused(() -> TestServer.call(links, "deleteAuditableLinks", handles)); //$NON-NLS-1$
		assertEquals(4, ((Object[]) TestServer.asAdmin(() -> TestServer.call(links, "findAuditableLinksBySource", a))).length); //$NON-NLS-1$

		TestServer.asAdmin(() -> TestServer.call(links, "deleteAuditableLink", w1)); //$NON-NLS-1$
		Object mine = array("com.ibm.team.links.common.ILinkHandle", TestServer.call(w2, "getItemHandle"), TestServer.call(w3, "getItemHandle")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		TestServer.asAdmin(() -> TestServer.call(links, "deleteAuditableLinks", mine)); //$NON-NLS-1$
		// After A deletes its three writable links, only the owner's readonly link is left.
		assertEquals(idsOf(r), ids(TestServer.asAdmin(() -> TestServer.call(links, "findAuditableLinksBySource", a)))); //$NON-NLS-1$
	}

	static Object owner() throws Exception {
		return TestServer.service("com.ibm.team.links.common.service.ILinkService"); //$NON-NLS-1$
	}

	/**
	 * Saves the links as one ADMIN batch through whichever service is given.
	 */
	static Object save(Object service, Object... links) throws Exception {
		return TestServer.asAdmin(() -> TestServer.call(service, "saveAuditableLinks", links(links))); //$NON-NLS-1$
	}

	/**
	 * args are passed on as the method's own arguments, and the result is reduced to item ids.
	 */
	static List<Object> find(Object links, String method, Object... args) throws Exception {
		return ids(TestServer.asAdmin(() -> TestServer.call(links, method, args)));
	}

	@Test
	public void findsMatchEndpointsTypesAndItemTypes() throws Exception {
		Object links = links();
		Object a = item();
		Object b = item();
		// The layout: l1 goes from a to b, l2 from b to doc?v=1, l3 is a readonly link from a to
		// doc?v=1, and l4 goes from doc?v=2 to a.
		Object l1 = link(links, W, a, b);
		Object l2 = link(links, W, b, uri("http://example.com/doc?v=1")); //$NON-NLS-1$
		Object l3 = link(links, R, a, uri("http://example.com/doc?v=1")); //$NON-NLS-1$
		Object l4 = link(links, W, uri("http://example.com/doc?v=2"), a); //$NON-NLS-1$
		// All four are saved through the owner, because A's service would refuse l3's readonly
		// type.
		save(owner(), l1, l2, l3, l4);
		// Only l1 targets b, while l2 has b as its source, so b as an endpoint gives both.
		assertEquals(idsOf(l1), find(links, "findAuditableLinksByTarget", b)); //$NON-NLS-1$
		assertTrue(find(links, "findAuditableLinksByEndpoint", b).containsAll(idsOf(l1, l2))); //$NON-NLS-1$
		assertEquals(2, find(links, "findAuditableLinksByEndpoint", b).size()); //$NON-NLS-1$
		assertEquals(idsOf(l1), find(links, "findAuditableLinksByNamesBySource", new String[] { W }, a)); //$NON-NLS-1$
		// With both types, the links with a as source are l1 and l3.
		assertEquals(2, find(links, "findAuditableLinksByNamesBySource", new String[] { W, R }, a).size()); //$NON-NLS-1$
		assertEquals(0, find(links, "findAuditableLinksByNameByEndpoint", "no.such.type", a).size()); //$NON-NLS-1$ //$NON-NLS-2$
		// type is the item type of b's contributor, which every item() shares.
		Object type = TestServer.call(TestServer.call(b, "getReferencedItem"), "getItemType"); //$NON-NLS-1$ //$NON-NLS-2$
		List<Object> byTargetType = find(links, "findAuditableLinksByNamesByTargetItemType", new String[] { W }, type); //$NON-NLS-1$
		// l2's target is a URI with no item type, so only l1 matches by target type.
		assertTrue(byTargetType.contains(idsOf(l1).get(0)) && !byTargetType.contains(idsOf(l2).get(0)));
		List<Object> bySourceType = find(links, "findAuditableLinksByNamesBySourceItemType", new String[] { W }, type); //$NON-NLS-1$
		// l4's source is a URI, so it drops out by source type, while l1 and l2 have item sources.
		assertTrue(bySourceType.containsAll(idsOf(l1, l2)) && !bySourceType.contains(idsOf(l4).get(0)));
		// Matching the type on either end picks up l1, l2 and l4.
		assertTrue(find(links, "findAuditableLinksByNamesByItemType", new String[] { W }, type).containsAll(idsOf(l1, l2, l4))); //$NON-NLS-1$
		Object refs = array("com.ibm.team.links.common.IItemReference", a); //$NON-NLS-1$
		// a is an endpoint of l1, l3 and l4, which gives three.
		assertEquals(3, find(links, "findAuditableLinksByReferences", refs).size()); //$NON-NLS-1$
		// With true, doc finds l4, whose source is doc?v=2, so the query part is set aside; with
		// false, the bare URI matches no source.
		assertEquals(idsOf(l4), find(links, "findAuditableLinksBySourceByUriQryPrm", uri("http://example.com/doc"), true)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(0, find(links, "findAuditableLinksBySourceByUriQryPrm", uri("http://example.com/doc"), false).size()); //$NON-NLS-1$ //$NON-NLS-2$
		Object doc = uri("http://example.com/doc?v=1"); //$NON-NLS-1$
		// With no type filter, source b and target doc?v=1 select l2 alone.
		assertEquals(idsOf(l2), find(links, "findAuditableLinks", null, true, refs(b), null, false, refs(doc), null, false)); //$NON-NLS-1$
		// Listing both types and turning the first flag to false widens the result to three links.
		assertEquals(3, find(links, "findAuditableLinks", new String[] { W, R }, false, refs(a), null, false, refs(doc), null, false).size()); //$NON-NLS-1$
	}

	@Test
	public void followWalksDownAndUpAndEndsAtCycles() throws Exception {
		Object links = links();
		Object a = item();
		Object b = item();
		Object c = item();
		Object ab = link(links, W, a, b);
		Object bc = link(links, W, b, c);
		Object ca = link(links, W, c, a);
		Object da = link(links, W, item(), a);
		save(links, ab, bc, ca, da);
		// followLinks starts from item handles, so a's referenced item goes in an IItemHandle
		// array.
		Object start = array("com.ibm.team.repository.common.IItemHandle", TestServer.call(a, "getReferencedItem")); //$NON-NLS-1$ //$NON-NLS-2$
		// The links form the cycle a to b to c to a, plus a link from a fourth item into a. Going
		// down from a follows ab, bc and ca and stops once it is back at a, which gives three.
		List<Object> down = find(links, "followLinks", false, true, new String[] { W }, start); //$NON-NLS-1$
		assertEquals(3, down.size());
		assertTrue(down.containsAll(idsOf(ab, bc, ca)));
		// Going up from a reaches ca and da, then bc and ab behind them, which gives all four.
		List<Object> up = find(links, "followLinks", true, false, new String[] { W }, start); //$NON-NLS-1$
		assertEquals(4, up.size());
		// Walking both ways with only the readonly type finds nothing, since every link here is
		// writable.
		assertEquals(0, find(links, "followLinks", true, true, new String[] { R }, start).size()); //$NON-NLS-1$
	}

	@Test
	public void unregisteredLinksAreThoseOfNoRegisteredType() throws Exception {
		Object links = links();
		// The link's type is one that no component registers, so it is stored through the owner.
		Object stray = link(links, "test.unregistered", item(), item()); //$NON-NLS-1$
		save(owner(), stray);
		assertEquals(idsOf(stray), find(links, "findUnregisteredLinks", "test.unregistered")); //$NON-NLS-1$ //$NON-NLS-2$
		// The writable type is registered, so none of its links count as unregistered.
		assertEquals(0, find(links, "findUnregisteredLinks", W).size()); //$NON-NLS-1$
	}

	@Test
	public void libraryMakesSavesFindsAndDeletesThroughTheChecks() throws Exception {
		Object links = links();
		Object library = library(links);
		Object a = item();
		Object b = item();
		// This overload names a role for the other end. With test.from, the link runs from b to a,
		// as the source check below shows.
		Object reversed = TestServer.call(library, "createLink", W, a, "test.from", b); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(TestServer.call(TestServer.call(b, "getReferencedItem"), "getItemId"), //$NON-NLS-1$ //$NON-NLS-2$
				TestServer.call(TestServer.call(TestServer.call(reversed, "getSourceRef"), "getReferencedItem"), "getItemId")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		try {
			// An unknown end name fails with TeamRepositoryException and a null end with
			// IllegalArgumentException, each taken out of an InvocationTargetException.
			TestServer.call(library, "createLink", W, a, "test.nowhere", b); //$NON-NLS-1$ //$NON-NLS-2$
			fail("unknown endpoint accepted"); //$NON-NLS-1$
		} catch (java.lang.reflect.InvocationTargetException e) {
			assertTrue(e.getCause().toString(), e.getCause().getClass().getName().endsWith("TeamRepositoryException")); //$NON-NLS-1$
		}
		try {
			TestServer.call(library, "createLink", W, a, null); //$NON-NLS-1$
			fail("null endpoint accepted"); //$NON-NLS-1$
		} catch (java.lang.reflect.InvocationTargetException e) {
			assertTrue(e.getCause() instanceof IllegalArgumentException);
		}
		Object refused = TestServer.call(library, "createLink", R, a, b); //$NON-NLS-1$
		// A list containing a refused link is refused, and saving reversed alone afterwards
		// succeeds.
		assertRefused(() -> TestServer.call(library, "saveLinks", Arrays.asList(reversed, refused))); //$NON-NLS-1$
		TestServer.asAdmin(() -> TestServer.call(library, "saveLinks", Arrays.asList(reversed))); //$NON-NLS-1$
		// Library finds return a page whose getLinks holds the results; reversed targets a, which
		// confirms the swap.
		Object page = TestServer.asAdmin(() -> TestServer.call(library, "findLinksByTarget", a)); //$NON-NLS-1$
		assertEquals(idsOf(reversed), ids(TestServer.call(page, "getLinks"))); //$NON-NLS-1$
		TestServer.asAdmin(() -> TestServer.call(library, "deleteLinks", Arrays.asList(reversed))); //$NON-NLS-1$
		assertEquals(0, ids(TestServer.call(TestServer.asAdmin(() -> TestServer.call(library, "findLinksByTarget", a)), "getLinks")).size()); //$NON-NLS-1$ //$NON-NLS-2$
		// The library also reports no unregistered links for the writable type.
		assertEquals(0, ((java.util.Collection<?>) TestServer.asAdmin(() -> TestServer.call(library, "findUnregisteredLinks", W))).size()); //$NON-NLS-1$
	}

	@Test
	public void wrapperRefusesANullDelegateOrComponent() throws Exception {
		// createWrappedService takes the delegate, a property map and the component id.
		Object factory = TestServer.bundleClass("com.ibm.team.links.service.internal.LinkServiceWrapperFactory").getConstructor().newInstance(); //$NON-NLS-1$
		try {
			TestServer.call(factory, "createWrappedService", null, new java.util.HashMap<String, Object>(), "test.a"); //$NON-NLS-1$ //$NON-NLS-2$
			fail("null delegate wrapped"); //$NON-NLS-1$
		} catch (java.lang.reflect.InvocationTargetException e) {
			// A null delegate gives a fixed message that points to the server logs, while a null
			// component id gives IllegalArgumentException.
			assertEquals("Failed to initialize link service - check server logs", e.getCause().getMessage()); //$NON-NLS-1$
		}
		try {
			TestServer.call(factory, "createWrappedService", owner(), new java.util.HashMap<String, Object>(), null); //$NON-NLS-1$
			fail("null component wrapped"); //$NON-NLS-1$
		} catch (java.lang.reflect.InvocationTargetException e) {
			assertTrue(e.getCause() instanceof IllegalArgumentException);
		}
	}
}
