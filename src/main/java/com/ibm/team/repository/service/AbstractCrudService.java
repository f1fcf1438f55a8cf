/*
 * Supplies default create, read, update and delete handling for repository items by handing each
 * call to the item service that a subclass returns from getItemService. Most operations on virtual
 * resources throw UnsupportedOperationException by default, so a subclass overrides only the ones
 * it supports. read(Location) is the main entry point and sends each location to one of four
 * cases: an item collection, a single item, a virtual collection or a single virtual. createItem
 * and updateItem both go through the same private save helper, so they behave the same way. The
 * serializer and deserializer are built around this service instance.
 */
package com.ibm.team.repository.service;

import com.ibm.team.repository.common.IAuditableHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.IManagedItem;
import com.ibm.team.repository.common.IType;
import com.ibm.team.repository.common.IUnmanagedItem;
import com.ibm.team.repository.common.IVirtual;
import com.ibm.team.repository.common.IVirtualType;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.Location;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.transport.HttpUtil;

import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

/**
 * Default implementation of ICrudService, for implementing and registering item
 * and virtual services
 * 
 * @see ICrudService
 * @see IVirtualService
 */
public abstract class AbstractCrudService extends AbstractService implements ICrudService {

    /**
     * Unmanaged items go through saveItemInTxn, which returns the handle directly. Every other
     * item is cast to IManagedItem, so an IItem of neither kind fails with ClassCastException. For
     * managed items the item handle of the saved result is returned, so the handle names the
     * item rather than the state that was written.
     */
    private final IItemHandle save(IItem workingCopy) throws TeamRepositoryException {
        IRepositoryItemService itemService = getItemService();
        IItemHandle resultHandle;
        if (workingCopy instanceof IUnmanagedItem) {
            IUnmanagedItem miWorkingCopy = (IUnmanagedItem) workingCopy;
            resultHandle = itemService.saveItemInTxn(miWorkingCopy);
        } else {
            IManagedItem miWorkingCopy = (IManagedItem) workingCopy;
            IItem result = itemService.saveItem(miWorkingCopy);
            resultHandle = result.getItemHandle();
        }
        return resultHandle;
    }

    /**
     * Every item operation here (save, delete and the three fetch paths) calls this method, so a
     * subclass that returns null makes each of them fail with NullPointerException.
     */
    protected abstract IRepositoryItemService getItemService();

    public IType getType(Location loc) {
        if (loc == null)
            throw new IllegalArgumentException("location must not be null"); //$NON-NLS-1$
        return loc.getType();
    }

    /**
     * Unlike getType, there is no null check here, so a null location throws NullPointerException
     * instead of IllegalArgumentException.
     */
    public IItemHandle getItemHandle(Location loc) throws TeamRepositoryException {
        return loc.getItemHandle();
    }

    /**
     * Item handles become item locations directly. Virtuals must carry a location string, which is
     * parsed as a URI, so a malformed string surfaces as URISyntaxException.
     */
    public Location getLocation(Object item) throws TeamRepositoryException, URISyntaxException {
        if (item == null)
            throw new IllegalArgumentException("item must not be null"); //$NON-NLS-1$
        if (!(item instanceof IItemHandle) && !(item instanceof IVirtual)) throw new IllegalArgumentException("item must be of type IType or IVirtual"); //$NON-NLS-1$
        if (item instanceof IItemHandle) return Location.itemLocation((IItemHandle) item, null);
        String uri = ((IVirtual) item).getLocation();
        if (uri == null) throw new IllegalArgumentException("referenced virtual contains no location information"); //$NON-NLS-1$
        return Location.location(new URI(uri));
    }

    /**
     * The handle comes from save, so this does exactly what updateItem does. No args are read.
     */
    public IItemHandle createItem(IItem workingCopy, Map<String, String[]> args) throws TeamRepositoryException {
        @SuppressWarnings("unused")
        IItemHandle resultHandle = save(workingCopy);

        // Do we really want to return the handle to a live copy here? Wouldn't
        // a historical copy be better and more encapsulating for newly created
        // items??
        return resultHandle;
    }

    public void deleteItem(IItemHandle handle, Map<String, String[]> args) throws TeamRepositoryException {
        getItemService().deleteItem(handle);
    }

    /**
     * Picks one of three fetches, each with COMPLETE detail. Unmanaged handles use the array-based
     * fetchStates2. Auditable handles that carry a state id get that exact historical state. All
     * other handles get the current item. For example, an auditable handle with a null state id
     * takes the last branch.
     */
    public IItem readItem(IItemHandle handle, Map<String, String[]> args) throws TeamRepositoryException {
        IItem result = null;
        if (handle.isUnmanaged()) {
            // A one-element array is passed, so only results[0] matters. A null or empty result,
            // or a null first entry, is reported as ItemNotFoundException rather than returned as
            // null.
            IItem[] results = getItemService().fetchStates2(new IItemHandle[] { handle }, IRepositoryItemService.COMPLETE);
            if (results == null || results.length == 0 || results[0] == null) throw new ItemNotFoundException(
                    handle);
            result = results[0];
        } else if (handle.isAuditable() && handle.getStateId() != null) {
            IAuditableHandle ah = (IAuditableHandle) handle;
            result = getItemService().fetchState(ah, IRepositoryItemService.COMPLETE);
        } else
            result = getItemService().fetchItem(handle, IRepositoryItemService.COMPLETE);
        return result;
    }

    public Object read(Location loc) throws UnsupportedOperationException, TeamRepositoryException {
        if (loc == null)
            throw new IllegalArgumentException("location must not be null"); //$NON-NLS-1$
        // Item locations are checked before virtual ones. Each collection branch passes the
        // location's query parameters to its reader.
        if (loc.isItem()) {
            if (loc.isItemCollection()) {
                IItemType type = (IItemType) getType(loc);
                return readItemCol(type, loc.getQueryParms());
            } else {
                IItemHandle handle = loc.getItemHandle();
                // A single-item location without a handle is rejected here, before readItem runs,
                // because readItem would otherwise fail on a null handle.
                if (handle == null)
                    throw new IllegalArgumentException("location must reference an item handle"); //$NON-NLS-1$
                return readItem(handle, loc.getQueryParms());
            }
        } else if (loc.isVirtual()) {
            if (loc.isVirtualCollection()) {
                IVirtualType type = (IVirtualType) getType(loc);
                return readVirtualCol(type, loc.getQueryParms());
            } else
                return readVirtual(loc);
        }

        // Reached only when a location is neither an item nor a virtual.
        throw new IllegalArgumentException("unrecognized location type"); //$NON-NLS-1$
    }

    /**
     * read() reaches this for item-collection locations, so a subclass must override it for those
     * locations to work.
     */
    public List<IItem> readItemCol(IItemType itemType, Map<String, String[]> parms) throws UnsupportedOperationException,
            TeamRepositoryException {
        throw new UnsupportedOperationException("read with query args");
    }

    public IItemHandle updateItem(IItem workingCopy, Map<String, String[]> args) throws TeamRepositoryException {
        @SuppressWarnings("unused")
        IItemHandle resultHandle = save(workingCopy);

        return resultHandle;
    }

    public void deleteVirtual(Location loc, HttpUtil.MediaType type, @SuppressWarnings("unused") InputStreamReader reader) throws TeamRepositoryException {
        throw new UnsupportedOperationException("deleteVirtual");
    }

    /**
     * Reached from read() for single virtual locations. The default rejects them.
     */
    public IVirtual readVirtual(Location loc) throws TeamRepositoryException {
        throw new UnsupportedOperationException("read for virtuals");
    }

    public List<IVirtual> readVirtualCol(IVirtualType type, Map<String, String[]> parms) throws UnsupportedOperationException, TeamRepositoryException {
        throw new UnsupportedOperationException("read for virtual collections");
    }

    public IVirtual createVirtual(IVirtual item, Map<String, String[]> parms) throws UnsupportedOperationException, TeamRepositoryException {
        throw new UnsupportedOperationException("create for virtuals");
    }

    /**
     * Pulls the query parameters from the location and forwards them to createVirtual. Since the
     * default createVirtual throws, this also throws unless a subclass overrides it.
     */
    public IVirtual create(IVirtual item, Location loc) throws UnsupportedOperationException, TeamRepositoryException {
        if (loc == null) throw new IllegalArgumentException("location must not be null"); //$NON-NLS-1$
        Map<String, String[]> parms = loc.getQueryParms();
        return createVirtual(item, parms);
    }

    public IVirtual updateVirtual(Location loc, IVirtual item, Map<String, String[]> parms) throws UnsupportedOperationException,
            TeamRepositoryException {
        throw new UnsupportedOperationException("update for virtuals");
    }

    /**
     * A new serializer is built on each call, bound to the repository URL of the current service
     * context.
     */
    public ICrudSerializer getSerializer() {
        return new BaseCrudSerializer(this, getRepositoryURL());
    }

    public ICrudDeserializer getDeserializer() {
        return new BaseCrudDeserializer(this);
    }

    /**
     * A null or empty map passes. Any entry at all throws a TeamRepositoryException that carries
     * the whole map as its data. For example, a map holding one key fails, even if that key's
     * value array is empty.
     */
    protected void requireEmptyArgs(Map<String, ? extends Object> args) throws TeamRepositoryException {
        if (args != null && args.size() > 0) {
            TeamRepositoryException ex = new TeamRepositoryException("Unsupported arguments provided");
            ex.setData(args);
            throw ex;
        }
    }
}
