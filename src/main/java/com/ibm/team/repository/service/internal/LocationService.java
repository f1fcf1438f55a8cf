/*
 * Turns a Location into an item handle or a fetched item, where the location names an item type
 * plus either a direct handle, a named identifier or a slash-separated item path. A direct handle
 * is used as given. A named identifier becomes a handle in one of two ways: contributor userIds go
 * to the contributor service, and other types are matched by a query on the type's id property. A
 * path is split into segments and passed to a resolver, which LocationResolverRegistry looks up by
 * the type's namespace URI. The resulting handle is then fetched through the repository item
 * service with the requested properties. Activation starts the shared registry and deactivation
 * stops it.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.IAuditableHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.Location;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.internal.util.ItemUtil;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.query.ast.IDynamicItemQueryModel;
import com.ibm.team.repository.common.query.ast.IField;
import com.ibm.team.repository.common.query.ast.INumericField;
import com.ibm.team.repository.common.query.ast.IStringField;
import com.ibm.team.repository.common.service.IContributorService;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IItemQueryResult;
import com.ibm.team.repository.service.ILocationService;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.IServerQueryService;
import com.ibm.team.repository.service.internal.nls.Messages;
import com.ibm.team.repository.service.internal.permission.read.dataaccess.InternalQueryServiceAccessController;

/**
 * LocationService - Implementation of {@link ILocationService}
 *  
 */
public class LocationService extends AbstractService implements ILocationService {

    private static final String VERSIONABLE_RESOLUTION_NOT_CURRENTLY_SUPPORTED = "Versionable resolution not currently supported"; //$NON-NLS-1$
    private static final String UNEXPECTED_LOCATION_TYPE =   "Unexpected location type"; //$NON-NLS-1$

    private synchronized void init() {
    }
    
	/**
	 * Starts the shared resolver registry that getHandleByPath later reads, before running init.
	 */
	@Override
	protected void activate() {
	    LocationResolverRegistry.INSTANCE.start();
		init();
	}

	@Override
	protected void deactivate() {
	    LocationResolverRegistry.INSTANCE.stop();
	}
	
    /**
     * Returns a handle carried by the location unchanged, without checking that the item exists. A
     * named location goes through nameToItemHandle, which returns null when nothing matches; that
     * null becomes an ItemNotFoundException here. A path location goes through getHandleByPath,
     * which throws on its own. A location of neither kind raises IllegalArgumentException.
     */
    public IItemHandle resolveItemHandle(Location loc) throws TeamRepositoryException {
        if (loc == null) throw new IllegalArgumentException("location must not be null"); //$NON-NLS-1$
        IItemType itemType = loc.getItemType();
        if (itemType == null)
            throw new IllegalArgumentException("Location missing required itemType information"); //$NON-NLS-1$
        IItemHandle itemHandle = loc.getItemHandle();
        if (itemHandle != null) {
            return itemHandle;
        }
        // The order of checks matters: a carried handle wins over a name, and a name wins over a
        // path.
        if (loc.isNamed()) {
            itemHandle = nameToItemHandle(itemType, loc.getNamedId());
            if (itemHandle == null) {
                String message = NLS.bind(Messages.getClientString("LocationService.ItemNotFoundByIdentifier"), //$NON-NLS-1$
                        itemType.getName(), loc.getNamedId());
                throw new ItemNotFoundException(message);
            }
            return itemHandle;
        } else if (loc.isItemPath()) {
            itemHandle = getHandleByPath(itemType, pathToArray(loc.getItemPath()), loc.toString());
            return itemHandle;
        } else {
            throw new IllegalArgumentException(UNEXPECTED_LOCATION_TYPE);
        }
    }

	/**
	 * Handle-less locations are resolved by name or path and fetched in one step. A simple or
	 * auditable handle is fetched directly as the current item, even if it carries a state id. An
	 * unmanaged handle, or a location of no known kind, raises UnsupportedOperationException.
	 */
	public IItem resolveItem(Location loc, String[] properties) throws TeamRepositoryException {
		if (loc == null) throw new IllegalArgumentException("location must not be null"); //$NON-NLS-1$
		IItemType itemType = loc.getItemType();
		if (itemType == null) throw new IllegalArgumentException("Location missing required itemType information"); //$NON-NLS-1$
		IItemHandle itemHandle = loc.getItemHandle();
		IItem item = null;
		if (itemHandle == null) {
			if (loc.isNamed()) {
				item = fetchNamedItem(itemType, loc.getNamedId(), properties);
			} else if (loc.isItemPath()) {
                item = fetchItemByPath(itemType, pathToArray(loc.getItemPath()), properties, loc.toString());
			} else {
				throw new UnsupportedOperationException(UNEXPECTED_LOCATION_TYPE);
			}
		} else if (itemHandle.isSimple() || itemHandle.isAuditable()) {
			item = getItemService().fetchItem(itemHandle, properties);
		} else if (itemHandle.isUnmanaged()) {
			throw new UnsupportedOperationException(VERSIONABLE_RESOLUTION_NOT_CURRENTLY_SUPPORTED);
		} else {
			throw new UnsupportedOperationException(UNEXPECTED_LOCATION_TYPE);
		}
		return item;
	}
	/**
	 * Same resolution as resolveItem, except for an auditable handle: with a state id it fetches
	 * that exact historical state, and without one it fetches the current item.
	 */
	public IItem resolveState(Location loc, String[] properties) throws TeamRepositoryException {
		if (loc == null) throw new IllegalArgumentException("Specified uri must not be null"); //$NON-NLS-1$
		IItemType itemType = loc.getItemType();
		if (itemType == null) throw new IllegalArgumentException("Location missing required itemType information"); //$NON-NLS-1$
		IItemHandle itemHandle = loc.getItemHandle();
		IItem item = null;
		if (itemHandle == null) {
			if (loc.isNamed()) {
				item = fetchNamedItem(itemType, loc.getNamedId(), properties);
			} else if (loc.isItemPath()) {
                item = fetchItemByPath(itemType, pathToArray(loc.getItemPath()), properties, loc.toString());
			} else {
                throw new IllegalArgumentException(UNEXPECTED_LOCATION_TYPE);
			}
		} else if (itemHandle.isAuditable()) {
			IAuditableHandle auditable = (IAuditableHandle) itemHandle;
			// Example: a handle with a non-null state id goes to fetchState, while the same handle
			// with a null state id goes to fetchItem.
			if (auditable.getStateId() != null) {
				item = getItemService().fetchState((IAuditableHandle)itemHandle, properties);
			} else {
				item = getItemService().fetchItem(itemHandle, properties);
			}
		} else if (itemHandle.isSimple()) {
			item = getItemService().fetchItem(itemHandle, properties);
		} else if (itemHandle.isUnmanaged()) {
			throw new UnsupportedOperationException(VERSIONABLE_RESOLUTION_NOT_CURRENTLY_SUPPORTED);
		} else {
			throw new IllegalStateException("Unrecogized location type"); //$NON-NLS-1$
		}
		return item;
	}
	
	/**
	 * Looked up on every call rather than cached in a field.
	 */
	private IRepositoryItemService getItemService() {
		return getService(IRepositoryItemService.class);
	}
	
	/**
	 * Translates the unique named identifier for the specified {@code type} to a
	 * persistent itemHandle.
	 * 
	 * @param type the desired type of the item that is being identified.
	 * @param name the unique name of the item.  The name is expected to be unique within
	 *             the set of items of the specified {@code type}.
	 * 
	 * @return persistent itemHandle for the specified {@code name}, or {@code null} if
	 *         no such item exists.
	 * 
	 * @throws TeamRepositoryException
	 */
    private IItemHandle nameToItemHandle(IItemType type, String name) throws TeamRepositoryException {
        
        if (type == null)
            throw new IllegalArgumentException("itemType must not be null"); //$NON-NLS-1$
        
        if (name == null)
            throw new IllegalArgumentException("name must not be null"); //$NON-NLS-1$
        
        // Assumes every IItemType passed in is an ItemType; any other implementation fails here
        // with ClassCastException.
        ItemType itemType = (ItemType) type;
        
        // Obtain field name of the attribute identifying the named identifier
        String namedProperty = itemType.idPropertyName();
        if (namedProperty == null)
            throw new TeamRepositoryException("Specified itemType contains no named identifier annotation"); //$NON-NLS-1$

        // Perform specialized translation for the Contributor case
        if (isContributorUserId(itemType)) {
            // Checked only after the id property is known to be non-null, which
            // isContributorUserId relies on when it compares that property to "userId".
            return getItemHandleForContributor(name);
        }

        Object nameArg = null;
        
        // Obtain the query-model based on the specified itemType
        IDynamicItemQueryModel queryModel = itemType.getQueryModel();
        if (queryModel == null) {
            throw new TeamRepositoryException("Requested type has no query model"); //$NON-NLS-1$
        }
        // The query is built from the type's own dynamic query model, so its filter can only use
        // fields that model defines.
        IItemQuery itemQuery = (IItemQuery) IItemQuery.FACTORY.newInstance(queryModel);
        
        // Obtain field definition for the named identifier
        IField field = queryModel.getField(namedProperty);
        
        // Construct a query matching the discovered field
        if (field instanceof IStringField) {
            // A string id field is compared against the name exactly as given.
            IStringField stringField = (IStringField) field;
            itemQuery.filter(stringField._eq(itemQuery.newStringArg()));
            nameArg = name;
        } else if (field instanceof INumericField) {
            INumericField numericField = (INumericField) field;
            itemQuery.filter(numericField._eq(itemQuery.newIntegerArg()));
            // A numeric id field needs the name parsed as an int. For example, "42" becomes 42,
            // while "abc" or a value beyond int range throws NumberFormatException.
            nameArg = new Integer(name).intValue();
        } else {
            // Reached both for other field kinds and for a property the model lacks, since
            // instanceof is false for a null field.
            throw new TeamRepositoryException("Invalid type for named property field"); //$NON-NLS-1$
        }
        
        // Obtain query service 
        IServerQueryService queryService = getService(IServerQueryService.class);
        
        // Request handle of the named item
        IItemQueryResult aResult = queryItemsByLocation(queryService, itemQuery, new Object[] { nameArg });
        // The finally block closes the result on every exit, including the non-unique throw below.
        try {
            // Zero rows gives null, which each caller turns into an ItemNotFoundException.
            if (!aResult.hasNext()) {
                return null; // no such item exists
            }
            
            IItemHandle aHandle = aResult.nextHandle();
            
            // A second row means the identifier is ambiguous, so the method fails instead of
            // picking the first match.
            if (aResult.hasNext()) {
                // NamedIdentifier is non-unique
                String message = NLS.bind("Named identifier ''{0}'' is not unique for item type ''{1}''", name, new Object[] { itemType.getName() }); //$NON-NLS-1$
                throw new TeamRepositoryException(message);
            }
            
            return aHandle;
            
        } finally {
            if (aResult != null) {
                aResult.close();
            }
        }
    }

    private IItemHandle getItemHandleForContributor(String userId) throws TeamRepositoryException {
        return getContributorService().fetchContributorByUserId(userId);
    }
   
    private IContributorService getContributorService() {
        return getService(IContributorService.class);
    }

    /**
     * Both the type name and its id property must match, so a Contributor type keyed by another
     * property takes the query path.
     */
    private boolean isContributorUserId(ItemType itemType) {
        if (itemType.getName().equals("Contributor") //$NON-NLS-1$
            && itemType.idPropertyName().equals("userId")) //$NON-NLS-1$
            return true;
        else
            return false;
    }
    
    /**
     * Runs the query through InternalQueryServiceAccessController so that permissions are not
     * checked. A Runnable cannot throw a checked exception, so the outcome and any
     * TeamRepositoryException are kept in one-element arrays. They are read after the controller
     * returns, and the exception is rethrown if one was kept.
     */
    private IItemQueryResult queryItemsByLocation(final IServerQueryService queryService, final IItemQuery itemQuery, final Object[] parameters) throws TeamRepositoryException {
        
        // The internal query service APIs have to be explicitly allowed for this caller.
        final IItemQueryResult[] result = new IItemQueryResult[1];
        final TeamRepositoryException[] exception = new TeamRepositoryException[1];
        
        InternalQueryServiceAccessController.allowCallerToRunInternalQueryServiceAPIs(new Runnable() {
			public void run() {
	            try {
					result[0] = queryService.queryItemsPermissionsUnAware(itemQuery, parameters);
				} catch (TeamRepositoryException e) {
					exception[0] = e;
				}
			}
		});	
        if (exception[0] != null)
        	throw exception[0];
        else
        	return result[0];
	}

    
    /**
     * Rejects a null or empty segment array. An empty path string still passes, because
     * "".split("/") yields one empty segment.
     */
    private IItem fetchItemByPath(IItemType itemType, String[] path, String[] properties, String uri) throws TeamRepositoryException {
    	if (path == null || path.length == 0) {
    		throw new IllegalStateException("path must not be null or empty");
    	}
        IItemHandle itemHandle = getHandleByPath(itemType, path, uri);
        return getItemService().fetchItem(itemHandle, properties);
    }
    
    /**
     * Fails with TeamRepositoryException when no resolver is registered for the type's namespace.
     * Fails with ItemNotFoundException when the resolver returns null. The full location string is
     * passed along as the uri argument.
     */
    private IItemHandle getHandleByPath(IItemType itemType, String[] path, String uri) throws TeamRepositoryException, ItemNotFoundException {
        
        // Obtain the ILocationResolver for the specified itemType
        ILocationResolver resolver = getLocationResolver(itemType);
        if (resolver == null) {
            throw new TeamRepositoryException(NLS.bind(Messages.getClientString("LocationService.NoLocationResolver"), ItemUtil.typeToName(itemType))); //$NON-NLS-1$
        }
        // Obtain itemHandle for specified path
        IItemHandle itemHandle = resolver.fetchItemByPath(itemType, path, uri);
        if (itemHandle == null) {
            // No such path exists within this locator namespace
            String msg = NLS.bind(Messages.getClientString("LocationService.ItemNotFoundByPath"), ItemUtil.typeToName(itemType), arrayToPath(path)); //$NON-NLS-1$
            throw new ItemNotFoundException(msg);
        }
        return itemHandle;
    }
    
    private IItem fetchNamedItem(IItemType itemType, String name, String[] properties) throws TeamRepositoryException {
        if (itemType == null)
            throw new IllegalArgumentException("itemType must not be null"); //$NON-NLS-1$
        
        // Accepts only auditable or simple types, because the fetch below goes through fetchItem.
        if (!itemType.isAuditable() && !itemType.isSimple()) {
            throw new IllegalArgumentException("fetchNamedItem() must be used to fetch an Auditable or a Simple Item");
        }
        
        if (name == null)
            throw new IllegalArgumentException("name must not be null"); //$NON-NLS-1$

        IItemHandle itemHandle = nameToItemHandle(itemType, name);
        
        if (itemHandle == null) {
            String message = NLS.bind(Messages.getClientString("LocationService.ItemNotFoundByIdentifier"), //$NON-NLS-1$
                itemType.getName(), name);
            throw new ItemNotFoundException(message);
        }

        return getItemService().fetchItem(itemHandle, properties);
    }
    
    // Obtain the appropriate ILocationResolver based on the specified itemType
    private ILocationResolver getLocationResolver(IItemType itemType) {
        
        if (itemType == null)
            throw new IllegalArgumentException("itemType must not be null"); //$NON-NLS-1$
        // Resolvers are keyed by namespace URI, so all types in one component namespace share a
        // resolver.
        LocationResolverRegistry resolverRegistry = LocationResolverRegistry.INSTANCE;
        String componentNS = itemType.getNamespaceURI();
        return resolverRegistry.getLocationResolver(componentNS);
        
    }
    
    /**
     * Prefixes every segment with "/": {"a","b"} gives "/a/b", and an empty array gives "".
     */
    private String arrayToPath(String[] path) {
        StringBuffer buf = new StringBuffer(64);
        for (String segment : path) {
            buf.append("/" + segment);  //$NON-NLS-1$
        }
        return buf.toString();
    }
    
    /**
     * split keeps leading empty strings but drops trailing ones. So "/a/b" gives {"", "a", "b"},
     * and arrayToPath turns that back into "//a/b"; "a/b/" gives {"a","b"}.
     */
    private String[] pathToArray(String itemPath) {
        return itemPath.split("/"); //$NON-NLS-1$
    }
}
