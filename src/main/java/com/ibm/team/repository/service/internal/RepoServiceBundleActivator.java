/*
 * Starts and stops the repository service bundle under OSGi. start quiets log4j and defaults the
 * SAT log level. It then registers agent serializers and starts two SAT activators. Next it stores
 * the bundle context in a static field, installs message providers, starts the extension registry
 * and its readers, and finally opens the cookie-filter tracker. stop closes the tracker, stops the
 * readers and the registry, clears the context, stops the SAT activators and withdraws the
 * configuration-location registration if one was made. Other code reads the static context and
 * cookie filter through static getters, which can return null before start, after stop, or when no
 * filter is tracked.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.jfs.app.config.IDefaultConfigurationLocation;
import com.ibm.team.jfs.app.distributed.objectgrid.internal.AgentSerializerHelper;
import com.ibm.team.jfs.app.util.oauth.ICookieFilter;
import com.ibm.team.repository.common.internal.InternalCommonMessages;
import com.ibm.team.repository.common.internal.util.InternalExtensionMessages;
import com.ibm.team.repository.common.transport.internal.registry.OsgiServicesManager;
import com.ibm.team.projectmove.internal.impl.ProjectMoveHandlerRegistry;
import com.ibm.team.repository.common.transport.internal.registry.ServiceProviderRegistry;
import com.ibm.team.repository.common.util.ExtensionRegistryReader;
import com.ibm.team.repository.consolidation.internal.registry.RepoConsolidationHandlerRegistry;
import com.ibm.team.repository.migration.internal.textindex.TextIndexerRegistry;
import com.ibm.team.repository.migration.internal.util.DataMigrationHandlerRegistry;
import com.ibm.team.repository.migration.internal.util.FinalizeHybridApplicationMigrationHandlerRegistry;
import com.ibm.team.repository.migration.internal.util.ItemMigrationHandlerRegistry;
import com.ibm.team.repository.migration.internal.util.MigrationStatusChangeListenerRegistry;
import com.ibm.team.repository.service.ClientMessages;
import com.ibm.team.repository.service.internal.crud.CrudServiceRegistry;
import com.ibm.team.repository.service.internal.eTagProvider.ItemETagProviderRegistry;
import com.ibm.team.repository.service.internal.permission.read.dataaccess.ChangeEventContextResolverRegistry;
import com.ibm.team.repository.service.internal.permission.read.dataaccess.ComponentPermissionParticipantRegistry;
import com.ibm.team.repository.service.internal.rdb.TransactionalCache;
import com.ibm.team.repository.service.internal.rdb.TransactionalCollection;
import com.ibm.team.repository.service.internal.registry.ClientLocalizingExtensionRegistry;
import com.ibm.team.repository.service.mapping.RenameComponentURLExtensionRegistryReader;
import com.ibm.team.repository.service.mapping.internal.GlobalServerRenameHandlerRegistry;
import com.ibm.team.repository.service.mapping.internal.ServerRenameHandlerRegistry;
import com.ibm.team.repository.service.productregistry.ProductRegistry;

import java.util.Enumeration;
import java.util.Locale;

import org.apache.log4j.helpers.LogLog;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.osgi.service.localization.BundleLocalization;
import org.eclipse.soda.sat.core.internal.framework.bundle.Activator;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

/**
 * Implements ServiceTrackerCustomizer so the cookie-filter tracker calls addingService and
 * removedService on this instance.
 */
public class RepoServiceBundleActivator implements BundleActivator, ServiceTrackerCustomizer {

    /**
     * Captured when the class is initialized, not when start runs, so it can be earlier than
     * bundle start.
     */
    private static long START_TIME = System.currentTimeMillis();

    /**
     * Static so the static getters and the tracker code can reach it; it is assigned in start and
     * reset to null in stop.
     */
    private static BundleContext context;

    private BundleActivator satActivator;
    private BundleActivator satCommandProviderActivator;
    private ServiceTracker bundleLocalizationServiceTracker;
    private ServiceTracker cookieFilterServiceTracker;

    /**
     * Written only by the tracker callbacks; holds the most recently added filter, or null.
     */
    private static ICookieFilter cookieFilter;

    /**
     * The registration object for the default configuration location service.
     */
    private static ServiceRegistration defaultConfigLocationRegistration;

    public static BundleContext getBundleContext() {
        return context;
    }

    /**
     * Returns the build id.
     * 
     * @return The build id
     */
    public static String getBuildId() {
        return ProductRegistry.getBuildId();
    }

    /**
     * Get the current cookie filter, or null if none exists.
     * 
     * @return the current <code>ICookieFilter</code>, or null
     */
    public static ICookieFilter getCookieFilter() {
        return cookieFilter;
    }

    /**
     * Returns the product version.
     * 
     * @return The product version
     */
    public static String getProductVersion() {
        return ProductRegistry.getProductVersion();
    }

    /**
     * Returns the current OSGi product bundle version.
     * 
     * @return The product bundle version
     */
    public static String getProductBundleVersion() {
        return ProductRegistry.getProductBundleVersion();
    }

    /**
     * Returns null when the bundle is not started, because context is null then.
     */
    public static String getBundleSymbolicName() {
        if (context == null)
            return null;

        return context.getBundle().getSymbolicName();
    }

    public static final long getStartTime() {
        return START_TIME;
    }

    /**
     * The order matters: the static context is assigned before any step that reads it (the
     * localization tracker, the OSGi services manager, the cookie tracker). The cookie tracker
     * opens last, after everything its callbacks might rely on is running.
     */
    public void start(BundleContext context) throws Exception {

        /**
         * Stop misc log4j messages on repository startup.
         */
        LogLog.setQuietMode(true);
        // The SAT log level defaults to WARNING only when the property is absent or empty, so a
        // value set on the command line is kept. This runs before the SAT activators are started.
        String key = "org.eclipse.soda.sat.core.util.logLevel";
        String value = System.getProperty(key);
        if (value == null || "".equals(value)) {
            System.setProperty(key, "WARNING");
        }

        registerAgentSerializers();

        startSatActivators(context);

        // Must come before startExtensionRegistry, because openBundleLocalizationServiceTracker
        // builds its ServiceTracker from this static field and would otherwise get null.
        RepoServiceBundleActivator.context = context;
        initializeExtensionMessagesLocaleProvider();
        initializeCommonMessagesProvider();

        startExtensionRegistry();

        // Set up extension registry readers
        startExtensionRegistryReaders(context);

        openCookieFilterServiceTracker();
    }

    /**
     * Registers the serializers for TransactionalCache and TransactionalCollection values with
     * AgentSerializerHelper. This happens first in start, before any other setup.
     */
    private void registerAgentSerializers() {
        // Serializers that will travel with agent results
        AgentSerializerHelper.registerSerializer(TransactionalCache.DistributedValueSerializer.class);
        AgentSerializerHelper.registerSerializer(TransactionalCollection.TransactionalCollectionSerializer.class);
    }

    /**
     * ServiceTracker.getService returns null when no BundleLocalization service is tracked at the
     * moment of the call.
     */
    private BundleLocalization getBundleLocalization() {
        return (BundleLocalization) bundleLocalizationServiceTracker.getService();
    }

    /**
     * The tracker is opened first so getService can see an already registered BundleLocalization.
     * The value read here, possibly null, is handed to ClientLocalizingExtensionRegistry once, and
     * this code does not forward later changes.
     */
    private void startExtensionRegistry() {
        openBundleLocalizationServiceTracker();
        BundleLocalization bundleLocalization = getBundleLocalization();
        ClientLocalizingExtensionRegistry.setBundleLocalization(bundleLocalization);

        ClientLocalizingExtensionRegistry registry = getExtensionRegistry();
        registry.start();

        // The provider looks up the default registry on every call instead of holding a reference.
        // stopExtensionRegistry replaces it with null.
        ExtensionRegistryReader.IExtensionRegistryProvider provider = new ExtensionRegistryReader.IExtensionRegistryProvider() {
            public IExtensionRegistry getRegistry() {
                return getExtensionRegistry();
            }
        };
        ExtensionRegistryReader.setExtensionRegistryProvider(provider);
    }

    /**
     * Static and reads the static context, so it can only be called after start has assigned it.
     * The registration is kept so stop can unregister it.
     */
    public static void registerDefaultConfigurationLocationService() {
        defaultConfigLocationRegistration = context.registerService(IDefaultConfigurationLocation.class.getName(), new DefaultRepoConfigLocation(),
                null);
    }

    /**
     * getDefault is cast to ClientLocalizingExtensionRegistry; start and stop both go through this
     * method to reach the same default instance.
     */
    private ClientLocalizingExtensionRegistry getExtensionRegistry() {
        return (ClientLocalizingExtensionRegistry) ClientLocalizingExtensionRegistry.getDefault();
    }

    /**
     * Installs a locale provider on the InternalExtensionMessages singleton; it runs before the
     * extension registry starts.
     */
    private void initializeExtensionMessagesLocaleProvider() {
        InternalExtensionMessages instance = InternalExtensionMessages.getInstance();
        instance.setLocaleProvider(createExtensionMessagesLocaleProvider());
    }

    /**
     * The provider asks ClientMessages for the locales on each call rather than capturing a fixed
     * list.
     */
    private InternalExtensionMessages.ILocaleProvider createExtensionMessagesLocaleProvider() {
        return new InternalExtensionMessages.ILocaleProvider() {

            public Enumeration<Locale> getLocales() {
                return ClientMessages.getLocales();
            }
        };
    }

    /**
     * Each getString call is forwarded to ClientMessages.getString with the same three arguments.
     */
    private InternalCommonMessages.ICommonMessagesProvider createDefaultCommanMessagesProvider() {
        return new InternalCommonMessages.ICommonMessagesProvider() {

            public String getString(Object key, String bundleName, String resourceKey) {
                return ClientMessages.getString(key, bundleName, resourceKey);
            }
        };
    }

    private void initializeCommonMessagesProvider() {
        InternalCommonMessages.ICommonMessagesProvider provider = createDefaultCommanMessagesProvider();
        InternalCommonMessages.setServerMessages(provider);
    }

    /**
     * ServiceProviderRegistry is started before the OsgiServicesManager is built on top of it. The
     * handler registries start next, and the simple-registry reader starts last.
     */
    private void startExtensionRegistryReaders(BundleContext context) {
        // Create extension registry readers
        ServiceProviderRegistry.INSTANCE.start();
        // Start the OSGi Service manager...
        initalizeOsgiServicesManager(context);

        // Readers that register a handler with consumer
        MigrationStatusChangeListenerRegistry.INSTANCE.start();
        ItemMigrationHandlerRegistry.INSTANCE.start();
        DataMigrationHandlerRegistry.INSTANCE.start();
        RepoConsolidationHandlerRegistry.INSTANCE.start();
        CrudServiceRegistry.INSTANCE.start();
        TextIndexerRegistry.INSTANCE.start();
        ComponentPermissionParticipantRegistry.INSTANCE.start();
        ChangeEventContextResolverRegistry.INSTANCE.start();
        ItemETagProviderRegistry.INSTANCE.start();
        LocationResolverRegistry.INSTANCE.start();
        // Server rename callbacks
        ServerRenameHandlerRegistry.INSTANCE.start();
        GlobalServerRenameHandlerRegistry.INSTANCE.start();
        // Finalize hybrid app migration calback
        FinalizeHybridApplicationMigrationHandlerRegistry.INSTANCE.start();
        // Project move handlers
        ProjectMoveHandlerRegistry.INSTANCE.start();

        // Readers that use the simple registry
        RenameComponentURLExtensionRegistryReader.INSTANCE.start();
    }

    /**
     * Builds the manager over ServiceProviderRegistry.INSTANCE and the bundle context and installs
     * it as the static instance. stopExtensionRegistryReaders resets it to null.
     */
    private void initalizeOsgiServicesManager(BundleContext context) {
        OsgiServicesManager manager = new OsgiServicesManager(ServiceProviderRegistry.INSTANCE, context);
        OsgiServicesManager.setInstance(manager);
    }

    /**
     * Tears down roughly in the reverse of start. The cookie tracker closes first so its callbacks
     * stop before the services behind them are stopped.
     */
    public void stop(BundleContext context) throws Exception {
        closeCookieFilterServiceTracker();

        stopExtensionRegistryReaders(context);
        stopExtensionRegistry();
        // Cleared only after the readers and registry are stopped. From here on, getBundleContext
        // and getBundleSymbolicName return null.
        RepoServiceBundleActivator.context = null;

        stopSatActivators(context);

        // The registration exists only if registerDefaultConfigurationLocationService was called
        // during the bundle's lifetime.
        if (defaultConfigLocationRegistration != null) {
            defaultConfigLocationRegistration.unregister();
            defaultConfigLocationRegistration = null;
        }
    }

    /**
     * Reverses startExtensionRegistry. The provider is unset first, then the registry stops, its
     * localization is cleared, and the tracker that supplied it is closed.
     */
    private void stopExtensionRegistry() {
        ExtensionRegistryReader.setExtensionRegistryProvider(null);

        ClientLocalizingExtensionRegistry registry = getExtensionRegistry();
        registry.stop();
        ClientLocalizingExtensionRegistry.setBundleLocalization(null);
        closeBundleLocalizationServiceTracker();
    }

    /**
     * Handler registries stop in roughly the reverse of their start order. ServiceProviderRegistry
     * stops near the end, and the OSGi services manager instance is cleared last.
     */
    private void stopExtensionRegistryReaders(BundleContext context) {
        ProjectMoveHandlerRegistry.INSTANCE.stop();
        // Stop Server rename callbacks
        FinalizeHybridApplicationMigrationHandlerRegistry.INSTANCE.stop();
        GlobalServerRenameHandlerRegistry.INSTANCE.stop();
        ServerRenameHandlerRegistry.INSTANCE.stop();        
        LocationResolverRegistry.INSTANCE.stop();
        ItemETagProviderRegistry.INSTANCE.stop();
        ChangeEventContextResolverRegistry.INSTANCE.stop();

        ComponentPermissionParticipantRegistry.INSTANCE.stop();
        TextIndexerRegistry.INSTANCE.stop();
        CrudServiceRegistry.INSTANCE.stop();
        RepoConsolidationHandlerRegistry.INSTANCE.stop();
        DataMigrationHandlerRegistry.INSTANCE.stop();
        ItemMigrationHandlerRegistry.INSTANCE.stop();
        MigrationStatusChangeListenerRegistry.INSTANCE.stop();

        // Stop extension registry service providers
        RenameComponentURLExtensionRegistryReader.INSTANCE.stop();
        ServiceProviderRegistry.INSTANCE.stop();

        // Stop the OSGi Service manager...
        OsgiServicesManager.setInstance(null);
    }

    /**
     * Both activators receive the context parameter directly, because the static field has not
     * been assigned yet at this point.
     */
    private void startSatActivators(BundleContext context) throws Exception {
        satActivator = new Activator();
        satActivator.start(context);

        satCommandProviderActivator = new org.eclipse.soda.sat.internal.equinox.console.cmdprov.bundle.Activator();
        satCommandProviderActivator.start(context);
    }

    /**
     * Stops the command-provider activator before the core SAT activator, the reverse of their
     * start order. Both fields are then reset to null.
     */
    private void stopSatActivators(BundleContext context) throws Exception {
        satCommandProviderActivator.stop(context);
        satCommandProviderActivator = null;

        satActivator.stop(context);
        satActivator = null;
    }

    /**
     * Passes no customizer, so the tracker uses its default behavior. It uses the static context,
     * which start must have assigned.
     */
    private void openBundleLocalizationServiceTracker() {
        String classOfService = BundleLocalization.class.getName();
        bundleLocalizationServiceTracker = new ServiceTracker(context, classOfService, null);
        bundleLocalizationServiceTracker.open();
    }

    private void closeBundleLocalizationServiceTracker() {
        bundleLocalizationServiceTracker.close();
        bundleLocalizationServiceTracker = null;
    }

    /**
     * Passing this as the customizer routes add and remove events to addingService and
     * removedService.
     */
    private void openCookieFilterServiceTracker() {
        String classOfService = ICookieFilter.class.getName();
        cookieFilterServiceTracker = new ServiceTracker(context, classOfService, this);
        cookieFilterServiceTracker.open();
    }

    private void closeCookieFilterServiceTracker() {
        cookieFilterServiceTracker.close();
        cookieFilterServiceTracker = null;
    }

    /**
     * Each added ICookieFilter replaces the previous one in cookieFilter. The service object is
     * returned even when it is not an ICookieFilter, so the tracker keeps tracking it, since a
     * null return would make the tracker ignore the service.
     */
    public Object addingService(ServiceReference reference) {
        Object svc = context.getService(reference);
        if (svc instanceof ICookieFilter) {
            cookieFilter = (ICookieFilter) svc;
        }
        return svc;
    }

    /**
     * No-op: property changes on a tracked filter leave the current cookieFilter unchanged.
     */
    public void modifiedService(ServiceReference reference, Object service) {

    }

    /**
     * Clears cookieFilter only when the removed service is the current one. A filter that was
     * already replaced can go away without affecting the newer one. ungetService is called every
     * time to balance the getService in addingService.
     */
    public void removedService(ServiceReference reference, Object service) {
        if (service instanceof ICookieFilter && service == cookieFilter) {
            cookieFilter = null;
        }
        context.ungetService(reference);
    }

}
