package com.ibm.team.repository.migration.internal.util;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.IRepositoryRemoteService;
import com.ibm.team.repository.common.model.Contributor;
import com.ibm.team.repository.common.model.ContributorRecord;
import com.ibm.team.repository.common.model.PackageDescription;
import com.ibm.team.repository.common.model.ServerDescription;
import com.ibm.team.repository.common.service.IQueryService;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.internal.registry.OsgiServicesManager;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.migration.internal.nls.Messages;
import com.ibm.team.repository.migration.internal.service.IIncrementalMigrationService;
import com.ibm.team.repository.migration.internal.service.IMigrationService;
import com.ibm.team.repository.service.IComponentService;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.IServerDescriptionService;
import com.ibm.team.repository.service.internal.TeamServiceContext;
import com.ibm.team.repository.service.internal.rdb.IDatabaseStateService;
import com.ibm.team.repository.service.internal.replication.util.ReplicationUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EPackage;

/**
 * Helper class for migration cmd files
 */
public class MigrationHelper {
    /**
     * Message key whose pattern takes one argument: the name of the service that failed to
     * initialise.
     */
    private static final String UNABLE_TO_INITIALIZE_SERVICE = "MigrationHelper.UnableToInitializeService"; //$NON-NLS-1$

    /** This is the magic URI that establishes a 'local' connection. Don't mess with it!
     */
    public static final String SERVER_URI_LOCAL = "local://com.ibm.team.repository.common"; //$NON-NLS-1$

    /**
     * These references are filled by login and stay null until then. A failed login leaves in
     * place the services obtained before the failing step.
     */
    private IRepositoryRemoteService repositoryRemoteService;
    private IServerDescriptionService serverDescriptionService;
    private IComponentService componentService;
    private IQueryService queryService;
    private IMigrationService migrationService;
    private IIncrementalMigrationService incrementalMigrationService;
 
    private Object repoLock = new Object(); // Locks all the following fields:
    private List/*EClass*/ auditableItemTypes;
    private List/*EClass*/ versionableItemTypes;
    private List/*EClass*/ simpleItemTypes;
    /**
     * Keyed by package namespace URI. Refilled by refreshPackages and read by initItemTypes to
     * derive the item type lists.
     */
    private final Map/*<String nsUri,PackageDescription>*/ packageDescriptions = new HashMap();
    /**
     * Built on the first getNamespaceURI call from the component service's packages, and kept from
     * then on.
     */
    private Map/*<String, String>*/ nsPrefixToURI; // maps package prefix to namespace URI
    // End fields locked by repoLock ----------------

    public static MigrationHelper INSTANCE = new MigrationHelper();

    /**
     * Sole Constructor
     */
    private MigrationHelper() {
        // no operation
    }

    /**
     * Logs in the user to the repository
     * @throws TeamRepositoryException
     */
    public void login() throws TeamRepositoryException {
        // The local URI skips package initialisation, so packageDescriptions keeps whatever an
        // earlier login left. On a fresh instance the item type lists come back empty.
        login(SERVER_URI_LOCAL, false);
    }

    /**
     * Logs in the user to the repository
     * @param serverURI the repository URL set on the service context
     * @param initializePackages whether the server's packages are loaded and registered
     * @throws TeamRepositoryException
     */
    public void login(String serverURI, boolean initializePackages) throws TeamRepositoryException {
        //Must be called before register any package
        assertDatabaseExists();
 
        /* Initializes the following services: */
        initializeServerDescriptionService();
        // Each initialiser turns a registry failure into a TeamRepositoryException naming the
        // service, so login stops at the first one that fails.
        initializeRepositoryRemoteService();
        initializeQueryService();
        initializeComponentService();
        initializeRepositoryMigrationService();
        initializeIncrementalRepositoryMigrationService();
        

        // Runs the rest of the session as the administrator: the contributor, record and identity
        // UUIDs and the user id all name ADMIN.
        TeamServiceContext tsc = TeamServiceContext.getCurrent();
        tsc.setContributorUUID(Contributor.ADMIN_UUID);
        tsc.setContributorRecordUUID(ContributorRecord.ADMIN_UUID);
        tsc.setContributorIdentities(new UUID[] {Contributor.ADMIN_UUID});
        tsc.setUserid("ADMIN"); //$NON-NLS-1$
        // Records the URI passed in, which for login() is SERVER_URI_LOCAL.
        tsc.setRepositoryURL(serverURI);
                
        if( initializePackages ) {
            // Needs repositoryRemoteService, so this has to follow the initialisers above.
            ServerDescription serverDescription = repositoryRemoteService.describe();
            refreshPackages(serverDescription.getPackageDescriptions());
        }
    }     
    
    /**
     * Initializes the server description service
     * @throws TeamRepositoryException
     */
    private void initializeServerDescriptionService() throws TeamRepositoryException {
        try {
            serverDescriptionService = getService(IServerDescriptionService.class);
        } catch (TeamServiceRegistryException exp) {
            String message = createUnableToInitializeMessage("server description service"); //$NON-NLS-1$
            throw new TeamRepositoryException(message, exp);
        }
    }
    
    /**
     * checks to see if the database exists.
     * @throws TeamRepositoryException if the database is not present
     */
    private void assertDatabaseExists() throws TeamRepositoryException {
        try {
            IDatabaseStateService databaseStateService = getService(IDatabaseStateService.class);
            // A missing database is reported with its own message rather than the
            // unable-to-initialise one.
            if (!databaseStateService.databaseExists()) {
                throw new TeamRepositoryException(Messages.getServerString("MigrationHelper.DatabaseDoesNotExist")); //$NON-NLS-1$
            }
            // make sure the database is up and running
            getService(IRepositoryItemService.class);
        } catch (TeamServiceRegistryException exp) {
            // This message covers the database state service and the repository item service
            // alike, since both lookups share this handler.
            String message = createUnableToInitializeMessage("repository item service"); //$NON-NLS-1$
            throw new TeamRepositoryException(message, exp);
        }
    }

    /**
     * Initializes the repository remote service
     * @throws TeamRepositoryException
     */
    private void initializeRepositoryRemoteService() throws TeamRepositoryException {
        try {
            repositoryRemoteService = getService(IRepositoryRemoteService.class);
        } catch (TeamServiceRegistryException exp) {
            String message = createUnableToInitializeMessage("repository remote service"); //$NON-NLS-1$
            throw new TeamRepositoryException(message, exp);
        }
    }
    
    /**
     * Initializes the component service
     * @throws TeamRepositoryException
     */
    private void initializeComponentService() throws TeamRepositoryException {
        try {
            componentService = getService(IComponentService.class);
        } catch (TeamServiceRegistryException exp) {
            String message = createUnableToInitializeMessage("component service"); //$NON-NLS-1$
            throw new TeamRepositoryException(message, exp);
        }
    }
    
    /**
     * Initializes the query service
     * @throws TeamRepositoryException
     */
    private void initializeQueryService() throws TeamRepositoryException {
        try {
            queryService = getService(IQueryService.class);
        } catch (TeamServiceRegistryException exp) {
            String message = createUnableToInitializeMessage("query service"); //$NON-NLS-1$
            throw new TeamRepositoryException(message, exp);
        }
    }
    
    /**
     * Initializes the migration service
     */
    private void initializeRepositoryMigrationService() throws TeamRepositoryException {
        try {
            migrationService = getService(IMigrationService.class);
        } catch (TeamServiceRegistryException exp) {
            String message = createUnableToInitializeMessage("migration service"); //$NON-NLS-1$
            throw new TeamRepositoryException(message, exp);
        }
    }
    /**
     * Initializes the incremental migration service
     */
    private void initializeIncrementalRepositoryMigrationService() throws TeamRepositoryException {
        try {
            incrementalMigrationService = getService(IIncrementalMigrationService.class);
        } catch (TeamServiceRegistryException exp) {
            String message = createUnableToInitializeMessage("incremental migration service"); //$NON-NLS-1$
            throw new TeamRepositoryException(message, exp);
        }
    }
    
    /**
     * Returns a string that informs the user that the service could not be initialized
     * @param messageValue the name of the service that could not be initialized
     * @return a string that informs the user that the service could not be initialized
     */
    private String createUnableToInitializeMessage(String messageValue) {
        String pattern = Messages.getServerString(UNABLE_TO_INITIALIZE_SERVICE);
        // Binds the service name as the single argument; the empty array adds no further
        // arguments.
        String message = NLS.bind(pattern, messageValue, new Object[0]);
        return message;
    }
    
    /**
     * Loads and registers the described packages and resets the cached item types
     * @param packageDescriptionsList the package descriptions of the server
     * @throws TeamRepositoryException
     */
    private void refreshPackages(List/*PackageDescription*/ packageDescriptionsList) throws TeamRepositoryException {
        Set/*<String>*/ unknownPackageURIs = new HashSet(); // set of String nsURIs that are not in the package registry
        synchronized(repoLock) {
            // Cleared first so that packages the server no longer describes drop out of the item
            // type lists.
            packageDescriptions.clear();
            for (int i = 0; i < packageDescriptionsList.size(); i++) {
                PackageDescription pd = (PackageDescription) packageDescriptionsList.get(i);

                /* If some packages had not been loaded, instructs the client to load the packages */
                ReplicationUtil.INSTANCE.loadEPackageUsingJavaOrResourceURI(pd);
                
                // Loading locally was already tried. A package that is still unregistered is
                // collected here and fetched from the server in one batch below.
                if (!ReplicationUtil.INSTANCE.isEPackageRegistered(pd.getNsURI())) {
                    unknownPackageURIs.add(pd.getNsURI());
                }
                packageDescriptions.put(pd.getNsURI(), pd);
            }

            if (!unknownPackageURIs.isEmpty()) {
                String[] packagesToRetrieve = (String[])unknownPackageURIs.toArray(new String[unknownPackageURIs.size()]);
                // Uses the remote service set by login, so this only works after
                // initializeRepositoryRemoteService.
                EPackage[] newPackages = ReplicationUtil.INSTANCE.getPackages(repositoryRemoteService, packagesToRetrieve);
                for (int i = 0; i < newPackages.length; i++)
                {
                    // Each fetched package is registered under its own namespace URI, which
                    // initItemTypes later uses to find it.
                    ReplicationUtil.INSTANCE.registerEPackage(newPackages[i].getNsURI(), newPackages[i]);
                }
            }
        }

        // Nulling the cached lists makes the next accessor rebuild them from the new descriptions.
        synchronized(repoLock) {
            auditableItemTypes = null;
            versionableItemTypes = null;
            simpleItemTypes = null;
        }
    }   

    /**
     * Logs out the current user
     * @param monitor
     * @throws TeamRepositoryException
     */
    public void logout(IProgressMonitor monitor) throws TeamRepositoryException {
        // Only these four services are cleared; serverDescriptionService and componentService keep
        // their values.
        synchronized(repoLock) {
            // Types will be re-initted on next login.
            repositoryRemoteService = null;
            queryService = null;
            migrationService = null;
            incrementalMigrationService = null;
            
        }
    }

    /**
     * Returns the auditable item types of the registered packages
     * @return an unmodifiable list of the auditable item types
     */
    public List/*IEClass*/ auditableItemTypes() {
        synchronized (repoLock) {
            // One initItemTypes call fills all three lists, so the other two accessors reuse its
            // result until the next refreshPackages.
            if (auditableItemTypes == null) {
                initItemTypes();
            }
            return auditableItemTypes;
        }
    }

    /**
     * Returns the versionable item types of the registered packages
     * @return an unmodifiable list of the versionable item types
     */
    public List/*IEClass*/ versionableItemTypes() {
        synchronized (repoLock) {
            if (versionableItemTypes == null) {
                initItemTypes();
            }
            return versionableItemTypes;
        }
    }
    /**
     * Returns the simple item types of the registered packages
     * @return an unmodifiable list of the simple item types
     */
    public List/*IEClass*/ simpleItemTypes() {
        synchronized (repoLock) {
            if (simpleItemTypes == null) {
                initItemTypes();
            }
            return simpleItemTypes;
        }
    }

    /**
     * Assumes repoLock is held when this is called
     */
    private void initItemTypes() {
        // Runs with repoLock held by the caller, so the three lists assigned below always come
        // from the same packageDescriptions contents.
        List auditables = new ArrayList();
        List versionables = new ArrayList();
        List simpleItems = new ArrayList();
        
        for (Iterator i = packageDescriptions.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            String nsURI = (String) entry.getKey();
            PackageDescription description = (PackageDescription) entry.getValue();
            EPackage ePackage = EPackage.Registry.INSTANCE.getEPackage(nsURI);
            
            // Only packages already in the global EMF registry contribute. A package whose
            // checkVersion result against its description is non-null is skipped too.
            if (ePackage != null && ReplicationUtil.INSTANCE.checkVersion(ePackage, description) == null) {
                ReplicationUtil.INSTANCE.computeItemTypes(ePackage, auditables, versionables, simpleItems);
            }
        }
 
        // Assign the immutable versions
        auditableItemTypes = Collections.unmodifiableList(auditables);
        versionableItemTypes = Collections.unmodifiableList(versionables);
        simpleItemTypes = Collections.unmodifiableList(simpleItems);
    }

    /**
     * Returns the namespace URI for the provided namespace prefix
     * @param nsPrefix
     * @return the namespace URI for the provided namespace prefix
     */
    public String getNamespaceURI(String nsPrefix) {
        // Needs the component service from login. The map is built only once, so later logins do
        // not refresh it, and an unknown prefix yields null.
        synchronized (repoLock) {
            initializePrefixToURIMap(getComponentService());
            return (String)nsPrefixToURI.get(nsPrefix);
        }
    }

    /**
     * Iniatlizes of a map of prefix to URI
     * @param componentService
     */
    private void initializePrefixToURIMap(IComponentService componentService) {
        if (nsPrefixToURI == null) {
            nsPrefixToURI = new HashMap(10);
            Collection verticalPackages = componentService.getComponentPackages();
            for (Iterator i = verticalPackages.iterator(); i.hasNext();) {
                EPackage ePackage = (EPackage) i.next();
                // Null packages are skipped. If two packages share a prefix, the one iterated last
                // wins.
                if (ePackage != null) {
                    nsPrefixToURI.put(ePackage.getNsPrefix(), ePackage.getNsURI());
                }
            }
        }
    }
    
    /**
     * Returns a service instance given a service interface.
     * @param serviceClass the service interface class
     * @return the service instance
     */
    private <T> T getService(Class<T> serviceClass) throws TeamServiceRegistryException {
        // Lookup failures surface as TeamServiceRegistryException, which the initialisers wrap in
        // TeamRepositoryException.
        return OsgiServicesManager.INSTANCE.getService(serviceClass, null);
    }
    /**
     * Returns the component service
     * @return the component service
     */
    private IComponentService getComponentService() {
        return componentService;
    }

  
    /**
     * Returns the remote service
     * @return the remote service
     */
    public IRepositoryRemoteService getRemoteService() {
        // Null before login and after logout.
        return repositoryRemoteService;
    }

    /**
     * Returns the query service
     * @return the query service
     */
    public IQueryService getQueryService() {
        return queryService;
    }

    /**
     * Returns the migration service
     * @return the migration service
     */
    public IMigrationService getMigrationService() {
        return migrationService;
    }
    /**
     * @return the incremental migration service
     */
    public IIncrementalMigrationService getIncrementalMigrationService() {
        return incrementalMigrationService;
    }

    /**
     * @return the server description service
     */
    public IServerDescriptionService getServerDescriptionService() {
        return serverDescriptionService;
    }
}
