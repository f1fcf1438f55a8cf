/*
 * Bundles the collaborators a mediator needs: a database provider, a query rewriter and a time
 * service, all fixed at construction. An optional JPI mapping service can be attached later.
 * hasJPIMappings asks that mapping service, if one is set, whether mappings exist.
 * isUsingHashValuesForJPIURLS combines this with the provider's need for URL hashes.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.ITimeService;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.dataaccess.RepositoryQueryRewriter;
import com.ibm.team.repository.service.mapping.IJPIMappingService;

public class MediatorDependencies {
    
    private final IDbProvider provider;
    private final RepositoryQueryRewriter rewriter;
    private final ITimeService timeService;
    
    /**
     * Mutable and null until setJPIMappingService is called; hasJPIMappings treats null as "no
     * mappings".
     */
    private IJPIMappingService jpiMappingService;    
    
    public MediatorDependencies(
            IDbProvider provider, 
            RepositoryQueryRewriter rewriter,
            ITimeService timeService) {
        this.provider = provider;
        this.rewriter = rewriter;
        this.timeService = timeService;
    }
    
    public final IDbProvider getDbProvider() {
        return provider;
    }
    
    public final RepositoryQueryRewriter getQueryRewriter() {
        return rewriter;
    }
    
    public final ITimeService getTimeService() {
        return timeService;
    }
    
    // ************************************************************************
    // JPI Migration Support
    // ************************************************************************
    
    public IJPIMappingService getJPIMappingService() {
        return jpiMappingService;
    }
    
    public void setJPIMappingService(IJPIMappingService jpiMappingService) {
        this.jpiMappingService = jpiMappingService;
    }
    
    /**
     * A TeamRepositoryException from the mapping service is rethrown as
     * InternalRepositoryException with the original as its cause.
     */
    public boolean hasJPIMappings() throws InternalRepositoryException {
        boolean hasMappings = false;
        IJPIMappingService mappingService = getJPIMappingService();
        if (mappingService != null) {
            try {
                hasMappings = mappingService.hasMappings();
            } catch (TeamRepositoryException e) {
                throw new InternalRepositoryException("Could not retrieve JPI mappings from the database", e); //$NON-NLS-1$
            }
        }
        return hasMappings;
    }
    
    /**
     * Determine whether hash values of JPI URL values are used in the DB.
     * 
     * @return true if the DB provider needs URL hashes and JPI mappings exist.
     * @throws InternalRepositoryException
     */
    public boolean isUsingHashValuesForJPIURLS() throws InternalRepositoryException {
        // Short-circuits: when the provider needs no URL hashes, the mapping service is never
        // asked. So needs-hashes plus existing mappings gives true, and every other combination
        // gives false.
        if (!getDbProvider().needsUrlHashes()) {
            return false;
        }
        return hasJPIMappings();
    }

}
