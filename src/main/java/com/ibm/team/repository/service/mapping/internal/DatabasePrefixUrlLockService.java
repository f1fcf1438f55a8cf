/*
 * Keeps one prefix URL as a repository property in the database, plus a public-URL policy held in
 * memory. getPublicUrl reads that property, compareAndSetPublicUrl writes it only when none is
 * stored yet, and setPublicUrl overwrites it; each runs its work in a transaction through a
 * ConnectionRunnable. All three first check that the database state service is reachable and the
 * database exists, and return null or do nothing if not. The policy getter lets the
 * ignorePublicURLMismatch configuration property override the stored policy.
 */
package com.ibm.team.repository.service.mapping.internal;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.internal.IInternalPrimitiveTransactionService;
import com.ibm.team.repository.service.internal.IRdbRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryDataMediator;
import com.ibm.team.repository.service.internal.dataaccess.RepositoryQueryRewriter;
import com.ibm.team.repository.service.internal.rdb.ConnectionRunnable;
import com.ibm.team.repository.service.internal.rdb.IDatabaseStateService;
import com.ibm.team.repository.service.internal.rdb.RepoProperties;
import com.ibm.team.repository.service.internal.schemagen.IPersistentMappingService;

/**
 * The public-url lock service implemented using the database schema
 * 
 * @see {@link IInternalPrefixUrlLockService}
 */
public class DatabasePrefixUrlLockService extends AbstractService implements IInternalPrefixUrlLockService {

    // The property used to read and store the DB prefix URL
    private static final String CONFIG_PROPERTY_DB_PREFIX_URL = DatabasePrefixUrlLockService.class.getName()
        + ".dbPrefixUrl"; //$NON-NLS-1$

    // The in-memory stored policy
    private PUBLIC_URL_POLICY allowPublicUrlChanges = PUBLIC_URL_POLICY.POLICY_DISALLOW_PUBLIC_URL_CHANGES;

    // Configuration property to ignore public URL mismatches
    public static final String IGNORE_PUBLIC_URL_MISMATCH_PROPERTY = "ignorePublicURLMismatch"; //$NON-NLS-1$

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.team.repository.service.mapping.internal.IInternalPrefixUrlLockService#setPublicUrlPolicy(com.ibm
     * .team.repository.service.mapping.internal.IInternalPrefixUrlLockService.PUBLIC_URL_POLICY)
     */
    @Override
    public void setPublicUrlPolicy(PUBLIC_URL_POLICY allowPublicUrlChanges) throws TeamRepositoryException {
        // The policy lives only in this instance's field, so a new instance starts again from the
        // disallow default set in the field initializer.
        this.allowPublicUrlChanges = allowPublicUrlChanges;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.team.repository.service.mapping.internal.IInternalPrefixUrlLockService#getPublicUrlPolicy()
     */
    @Override
    public PUBLIC_URL_POLICY getPublicUrlPolicy() throws TeamRepositoryException {
        // When the ignore property is true, ALLOW is returned whatever setPublicUrlPolicy stored,
        // and the stored value itself is left unchanged.
        if (getIgnorePublicUrlMismatchPropertyValue()) {
            return PUBLIC_URL_POLICY.POLICY_ALLOW_PUBLIC_URL_CHANGES;
        }
        return this.allowPublicUrlChanges;
    }

    @Override
    public String getPublicUrl() throws TeamRepositoryException {
        // In case we are called before the database service is available, just return null.
        if (!isDatabaseStateServiceAvailable()) {
            // Callers get the same null here as when the property is simply absent, so they cannot
            // tell "no database yet" from "no URL stored".
            return null;
        }

        // The rewriter is built from the current persistent schema before the transaction starts
        // and is captured by the runnable as a final local, so RepoProperties works against that
        // schema.
        final RepositoryQueryRewriter rewriter = new RepositoryQueryRewriter(getPersistentMappingService().getSchema());

        return getInternalPrimitiveTransactionService().runInTransaction(true,
            new ConnectionRunnable<String>() {
                @Override
                public String run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
                    IRdbRepositoryDataMediator mediator = (IRdbRepositoryDataMediator) txMediator;
                    String publicUrl = null;

                    RepoProperties properties = new RepoProperties(rewriter, mediator.getTxConnection());

                    // The key is checked first so that an absent property yields null rather than
                    // whatever get returns for a missing key.
                    if (properties.containsKey(CONFIG_PROPERTY_DB_PREFIX_URL)) {
                        publicUrl = properties.get(CONFIG_PROPERTY_DB_PREFIX_URL);
                    }

                    return publicUrl;
                }
            });
    }

    /**
     * Stores the new public URL only if none is stored yet; otherwise returns the stored one.
     */
    @Override
    public String compareAndSetPublicUrl(final String newPublicUrl) throws TeamRepositoryException {
        // In case we are called before the database service is available, just return null.
        if (!isDatabaseStateServiceAvailable()) {
            // As with getPublicUrl, this null is also the result of a successful first write, so
            // callers cannot tell this case from a stored value.
            return null;
        }

        final RepositoryQueryRewriter rewriter = new RepositoryQueryRewriter(getPersistentMappingService().getSchema());

        return getInternalPrimitiveTransactionService().runInTransaction(false,
            new ConnectionRunnable<String>() {
                @Override
                public String run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
                    IRdbRepositoryDataMediator mediator = (IRdbRepositoryDataMediator) txMediator;

                    RepoProperties properties = new RepoProperties(rewriter, mediator.getTxConnection());

                    if (properties.containsKey(CONFIG_PROPERTY_DB_PREFIX_URL)) {
                        String publicURLStateChoice = properties.get(CONFIG_PROPERTY_DB_PREFIX_URL);
                        return publicURLStateChoice;
                    }

                    // Only reached when no value is stored yet; the null returned next tells the
                    // caller its URL was the one written.
                    properties.put(CONFIG_PROPERTY_DB_PREFIX_URL, newPublicUrl);

                    return null;
                }
            });
    }

    @Override
    public void setPublicUrl(final String newPublicUrl) throws TeamRepositoryException {
        // In case we are called before the database service is available, just return.
        if (!isDatabaseStateServiceAvailable()) {
            return;
        }

        final RepositoryQueryRewriter rewriter = new RepositoryQueryRewriter(getPersistentMappingService().getSchema());

        getInternalPrimitiveTransactionService().runInTransaction(false,
            new ConnectionRunnable<String>() {
                @Override
                public String run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
                    IRdbRepositoryDataMediator mediator = (IRdbRepositoryDataMediator) txMediator;

                    RepoProperties properties = new RepoProperties(rewriter, mediator.getTxConnection());

                    // Unlike compareAndSetPublicUrl, this put replaces any value already stored,
                    // with no check on the previous one.
                    properties.put(CONFIG_PROPERTY_DB_PREFIX_URL, newPublicUrl);

                    return null;
                }
            });
    }

    /**
     * Checks if the database state service is available and the database exists
     * 
     * @return true/false - The result
     */
    private boolean isDatabaseStateServiceAvailable() throws TeamRepositoryException {
        try {
            // An IllegalArgumentException from the lookup is treated the same as a missing
            // database, so callers see the service as unavailable rather than getting an error.
            return getService(IDatabaseStateService.class).databaseExists();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private IInternalPrimitiveTransactionService getInternalPrimitiveTransactionService() {
        return this.getService(IInternalPrimitiveTransactionService.class);
    }

    private IPersistentMappingService getPersistentMappingService() {
        return this.getService(IPersistentMappingService.class);
    }

    private boolean getIgnorePublicUrlMismatchPropertyValue() {
        // The property is read on every getPublicUrlPolicy call and never cached in this class.
        boolean propertyValue = getBooleanConfigProperty(IGNORE_PUBLIC_URL_MISMATCH_PROPERTY);
        return propertyValue;
    }

}
