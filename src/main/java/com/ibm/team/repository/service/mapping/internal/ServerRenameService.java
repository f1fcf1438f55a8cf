/*
 * Starts a server rename while the component activates, if the progress service reports a
 * mapping-event URL, and also runs the same rename work on demand for mapping events it is given.
 * activate registers the status service as a callback handler and then calls doStartup. doStartup
 * checks cluster membership, server mode and JTS registration, then registers a servlet filter and
 * passes the URL to a ServerRenameHelper, on a daemon thread by default or inline. Callback
 * handlers are kept in a concurrent map keyed by name, and each helper receives that map's values
 * view. The test server mode set through setServerModeForTesting reaches only helpers built after
 * it is set.
 */
package com.ibm.team.repository.service.mapping.internal;

import com.ibm.team.jfs.app.util.urlmapping.IURLMappingEvent;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.internal.registry.OsgiServicesManager;
import com.ibm.team.repository.common.transport.internal.registry.ServiceConfiguration;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IComponentService;
import com.ibm.team.repository.service.IDistributedOperationService;
import com.ibm.team.repository.service.IServerDescriptionService;
import com.ibm.team.repository.service.IServerModeService;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.IInternalPrimitiveTransactionService;
import com.ibm.team.repository.service.internal.IMappingService;
import com.ibm.team.repository.service.mapping.IJPIMappingService;
import com.ibm.team.repository.service.mapping.internal.filter.IInternalServerRenameFilter;
import com.ibm.team.repository.service.mapping.nls.Messages;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.osgi.util.NLS;

public class ServerRenameService extends AbstractService implements IInternalServerRenameService {

    /**
     * Logs under this class's category; the static block below sets INFO only when no level is
     * configured, so an external logging configuration takes precedence.
     */
    private static final Logger LOGGER = Logger.getLogger(ServerRenameService.class);

    static {
        if (null == LOGGER.getLevel()) {
            LOGGER.setLevel(Level.INFO);
        }
    }

    // Contains all of the registered callback handlers
    private ConcurrentHashMap<String, IServerRenameCallbackHandler> callbackHandlers = new ConcurrentHashMap<String, IServerRenameCallbackHandler>();

    // The thread that runs the server rename, when a separate thread is used
    private volatile Thread renameThread;

    // For test purposes, force the server to act as either a JTS or an
    // application.
    private String serverModeForTests;

    /**
     * Registers the status service under its own class name before doStartup, so the helpers built
     * during startup include it among their callback handlers. doStartup runs last because it may
     * start the rename thread at once, and that thread must see fully set-up state.
     */
    @Override
    protected void activate() {
        super.activate();
        IServerRenameCallbackHandler statusServiceHandler = getService(IInternalServerRenameStatusService.class);
        callbackHandlers.put(statusServiceHandler.getClass().getName(), statusServiceHandler);
        doStartup(); // must be the last thing done after allocating all state
    }

    private IInternalServerRenameProgressService getInternalServerRenameProgressService() {
        return getService(IInternalServerRenameProgressService.class);
    }

    /**
     * Searches for existence of mapping event file to cause server to perform a server rename
     */
    @SuppressWarnings("nls")
    private void doStartup()
    {
        // Any TeamRepositoryException from the lookups or checks below is wrapped at the end and
        // makes activation fail.
        try {
            String mappingEventServiceURL = getInternalServerRenameProgressService().getURLMappingServiceURL();
            // A null URL means no mapping event was recorded, so activation finishes with no
            // rename.
            if (null == mappingEventServiceURL) {
                // File does not exist so simply return.
                return;
            }

            IDistributedOperationService distributedOperationService = getService(IDistributedOperationService.class);
            // A rename is refused in a cluster: an error is logged and activation goes on, with
            // the event file left in place and the in-progress flag unchanged.
            if (distributedOperationService.isInCluster()) {
                String message = Messages.getServerString("ServerRenameService.ErrorUnsupportedInCluster");
                LOGGER.error(message);
                return;
            }

            IServerModeService serverModeService = getService(IServerModeService.class);
            // On the JTS itself the event file is ignored and the in-progress flag is cleared, but
            // the file is not deleted here.
            if (serverModeService.isThisJazzTeamServer()) {
                String message = Messages.getServerString("ServerRenameService.MappingEventFileIgnored");
                LOGGER.debug(message);
                getInternalServerRenameProgressService().setServerRenameInProgress(false);
                return;
            }

            // If the file exists, but there is no registered JTS associated
            //      with it (ie: the application has not been registered yet)
            //      then the file will be ignored
            String jtsURL = getJTSURL();
            // A missing or whitespace-only JTS URL counts as an unregistered application; in this
            // case the event file is deleted as well as the flag being cleared.
            if (jtsURL == null || jtsURL.trim().length() == 0) {
                String message = Messages.getServerString("ServerRenameService.MappingEventFileIgnoredInUnregisteredApp");
                LOGGER.info(message);
                getInternalServerRenameProgressService().deleteMappingEventFile();
                getInternalServerRenameProgressService().setServerRenameInProgress(false); // just
                // in
                // case
                return;
            }

            String message = Messages.getServerString("ServerRenameService.MappingEventFoundStartingServerRename");
            LOGGER.info(message);

            // Ensure that a servlet filter is registered on the server so
            // that later in the startup sequence, the others know that
            // the server rename is taking place and wait for the rename to complete.
            getServerRenameFilter().registerServletFilter();

            // All services are looked up here, on the activating thread, and handed to the helper
            // or thread, so the rename code does not call getService itself.
            IInternalPrimitiveTransactionService transactionService = getService(IInternalPrimitiveTransactionService.class);
            IJPIMappingService jpiMappingService = getService(IJPIMappingService.class);
            IInternalJPIMappingService internalJPIMappingService = getService(IInternalJPIMappingService.class);
            IComponentService componentService = getService(IComponentService.class);
            IComponentMetadataProviderManagerService cmpmService = getService(IComponentMetadataProviderManagerService.class);
            IInternalPrefixUrlLockService urlLockService = getService(IInternalPrefixUrlLockService.class);
            IInternalServerRenameProgressService renameProgressService = getService(IInternalServerRenameProgressService.class);
            IMappingService mappingService = getService(IMappingService.class);
            IInternalMappingEventService mappingEventService = getService(IInternalMappingEventService.class);

            // The system property below determines whether a separate thread or
            //      the main server thread runs the server rename.
            // By default a separate thread is used.
            String shouldUseThreadToRenameServerString = System.getProperty("serverRename.useThreadToRenameServer", Boolean.TRUE.toString());
            // Only a case-insensitive "true" selects the thread; for example "false" or "no" runs
            // the rename inline. When the property is absent, the default of "true" applies.
            boolean shouldUseThreadToRenameServer = shouldUseThreadToRenameServerString.equalsIgnoreCase(Boolean.TRUE.toString());

            if (shouldUseThreadToRenameServer) {
                LOGGER.debug("Using a separate thread to run server rename");
                String threadName = ServerRenameService.class.getName();
                renameThread = new Thread(new ServerRenameThread(mappingEventServiceURL, transactionService, jpiMappingService, internalJPIMappingService, componentService, cmpmService, urlLockService,
                    renameProgressService, mappingService, mappingEventService, serverModeService, callbackHandlers.values()), threadName);
                // As a daemon thread it does not keep the JVM alive, and the rename runs alongside
                // the rest of server startup while the registered filter makes other components
                // wait.
                renameThread.setDaemon(true);
                renameThread.start();
            } else {
                LOGGER.debug("Running server rename on the main thread");
                ServerRenameHelper serverRenameHeper = new ServerRenameHelper(transactionService, jpiMappingService, internalJPIMappingService, componentService, cmpmService, urlLockService, renameProgressService,
                    mappingService, mappingEventService, serverModeService, serverModeForTests, callbackHandlers.values());
                // Inline mode blocks activation until renameServer returns.
                serverRenameHeper.renameServer(mappingEventServiceURL);
            }

        } catch (TeamRepositoryException e) {
            throw new RuntimeException("Error processing the server rename events", e);
        }
    }


    /**
     * Returns the jts URL from the server description service, ie: server.jts.url
     */
    @SuppressWarnings("nls")
    private String getJTSURL() throws TeamRepositoryException {
        // Reads server.jts.url from the server description service's raw OSGi configuration. It
        // returns null when the property is absent, and the cast fails with ClassCastException if
        // the property holds a non-String value.
        try {
            ServiceConfiguration config = OsgiServicesManager.INSTANCE.getServiceConfiguration(IServerDescriptionService.class);
            Map<String, Object> propertyValues = config.getPropertiesMap();
            Object value = propertyValues.get("server.jts.url");
            return (String) value;
        } catch (TeamServiceRegistryException e) {
            // Rethrow as a TeamRepositoryException
            throw new TeamRepositoryException(e);
        }
    }

    /**
     * Builds a fresh helper on each call with the current handlers and test server mode, and
     * processes the events synchronously on the caller's thread. Unlike doStartup, it does not
     * check for a cluster, the server mode or JTS registration first.
     */
    @Override
    public void processMappingEvents(List<IURLMappingEvent> mappingEvents) throws TeamRepositoryException
    {
        IInternalPrimitiveTransactionService transactionService = getService(IInternalPrimitiveTransactionService.class);
        IJPIMappingService jpiMappingService = getService(IJPIMappingService.class);
        IInternalJPIMappingService internalJPIMappingService = getService(IInternalJPIMappingService.class);
        IComponentService componentService = getService(IComponentService.class);
        IComponentMetadataProviderManagerService cmpmService = getService(IComponentMetadataProviderManagerService.class);
        IInternalPrefixUrlLockService urlLockService = getService(IInternalPrefixUrlLockService.class);
        IInternalServerRenameProgressService renameProgressService = getService(IInternalServerRenameProgressService.class);
        IMappingService mappingService = getService(IMappingService.class);
        IInternalMappingEventService mappingEventService = getService(IInternalMappingEventService.class);
        IServerModeService serverModeService = getService(IServerModeService.class);
        ServerRenameHelper serverRenameHelper = new ServerRenameHelper(transactionService, jpiMappingService, internalJPIMappingService, componentService, cmpmService, urlLockService, renameProgressService,
            mappingService, mappingEventService, serverModeService, serverModeForTests, callbackHandlers.values());
        serverRenameHelper.processMappingEvents(mappingEvents);
    }

    /**
     * Runs the server rename for the given mapping event service URL.
     */
    class ServerRenameThread implements Runnable {

        private ServerRenameHelper serverRenameHelper;
        private String mappingEventServiceURL;

        /**
         * The helper is built at construction time, so it takes serverModeForTests from the
         * enclosing service as it is at that moment.
         */
        public ServerRenameThread(String mappingEventServiceURL, IInternalPrimitiveTransactionService transactionService,
            IJPIMappingService jpiMappingService, IInternalJPIMappingService internalJPIMappingService,
            IComponentService componentService, IComponentMetadataProviderManagerService cmpmService,
            IInternalPrefixUrlLockService urlLockService, IInternalServerRenameProgressService renameProgressService,
            IMappingService mappingService, IInternalMappingEventService mappingEventService, IServerModeService serverModeService,
            Collection<IServerRenameCallbackHandler> serverRenameStatusChangeHandlers) {

            this.serverRenameHelper = new ServerRenameHelper(transactionService, jpiMappingService, internalJPIMappingService, componentService, cmpmService, urlLockService, renameProgressService,
                mappingService, mappingEventService, serverModeService, serverModeForTests, serverRenameStatusChangeHandlers);

            this.mappingEventServiceURL = mappingEventServiceURL;
        }

        @Override
        public void run()
        {
            // Runs on the rename thread; any exception thrown by renameServer ends this thread
            // only and does not reach activate.
            serverRenameHelper.renameServer(mappingEventServiceURL);
        }
    }

    /**
     * putIfAbsent makes the duplicate check and the insert a single atomic step. On a duplicate
     * name the existing handler stays registered and an exception is thrown; this includes the
     * status service's class name, which activate already took.
     */
    @Override
    @SuppressWarnings("nls")
    public void registerCallbackHandler(String handlerName, IServerRenameCallbackHandler handler) throws TeamRepositoryException
    {
        IServerRenameCallbackHandler previousHandler = callbackHandlers.putIfAbsent(handlerName, handler);
        if (previousHandler != null) {
            String message = NLS.bind("A callback handler with name {0} already exists", handlerName);
            throw new TeamRepositoryException(message);
        }
    }

    @Override
    @SuppressWarnings("nls")
    public void unregisterCallbackHandler(String handlerName) throws TeamRepositoryException {
        // Removing a name that is not registered throws, so a repeated unregister is reported
        // instead of being ignored.
        IServerRenameCallbackHandler removedHandler = callbackHandlers.remove(handlerName);
        if (removedHandler == null) {
            String message = NLS.bind("A callback handler with name {0} is not registered and therefore cannot be removed", handlerName);
            throw new TeamRepositoryException(message);
        }
    }

    private IInternalServerRenameFilter getServerRenameFilter() {
        return getService(IInternalServerRenameFilter.class);
    }

    /**
     * Accepts only the exact, case-sensitive values APPLICATION, JTS or STANDALONE, so for example
     * "jts" is rejected. A null value throws IllegalArgumentException rather than
     * TeamRepositoryException.
     */
    @Override
    @SuppressWarnings("nls")
    public void setServerModeForTesting(String serverMode) throws TeamRepositoryException {

        if(serverMode == null)
        {
            throw new IllegalArgumentException("serverMode cannot be null");
        }
        if(!"APPLICATION".equals(serverMode) && !"JTS".equals(serverMode) && !"STANDALONE".equals(serverMode))
        {
            String pattern = "serverMode must be one of the following values {0} {1} {2}";
            // The array fills the {0}, {1} and {2} placeholders in order.
            String message = NLS.bind(pattern, new String[] {"APPLICATION", "JTS", "STANDALONE"});
            throw new IllegalArgumentException(message);
        }
        this.serverModeForTests = serverMode;
    }
}
