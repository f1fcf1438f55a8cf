package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.service.internal.startup.RepositoryServerLauncher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;

/**
 * Starts the real server once for all tests (as the README's start command does, on a free port and a fresh work
 * folder) and drives it over HTTP or through the bundle's service registry.
 */
public final class TestServer {

	private static RepositoryServerLauncher launcher;

	private TestServer() {
	}

	public static synchronized RepositoryServerLauncher get() throws Exception {
		if (launcher == null) {
			File work = Files.createTempDirectory("repo-server-test").toFile(); //$NON-NLS-1$
			Properties properties = new Properties();
			properties.setProperty("server.baseFolder", new File("").getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
			properties.setProperty("server.port", "0"); //$NON-NLS-1$ //$NON-NLS-2$
			properties.setProperty("server.workFolder", new File(work, "work").getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
			properties.setProperty("com.ibm.team.repository.db.jdbc.pool.size", "8"); //$NON-NLS-1$ //$NON-NLS-2$
			properties.setProperty("com.ibm.team.repository.db.jdbc.pool.wait", "500"); //$NON-NLS-1$ //$NON-NLS-2$
			properties.setProperty("com.ibm.team.repository.db.jdbc.password", "secret"); //$NON-NLS-1$ //$NON-NLS-2$
			properties.setProperty("com.ibm.team.repository.ItemCleanupTask.fixedDelay", "1"); //$NON-NLS-1$ //$NON-NLS-2$
			properties.setProperty("com.ibm.team.repository.ItemCleanupTask.unclaimedContentAge", "10000"); //$NON-NLS-1$ //$NON-NLS-2$
			properties.setProperty("com.ibm.team.repository.servlet.allowedAnonymousURLPrefixes", "service/a| service/b"); //$NON-NLS-1$ //$NON-NLS-2$
			properties.setProperty("com.ibm.team.repository.servlet.disable.csrfCheck.filter", "*.ILogoutRestService:post*;noColon"); //$NON-NLS-1$ //$NON-NLS-2$
			// The tests' user registry edits a copy of the realm file.
			File realm = new File(work, "realm.properties"); //$NON-NLS-1$
			Files.copy(new File("conf/realm.properties").toPath(), realm.toPath()); //$NON-NLS-1$
			properties.setProperty("server.realmFile", realm.getAbsolutePath()); //$NON-NLS-1$
			File config = new File(work, "server.properties"); //$NON-NLS-1$
			try (OutputStream out = new FileOutputStream(config)) {
				properties.store(out, null);
			}
			launcher = new RepositoryServerLauncher(config);
			launcher.start();
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				try {
					launcher.stop();
				} catch (Exception e) {
					// exiting
				}
			}));
		}
		return launcher;
	}

	/** An HTTP exchange's outcome. */
	public static final class Response {
		public int status;
		public String contentType;
		public String location;
		public String body;
	}

	public static Response request(String method, String path, String... headers) throws Exception {
		return send(method, path, null, headers);
	}

	/** A request with a body (UTF-8); a POST without one sends an empty body. */
	public static Response send(String method, String path, String body, String... headers) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + get().getPort() + path).openConnection(); //$NON-NLS-1$
		connection.setRequestMethod(method);
		for (int i = 0; i + 1 < headers.length; i += 2) {
			connection.setRequestProperty(headers[i], headers[i + 1]);
		}
		connection.setInstanceFollowRedirects(false);
		if ("POST".equals(method) || body != null) { //$NON-NLS-1$
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
			}
		}
		Response response = new Response();
		response.status = connection.getResponseCode();
		response.contentType = connection.getContentType();
		response.location = connection.getHeaderField("Location"); //$NON-NLS-1$
		InputStream in = response.status < 400 ? connection.getInputStream() : connection.getErrorStream();
		response.body = in == null ? "" : read(in); //$NON-NLS-1$
		return response;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		in.close();
		return out.toString(StandardCharsets.UTF_8);
	}

	/** The headers of the realm's administrator calling from a script (which the CSRF check lets through). */
	public static final String[] ADMIN = { "Authorization", "Basic " + Base64.getEncoder().encodeToString("ADMIN:ADMIN".getBytes(StandardCharsets.UTF_8)), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"X-Requested-With", "XMLHttpRequest" }; //$NON-NLS-1$ //$NON-NLS-2$

	/** What creating the database showed, recorded once for the tests that need the database. */
	public static final class Creation {
		public boolean existedBefore;
		public boolean existsAfter;
		public boolean existsAfterRestart;
		public String postBody;
		public final List<String> stages = new ArrayList<String>();
	}

	private static Creation creation;

	/**
	 * Creates the repository database on the server's new work folder, as an administrator would over HTTP, follows
	 * the progress service until the creation ends, then restarts the server on the same work folder.
	 */
	public static synchronized Creation database() throws Exception {
		if (creation == null) {
			Creation result = new Creation();
			Object state = service("com.ibm.team.repository.service.internal.rdb.IDatabaseStateService"); //$NON-NLS-1$
			result.existedBefore = (Boolean) call(state, "databaseExists"); //$NON-NLS-1$
			result.postBody = create(result.stages);
			call(state, "refreshState"); //$NON-NLS-1$
			result.existsAfter = (Boolean) call(state, "databaseExists"); //$NON-NLS-1$
			restart();
			result.existsAfterRestart = (Boolean) call(service("com.ibm.team.repository.service.internal.rdb.IDatabaseStateService"), "databaseExists"); //$NON-NLS-1$ //$NON-NLS-2$
			creation = result;
		}
		return creation;
	}

	/**
	 * Asks the server to create its database, as an administrator would over HTTP, and follows the progress service
	 * (recording each new stage) until the creation ends; answers the request's body.
	 */
	public static String create(List<String> stages) throws Exception {
		String body = request("POST", "/service/com.ibm.team.repository.service.internal.IDatabaseCreationRestService/initalizeDatabase", ADMIN).body; //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 0; i < 600; i++) {
			String status = request("GET", "/service/com.ibm.team.repository.service.internal.IDatabaseCreationProgressRestService/creationStatus", ADMIN).body; //$NON-NLS-1$ //$NON-NLS-2$
			if (stages.isEmpty() || !stages.get(stages.size() - 1).equals(status)) {
				stages.add(status);
			}
			if (status.contains("\"id\":6") || status.contains("\"id\":2")) { //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			Thread.sleep(100);
		}
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if ("Database creation".equals(thread.getName())) { //$NON-NLS-1$
				thread.join(60000); // the create tables participants run after the completion is shown
			}
		}
		return body;
	}

	/** Stops the server and starts it again on the same work folder. */
	public static synchronized void restart() throws Exception {
		launcher.stop();
		launcher = new RepositoryServerLauncher(new File(System.getProperty(RepositoryServerLauncher.CONFIG_PROPERTY)));
		launcher.start();
	}

	private static RepositoryServerLauncher testBundleLauncher;

	/**
	 * Installs and starts the tests' own bundle (src/test/resources/test-bundle: a MANIFEST and a plugin.xml with the
	 * contributions that only other bundles make, and the classes of package com.ibm.team.repository.service.tests) into
	 * the running server, once per server start.
	 */
	public static synchronized void installTestBundle() throws Exception {
		if (testBundleLauncher != get()) {
			File folder = new File(TestServer.class.getResource("/test-bundle").toURI()); //$NON-NLS-1$
			// the bundle's own classes, compiled with the tests
			File classes = new File(new File(TestServer.class.getResource("/").toURI()), "com/ibm/team/repository/service/tests"); //$NON-NLS-1$ //$NON-NLS-2$
			File copies = new File(folder, "com/ibm/team/repository/service/tests"); //$NON-NLS-1$
			copies.mkdirs();
			for (File each : classes.listFiles()) {
				Files.copy(each.toPath(), new File(copies, each.getName()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
			get().getServiceBundle().getBundleContext().installBundle("reference:" + folder.toURI()).start(); //$NON-NLS-1$
			testBundleLauncher = get();
		}
	}

	/** A connection of the test's own to the server's Derby database. */
	public static Connection derby() throws Exception {
		return DriverManager.getConnection("jdbc:derby:" + new File(get().getWorkFolder(), "repositoryDB").getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The started service that provides the named interface, got through the bundle's service registry. */
	public static Object service(String interfaceName) throws Exception {
		ClassLoader bundle = bundleClass(interfaceName).getClassLoader();
		Class<?> registry = bundle.loadClass("com.ibm.team.repository.common.transport.services.TeamServiceRegistry"); //$NON-NLS-1$
		Object instance = registry.getField("INSTANCE").get(null); //$NON-NLS-1$
		return registry.getMethod("getService", Class.class).invoke(instance, bundleClass(interfaceName)); //$NON-NLS-1$
	}

	/** The implementation object of the service that provides the named interface. */
	public static Object implementation(String interfaceName) throws Exception {
		service(interfaceName);
		Class<?> registry = bundleClass("com.ibm.team.repository.common.transport.internal.registry.ServiceProviderRegistry"); //$NON-NLS-1$
		Object descriptor = call(registry.getField("INSTANCE").get(null), "getServiceProviderElementDescriptorForInterface", interfaceName); //$NON-NLS-1$ //$NON-NLS-2$
		return descriptor.getClass().getMethod("getImplementation", boolean.class).invoke(descriptor, false); //$NON-NLS-1$
	}

	/** A call of the bundle's code made inside a transaction-less service call, as the administrator. */
	public interface Body {
		Object run() throws Exception;
	}

	public static Object asAdmin(Body body) throws Exception {
		Class<?> runnable = bundleClass("com.ibm.team.repository.service.ITransactionRunnable"); //$NON-NLS-1$
		Object block = Proxy.newProxyInstance(runnable.getClassLoader(), new Class<?>[] { runnable }, (p, m, a) -> {
			try {
				return body.run();
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		});
		try {
			return bundleClass("com.ibm.team.repository.service.internal.TeamServiceContext").getMethod("runAsAdmin", runnable).invoke(null, block); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw (Exception) e.getCause();
		}
	}

	/** A new item of the repository model class with the given literal name, such as CONTRIBUTOR_RECORD. */
	public static Object newItem(String classLiteral) throws Exception {
		Object eClass = bundleClass("com.ibm.team.repository.common.model.RepositoryPackage$Literals").getField(classLiteral).get(null); //$NON-NLS-1$
		Object itemType = bundleClass("com.ibm.team.repository.common.model.ItemType") //$NON-NLS-1$
				.getMethod("getItemType", bundleClass("org.eclipse.emf.ecore.EClass")).invoke(null, eClass); //$NON-NLS-1$ //$NON-NLS-2$
		return call(itemType, "createItem"); //$NON-NLS-1$
	}

	public static Class<?> bundleClass(String name) throws Exception {
		return get().getServiceBundle().loadClass(name);
	}

	/** Calls a public method by name on an object of the bundle. */
	public static Object call(Object target, String methodName, Object... args) throws Exception {
		IllegalArgumentException mismatch = null;
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
				method.setAccessible(true);
				try {
					return method.invoke(target, args);
				} catch (IllegalArgumentException e) {
					mismatch = e; // an overload of other parameter types: try the next one
				}
			}
		}
		if (mismatch != null) {
			throw mismatch;
		}
		throw new NoSuchMethodException(methodName);
	}
}
