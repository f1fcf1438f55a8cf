package com.ibm.team.repository.service.userregistry.provider;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.service.IPermissionService;
import com.ibm.team.repository.service.AbstractService;

/**
 * Caches one registry per provider, built by createRegistry, and drops it on deactivate.
 * Subclasses supply the registry and may update it when the configuration changes.
 */
public abstract class AbstractUserRegistryProvider extends AbstractService implements IUserRegistryProvider {
    
    private IUserRegistry registry;

    /* (non-Javadoc)
     * @see com.ibm.team.repository.service.AbstractService#deactivate()
     */
    @Override
    protected void deactivate() {
        // Clearing the cache makes the first getRegistry after reactivation build a new registry.
        registry = null;
        super.deactivate();
    }

    /**
     * Create the actual registry instance or throw an exception containing details of the problem
     * @return the registry
     * @throws TeamRepositoryException
     */
    protected abstract IUserRegistry createRegistry() throws TeamRepositoryException;

    /**
     * Get the registry for this registry provider.  The same instance is returned by each call.
     * Throw an exception if the registry cannot be provided
     * @return the user registry
     * @throws TeamRepositoryException 
     */
    @Override
    public IUserRegistry getRegistry() throws TeamRepositoryException {
        // Shares the lock with configurationChanged, so a refresh never overlaps creation and
        // concurrent callers get one instance. If createRegistry throws, nothing is cached and the
        // next call tries again.
        synchronized(this) {
            if (registry == null) {
                registry = createRegistry();
            }
            return registry;
        }
    }

    /**
     * Returns true if the registry was recently detected.
     * @return whether the registry was recently detected
     */
    @Override
    public boolean isRegistryDetected() {
        return false;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.team.repository.service.AbstractService#configurationChanged()
     */
    @Override
    protected void configurationChanged() {
        super.configurationChanged();
        // Only a registry that is already cached is refreshed; none is created here.
        synchronized(this) {
            if (registry != null) {
                refreshRegistryProperties(registry);
            }
        }
    }
    
    /** 
     * Called while holding the lock after the configuration changes, when a registry is cached.
     * Subclasses can synchronize the changed configuration properties with the cached registry here.
     */
    protected void refreshRegistryProperties(IUserRegistry registry) {
    }        

    /**
     * Returns true if synchronizeUsers() is supported by this registry provider.
     * @return whether synchronization is supported
     */
    @Override
    public boolean canSynchronizeUsers() {
        return false;
    }
    
    /**
     * Synchronize the users in the data source with the User Registry.
     * @throws TeamRepositoryException 
     */
    @Override
    public void synchronizeUsers() throws TeamRepositoryException {
        throw new UnsupportedOperationException("Synchronize users is not supported by the registry type configured");
    }
    
    /**
     * Returns true if getSynchronizationProgress() is supported by this registry provider.
     * @return whether synchronization progress is supported
     */
    @Override
    public boolean canGetSynchronizationProgress() {
        return false;
    }
    
    /**
     * Get the progress of userSynchronization, as a percentage.
     * @return the percentage complete
     * @throws TeamRepositoryException 
     */
    @Override
    public int getSynchronizationProgress() throws TeamRepositoryException {
        throw new UnsupportedOperationException("Synchronize users is not supported by the registry type configured");
    }
    
    /**
     * Disable the admin user ID by removing it from all groups.
     */
    @Override
    public void disableAdminUser() throws TeamRepositoryException{
    	// getRegistry runs on each pass but returns the cached instance. An exception from any
    	// removal ends the loop, and later groups are not processed.
    	for (String group:IPermissionService.ALL_GROUPS){
    		getRegistry().removeFromGroup("ADMIN", group);
    	}
    }
    
}
