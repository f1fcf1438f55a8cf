/*
 * Manages read-permission contexts: which contributors and nested contexts belong to a context,
 * whether a context is public, and which URLs map to which context. activate builds the two
 * caches, so every cache-backed call depends on it having run first. Read checks try cheap answers
 * from the current TeamServiceContext first, then public visibility, then per-identity cache
 * lookups. Writes run inside a primitive transaction through IItemContextMediator and update or
 * invalidate the caches in the same runnable. Whether read permission is enforced can be
 * overridden globally or per thread, and many methods bump a per-method access counter.
 */
package com.ibm.team.repository.service.internal.permission.read.impl;

import com.ibm.team.repository.common.IContext;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.ContributorRecord;
import com.ibm.team.repository.common.transport.ITeamServiceContext;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IDistributedOperationService;
import com.ibm.team.repository.service.internal.IInternalPrimitiveTransactionService;
import com.ibm.team.repository.service.internal.IRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryRunnable;
import com.ibm.team.repository.service.internal.TeamServiceContext;
import com.ibm.team.repository.service.internal.counters.ICounterService;
import com.ibm.team.repository.service.internal.counters.IScalarCounter;
import com.ibm.team.repository.service.internal.permission.read.ContextManagerUtil;
import com.ibm.team.repository.service.internal.permission.read.ContextMember;
import com.ibm.team.repository.service.internal.permission.read.ContextMember.CONTEXT_MEMBER_TYPE;
import com.ibm.team.repository.service.internal.permission.read.IInternalDbContextManagerService;
import com.ibm.team.repository.service.internal.permission.read.dataaccess.IItemContextMediator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContextManagerService extends AbstractService implements
        IInternalDbContextManagerService {

	/**
	 * Config property key that isReadPermissionEnabled reads when neither override is set.
	 */
	public static final String PROPERTY_READ_PERMISSION_ENABLED = "readPermissionEnabled"; //$NON-NLS-1$
	/**
	 * Per-thread override, which wins over the global override and the config property. Null means
	 * no override for this thread. The value stays on the thread until it is set again, and the
	 * setter returns the prior value so a caller can restore it.
	 */
	private ThreadLocal<Boolean> threadPermissionOverride = new ThreadLocal<Boolean>();
	/**
	 * Global override, consulted only when the thread has none. Null means the config property
	 * decides.
	 */
	private Boolean readPermissionOverride;
	
    /**
     * Holds membership, public flags and validity of contexts, keyed by contributor and context
     * ids.
     */
    private ContextMembersCache cache;
    /**
     * Resolves context URL strings to context UUIDs for isUserInContextURL and getContextIDFor.
     */
    private ContextURLMappingCache contextURLMappingCache;
    
    @Override
    protected void activate() {    
        // Cache names are derived from the class name, so each cache gets a name unique to this
        // service.
        super.activate();
        IDistributedOperationService distributedOperationService = getService(IDistributedOperationService.class);
        try {
            cache = new ContextMembersCache(this, distributedOperationService, getClass()
                    .getName() + ".cache"); //$NON-NLS-1$
            
            contextURLMappingCache = new ContextURLMappingCache(this, distributedOperationService, getClass().getName() + ".contextURLMappingCache");
        } catch (TeamRepositoryException e) {
            // A cache that cannot be built aborts activation, because every lookup below
            // dereferences these fields.
            throw new RuntimeException(e);
        }
        
        // Registered only after both caches exist, so code reaching this service through
        // ContextManagerUtil never sees null caches.
        ContextManagerUtil.INSTANCE.setContextManagerService(this);
    }

    public void addUserToContext(IContributorHandle contributor, UUID contextId)
            throws TeamRepositoryException {
    	if (contributor == null) {
            throw new IllegalArgumentException("Contributor must not be null"); //$NON-NLS-1$
    	}
    	
    	reportMethodAccess("addUsersToContext(IContributorHandle, UUID)"); //$NON-NLS-1$

    	// Wraps the single contributor as a one-element CONTRIBUTOR member array.
    	// addMembersToContext then does the context-id check, locking and cache invalidation.
    	ContextMember[] tempContextMemberArray = new ContextMember[1];
    	tempContextMemberArray[0] = new ContextMember(contributor.getItemId(), CONTEXT_MEMBER_TYPE.CONTRIBUTOR);
    	addMembersToContext(tempContextMemberArray, contextId);
    }
    
    public void addUsersToContext(final IContributorHandle[] contributors, final UUID contextId)
    		throws TeamRepositoryException {
    	if (contributors == null) {
    		throw new IllegalArgumentException("Contributor list must not be null"); //$NON-NLS-1$
    	}
    	
    	reportMethodAccess("addUsersToContext(IContributorHandle[], UUID)"); //$NON-NLS-1$

    	// Keeps array positions aligned with the input, turning each handle into a CONTRIBUTOR
    	// member keyed by its item id.
    	ContextMember[] tempContextMembers = new ContextMember[contributors.length];
    	for (int index = 0; index < contributors.length; index++) {
    		if(contributors[index] != null) {
    			tempContextMembers[index] = new ContextMember(contributors[index].getItemId(), CONTEXT_MEMBER_TYPE.CONTRIBUTOR);
    		}
    	}
    	addMembersToContext(tempContextMembers, contextId);
    }


    public void removeUserFromContext(IContributorHandle contributor, UUID contextId)
            throws TeamRepositoryException {
        if (contributor == null) {
            throw new IllegalArgumentException("Contributor must not be null"); //$NON-NLS-1$
        }

        reportMethodAccess("removeUserFromContext(UUID)"); //$NON-NLS-1$

        // Delegates to removeMembersFromContext, which also refuses the public context.
        ContextMember[] tempContextMemberArray = new ContextMember[1];
        tempContextMemberArray[0] = new ContextMember(contributor.getItemId(),
        		CONTEXT_MEMBER_TYPE.CONTRIBUTOR);
        removeMembersFromContext(tempContextMemberArray, contextId);
    }

    public void removeUsersFromContext(IContributorHandle[] contributors, UUID contextId)
            throws TeamRepositoryException {
        if (contributors == null) {
            throw new IllegalArgumentException("Contributor list must not be null"); //$NON-NLS-1$
        }

        reportMethodAccess("removeUsersFromContext(IContributorHandle[], UUID)"); //$NON-NLS-1$

        ContextMember[] tempContextMembers = new ContextMember[contributors.length];
        for (int index = 0; index < contributors.length; index++) {
            if (contributors[index] != null) {
                tempContextMembers[index] = new ContextMember(contributors[index].getItemId(),
                		CONTEXT_MEMBER_TYPE.CONTRIBUTOR);
            }
        }
        removeMembersFromContext(tempContextMembers, contextId);
    }
    
    public boolean isPublic(final UUID contextId) throws TeamRepositoryException {       

        reportMethodAccess("isPublic(UUID)"); //$NON-NLS-1$
        // Answered only from the members cache; no permission check is applied.
        return cache.isPublic(contextId);
    }
    
    
    public boolean isPubliclyVisible(final UUID contextId) throws TeamRepositoryException {       

        reportMethodAccess("isPubliclyVisible(UUID)"); //$NON-NLS-1$
        return cache.isPubliclyVisible(contextId);
    }
    
    
    public Map<UUID, Boolean> isPubliclyVisible(final Set<UUID> contextId) throws TeamRepositoryException {       

        reportMethodAccess("isPubliclyVisible(Set<UUID>)"); //$NON-NLS-1$
        // The returned map is consumed by isUserInContexts with a reference test against
        // Boolean.TRUE.
        return cache.isPubliclyVisible(contextId);
    }
    
    public void setPublic(final UUID contextId, final boolean isPublic) throws TeamRepositoryException {     
        
        // Only the redundant "make public" case is skipped without a transaction. Setting a
        // context private always runs the write.
        if(isPublic && isPublic(contextId))
            return;
        
        IInternalPrimitiveTransactionService internalTransactionService = getInternalPrimitiveTransactionService();
        // Passing false selects the transaction mode used by every write path here; the read paths
        // pass true.
        internalTransactionService.runInTransaction(false, new IRepositoryRunnable() {
            public Object run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
                doSetPublic(txMediator, contextId, isPublic);
                return null;
            }
        });
        
    }

    private void doSetPublic(IRepositoryDataMediator txMediator, UUID contextId, boolean isPublic) throws TeamRepositoryException {

        reportMethodAccess("doSetPublic(IRepositoryDataMediator,UUID, boolean)"); //$NON-NLS-1$
        // The transaction service hands in a mediator that must also implement
        // IItemContextMediator; otherwise this cast throws ClassCastException.
        IItemContextMediator itemContextMediator = (IItemContextMediator)txMediator;
      
        itemContextMediator.setPublic(contextId, isPublic);
        // The entry keyed by IContext.PUBLIC holds the contexts visible to the public identity
        // (see getPubliclyVisibleContexts). It is dropped so that list is rebuilt after the flag
        // changes. The cache is updated only after the database write returns.
        cache.invalidateCache(IContext.PUBLIC);
        cache.setPublic(contextId, isPublic);
        
    }
    
public Map<UUID, Boolean> isUserInContexts(final Set<UUID> contextIds) throws TeamRepositoryException {
        
        // Null input yields null and an empty set yields an immutable empty map, so callers must
        // not write into the empty-set result.
        if (contextIds == null)
            return null;
        if (contextIds.size() == 0)
            return Collections.emptyMap();
        
        // Works on a copy, so the caller's set is never changed. Each stage below removes the ids
        // it resolves, and the next stage handles only what is left.
        final Set<UUID> leftToLookup = new HashSet<UUID>(contextIds);
        // Sized so the default 0.75 load factor holds every id without rehashing; for example, 30
        // ids give capacity 40.
        final Map<UUID, Boolean> results = new HashMap<UUID, Boolean>(contextIds.size() * 4 / 3);
        
        for (Iterator<UUID> iter = leftToLookup.iterator(); iter.hasNext();) {
            UUID contextId = iter.next();
            // A null result means the fast path could not decide, so the id stays for the later
            // stages. A definite false, for example a null id, is recorded as is.
            Boolean result = isUserInContextFast(contextId);
            if (result != null) {
                iter.remove();
                results.put(contextId, result);
            }
        }
        Map<UUID, Boolean> publiclyVisible = isPubliclyVisible(leftToLookup);
        for (Iterator<UUID> iter = leftToLookup.iterator(); iter.hasNext();) {
            UUID contextId = iter.next();
            // Reference comparison: only the canonical Boolean.TRUE instance counts. A missing key
            // (null) or FALSE keeps the id for the membership lookup.
            if (publiclyVisible.get(contextId) == Boolean.TRUE) {
                results.put(contextId, true);
                iter.remove();
            }
        }

        // Every id still left gets an entry here, because doIsUserInContexts fills misses with
        // FALSE.
        Map<UUID, Boolean> inContexts = doIsUserInContexts(leftToLookup);
        results.putAll(inContexts);
                
        return results;
    }

    /**
     * Check if the user is in a context if we can do that quickly
     * @param contextId
     * @return null if we can't be sure, otherwise an indication if the user is in the context.
     */
    private Boolean isUserInContextFast(UUID contextId) {
        // The order matters. With enforcement off, every context is readable, even a null id.
        // Otherwise a null id is refused before any equals call can throw.
        if(!isReadPermissionEnabled())
            return true;

        if (contextId == null)
            return false;
        
        // The public context is readable by everyone without touching the cache.
        if(contextId.equals(IContext.PUBLIC))
            return true;

        if (isAdminUserLoggedIn())
            return true;
        
        // Role membership is checked before identities, so JazzAdmins members never reach a cache
        // lookup.
        if (userHasJazzAdminsRole())
        	return true;
        // A contributor's own identity UUID doubles as a personal context that the contributor can
        // always read.
        if(isLoggedInContributorContext(contextId))
            return true;
        // Null tells callers to fall through to the public-visibility and cache checks.
        return null;
    }

    public boolean isUserInContext(final UUID contextId) throws TeamRepositoryException {
        // Same three-stage order as isUserInContexts, applied to one id: fast answers, public
        // visibility, then membership per identity.
        Boolean fastResult = isUserInContextFast(contextId);
        if (fastResult != null) {
            return fastResult;
        }

        if(isPubliclyVisible(contextId))
            return true;
        
        return doIsUserInContext(contextId);
    }

    private boolean isAdminUserLoggedIn() {
        /*
         * Everything is visible to ADMIN user
         */
        final UUID loggedInContributorId = TeamServiceContext.getCurrent().getContributorRecordUUID();
        // Only the built-in admin contributor record matches this UUID.
        return loggedInContributorId.equals(ContributorRecord.ADMIN_UUID);
    }

	/**
	 * Shortcut to determine whether the current user is in the 'JazzAdmins' role
	 * @return			true if the current user is in the 'JazzAdmins' role
	 */
	private boolean userHasJazzAdminsRole() {
		ITeamServiceContext context = TeamServiceContext.getCurrent();
		// The role name is matched exactly against the current request context.
		return context.isUserInRole("JazzAdmins"); //$NON-NLS-1$
	}
    
    private boolean isLoggedInContributorContext(UUID contextId) {
        // Linear scan; the identity list holds one entry per identity of the logged-in
        // contributor.
        final UUID[] loggedInContributorIdentities = getLoggedInContributorIdentities();
        for (UUID id : loggedInContributorIdentities) {
             if(contextId.equals(id))
                 return true;
        }
       
        return false;
    }

    private UUID[] getLoggedInContributorIdentities() {
        // The current context must be a TeamServiceContext instance, or this cast throws
        // ClassCastException.
        TeamServiceContext context = (TeamServiceContext)TeamServiceContext.getCurrent();
        final UUID[] loggedInContributorIdentities = context.getContributorIdentities();
        return loggedInContributorIdentities;
    }

    private Map<UUID, Boolean> doIsUserInContexts(Set<UUID> contextIds) throws TeamRepositoryException {
        if (contextIds == null)
            return null;
        if (contextIds.size() == 0)
            return Collections.emptyMap();
        
        reportMethodAccess("doIsUserInContexts(Set<UUID>)"); //$NON-NLS-1$ 
        // Same 4/3 sizing as isUserInContexts so the result map never rehashes.
        final Map<UUID, Boolean> results = new HashMap<UUID, Boolean>(contextIds.size() * 4 / 3);
        final Set<UUID> leftToLookup = new HashSet<UUID>(contextIds); 
        final UUID[] loggedInContributorIdentities = getLoggedInContributorIdentities();
        // Each identity queries only the ids still unresolved. For example, with identities A and
        // B and contexts X, Y and Z, A resolves X, B is asked only about Y and Z and resolves Y,
        // and Z ends up FALSE.
        for (UUID id : loggedInContributorIdentities) {
            // The live set is passed in, and the loop below shrinks it only after the call has
            // returned.
            final Map<UUID, Boolean> inContexts = cache.isUserInContexts(id, leftToLookup);
            for (Iterator<UUID> iter = leftToLookup.iterator(); iter.hasNext();) {
                UUID contextId = iter.next();
                if (inContexts.get(contextId) == Boolean.TRUE) {
                    iter.remove();
                    results.put(contextId, Boolean.TRUE);
                }
            }
        }
        // Every id no identity matched is recorded as FALSE, so the result has a key for each
        // input id.
        for (UUID contextId : leftToLookup) {
            results.put(contextId, Boolean.FALSE);
        }
        return results;
    }
    
    private boolean doIsUserInContext(final UUID contextId) throws TeamRepositoryException {      
        reportMethodAccess("doIsUserInContext(UUID)"); //$NON-NLS-1$    
        final UUID[] loggedInContributorIdentities = getLoggedInContributorIdentities();
        // Stops at the first identity that belongs to the context; the result is false only if
        // none does.
        for (UUID id : loggedInContributorIdentities) {
            if(cache.isUserInContext(id, contextId))
                return true;
        }        
        return false;
    }
    
    public boolean isUserInContextURL(final String contextURL)
    		throws TeamRepositoryException {

        // Mirrors the fast path. The URL is resolved to an id only after the disabled, null, admin
        // and role shortcuts fail.
        if(!isReadPermissionEnabled())
            return true;
        if (contextURL==null) {
        	return false;
        }
        // Admin user is allowed access to everywhere
        if (isAdminUserLoggedIn()) {
            return true;
        }
        if (userHasJazzAdminsRole()) {
        	return true;
        }
    	UUID contextId = contextURLMappingCache.getContextId(contextURL);
    	// An unmapped URL denies access rather than throwing.
    	if (contextId==null) {
    		return false;
    	} else {
    		// Repeats the fast checks on the resolved id, which also covers the public-context and
    		// own-identity cases.
    		return isUserInContext(contextId);
    	}
    }
    
    /**
     * Asks the database directly about an explicit contributor, bypassing the cache, the
     * read-permission switch and the identities of the current request.
     */
    public boolean isUserInContext2(final UUID contributorId, final UUID contextId) {

        IInternalPrimitiveTransactionService internalTransactionService = getInternalPrimitiveTransactionService();
        try {
            Object finalResult = internalTransactionService.runInTransaction(true, new IRepositoryRunnable() {
                public Object run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
                    Boolean result = doIsUserInContext(txMediator, contributorId, contextId);
                    return result;
                }
            });
            // The runnable returns an autoboxed boolean, so this cast always sees a Boolean.
            return (Boolean)finalResult;
        } catch (TeamRepositoryException e) {
            // Any repository failure is reported as "not a member" instead of propagating.
            return false;
        }
    }
    
    private Boolean doIsUserInContext(IRepositoryDataMediator txMediator, UUID contributorId, UUID contextId) throws TeamRepositoryException {

        IItemContextMediator itemContextMediator = (IItemContextMediator)txMediator;
        boolean isUserInContext = itemContextMediator.isUserInContext(contributorId, contextId);
        return isUserInContext;
    }
    
    /**
     * Package-private and looked up on every call, so no service reference is held between calls.
     */
    IInternalPrimitiveTransactionService getInternalPrimitiveTransactionService() {
        return getService(IInternalPrimitiveTransactionService.class);
    }
    
    /**
     * Get the value of the config property which determines if permission checking is enabled,
     * unless it is overridden for this thread or globally.
     */
    public boolean isReadPermissionEnabled() {
        // Precedence is thread override, then global override, then config. For example, a thread
        // override of false disables enforcement on that thread even if the global override is
        // true.
        Boolean threadOverride = threadPermissionOverride.get();
        if (threadOverride != null)
            return threadOverride;
        if (readPermissionOverride == null) {
            return getBooleanConfigProperty(PROPERTY_READ_PERMISSION_ENABLED);
        }
        return readPermissionOverride;
    }
    
    public boolean overrideReadPermissionConfiguration(Boolean enabled) {
        // Returns the effective value before the change, which may come from a thread override,
        // not the old value of the field. Passing null falls back to the config property again.
        boolean oldValue = isReadPermissionEnabled();
        this.readPermissionOverride = enabled;
        
        return oldValue;
    }
    
    public Boolean overrideReadPermissionConfigurationForThisThread(Boolean enabled) {
        // Returns the previous thread value, which may be null. Passing that back restores the
        // earlier state, and null clears the override.
        Boolean oldValue = threadPermissionOverride.get();
        threadPermissionOverride.set(enabled);
        return oldValue;
    }
    
    public UUID[] getUserContexts() throws TeamRepositoryException {
        
        reportMethodAccess("getUserContexts()"); //$NON-NLS-1$
        final UUID[] loggedInContributorIdentities = getLoggedInContributorIdentities();
        // The HashSet removes contexts shared by several identities before the array is built.
        HashSet<UUID> result = new HashSet<UUID>();
        for (UUID id : loggedInContributorIdentities) {
            final UUID[] userContexts = getUserContexts(id);
            result.addAll(Arrays.asList(userContexts));
        }
        return result.toArray(new UUID[result.size()]);
    }
    
    public UUID[] getPublicContexts() throws TeamRepositoryException {
        
        reportMethodAccess("getPublicContexts()"); //$NON-NLS-1$
        // The cache holds UUIDs as strings, so they are parsed back into UUID objects.
        final Collection<String> publicContexts = cache.getPublicContexts();
        return convertToUUIDArray(publicContexts);
    }
    
    public UUID[] getPubliclyVisibleContexts() throws TeamRepositoryException {
        
        reportMethodAccess("getPubliclyVisibleContexts()"); //$NON-NLS-1$
        // Treats IContext.PUBLIC as a contributor id: a context is publicly visible when the
        // public identity is among its members.
        return getUserContexts(IContext.PUBLIC);
    }

    private UUID[] getUserContexts(UUID contributorId) throws TeamRepositoryException {
        
        reportMethodAccess("getUserContexts(UUID)"); //$NON-NLS-1$
        final Collection<String> userContexts = cache.getUserContexts(contributorId);
        return convertToUUIDArray(userContexts);
    }

    private UUID[] convertToUUIDArray(final Collection<String> values) {
        // A null collection from the cache becomes an empty array, so callers never get null.
        if(values == null)
            return new UUID[0];        
        List<UUID> uuids = new ArrayList<UUID>(values.size());
        for (String value : values) {
            // Each string is parsed with UUID.valueOf, so the cache must hold only valid UUID
            // strings.
            uuids.add(UUID.valueOf(value));
        }
        return uuids.toArray(new UUID[uuids.size()]);
    }

    public UUID[] getAllUserContexts() throws TeamRepositoryException {
        
        reportMethodAccess("getAllUserContexts()"); //$NON-NLS-1$
        HashSet<UUID> result = new HashSet<UUID>(Arrays.asList(getUserContexts()));
        final UUID[] loggedInContributorIdentities = getLoggedInContributorIdentities();
        // The identities themselves are added because each identity counts as a readable personal
        // context (see isLoggedInContributorContext).
        result.addAll(Arrays.asList(loggedInContributorIdentities));
        return result.toArray(new UUID[result.size()]);
        
    }
    
    public IContributorHandle[] fetchMembersInContext(final UUID contextId) throws TeamRepositoryException {
        
        reportMethodAccess("fetchMembersInContext(UUID)"); //$NON-NLS-1$
        IInternalPrimitiveTransactionService internalTransactionService = getInternalPrimitiveTransactionService();        
        // A database read that bypasses the cache and applies no permission check.
        Object finalResult = internalTransactionService.runInTransaction(true, new IRepositoryRunnable() {
            public Object run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
                return doFetchMembersInContext(txMediator, contextId);
            }
        });
        
        return (IContributorHandle[])finalResult;
    }
    
    private IContributorHandle[] doFetchMembersInContext(IRepositoryDataMediator txMediator, UUID contextId) throws TeamRepositoryException {
        IItemContextMediator itemContextMediator = (IItemContextMediator)txMediator;        
        final List<IContributorHandle> contributorHandles = itemContextMediator.fetchContextMembers(contextId);
        // A null list from the mediator is passed on as a null array, not as an empty one.
        if(contributorHandles == null)
            return null;       
                
        return (IContributorHandle[]) contributorHandles.toArray(new IContributorHandle[contributorHandles.size()]);
    }
    
    public boolean isValidContext(UUID context) throws TeamRepositoryException {

        reportMethodAccess("isValidContext(UUID)"); //$NON-NLS-1$
        
        // Validity is a cache flag. It is set by adding members or URL mappings and cleared by
        // removeContext.
        return cache.isValidContext(context);        
    }
    
    public void addContextURLMapping(final String contextURL, final UUID contextId) throws TeamRepositoryException {
    	if (contextURL == null) {
    		throw new IllegalArgumentException("Context URL must not be null"); //$NON-NLS-1$
    	}
    	if (contextId == null) {
    		throw new IllegalArgumentException("Context must not be null"); //$NON-NLS-1$
    	}
    	// The public context is reserved both by the URL literal and by its UUID, so neither side
    	// of its mapping can be redirected.
    	if (contextURL.equals("_PUBLIC_CONTEXT") || contextId.equals(IContext.PUBLIC)) {
    		throw new IllegalArgumentException("Public context mapping cannot be modified"); //$NON-NLS-1$
    	}

        reportMethodAccess("addContextURLMapping(String, UUID)"); //$NON-NLS-1$
        
        IInternalPrimitiveTransactionService internalTransactionService = getInternalPrimitiveTransactionService();

        internalTransactionService.runInTransaction(false, new IRepositoryRunnable() {
            public Object run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
                IItemContextMediator itemContextMediator = (IItemContextMediator)txMediator;
                // The database write runs first, so a mediator exception skips both cache updates.
                // Mapping a URL also marks its context as valid.
                itemContextMediator.addContextURLMapping(contextURL, contextId);
                contextURLMappingCache.addContextURLMapping(contextURL, contextId);
                cache.setValidContext(contextId, true);
                return null;
            }
        });
    }
    
    public void removeContextURLMapping(final String contextURL) throws TeamRepositoryException {
    	if (contextURL == null) {
    		throw new IllegalArgumentException("Context URL must not be null"); //$NON-NLS-1$
    	}
    	// Only the reserved URL literal is guarded here; other URLs mapped to the public id are
    	// not checked.
    	if (contextURL.equals("_PUBLIC_CONTEXT")) {
    		throw new IllegalArgumentException("Public context URL mapping cannot be removed"); //$NON-NLS-1$
    	}

        IInternalPrimitiveTransactionService internalTransactionService = getInternalPrimitiveTransactionService();

        internalTransactionService.runInTransaction(false, new IRepositoryRunnable() {
            public Object run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
                IItemContextMediator itemContextMediator = (IItemContextMediator)txMediator;
                // The database row and the cached mapping for the URL are removed together inside
                // the same runnable.
                itemContextMediator.removeContextURLMapping(contextURL);
                contextURLMappingCache.removeContextURLMapping(contextURL);
                return null;
            }
        });
    }
    
    public void removeContextURLMappingForContext(final UUID contextId) throws TeamRepositoryException {
    	if (contextId == null) {
    		throw new IllegalArgumentException("Context must not be null"); //$NON-NLS-1$
    	}
    	if (contextId.equals(IContext.PUBLIC)) {
    		throw new IllegalArgumentException("Public context URL mapping cannot be removed"); //$NON-NLS-1$
    	}

        IInternalPrimitiveTransactionService internalTransactionService = getInternalPrimitiveTransactionService();

        internalTransactionService.runInTransaction(false, new IRepositoryRunnable() {
            public Object run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
                IItemContextMediator itemContextMediator = (IItemContextMediator)txMediator;
                // The mediator returns every URL it unmapped, and each one is evicted from the URL
                // cache so no stale lookup can resolve to this context.
                List<String> urls = itemContextMediator.removeContextURLMapping(contextId);
                for (String url: urls) {
                	contextURLMappingCache.removeContextURLMapping(url);
                }
                return null;
            }
        });
    }
    
    public UUID getContextIDFor(final String contextURL) throws TeamRepositoryException {
    	// Answered from the cache only, with no permission check or access counter.
    	return contextURLMappingCache.getContextId(contextURL);
    }
    
    public List<String> getContextURLsForID(final UUID contextId) throws TeamRepositoryException {
        IInternalPrimitiveTransactionService internalTransactionService = getInternalPrimitiveTransactionService();
        // The typed runnable returns the list directly, so no cast of the result is needed.
        return internalTransactionService.runInTransaction(true, new IRepositoryRunnable<List<String>>() {
			public List<String> run(IRepositoryDataMediator txMediator)
					throws TeamRepositoryException {
                IItemContextMediator itemContextMediator = (IItemContextMediator)txMediator;
                return itemContextMediator.fetchContextURLsForID(contextId);
			}
        });
    }
    
    public void addMembersToContext(final ContextMember[] members, final UUID contextId)
    		throws TeamRepositoryException {

        checkContextMembers(members);
        checkContextId(contextId);
                
        reportMethodAccess("addMembersToContext(ContextMember[], UUID)"); //$NON-NLS-1$
        // A lock on the target context is taken only when a nested context is being added. The
        // scan stops at the first CONTEXT member.
        boolean lockNeeded = false;
        for(ContextMember member: members) {
        	if (member.getMemberType()==CONTEXT_MEMBER_TYPE.CONTEXT) {
        		lockNeeded = true;
        		break;
        	}
        }
        
        final boolean finalLockNeeded = lockNeeded;
        
        IInternalPrimitiveTransactionService internalTransactionService = getInternalPrimitiveTransactionService();

        internalTransactionService.runInTransaction(false, new IRepositoryRunnable() {
            public Object run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
                IItemContextMediator itemContextMediator = (IItemContextMediator)txMediator;
               	// The lock is acquired before caches are touched. The cache entries of every
               	// contributor reached through nested contexts are then invalidated before the
               	// database insert.
               	if (finalLockNeeded) {
               		itemContextMediator.acquireLock(contextId);
               	}
                invalidateMembersInCache(members);
                // Adding members marks the context valid even if it was unknown before.
                cache.setValidContext(contextId, true);
                itemContextMediator.addMembersToContext(members, contextId);
                return null;
            }

        });
        
    }
    
    public UUID createContextWithMembers(final ContextMember[] members) throws TeamRepositoryException {

        checkContextMembers(members);
        // The id is generated before the transaction and returned only after the transaction
        // completes without throwing.
        final UUID contextId = UUID.generate();
        reportMethodAccess("createContextWithMembers(ContextMember[])"); //$NON-NLS-1$
        boolean lockNeeded = false;
        for(ContextMember member: members) {
        	if (member.getMemberType()==CONTEXT_MEMBER_TYPE.CONTEXT) {
        		lockNeeded = true;
        		break;
        	}
        }
        
        final boolean finalLockNeeded = lockNeeded;
        
        IInternalPrimitiveTransactionService internalTransactionService = getInternalPrimitiveTransactionService();

        internalTransactionService.runInTransaction(false, new IRepositoryRunnable() {
            public Object run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
                IItemContextMediator itemContextMediator = (IItemContextMediator)txMediator;
               	// With nested contexts, membership is hard to compute in advance, so affected
               	// contributors are invalidated instead. With contributors only, the new context's
               	// cache entry is filled directly.
               	if (finalLockNeeded) {
               		itemContextMediator.acquireLock(contextId);
                    invalidateMembersInCache(members);
               	} else {
               		addMembersToCache(contextId, members);
               	}
               	cache.setValidContext(contextId, true);
                itemContextMediator.addMembersToContext(members, contextId);
                return null;
            }

        });
        
        return contextId;
    }
    
    private void addMembersToCache(UUID contextId, ContextMember[] members) throws TeamRepositoryException {
        
        reportMethodAccess("addMembersToCache(UUID, ContextMember[])"); //$NON-NLS-1$
        // Collects contributor ids for this context. A nested context is expanded by fetching its
        // members with sub-contexts and recursing, so its contributors are added under the same
        // contextId. For example, members [C1, K] where K holds C2 caches both C2 and C1 for
        // contextId.
        List membersToAdd = new ArrayList();
        for (int i=0; i < members.length; i++) {
        	if (members[i].getMemberType()==CONTEXT_MEMBER_TYPE.CONTRIBUTOR) {
        		membersToAdd.add(members[i].getMemberId());
        	} else {
                addMembersToCache(contextId, getContextMembers(members[i].getMemberId(), true));
        	}
        }
        // Each call, including every recursive one, adds its own batch of contributor ids.
        cache.addContextMembers(contextId, (UUID[])membersToAdd.toArray(new UUID[0]));
    }
    
    private void invalidateMembersInCache(ContextMember[] members) throws TeamRepositoryException {
    	
        reportMethodAccess("invalidateMembersInCache(ContextMember[])"); //$NON-NLS-1$
        // Contributors have their cache entries invalidated. A nested context is expanded one
        // level at a time (includeSubContexts false), and the recursion handles deeper levels.
        for(int i=0; i < members.length; i++) {
        	if (members[i].getMemberType()==CONTEXT_MEMBER_TYPE.CONTRIBUTOR) {
        		cache.invalidateCache(members[i].getMemberId());
        	} else {
        		invalidateMembersInCache(getContextMembers(members[i].getMemberId(), false));
        	}
        }
    }
    
    public ContextMember[] getContextMembers(final UUID contextId, final boolean includeSubContexts)
    		throws TeamRepositoryException {

        // The id is validated before any transaction, so a null id throws IllegalArgumentException
        // instead of returning an empty array.
        checkContextId(contextId);
        IInternalPrimitiveTransactionService internalTransactionService = getInternalPrimitiveTransactionService();
        try {
            Object finalResult = internalTransactionService.runInTransaction(true, new IRepositoryRunnable() {
                public Object run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
                    IItemContextMediator itemContextMediator = (IItemContextMediator)txMediator;
                    final ContextMember[] members = itemContextMediator.getContextMembers(contextId, includeSubContexts);
                    return members;
                }
            });
            return (ContextMember[])finalResult;
        } catch (TeamRepositoryException e) {
            // A repository failure yields no members, which the cache helpers above treat as a
            // context with nothing to add or invalidate.
            return new ContextMember[0];
        }
    }
    
    public boolean isMemberInContext(final ContextMember member, final UUID contextId, final boolean includeSubContexts)
    		throws TeamRepositoryException {

        // Arguments are validated and the access is counted before the permission shortcuts.
        // Unlike isUserInContext, there is no admin or role shortcut.
        checkContextMember(member);
        checkContextId(contextId);

        reportMethodAccess("isMemberInContext(ContextMember, UUID, boolean)"); //$NON-NLS-1$

    	if(!isReadPermissionEnabled())
    		return true;
    	else if(contextId.equals(IContext.PUBLIC))
    		return true;
    	else if(isPubliclyVisible(contextId))
    		return true;
    	else
    		return doIsMemberInContext(member, contextId, includeSubContexts);
    }

    private boolean doIsMemberInContext(final ContextMember member, final UUID contextId, final boolean includeSubContexts) {
        IInternalPrimitiveTransactionService internalTransactionService = getInternalPrimitiveTransactionService();
        try {
            // The membership test itself, including any sub-context expansion, is done by the
            // mediator in a database read.
            Object finalResult = internalTransactionService.runInTransaction(true, new IRepositoryRunnable() {
                public Object run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
                    IItemContextMediator itemContextMediator = (IItemContextMediator)txMediator;
                    boolean isUserInContext = itemContextMediator.isMemberInContext(member, contextId, includeSubContexts);
                    return isUserInContext;
                }
            });
            return (Boolean)finalResult;
        } catch (TeamRepositoryException e) {
            // Repository errors are reported as non-membership.
            return false;
        }
    }
    
    public void removeMembersFromContext(final ContextMember[] members, final UUID contextId)
    		throws TeamRepositoryException {

        checkContextMembers(members);
        checkContextId(contextId);
        reportMethodAccess("removeMembersFromContext(ContextMember[], UUID)"); //$NON-NLS-1$
        // Refused after the access counter is bumped, so rejected calls still count as attempts.
        if (contextId.equals(IContext.PUBLIC))
            throw new IllegalArgumentException(
                    "Public context members cannot be modified using removeUserFromContext");
        boolean lockNeeded = false;
        for(ContextMember member: members) {
        	if (member.getMemberType()==CONTEXT_MEMBER_TYPE.CONTEXT) {
        		lockNeeded = true;
        		break;
        	}
        }
        
        final boolean finalLockNeeded = lockNeeded;
        
        IInternalPrimitiveTransactionService internalTransactionService = getInternalPrimitiveTransactionService();

        internalTransactionService.runInTransaction(false, new IRepositoryRunnable() {
            public Object run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
                IItemContextMediator itemContextMediator = (IItemContextMediator)txMediator;
               	if (finalLockNeeded) {
               		itemContextMediator.acquireLock(contextId);
               	}
                // Affected contributors are invalidated before the rows are deleted, within the
                // same transaction and after the lock when nested contexts are involved.
                invalidateMembersInCache(members);
                itemContextMediator.removeMembersFromContext(members, contextId);
                return null;
            }

        });
    }
    
    public void removeContext(final UUID contextId) throws TeamRepositoryException {

        checkContextId(contextId);
        if (contextId.equals(IContext.PUBLIC))
            throw new IllegalArgumentException(
                    "Public context members cannot be modified using removeContext");
        reportMethodAccess("removeContext(UUID)"); //$NON-NLS-1$
        
        IInternalPrimitiveTransactionService internalTransactionService = getInternalPrimitiveTransactionService();

        internalTransactionService.runInTransaction(false, new IRepositoryRunnable() {
            public Object run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
                IItemContextMediator itemContextMediator = (IItemContextMediator)txMediator;
                // Members are read before the context is deleted, because afterwards they could no
                // longer be fetched to clear their cache entries.
                List<IContributorHandle> members = itemContextMediator.fetchContextMembers(contextId);
                itemContextMediator.removeContext(contextId);
                // The public flag, the cached members and the validity flag are all cleared, so
                // cache reads stop treating the id as a live context.
                if (cache.isPublic(contextId))
                		cache.setPublic(contextId, false);
                cache.removeContextMembers(contextId, members.toArray(new IContributorHandle[]{}));
                cache.setValidContext(contextId, false);
                return null;
            }
            
        });

    }

    private void checkContextMembers(ContextMember[] members) throws IllegalStateException {

        // A null array raises IllegalStateException, while a null element or member id raises
        // IllegalArgumentException. An empty array passes.
        if (members == null)
            throw new IllegalStateException("members cannot be null"); //$NON-NLS-1$
        for(ContextMember member: members) {
        	checkContextMember(member);
        }
    }
    
    private void checkContextMember(ContextMember member) {
        if (member==null) {
            throw new IllegalArgumentException("member cannot be null"); //$NON-NLS-1$
        }
        if (member.getMemberId()==null) {
            throw new IllegalArgumentException("member UUID cannot be null"); //$NON-NLS-1$
        }
    }
    
    private void checkContextId(final UUID contextId) {
        if(contextId == null)
            throw new IllegalArgumentException("contextId must not be null"); //$NON-NLS-1$

    }
    
    private void reportMethodAccess(String methodName) {
        
        ICounterService counterService = getService(ICounterService.class);
        // The counter is looked up by group "Context Manager Service", the method label and the
        // unit "Attempts" on every call, then incremented by one.
        IScalarCounter counter = counterService.createScalarCounter(
                "Context Manager Service", methodName, //$NON-NLS-1$
                "Attempts"); //$NON-NLS-1$        
        counterService.incrementCounter(counter, 1);
    }
    
}
