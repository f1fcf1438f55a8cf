package com.ibm.team.repository.service.internal.startup;

import com.ibm.team.repository.server.servletbridge.BridgeFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.servlet.DispatcherType;
import javax.servlet.Servlet;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.jetty.security.ConstraintSecurityHandler;
import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.security.PropertyUserStore;
import org.eclipse.jetty.security.authentication.BasicAuthenticator;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.UserIdentity;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Starts the repository server: boots Equinox with the platform bundles and the repository service bundle, then
 * carries HTTP requests from Jetty to the bundle's dispatch servlet.
 * <p>
 * This class runs outside the OSGi framework, on the launcher's class path; it touches no class of the bundle.
 */
public class RepositoryServerLauncher {

	/** System property naming the server's properties file; read by the configuration manager. */
	public static final String CONFIG_PROPERTY = "com.ibm.team.repository.server.config"; //$NON-NLS-1$
	/** System property naming the server's work folder. */
	public static final String WORK_FOLDER_PROPERTY = "com.ibm.team.repository.server.workFolder"; //$NON-NLS-1$
	/** System property naming the realm file of the BASIC sign-in; the user registry edits it. */
	public static final String REALM_FILE_PROPERTY = "com.ibm.team.repository.server.realmFile"; //$NON-NLS-1$

	private static final String BUNDLE_SYMBOLIC_NAME = "com.ibm.team.repository.service"; //$NON-NLS-1$
	private static final String REALM = "Repository"; //$NON-NLS-1$
	private static final String DISPATCH_SERVLET = "com.ibm.team.repository.service.internal.ServiceDispatchServlet"; //$NON-NLS-1$

	private final Properties properties = new Properties();
	private final File baseDir;
	private Framework framework;
	private Bundle serviceBundle;
	private Server jetty;

	public RepositoryServerLauncher(File configFile) throws IOException {
		try (InputStream in = new FileInputStream(configFile)) {
			properties.load(in);
		}
		// Relative paths in the file are taken from the base folder, itself relative to the file's folder.
		File base = new File(properties.getProperty("server.baseFolder", "..")); //$NON-NLS-1$ //$NON-NLS-2$
		this.baseDir = base.isAbsolute() ? base : new File(configFile.getAbsoluteFile().getParentFile(), base.getPath());
		System.setProperty(CONFIG_PROPERTY, configFile.getAbsolutePath());
		// EMF runs as a plain library here; one global package registry serves every thread, whatever its context
		// class loader (Jetty's request threads have another one than the thread that registered the packages).
		System.setProperty("org.eclipse.emf.ecore.EPackage.Registry.INSTANCE", "org.eclipse.emf.ecore.impl.EPackageRegistryImpl"); //$NON-NLS-1$ //$NON-NLS-2$
		System.setProperty(WORK_FOLDER_PROPERTY, getWorkFolder().getAbsolutePath());
		System.setProperty(REALM_FILE_PROPERTY, resolve("server.realmFile", "conf/realm.properties").getPath()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private File resolve(String key, String defaultValue) {
		File file = new File(properties.getProperty(key, defaultValue));
		return file.isAbsolute() ? file : new File(baseDir, file.getPath()).getAbsoluteFile();
	}

	public File getWorkFolder() {
		return resolve("server.workFolder", "work"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Boots the framework and Jetty. Returns once the server answers requests.
	 */
	public void start() throws Exception {
		File work = getWorkFolder();
		work.mkdirs();
		Map<String, String> config = new HashMap<String, String>();
		config.put(Constants.FRAMEWORK_STORAGE, new File(work, "osgi").getAbsolutePath()); //$NON-NLS-1$
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, libraryPackages());
		config.put("osgi.instance.area", new File(work, "instance").toURI().toString()); //$NON-NLS-1$ //$NON-NLS-2$
		config.put("eclipse.noRegistryCache", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		config.put("eclipse.ignoreApp", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		FrameworkFactory factory = ServiceLoader.load(FrameworkFactory.class, getClass().getClassLoader()).iterator().next();
		framework = factory.newFramework(config);
		try {
			framework.start();

			List<Bundle> platform = new ArrayList<Bundle>();
			File[] jars = getBundlesFolder().listFiles((dir, name) -> name.endsWith(".jar")); //$NON-NLS-1$
			if (jars == null || jars.length == 0) {
				throw new IllegalStateException("No platform bundles in " + getBundlesFolder()); //$NON-NLS-1$
			}
			Arrays.sort(jars);
			for (File jar : jars) {
				platform.add(framework.getBundleContext().installBundle(jar.toURI().toString()));
			}
			serviceBundle = framework.getBundleContext().installBundle("reference:" + getServiceBundleFolder().toURI()); //$NON-NLS-1$
			for (Bundle bundle : platform) {
				if (bundle.getHeaders().get(Constants.FRAGMENT_HOST) == null) {
					bundle.start();
				}
			}
			serviceBundle.start();
			startJetty();
		} catch (Exception | Error e) {
			try {
				stop();
			} catch (Exception suppressed) {
				e.addSuppressed(suppressed);
			}
			throw e;
		}
	}

	private void startJetty() throws Exception {
		jetty = new Server();
		ServerConnector connector = new ServerConnector(jetty);
		connector.setHost(properties.getProperty("server.host", "127.0.0.1")); //$NON-NLS-1$ //$NON-NLS-2$
		connector.setPort(Integer.parseInt(properties.getProperty("server.port", "9080"))); //$NON-NLS-1$ //$NON-NLS-2$
		jetty.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS | ServletContextHandler.SECURITY);
		// Sign-in is the container's: BASIC authentication against the realm file, asked for when a service reads
		// the request's user or roles.
		ConstraintSecurityHandler security = (ConstraintSecurityHandler) context.getSecurityHandler();
		security.setAuthenticator(new BasicAuthenticator());
		HashLoginService login = new HashLoginService(REALM);
		RealmFileUserStore users = new RealmFileUserStore();
		users.setConfigPath(new File(System.getProperty(REALM_FILE_PROPERTY)));
		login.setUserStore(users);
		security.setLoginService(login);
		context.setContextPath(properties.getProperty("server.contextRoot", "/")); //$NON-NLS-1$ //$NON-NLS-2$
		Servlet servlet = (Servlet) serviceBundle.loadClass(DISPATCH_SERVLET).getDeclaredConstructor().newInstance();
		context.addFilter(new FilterHolder(new BridgeFilter()), "/*", EnumSet.of(DispatcherType.REQUEST)); //$NON-NLS-1$
		context.addServlet(new ServletHolder(servlet), "/*"); //$NON-NLS-1$
		jetty.setHandler(context);
		jetty.start();
	}

	/**
	 * The realm file's users, read again at a sign-in when the file was replaced or changed since it was last read (the
	 * user registry rewrites it), so the change holds from the next request on.
	 */
	private static final class RealmFileUserStore extends PropertyUserStore {
		private BasicFileAttributes loaded;

		@Override
		public synchronized UserIdentity getUserIdentity(String userName) {
			try {
				BasicFileAttributes current = Files.readAttributes(getConfigPath(), BasicFileAttributes.class);
				if (loaded == null || !current.lastModifiedTime().equals(loaded.lastModifiedTime()) || current.size() != loaded.size()
						|| !String.valueOf(current.fileKey()).equals(String.valueOf(loaded.fileKey()))) {
					loaded = current;
					loadUsers();
				}
			} catch (IOException e) {
				throw new IllegalStateException("Failed to read the realm file " + getConfigPath(), e); //$NON-NLS-1$
			}
			return super.getUserIdentity(userName);
		}
	}

	public int getPort() {
		return ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
	}

	public Framework getFramework() {
		return framework;
	}

	public Bundle getServiceBundle() {
		return serviceBundle;
	}

	public void stop() throws Exception {
		if (jetty != null) {
			jetty.stop();
			jetty = null;
		}
		if (framework != null) {
			try {
				framework.stop();
				framework.waitForStop(30000);
			} catch (BundleException e) {
				// the framework is going away anyway
			}
			framework = null;
			forgetBundlePackages();
		}
	}

	/**
	 * Drops the EMF packages that the stopped bundle registered in the global registry, so that a new start in this
	 * JVM registers its own.
	 */
	private static void forgetBundlePackages() {
		ClassLoader library = EPackage.class.getClassLoader();
		for (String nsURI : new ArrayList<String>(EPackage.Registry.INSTANCE.keySet())) {
			Object entry = EPackage.Registry.INSTANCE.get(nsURI);
			if (entry != null && entry.getClass().getClassLoader() != library) {
				EPackage.Registry.INSTANCE.remove(nsURI);
			}
		}
	}

	private File getBundlesFolder() {
		return resolve("server.bundlesFolder", "target/bundles"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private File getServiceBundleFolder() {
		return resolve("server.serviceBundle", "target/classes"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The packages of the plain libraries on the launcher's class path, which the system bundle exports to the
	 * service bundle. The framework itself, the platform bundles and folders are left out.
	 */
	private String libraryPackages() throws IOException {
		TreeSet<String> bundleJars = new TreeSet<String>();
		String[] names = getBundlesFolder().list();
		if (names != null) {
			bundleJars.addAll(Arrays.asList(names));
		}
		TreeSet<String> packages = new TreeSet<String>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) { //$NON-NLS-1$
			File file = new File(entry);
			if (!file.isFile() || bundleJars.contains(file.getName()) || file.getName().startsWith("org.eclipse.osgi")) { //$NON-NLS-1$
				continue;
			}
			try (JarFile jar = new JarFile(file)) {
				for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
					String name = entries.nextElement().getName();
					int slash = name.lastIndexOf('/');
					if (name.endsWith(".class") && slash > 0 && !name.startsWith("META-INF")) { //$NON-NLS-1$ //$NON-NLS-2$
						packages.add(name.substring(0, slash).replace('/', '.'));
					}
				}
			}
		}
		return String.join(",", packages); //$NON-NLS-1$
	}

	public static void main(String[] args) throws Exception {
		File configFile = new File(args.length > 0 ? args[0] : "conf/server.properties"); //$NON-NLS-1$
		final RepositoryServerLauncher launcher = new RepositoryServerLauncher(configFile);
		launcher.start();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try {
				launcher.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}));
		System.out.println("Repository server " + BUNDLE_SYMBOLIC_NAME + " listening on http://" //$NON-NLS-1$ //$NON-NLS-2$
				+ launcher.properties.getProperty("server.host", "127.0.0.1") + ":" + launcher.getPort() + "/service/"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		launcher.framework.waitForStop(0);
	}
}
