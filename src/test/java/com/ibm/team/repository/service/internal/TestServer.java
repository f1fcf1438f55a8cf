package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.service.internal.startup.RepositoryServerLauncher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
			File config = new File(work, "server.properties"); //$NON-NLS-1$
			try (OutputStream out = new FileOutputStream(config)) {
				properties.store(out, null);
			}
			launcher = new RepositoryServerLauncher(config);
			launcher.start();
			final RepositoryServerLauncher started = launcher;
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				try {
					started.stop();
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

	public static Response request(String method, String path) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + get().getPort() + path).openConnection(); //$NON-NLS-1$
		connection.setRequestMethod(method);
		connection.setInstanceFollowRedirects(false);
		if ("POST".equals(method)) { //$NON-NLS-1$
			connection.setDoOutput(true);
			connection.getOutputStream().close();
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

	/** The started service that provides the named interface, got through the bundle's service registry. */
	public static Object service(String interfaceName) throws Exception {
		ClassLoader bundle = bundleClass(interfaceName).getClassLoader();
		Class<?> registry = bundle.loadClass("com.ibm.team.repository.common.transport.services.TeamServiceRegistry"); //$NON-NLS-1$
		Object instance = registry.getField("INSTANCE").get(null); //$NON-NLS-1$
		return registry.getMethod("getService", Class.class).invoke(instance, bundleClass(interfaceName)); //$NON-NLS-1$
	}

	public static Class<?> bundleClass(String name) throws Exception {
		return get().getServiceBundle().loadClass(name);
	}

	/** Calls a public method by name on an object of the bundle. */
	public static Object call(Object target, String methodName, Object... args) throws Exception {
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
				method.setAccessible(true);
				return method.invoke(target, args);
			}
		}
		throw new NoSuchMethodException(methodName);
	}
}
