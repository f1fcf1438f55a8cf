/*
 * Covers four helpers: user agent parsing to a browser label, client version comparison, proxies
 * from InvocationHandlerFactory, and the setup page descriptor contributed by the test bundle. The
 * proxy test loads a second copy of BoxImpl from the test's own classes through a loader whose
 * parent is the platform loader. That copy's Box is therefore a different type from this class's
 * Box, and only the proxies let the two meet.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.team.repository.service.ClientVersion;
import com.ibm.team.repository.service.internal.invoke.InvocationHandlerFactory;
import com.ibm.team.repository.service.internal.util.UserAgentParsingUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * User agents, client versions, the invocation proxies and the setup page descriptor.
 */
public class HelpersTest {

	@Test
	public void browsersAndClientVersionsAreRead() {
		// The label is the name alone for Chrome and name plus major version for Firefox, and a
		// user agent with no known browser gives Unknown.
		assertEquals("Chrome", UserAgentParsingUtil.getBrowser("Mozilla/5.0 AppleWebKit/537.36 Chrome/120.0 Safari/537.36", null)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("Firefox 12", UserAgentParsingUtil.getBrowser("Mozilla/5.0 Gecko/20100101 Firefox/12.0", null)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("Unknown", UserAgentParsingUtil.getBrowser("curl/8.0", null)); //$NON-NLS-1$ //$NON-NLS-2$
		// A version is below a longer one that extends it: 3.0 is not at least 3.0.1, while 3.0.1
		// is at least 3.0.
		assertFalse(new ClientVersion("3.0").isAtLeast("3.0.1")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(new ClientVersion("3.0.1").isAtLeast("3.0")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** A type of which a class loader of the test's own keeps a second copy. */
	public interface Box {
		Box join(Box other);

		Iterator<Box> parts();

		String name();
	}

	/**
	 * The public no-argument constructor is the one the test calls on the copy loaded by the other
	 * class loader. join returns a new box named "this+other" whose parts are this and then other.
	 */
	public static class BoxImpl implements Box {
		private final String name;
		private final List<Box> parts = new ArrayList<Box>();

		public BoxImpl() {
			this("box"); //$NON-NLS-1$
		}

		BoxImpl(String name) {
			this.name = name;
		}

		public Box join(Box other) {
			BoxImpl joined = new BoxImpl(name + "+" + other.name()); //$NON-NLS-1$
			joined.parts.add(this);
			joined.parts.add(other);
			return joined;
		}

		public Iterator<Box> parts() {
			return parts.iterator();
		}

		public String name() {
			return name;
		}
	}

	@Test
	public void proxiesUnwrapArgumentsAndWrapResultsAndIteratorElements() throws Exception {
		// This is the location of the compiled test classes, so that the second loader can define
		// its own Box and BoxImpl from them.
		URL classes = BoxImpl.class.getProtectionDomain().getCodeSource().getLocation();
		// Because the parent is the platform loader, the application classes are not found through
		// it, so this loader defines the test classes again.
		try (URLClassLoader other = new URLClassLoader(new URL[] { classes }, ClassLoader.getPlatformClassLoader())) {
			// The factory is given this test's loader, and the cast to Box shows that wrap returns
			// an object of that loader's Box type.
			InvocationHandlerFactory factory = new InvocationHandlerFactory(getClass().getClassLoader());
			Box box = (Box) factory.wrap(other.loadClass(BoxImpl.class.getName()).getConstructor().newInstance());
			// The proxy box is passed back in, so it has to be unwrapped to reach the foreign
			// join, which only takes the foreign Box; the result comes back as a new proxy.
			Box joined = box.join(box);
			assertTrue(Proxy.isProxyClass(joined.getClass()));
			assertEquals("box+box", joined.name()); //$NON-NLS-1$
			// The parts are this and other, both the same foreign box named "box". Each element
			// the iterator hands out is wrapped as a proxy too.
			Iterator<Box> parts = joined.parts();
			assertTrue(Proxy.isProxyClass(parts.next().getClass()));
			assertEquals("box", parts.next().name()); //$NON-NLS-1$
			assertFalse(parts.hasNext());
		}
	}

	/** The setup page the tests' bundle contributes, once started. */
	private static Object setupPage() throws Exception {
		// Looks for the descriptor whose implementation class ends in .BaseSetupPageDescriptor and
		// asks for its implementation with false. That call throws until the bundle has started,
		// so the scan is retried up to 100 times at 100 ms before failing.
		Object registry = TestServer.bundleClass("com.ibm.team.repository.common.transport.internal.registry.ServiceProviderRegistry").getField("INSTANCE").get(null); //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 0; i < 100; i++) {
			for (Object descriptor : (List<?>) TestServer.call(registry, "getServiceProviderElementDescriptors")) { //$NON-NLS-1$
				if (((String) TestServer.call(descriptor, "getImplementationClassAttribute")).endsWith(".BaseSetupPageDescriptor")) { //$NON-NLS-1$ //$NON-NLS-2$
					try {
						return descriptor.getClass().getMethod("getImplementation", boolean.class).invoke(descriptor, false); //$NON-NLS-1$
					} catch (InvocationTargetException e) {
						// not started yet
					}
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no setup page"); //$NON-NLS-1$
	}

	@Test
	public void setupPageDescriptorMakesItsShapesAndRefusesUnknownProperties() throws Exception {
		TestServer.installTestBundle();
		Object descriptor = setupPage();
		// createIsTrueValue is not public, hence getDeclaredMethod and setAccessible. It wraps
		// each name in percent signs and lists them in brackets, so a and b give [%a%,%b%].
		Method isTrue = descriptor.getClass().getDeclaredMethod("createIsTrueValue", String[].class); //$NON-NLS-1$
		isTrue.setAccessible(true);
		assertEquals("[%a%,%b%]", isTrue.invoke(descriptor, (Object) new String[] { "a", "b" })); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		Class<?> update = TestServer.bundleClass("com.ibm.team.repository.service.setup.BaseSetupPageDescriptor$ConfigurationPropertyUpdate"); //$NON-NLS-1$
		// The update names a property called "nope", which the descriptor refuses below as
		// unknown; the other two constructor arguments are null.
		Object nope = update.getConstructor(String.class, String.class, String.class).newInstance("nope", null, null); //$NON-NLS-1$
		Class<?> contexts = TestServer.bundleClass("com.ibm.team.repository.service.internal.TeamServiceContext"); //$NON-NLS-1$
		try {
			// A repository URL is set on the current context before the call, and the context is
			// set back to null in finally.
			TestServer.call(contexts.getMethod("getCurrent").invoke(null), "setRepositoryURL", "http://127.0.0.1/jazz/"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			TestServer.asAdmin(() -> TestServer.call(descriptor, "createConfigurationPropertyUpdateServiceDescriptor", //$NON-NLS-1$
					"com.ibm.team.repository.service.internal.rdb.ConnectionPoolService", Collections.singletonList(nope))); //$NON-NLS-1$
			// This line is reached only if the call returns. AssertionError is an Error, not an
			// Exception, so the catch below lets it through.
			throw new AssertionError("an unknown property was accepted"); //$NON-NLS-1$
		} catch (Exception e) {
			// The refusal's message begins with the unknown property name in quotes.
			assertTrue(e.getMessage(), e.getMessage().startsWith("No configuration property named \"nope\"")); //$NON-NLS-1$
		} finally {
			contexts.getMethod("setCurrent", contexts).invoke(null, (Object) null); //$NON-NLS-1$
		}
	}
}
