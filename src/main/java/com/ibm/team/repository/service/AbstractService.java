package com.ibm.team.repository.service;

import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IContributorIdentity;
import com.ibm.team.repository.common.IContributorRecord;
import com.ibm.team.repository.common.IContributorRecordHandle;
import com.ibm.team.repository.common.LogFactory;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.transport.ITeamServiceContext;
import com.ibm.team.repository.common.transport.internal.registry.ExtensionServiceRegistry;
import com.ibm.team.repository.common.transport.internal.registry.OsgiServicesManager;
import com.ibm.team.repository.common.transport.internal.registry.ServiceNotFoundException;
import com.ibm.team.repository.common.transport.internal.registry.ServiceProviderRegistry;
import com.ibm.team.repository.common.transport.services.IService;
import com.ibm.team.repository.common.transport.services.TeamServiceRegistry;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.internal.ComponentConfigurationContext;
import com.ibm.team.repository.service.internal.TeamServiceContext;
import com.ibm.team.repository.service.internal.auth.TeamServletUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.logging.Log;

/**
 * Base implementation for service classes.
 * 
 * @see IService
 */
public abstract class AbstractService implements IService {

    /**
     * Guards the three maps below. Changes take the write lock and lookups take the read lock. The
     * maps are created lazily, so null means nothing has been bound yet.
     */
    private final ReadWriteLock bindLock = new ReentrantReadWriteLock();
    private Map<String, Object> requiredServicesMap;
    private Map<String, Object> optionalServicesMap;
    private Map<String, Object> configurationPropertiesMap;
    private static final String FORWARD_SLASH = "/"; //$NON-NLS-1$

    /**
     * Base constructor.
     * <p>
     * A descendant implementation class should override the generic
     * <code>activate()</code> and <code>deactivate()</code> methods.
     */
    protected AbstractService() {
        // nothing to do
    }

    /**
     * @see #deactivate()
     */
    protected void activate() {
        // nothing to do
    }

    /**
     * Register an optional service object. @see #bindOptionalService.
     * 
     * @param serviceName
     *            The name of the optional service being registered.
     * @param service
     *            The optional service to register.
     */
    private void addOptionalService(String serviceName, Object service) {
        if (optionalServicesMap == null) {
            // Created on the first bind and never reset to null afterwards.
            optionalServicesMap = new HashMap<String, Object>(17);
        }
        addService(optionalServicesMap, serviceName, service);
    }

    private void addRequiredService(String name, Object service) {
        if (requiredServicesMap == null) {
            requiredServicesMap = new HashMap<String, Object>(17);
        }
        addService(requiredServicesMap, name, service);
    }

    private void addRequiredServices(Map<String, Object> map) {
        Set<String> names = map.keySet();
        for (String name : names) {
            Object service = map.get(name);
            addRequiredService(name, service);
        }
    }

    /**
     * Register a service object using the key as a name.
     */
    private void addService(Map<String, Object> services, String serviceName, Object service) {
        // The wrapped object is what gets stored, and so it is what getService returns and
        // type-checks. A duplicate name throws and leaves the existing entry in place.
        service = wrapService(serviceName, service);
        boolean exists = services.containsKey(serviceName);
        if (exists) {
            throw new IllegalArgumentException(NLS.bind("The key ''{0}'' already exists!", //$NON-NLS-1$
                    serviceName));
        }
        services.put(serviceName, service);
    }

    /**
     * The entry is added before the callback runs. If the callback throws, the service stays
     * bound, and the failure is logged and rethrown as RuntimeException. The write lock is held
     * during the callback, so lookups from other threads wait until it finishes.
     */
    public final void bindOptionalService(String serviceName, Object service) {

        Lock writeLock = bindLock.writeLock();
        writeLock.lock();
        try {
            addOptionalService(serviceName, service);
            try {
                optionalServiceAcquired(serviceName, service);
            } catch (Throwable throwable) {
                String message = NLS.bind("An error occurred in ''{0}'' while acquiring the optional service class ''{1}''", //$NON-NLS-1$
                        getClass().getName(), serviceName);
                getLog().error(message, throwable);
                throw new RuntimeException(message, throwable);
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * If any add or activate() throws, the whole required map is cleared. This also drops entries
     * from earlier binds. A duplicate name partway through the map therefore leaves nothing bound.
     */
    public final void bindRequiredServices(Map<String, Object> map) {
        if (map == null) {
            throw new IllegalArgumentException("map must not be null"); //$NON-NLS-1$
        }

        Lock writeLock = bindLock.writeLock();
        writeLock.lock();
        try {
            boolean success = false;
            try {
                addRequiredServices(map);
                // activate() runs under the write lock. It can still call getService, because a
                // ReentrantReadWriteLock lets the write-lock holder take the read lock.
                activate();
                success = true;
            } finally {
		if (!success) {
		    removeRequiredServices();
		}
            }
        } finally {
            writeLock.unlock();
        }
    }

    public void checkValidTransaction(int validTxnMask) {
        IPrimitiveTransactionService transactionService = TeamServiceRegistry.INSTANCE.getService(IPrimitiveTransactionService.class);
        transactionService.checkValidTransaction(validTxnMask);
    }

    /**
     * Called after updateConfigurationProperties() has been called and the bind
     * lock is acquired. The configuration property values set are accessible at
     * this time. A subclass can override this method to receive notification of
     * changes to the configuration. There is no need to acquire the bind lock
     * when accessing required and optional services.
     */
    protected void configurationChanged() {
        // empty implementation
    }

    /**
     * @see #activate()
     */
    protected void deactivate() {
        // nothing to do
    }

    /**
     * Returns null outside a service context or when no contributor is authenticated. The handle
     * carries no state id.
     */
    public final IContributorHandle getAuthenticatedContributor() {
        ITeamServiceContext serviceContext = getServiceContext();
        if (serviceContext == null) {
             return null;
        }
        UUID uuid = serviceContext.getContributorUUID();
        if (uuid == null) {
             return null;
        }
        IContributorHandle handle = (IContributorHandle) IContributor.ITEM_TYPE.createItemHandle(uuid, null);
        return handle;
    }

    public final IContributorRecordHandle getAuthenticatedContributorRecord() {
        ITeamServiceContext serviceContext = getServiceContext();
        if (serviceContext == null) {
             return null;
        }
        UUID uuid = serviceContext.getContributorRecordUUID();
        if (uuid == null) {
             return null;
        }
        IContributorRecordHandle handle = (IContributorRecordHandle) IContributorRecord.ITEM_TYPE.createItemHandle(uuid, null);
        return handle;
    }

    /**
     * Get the contributor identities associated with the authenticated
     * contributor.
     * 
     * @return The contributor identities associated with the authenticated
     *         contributor. Returns <code>null</code> if no contributor is
     *         known to be authenticated.
     */
    public final List<IContributorIdentity> getAuthenticatedContributorIdentities() {
        ITeamServiceContext serviceContext = getServiceContext();
        if (serviceContext == null) {
             return null;
        }
        // A null array yields null. An empty array yields an empty list.
        UUID[] uuid = serviceContext.getContributorIdentities();
        if (uuid == null) {
             return null;
        }
        ArrayList<IContributorIdentity> result = new ArrayList<IContributorIdentity>(uuid.length);
        for (UUID u : uuid) {
            result.add(IContributorIdentity.FACTORY.create(u));
        }
        return result;
    }

    /**
     * The cast throws ClassCastException if the stored value is not a Boolean. The Integer, Long
     * and String getters behave the same way.
     */
    protected final Boolean getBooleanConfigProperty(String propertyId) {
        Object object = getConfigurationProperty(propertyId);
        if (object == null) {
            return null;
        }
        Boolean value = (Boolean)object;
        return value;
    }


    protected Enumeration<Locale> getClientLocales() {
        Enumeration<Locale> enumeration = ClientMessages.getLocales();
        return enumeration;
    }

    protected String getClientMessage(String bundleName, String key) {
        String message = ClientMessages.getString(this, bundleName, key);
        return message;
    }

    /**
     * Retrieve the component id.
     * 
     * @return The component id of the object.
     */
    public String getComponentId() {
        // The service provider registry is asked first and the extension registry second. If
        // neither knows this service, the call throws.
        String id = ServiceProviderRegistry.INSTANCE.getComponentId(this);
        if (id != null) {
             return id;
        }
        id = ExtensionServiceRegistry.INSTANCE.getComponentId(this);
        if (id == null) {
            throw new RuntimeException(NLS.bind("Failed to get the component id for service ''{0}''", getClass().getName())); //$NON-NLS-1$
        }
        return id;
    }

    protected final Object getConfigurationProperty(String propertyId) {
        if (propertyId == null) {
            throw new IllegalArgumentException("propertyId must not be null"); //$NON-NLS-1$
        }
        Lock readLock = bindLock.readLock();
        readLock.lock();
        Object propertyValue;
        try {
            if (configurationPropertiesMap == null) {
                propertyValue = null;
            } else {
                propertyValue = configurationPropertiesMap.get(propertyId);
            }
        } finally {
            readLock.unlock();
        }
        return propertyValue;
    }

    protected final Integer getIntegerConfigProperty(String propertyId) {
        Object object = getConfigurationProperty(propertyId);
        if (object == null) {
            return null;
        }
        Integer value = (Integer)object;
        return value;
    }

    /**
     * The component id is resolved on every call, so logging fails wherever getComponentId fails.
     */
    public final Log getLog() {
        String id = getComponentId();
        Log log = LogFactory.getLog(id);
        return log;
    }

    protected final Long getLongConfigProperty(String propertyId) {
        Object object = getConfigurationProperty(propertyId);
        if (object == null) {
            return null;
        }
        Long value = (Long)object;
        return value;
    }

    /**
     * On IllegalArgumentException the lookup falls back to the base description service, and then
     * to the repository URL. A trailing slash is added if missing, e.g. "/ccm" becomes "/ccm/".
     */
    public String getPublicRepositoryURL() {
        String publicRepositoryURL = null;
        try {
            publicRepositoryURL = getService(IServerDescriptionService.class).getPublicUriRoot();
        }
        catch (IllegalArgumentException e) {
            // Fall back to the base server description service
            try {
                publicRepositoryURL = getService(IBaseServerDescriptionService.class).getPublicUriRoot();
            } catch (IllegalArgumentException e1) {}
        }
        if (publicRepositoryURL == null) {
            publicRepositoryURL = getRepositoryURL();
        }
        if (publicRepositoryURL != null && publicRepositoryURL.charAt(publicRepositoryURL.length() - 1) != '/') {
            publicRepositoryURL = publicRepositoryURL + '/';
        }
        return publicRepositoryURL;
    }

    /**
     * Returns the path of the public URL. If the URL does not parse, the failure is logged and "/"
     * is returned.
     */
    public String getRepositoryContextRoot() {
        String repositoryURL = getPublicRepositoryURL();
        try {
            return new URI(repositoryURL).getPath();
        }
        catch (URISyntaxException e) {
            getLog().warn(new StringBuilder().append("Could not parse ").append(repositoryURL).toString(), e); //$NON-NLS-1$
            return FORWARD_SLASH;
        }
    }

    /**
     * Unlike the contributor getters, this does not check the service context for null.
     */
    public final String getRepositoryURL() {
        return getServiceContext().getRepositoryURL();
    }

    /**
     * The result is trimmed and always ends with "/", e.g. "x/ccm " becomes "x/ccm/". It throws
     * when neither the request URL nor the repository URL is known.
     */
    public final String getRequestRepositoryURL() {
        // Prefer the request URI, falling back to the repository URL.
        String uri = getServiceContext().getRequestRepositoryURL();
        if (uri == null)
            uri = getServiceContext().getRepositoryURL();
        if (uri == null) 
            throw new IllegalStateException("Unable to retrieve repository URI");
            
        uri = uri.trim();
        if (!uri.endsWith("/")) {
            uri += "/";
        }
        return uri;
    }
    
    public String getLocalServerURL() {
        return getServiceContext().getLocalServerURL();
    }

    public String getPathForServiceAlias(String serviceAlias) {
        return TeamServletUtil.getPathForServiceAlias(serviceAlias);
    }
    
    /**
     * Return the service to use by unwrapping the unknown type.
     */
    @SuppressWarnings("unchecked")
    public final <T> T getService(Class<T> clazz) {
        if (clazz == null) {
            throw new IllegalArgumentException("clazz must not be null"); //$NON-NLS-1$
        }

        // The lookup uses the class name. A bound service of the wrong type throws
        // RuntimeException instead of falling back to this object.
        String serviceName = clazz.getName();
        Object service = getService(serviceName);
        if (service != null) {
            Class<? extends Object> serviceClass = service.getClass();
            boolean assignable = clazz.isAssignableFrom(serviceClass);
            if (assignable) {
                return (T)service;
            } else {
		String message = NLS.bind("The service ''{0}'' cannot be cast to an instance of ''{1}''", service, clazz); //$NON-NLS-1$
                throw new RuntimeException(message);
            }
        }

        // Is the class this is an instance of when it is cast to be the same
        // class as the one being asked for or is it a subclass or extension of the requested interface?
        Class<? extends Object> thisClass = getClass();
	// A service may ask for its own interface, and gets itself back when nothing is bound under
	// that name.
	boolean self = clazz.isAssignableFrom(thisClass);
        if (self) {
            return (T)this;
        }

        // Did not find any service for this name.
        String message = NLS.bind("The service ''{0}'' failed to find the required service ''{1}''.  Check <prerequisites> in plugin.xml.", this, clazz); //$NON-NLS-1$
        throw new ServiceNotFoundException(message);
    }

    /**
     * Return the requested service.
     */
    protected final Object getService(String serviceName) {
        if (serviceName == null) {
            throw new IllegalArgumentException("serviceName must not be null"); //$NON-NLS-1$
        }
        Object service = null;
        Lock readLock = bindLock.readLock();
        readLock.lock();
        try {
            // Required services are searched before optional ones, so under a shared name the
            // required entry wins.
            if (requiredServicesMap != null) {
                service = requiredServicesMap.get(serviceName);
            }
            if (service == null && optionalServicesMap != null) {
                // Only look in the optional services if the service has not
                // been found in the required services.
                service = optionalServicesMap.get(serviceName);
            }
        } finally {
            readLock.unlock();
        }
        return service;
    }

    /**
     * Get the service context representing context-specific information about
     * the currently running service.
     */
    private final ITeamServiceContext getServiceContext() {
        return TeamServiceContext.getCurrent();
    }

    protected final String getStringConfigProperty(String propertyId) {
        Object object = getConfigurationProperty(propertyId);
        if (object == null) {
            return null;
        }
        String value = (String)object;
        return value;
    }

    protected final Map<String, String> getRequestingConfigurationVersions() {
        return ComponentConfigurationContext.requestingConfiguration();
    }

    protected final String getRequestingConfigurationVersionFor(String componentId) {
        return ComponentConfigurationContext.requestingConfiguration(componentId);
    }

    /**
     * Indicate whether the requesting configuration version for a given component
     * is greater than or equal to the specified version.
     * 
     * @param compareVersionParts Each part of the version to compare 
     * with (major, minor, service plus more).
     * 
     * @return True if the requesting configuration version is greater or equal.
     */
    protected final boolean isRequestingConfigurationGreaterOrEqual(String componentId, int... compareVersionParts) {
    	return ComponentConfigurationContext.requestingConfigurationGreaterOrEqual(componentId, compareVersionParts);
    }
    
    /**
     * Runs under the write lock, after the entry has been added.
     */
    protected void optionalServiceAcquired(String serviceName, Object service) {
        // empty implementation
    }

    protected void optionalServiceReleased(String serviceName, Object service) {
        // empty implementation
    }
    
    /**
     * Unregister the given key from having the given service.
     */
    private void removeOptionalService(String serviceName) {
        // Throws if no optional service was ever bound. removeService also throws if the name is
        // absent.
        if (optionalServicesMap == null) {
            Class clazz = getClass();
            String thisServiceName = clazz.getName();
            throw new IllegalArgumentException(NLS.bind("The service ''{0}'' has no bound optional services.  Unable to remove the service ''{1}''.", thisServiceName, serviceName)); //$NON-NLS-1$
        }
        removeService(optionalServicesMap, serviceName);
    }

    private void removeRequiredServices() {
        if (requiredServicesMap != null) {
            // Cleared rather than nulled, so later lookups simply find nothing.
            requiredServicesMap.clear();
        }
    }

    /**
     * Unregister the given key from having the given service.
     */
    private void removeService(Map<String, Object> map, String serviceName) {
        Object service = map.remove(serviceName);
        if (service != null) {
            return;
        }
        throw new IllegalArgumentException(NLS.bind("The service ''{0}'' does not exist!", serviceName)); //$NON-NLS-1$
    }

    @SuppressWarnings("hiding")
    public <T> T runInTransaction(boolean readOnly, ITransactionRunnable<T> block) throws TeamRepositoryException {
        if (block == null) {
            throw new IllegalArgumentException("block must not be null"); //$NON-NLS-1$
        }
        IPrimitiveTransactionService transactionService = TeamServiceRegistry.INSTANCE.getService(IPrimitiveTransactionService.class);
        T result = transactionService.runInTransaction(readOnly, block);
        return result;
    }

    @SuppressWarnings("hiding")
    public <T> T runReadUncommittedTransaction(ITransactionRunnable<T> block) throws TeamRepositoryException {
        if (block == null) {
            throw new IllegalArgumentException("block must not be null"); //$NON-NLS-1$
        }
        IPrimitiveTransactionService transactionService = TeamServiceRegistry.INSTANCE.getService(IPrimitiveTransactionService.class);
        if (transactionService == null) {
            throw new TeamRepositoryException("ITransactionService is not activated"); //$NON-NLS-1$
        }
        T result = transactionService.runReadUncommittedTransaction(block);
        return result;
    }

    /**
     * Set the map of name-value pairs as the configuration map.
     * 
     * @param map
     *            A map of name-value pairs to use.
     */
    private void setConfigurationPropertiesMap(Map<String, Object> map) {

        Lock writeLock = bindLock.writeLock();
        writeLock.lock();
        try {
            // Taking the write lock again is allowed when the caller already holds it, because the
            // lock is reentrant.
            configurationPropertiesMap = map;
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Set service properties for a service being provided by an implementing class.
     * 
     * @param serviceInterfaceClass
     *            Class object of the class representing the service interface
     * @param properties
     *            Key-value pairs representing the registered service's properties
     */
    protected final void setProvidedServiceProperties(Class<?> serviceInterfaceClass, Dictionary<String, String> properties) {
	if (serviceInterfaceClass == null) {
	    throw new IllegalArgumentException("serviceInterfaceClass must not be null"); //$NON-NLS-1$
	}
	if (properties == null) {
	    throw new IllegalArgumentException("properties must not be null"); //$NON-NLS-1$
	}
	String serviceInterfaceClassName = serviceInterfaceClass.getName();
	String implementationClassName = getClass().getName();

	OsgiServicesManager.INSTANCE.setRegisteredServiceProperties(serviceInterfaceClassName, implementationClassName, properties);

    }

    /**
     * The release callback runs first. The entry is removed in finally, even if the callback
     * throws. If the removal itself throws, that exception replaces the one from the callback.
     */
    public final void unbindOptionalService(String serviceName, Object service) {
        Lock writeLock = bindLock.writeLock();
        writeLock.lock();
        try {
            try {
                optionalServiceReleased(serviceName, service);
            } catch (Throwable throwable) {
                String message = NLS.bind("An error occurred in ''{0}'' while releasing the optional service class ''{1}''", //$NON-NLS-1$
                        getClass().getName(), serviceName);
                getLog().error(message, throwable);
                throw new RuntimeException(message, throwable);
            } finally {
                removeOptionalService(serviceName);
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * deactivate() runs before the maps are cleared, so it can still use its services. The
     * clearing happens even if deactivate() throws.
     */
    public final void unbindRequiredServices() {
        Lock writeLock = bindLock.writeLock();
        writeLock.lock();
        try {
            try {
                deactivate();
            } catch (Throwable throwable) {
                String message = NLS.bind("An error occurred deactivating the service implementation class ''{0}''", getClass().getName()); //$NON-NLS-1$
                getLog().error(message, throwable);
                throw new RuntimeException(message, throwable);
            } finally {
                removeRequiredServices();
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * The map is replaced as a whole, not merged, and a null map makes every property read return
     * null. configurationChanged() runs under the same write lock, so readers see the new map only
     * after it returns.
     */
    public final void updateConfigurationProperties(Map<String, Object> map) {
        Lock writeLock = bindLock.writeLock();
        writeLock.lock();
        try {
            setConfigurationPropertiesMap(map);
            configurationChanged();
        } finally {
            writeLock.unlock();
        }
    }

    private Object wrapService(String name, Object service) {
	Object wrapped = OsgiServicesManager.INSTANCE.wrapService(name, service, this);
        return wrapped;
    }

    // Runs the block with the optional services read lock released, so that
    // optional services can be unbound while it runs.
    public <T> T runAllowingReleaseOfOptionalServices(Callable<T> block) throws TeamRepositoryException {

        // Release the optional services read lock.
        String className = getClass().getName();
        // The lock is reacquired in finally, even when the block throws. TeamRepositoryException
        // passes through unchanged. Any other Exception, including runtime ones, is wrapped, while
        // Errors propagate as they are.
        OsgiServicesManager.INSTANCE.releaseOptionalSerivcesReadLock(className);
        try {

            // Run in caller's thread so that we can catch and re-throw
            // TeamRepositoryException.
            return block.call();
        } catch (TeamRepositoryException e) {
            throw e;
        } catch (Exception e) {
            throw new TeamRepositoryException(e);
        } finally {
            // Reacquire the optional services read lock.
            OsgiServicesManager.INSTANCE.acquireOptionalSerivcesReadLock(className);
        }
    }
}
