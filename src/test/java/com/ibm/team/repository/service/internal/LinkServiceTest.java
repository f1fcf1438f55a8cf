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

	private static final String W = "test.writable"; //$NON-NLS-1$
	private static final String R = "test.readonly"; //$NON-NLS-1$

	/** The link service that component A's service got. */
	static Object links() throws Exception {
		TestServer.database();
		TestServer.installTestBundle();
		Object registry = TestServer.bundleClass("com.ibm.team.repository.common.transport.internal.registry.ServiceProviderRegistry").getField("INSTANCE").get(null); //$NON-NLS-1$ //$NON-NLS-2$
		Class<?> linkService = TestServer.bundleClass("com.ibm.team.links.common.service.ILinkService"); //$NON-NLS-1$
		for (int i = 0; i < 100; i++) {
			for (Object descriptor : (List<?>) TestServer.call(registry, "getServiceProviderElementDescriptors")) { //$NON-NLS-1$
				if ("test.a".equals(TestServer.call(descriptor, "getComponentIdAttribute"))) { //$NON-NLS-1$ //$NON-NLS-2$
					try {
						Object a = descriptor.getClass().getMethod("getImplementation", boolean.class).invoke(descriptor, false); //$NON-NLS-1$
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

	static Object factory() throws Exception {
		return TestServer.bundleClass("com.ibm.team.links.common.factory.IReferenceFactory").getField("INSTANCE").get(null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	static Object item() throws Exception {
		Object saved = RepositoryItemServiceTest.saveContributor("L", "l@example.com", RepositoryItemServiceTest.publicContext()); //$NON-NLS-1$ //$NON-NLS-2$
		return TestServer.call(factory(), "createReferenceToItem", TestServer.call(saved, "getItemHandle")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	static Object uri(String uri) throws Exception {
		return TestServer.call(factory(), "createReferenceFromURI", URI.create(uri)); //$NON-NLS-1$
	}

	static Object library(Object links) throws Exception {
		return TestServer.call(links, "getServiceLibrary", (Object) null); //$NON-NLS-1$
	}

	static Object link(Object links, String type, Object source, Object target) throws Exception {
		return TestServer.call(library(links), "createLink", type, source, target); //$NON-NLS-1$
	}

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
		for (Object link : found instanceof Object[] ? Arrays.asList((Object[]) found) : (Iterable<?>) found) {
			ids.add(TestServer.call(link, "getItemId")); //$NON-NLS-1$
		}
		return ids;
	}

	static List<Object> idsOf(Object... links) throws Exception {
		return ids((Object) links);
	}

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
		Object one = link(links, W, a, uri("http://example.com/1")); //$NON-NLS-1$
		Object two = link(links, W, a, uri("http://example.com/2")); //$NON-NLS-1$
		Object three = link(links, W, a, item());
		Object four = link(links, W, a, item());
		Object refused = link(links, R, a, item());
		TestServer.asAdmin(() -> TestServer.call(links, "saveAuditableLink", one)); //$NON-NLS-1$
		TestServer.asAdmin(() -> TestServer.call(links, "saveAuditableLinkInTxn", two)); //$NON-NLS-1$
		TestServer.asAdmin(() -> TestServer.call(links, "saveAuditableLinks", links(three, four))); //$NON-NLS-1$
		assertRefused(() -> TestServer.call(links, "saveAuditableLink", refused)); //$NON-NLS-1$
		Object five = link(links, W, a, item());
		assertRefused(() -> TestServer.call(links, "saveAuditableLinks", links(five, refused))); //$NON-NLS-1$
		Object[] found = (Object[]) TestServer.asAdmin(() -> TestServer.call(links, "findAuditableLinksBySource", a)); //$NON-NLS-1$
		assertEquals(idsOf(one, two, three, four).size(), found.length);
		assertTrue(ids(found).containsAll(idsOf(one, two, three, four)));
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
		TestServer.asAdmin(() -> TestServer.call(owner, "saveAuditableLink", r)); //$NON-NLS-1$
		assertRefused(() -> TestServer.call(links, "deleteAuditableLink", r)); //$NON-NLS-1$
		Object handles = array("com.ibm.team.links.common.ILinkHandle", TestServer.call(w2, "getItemHandle"), TestServer.call(r, "getItemHandle")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertRefused(() -> TestServer.call(links, "deleteAuditableLinks", handles)); //$NON-NLS-1$
		assertEquals(4, ((Object[]) TestServer.asAdmin(() -> TestServer.call(links, "findAuditableLinksBySource", a))).length); //$NON-NLS-1$

		TestServer.asAdmin(() -> TestServer.call(links, "deleteAuditableLink", w1)); //$NON-NLS-1$
		Object mine = array("com.ibm.team.links.common.ILinkHandle", TestServer.call(w2, "getItemHandle"), TestServer.call(w3, "getItemHandle")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		TestServer.asAdmin(() -> TestServer.call(links, "deleteAuditableLinks", mine)); //$NON-NLS-1$
		assertEquals(idsOf(r), ids(TestServer.asAdmin(() -> TestServer.call(links, "findAuditableLinksBySource", a)))); //$NON-NLS-1$
	}
}
