/*
 * Checks connection pool settings: db.vendor selects a database provider, and db.type then selects
 * either JDBC or J2EE checks, which run inside a callback while that provider is live. Every check
 * writes into one map from property key to status, and a later write to the same key replaces the
 * earlier one, so an empty result means nothing was flagged. In fast mode only the property values
 * and cluster rules are checked. Otherwise a real connection is opened and the schema, partial
 * creation and repository lock are inspected. The provider registry and extension are stopped once
 * the callback returns.
 */
package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptor;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.jndi.IJNDIService;
import com.ibm.team.repository.service.IConfigurationPropertyValidator3;
import com.ibm.team.repository.service.IDistributedOperationService;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.AbstractRepositoryConfigurationPropertyValidator;
import com.ibm.team.repository.service.internal.RepoServiceBundleActivator;
import com.ibm.team.repository.service.internal.db.util.RepoLockIdUtil;
import com.ibm.team.repository.service.internal.rdbmodel.Schema;
import com.ibm.team.repository.service.internal.schemagen.DbProviderRegistry;
import com.ibm.team.repository.service.internal.schemagen.PersistentMappingService;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Validates the properties supplied to the connection pool service
 */
public class ConnectionPoolPropertyValidator extends AbstractRepositoryConfigurationPropertyValidator implements IConfigurationPropertyValidator3 {

    /**
     * Logs under the ConnectionPoolService class, so warnings from this validator appear in that
     * logger's category.
     */
    private static final Log LOG = LogFactory.getLog(ConnectionPoolService.class);

    @Override
    public Map<String, IStatus> validateProperties(Map<String, Object> propertyMap, boolean fast) {
        // Always throws: cluster checks need the distributed operation service from the services
        // map, so callers must use an overload that takes services.
        throw new UnsupportedOperationException(
                "Service dependencies are needed to validate the configuration properties for " + getClass().getName());
    }

    @Override
    public Map<String, IStatus> validateProperties(Map<String, Object> propertyMap, boolean fast, Map<String, Object> services) {
        // Passing null for the other property sets makes setConnectionProperitesForProvider return
        // at once, so the provider gets no extra connection properties.
        return validateAllProperties(propertyMap, fast, null, services);
    }

    @Override
    public Map<String, IStatus> validateAllProperties(final Map<String, Object> propertyMap, final boolean fast,
            Map<String, Map<String, String>> otherPropertySets, final Map<String, Object> services)
    {
        // A missing or blank db.type returns a one-entry immutable map before db.vendor is looked
        // at, so vendor problems go unreported in that case.
        final String dbType = (String) propertyMap.get("db.type");
        if (dbType == null || dbType.trim().length() == 0) {
            String msg = Messages.getClientString("_NoId.ConnectionPoolPropertyValidator.dbTYpeMustBeSet");
            return Collections.singletonMap("db.type", createError(msg));
        }
        // Shared result map: the anonymous runnable and every helper below add entries to it
        // instead of returning their own.
        final Map<String, IStatus> status = new HashMap<String, IStatus>();
        ProviderRunnable providerRunnable = new ProviderRunnable() {
            @Override
            public void runWithProvider(IDbProvider provider) {
                // A null provider leaves the map untouched, so on its own it yields an empty
                // (passing) result.
                if (provider==null) return;
                // Comparison is case-sensitive: "jdbc" falls through to the unknown-type error.
                if (dbType.equals("JDBC")) {
                    // run the JDBC validation
                    validateJDBCProperties(propertyMap, status, provider, fast, services);
                } else if (dbType.equals("J2EE")) {
                    // run the J2EE validation
                    validateJ2EEProperties(propertyMap, status, provider, fast);
                } else {
                    // unknown database type
                    String msg = NLS.bind(Messages.getClientString("_NoId.ConnectionPoolPropertyValidator.dbTypeIsNotKnown"), dbType);
                    // The unknown type is reported under db.type even though the provider was
                    // created successfully.
                    status.put("db.type", createError(msg));
                }
            }
        };
        /*
         * runs the providerRunnable with a database provider created with the given vendor ID.
         */
        runWithLocalDbProvider(providerRunnable, propertyMap, status, otherPropertySets);
        // Keys are property names such as db.jdbc.location; callers read an empty map as fully
        // valid.
        return status;
    }

    /**
     * Contains operations to execute with an IDbProvider
     */
    private interface ProviderRunnable {
        /**
         * Called once by runWithLocalDbProvider with the provider it built, inside its try block,
         * so anything thrown here is recorded against db.vendor.
         */
        void runWithProvider(IDbProvider provider);
    }

    private void validateJ2EEProperties(Map<String, Object> propertyMap, Map<String, IStatus> status, IDbProvider provider, boolean fast) {
        // Blank counts as missing, so a name of only spaces gets the same error as an absent one.
        String dataSourceName = (String) propertyMap.get("db.j2ee.dataSource");
        // Validate the data source
        if (dataSourceName == null || dataSourceName.trim().length() == 0) {
            String msg = Messages.getClientString("_NoId.ConnectionPoolPropertyValidator.datasourceMustBeJ2ee");
            status.put("db.j2ee.dataSource", createError(msg));
        } else if (!fast) {
            // The catch below takes any Throwable, including the missing-JNDI exceptions thrown
            // here, and reports its message under db.j2ee.dataSource.
            try {
                BundleContext context = RepoServiceBundleActivator.getBundleContext();
                // The JNDI service comes from the OSGi registry; a null reference or a null
                // service object both mean it is unavailable.
                ServiceReference jndiServiceRef = context.getServiceReference(IJNDIService.class.getName());
                if (jndiServiceRef == null) {
                    throw new TeamRepositoryException("The initial JNDI context could not be found");
                }
                IJNDIService jndiService = (IJNDIService) context.getService(jndiServiceRef);
                if (jndiService == null) {
                    throw new TeamRepositoryException("The initial JNDI context could not be found");
                }
                // A connection is attempted only while no status has been recorded.
                if (status.isEmpty()) {
                    try {
                        DataSourceConnectionPool dscp = new DataSourceConnectionPool(dataSourceName, jndiService);
                        Connection connection = dscp.getConnection();
                        try {
                            validateConnection(propertyMap, provider, connection, status);
                        } finally {
                            // The connection goes back to the pool in a finally block, even if
                            // validation throws, before the pool itself is closed.
                            dscp.releaseConnection(connection);
                        }
                        dscp.close();
                    } finally {
                        // Pairs with the getService call above so the service reference is
                        // released after use.
                        context.ungetService(jndiServiceRef);
                    }
                }
            } catch (Throwable e) {
                status.put("db.j2ee.dataSource", createError(e.getMessage()));
            }
        }
    }

    private void validateJDBCProperties(Map<String, Object> propertyMap, Map<String, IStatus> status, IDbProvider provider, boolean fast,
            Map<String, Object> services)
    {
        // Blank location and password are turned into null so the checks below only need to test
        // for null.
        String locationNotMerged = (String) propertyMap.get("db.jdbc.location");
        if (locationNotMerged !=null && locationNotMerged.trim().length() == 0) locationNotMerged = null;
        String password = (String) propertyMap.get("db.jdbc.password");
        if (password !=null && password.trim().length() == 0) password = null;
        if (password!=null) {
            // A password with nowhere to go gets warnings, not errors, on both keys, so validation
            // can still carry on.
            if ((locationNotMerged == null) || (!locationNotMerged.contains("{password}"))) {
                // a password is set but the location has no place for it
                String msg = NLS.bind(Messages.getClientString("_NoId.ConnectionPoolPropertyValidator.passwordIsSet"),
                        "{password}");
                status.put("db.jdbc.password", createWarning(msg));
                status.put("db.jdbc.location", createWarning(msg));
            }
        } else if((locationNotMerged !=null) && locationNotMerged.contains("{password}")) {
            String msg = NLS.bind(Messages.getClientString("_NoId.ConnectionPoolPropertyValidator.passwordIsNotSet"),
                    "{password}");
            status.put("db.jdbc.password", createError(msg));
        }
        // Stops before any provider default or connection attempt once an error is present.
        if (hasErrors(status)) return;
        if (locationNotMerged == null) {
            // With no location given, the provider's default location is used; a provider with no
            // default stops here with an error.
            locationNotMerged = provider.getDefaultConnectionLocation();
            if (locationNotMerged == null) {
                String msg = Messages.getClientString("_NoId.ConnectionPoolPropertyValidator.defaultLocation");
                status.put("db.jdbc.location", createError(msg));
                return;
            }
        }
        // Cluster rules are checked in fast mode too, before the fast-mode return.
        if (!validateClusterRules(provider, status, services)) {
            return;
        }
        // Fast mode ends here, so no connection is ever opened in it.
        if (fast) return;

        // The merged location holds the real password; it is used only to connect and is swapped
        // back out of any error text below.
        String connLocation = ConnectionPoolService.mergePasswordIntoLocation(locationNotMerged, password);
        if (connLocation !=null) {
            try {
                Connection connection = null;
                try {
                    connection = provider.getConnection(connLocation);
                    if (connection == null) {
                        // invalid, this check should not be needed
                        status.put("db.jdbc.location",
                                createError(Messages.getClientString("_NoId.ConnectionPoolPropertyValidator.formatLocation")));
                    }
                } catch (IllegalStateException e) {
                    // The password key is flagged as well only when a password was supplied, since
                    // otherwise it cannot be the cause.
                    status.put("db.jdbc.location", createError(e.getMessage(), 2, e));
                    if (password !=null) {
                        status.put("db.jdbc.password", createError(e.getMessage(), 2, e));
                    }
                } catch (NumberFormatException e) {
                    // The detail message names the unmerged location, so the password never
                    // appears in it; both statuses are grouped under db.jdbc.location.
                    String detail = NLS.bind(Messages
                            .getClientString("ConnectionPoolPropertyValidator.NumberFormatException"), locationNotMerged);
                    List<IStatus> multipleStatus = new ArrayList<IStatus>();
                    multipleStatus.add(createError(e.getMessage(), 2, e));
                    multipleStatus.add(createError(detail));
                    status.put("db.jdbc.location", createMultiStatus(multipleStatus));
                }
                // Reached with null when the provider returned nothing or one of the catches above
                // ran, so deeper checks are skipped.
                if (connection != null) {
                    /*
                     * If we got a live connection, continue with further validation
                     */
                    try {
                        validateConnection(propertyMap, provider, connection, status);
                    } finally {
                        // The close sits in a finally block, so it runs even if validateConnection
                        // throws; a SQLException from close is handled by the outer catch.
                        connection.close();
                    }
                }
            } catch (SQLException e) {
                List<IStatus> statuslist = new ArrayList<IStatus>();
                SQLException sqle = e;
                // Walks the getNextException chain. Each status is inserted at index 0, so a chain
                // A, B, C becomes the list C, B, A.
                while (sqle != null) {
                    String message = sqle.getMessage();
                    // in case password is part of the message
                    message = message.replace(connLocation, locationNotMerged);
                    IStatus newStatus = createError(message);
                    statuslist.add(0, newStatus);
                    sqle = sqle.getNextException();
                }
                status.put("db.jdbc.location", createMultiStatus(statuslist));
                // The same status list is attached to the password key, because a failed login can
                // stem from either value.
                if (password!=null)
                    status.put("db.jdbc.password", createMultiStatus(statuslist));
                return;
            }
        }
    }

    /**
     * Returns true when the provider may run in a cluster or the server is not clustered;
     * otherwise it records an error under db.vendor and returns false. The services map must hold
     * IDistributedOperationService under its class name whenever the provider is not allowed in a
     * cluster.
     */
    private boolean validateClusterRules(IDbProvider provider, Map<String, IStatus> status, final Map<String, Object> services) {
        if (provider.isAllowedInCluster()) return true;
        IDistributedOperationService distributedOperationService = (IDistributedOperationService) services
                .get(IDistributedOperationService.class.getName());
        if (!distributedOperationService.isInCluster()) return true;
        String message = Messages.getClientString("ConnectionPoolPropertyValidator.InvalidDbForClustering");
        status.put("db.vendor", createError(message));
        return false;
    }

    /**
     * Builds a fresh registry and provider for each call and tears both down in the finally block,
     * whatever the runnable did.
     */
    private void runWithLocalDbProvider(ProviderRunnable block, Map<String, Object> propertyMap, Map<String, IStatus> status,
            Map<String, Map<String, String>> otherProperties)
    {
        IDbProvider provider = null;
        // Without a vendor the runnable never runs, so none of the db.type-specific checks happen.
        String type = (String) propertyMap.get("db.vendor");
        if (type !=null && type.trim().length() !=0) {
            DbProviderRegistry providerRegistry = null;
            IExtensionServiceElementDescriptor<IDbProvider> providerExtension = null;
            try {
                providerRegistry = new DbProviderRegistry();
                providerExtension = providerRegistry.getProviderServiceDescriptor(type);
                provider = providerRegistry.getProvider(type);
                // Connection properties from other services are applied before the runnable so
                // that any connection it opens uses them.
                setConnectionProperitesForProvider(otherProperties, provider);
                block.runWithProvider(provider);
            } catch (Throwable e) {
                // Catches any Throwable, including failures raised inside the runnable such as a
                // wrongly typed property, and stores it under db.vendor.
                status.put("db.vendor", createError(e.getMessage(), 2, e));
            } finally {
                if (providerExtension!=null) {
                    try {
                        // A failure while stopping becomes a warning under db.vendor, replacing
                        // any error already stored there.
                        providerExtension.stop();
                    }
                    catch (TeamServiceRegistryException e) {
                        IStatus warning = createWarning(Messages
                                .getClientString("ConnectionPoolPropertyValidator.UnexpectedErrorAfterValidation"), e);
                        status.put("db.vendor", warning);
                    }
                }
                if (providerRegistry!=null) {
                    providerRegistry.stop();
                }
            }
        } else {
            status.put("db.vendor", createError(Messages.getClientString("_NoId.ConnectionPoolPropertyValidator.propertyMustBeSet")));
        }
    }

    protected IStatus createWarning(String message, Throwable throwable) {
        // Uses the bundle's symbolic name as the plugin id, matching the statuses this validator
        // creates.
        return new Status(IStatus.WARNING, RepoServiceBundleActivator.getBundleSymbolicName(), message, throwable);
    }

    /**
     * Copies properties only from the property sets whose service key the provider says affects
     * its connections. Null maps are skipped, and a null overall map is a no-op.
     */
    private void setConnectionProperitesForProvider(Map<String, Map<String, String>> otherProperties, IDbProvider provider) {
        if (otherProperties == null) return;
        for (Map.Entry<String, Map<String, String>> servicePropertySetEntry : otherProperties.entrySet()) {
            if (!provider.isConnectionAffectedByServiceProperties(servicePropertySetEntry.getKey()))
                continue;
            Map<String, String> serviceProperties = servicePropertySetEntry.getValue();
            if (serviceProperties == null)
                continue;
            for (Map.Entry<String, String> serviceProperty : serviceProperties.entrySet()) {
                provider.setConnectionProperty(serviceProperty.getKey(), serviceProperty.getValue());
            }
        }
    }

    /**
     * Outcomes: the database is missing, partly created, or present, in which case the lock checks
     * run. All findings go under db.jdbc.location.
     */
    private void validateConnection(Map<String, Object> propertyMap, IDbProvider provider, Connection connection,
            Map<String, IStatus> status)
    {
        try {
            if (!(DatabaseStateService.databaseExists(provider, connection))) {
                String message = Messages.getClientString("_NoId.ConnectionPoolPropertyValidator.DatabaseNotConfiguredForJazz");
                // The code passed with the error differs from the partially-created case below, so
                // callers can tell the two states apart.
                IStatus newStatus = createError(message, 3);
                status.put("db.jdbc.location", newStatus);
            } else if (PersistentMappingService.isDatabasePartiallyCreated(provider, connection)) {
                String message = Messages.getClientString("ConnectionPoolPropertyValidator.DatabasePartiallyCreated");
                IStatus newStatus = createError(message, 7);
                status.put("db.jdbc.location", newStatus);
            } else {
                // valid connection and DB exists
                // do more advanced checks
                validateDatabase(propertyMap, provider, connection, status);
            }
        } catch (InternalRepositoryException e) {
            // Also reached when db.repoLockId or db.repoLockId.skipCheck is absent, since those
            // helpers throw InternalRepositoryException.
            LOG.warn(Messages.getClientString("_NoId.ConnectionPoolPropertyValidator.ConnectionValidationFailed"), e);
            String message = Messages.getClientString("_NoId.ConnectionPoolPropertyValidator.FailedToCheckIfDbIsConfiguredForJazz");
            status.put("db.jdbc.location", createError(message, 2, e));
        } catch (TeamRepositoryException e) {
            // Any other repository exception from the lock check is reported with the message
            // asking for the server schema lock to be reset.
            LOG.warn(Messages.getClientString("_NoId.ConnectionPoolPropertyValidator.ConnectionValidationFailed"), e);
            String message = Messages.getClientString("DatabaseStateService.serverSchemaLockMustBeReset");
            IStatus newStatus = createError(message, 2, e);
            status.put("db.jdbc.location", newStatus);
        }
    }

    private void validateDatabase(Map<String, Object> propertyMap, IDbProvider dbProvider, Connection connection, Map<String, IStatus> status)
            throws TeamRepositoryException, InternalRepositoryException {
        // The skip flag is required; getSkipCheckConfigProperty throws when it is absent rather
        // than defaulting.
        boolean checkRepoLocks = RepoLockIdUtil.shouldCheckRepoLocks(getSkipCheckConfigProperty(propertyMap));
        if (checkRepoLocks) {
            validateDatabaseLock(propertyMap, dbProvider, connection);
        }
    }

    private void validateDatabaseLock(Map<String, Object> propertyMap, IDbProvider dbProvider, Connection connection)
            throws TeamRepositoryException, InternalRepositoryException {
        RepoLockIdUtil repoLockIdUtil = getRepoLockIdUtil(dbProvider, connection);

        // Fixed at false for validation and passed straight to checkServerToSchemaLock.
        boolean createIfZero = false;
        String lockId = (String) propertyMap.get("db.repoLockId");
        // A missing lock id is not skipped: the exception thrown below ends up as an error under
        // db.jdbc.location.
        if (lockId != null) {
            repoLockIdUtil.checkServerToSchemaLock(lockId, connection, createIfZero);
        } else {
            String msg = MessageFormat.format("Failed getting the required property \"{0}\"", "db.repoLockId");
            throw new InternalRepositoryException(msg);
        }
    }

    /**
     * Creates a lock id helper for the persistent mapping schema of the given provider.
     */
    private RepoLockIdUtil getRepoLockIdUtil(IDbProvider dbProvider, Connection connection) throws InternalRepositoryException {
        // The schema is rebuilt from the live connection on every call; nothing is cached between
        // validations.
        Schema persistentMappingSchema = PersistentMappingService.createSchema(connection, dbProvider);
        RepoLockIdUtil repoLockIdUtil = new RepoLockIdUtil(dbProvider, persistentMappingSchema);
        return repoLockIdUtil;
    }

    private boolean getSkipCheckConfigProperty(Map<String, Object> propertyMap) throws InternalRepositoryException {
        // The value must be a Boolean object: a String such as "true" throws ClassCastException.
        // In the JDBC path that exception is caught in runWithLocalDbProvider and reported under
        // db.vendor.
        Boolean skipCheck = (Boolean) propertyMap.get("db.repoLockId.skipCheck");
        if (skipCheck != null) {
            return skipCheck;
        } else {
            String msg = MessageFormat.format("Failed getting the required property \"{0}\"", "db.repoLockId.skipCheck");
            throw new InternalRepositoryException(msg);
        }
    }
}
