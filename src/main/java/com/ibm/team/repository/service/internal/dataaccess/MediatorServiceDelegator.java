/*
 * Implements the core, migration and item context mediator interfaces by passing every call, with
 * its arguments unchanged, to one underlying service given at construction. The same object is
 * held under three interface types, and each method forwards through the one that declares it.
 * Subclasses can override chosen methods to add behaviour, while the _get accessors let callers
 * reach the wrapped service directly and skip those overrides. Results and exceptions come back
 * from the wrapped service as they are.
 */
package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Auditable;
import com.ibm.team.repository.common.model.AuditableHandle;
import com.ibm.team.repository.common.model.ContributorHandle;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.service.IItemQueryResult;
import com.ibm.team.repository.service.internal.permission.read.ContextMember;
import com.ibm.team.repository.service.internal.permission.read.dataaccess.IItemContextMediatorService;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.List;

public abstract class MediatorServiceDelegator implements IMediatorService, IMigrationMediatorService, IItemContextMediatorService  {

	/**
	 * All three fields refer to the same object; they differ only in the interface type each call
	 * goes through.
	 */
	private final IMediatorService mediatorSvc;
	private final IMigrationMediatorService migrationSvc;
	private final IItemContextMediatorService itemContextMediatorSvc;
	
	/**
	 * The casts run here, so a service that does not implement all three interfaces fails with a
	 * ClassCastException at construction rather than on first use.
	 */
	public MediatorServiceDelegator(IMediatorService realSvc) {
		mediatorSvc = realSvc;
		migrationSvc = (IMigrationMediatorService)realSvc;
		itemContextMediatorSvc = (IItemContextMediatorService)realSvc;
	}
	
	/**
	 * Returns the wrapped service itself, not this delegator, so calls made through it skip any
	 * subclass override.
	 */
	public IMediatorService _getMediatorService() {
		return mediatorSvc;
	}

	/**
	 * The same object as _getMediatorService, typed for migration calls; there is no matching
	 * accessor for the item context view.
	 */
	public IMigrationMediatorService _getMigrationMediatorService() {
		return migrationSvc;
	}

	/**
	 * Saving, existence checks, deletes, fetches and updates go to the core mediator view.
	 */
	public void saveNew(Connection conn, Item anItem)  throws TeamRepositoryException  {

		mediatorSvc.saveNew( conn, anItem );
	}
	/**
	 * Takes several states of one new item in a single call and forwards the list as given.
	 */
	public void saveNew(Connection conn, List<Item> statesOfNewItem) throws TeamRepositoryException {
		mediatorSvc.saveNew( conn, statesOfNewItem );
	}
	public boolean itemExists(Connection conn, ItemHandle handle) throws TeamRepositoryException {
		boolean result = mediatorSvc.itemExists( conn, handle );
		return  result;
	}

	/**
	 * Unlike itemExists above, which uses the core view, this state check goes through the
	 * migration view.
	 */
	public boolean itemStateExists(  Connection connection, ItemHandle itemHandle ) throws InternalRepositoryException  {
		boolean result = migrationSvc.itemStateExists( connection, itemHandle );
		return result;
	}

    /**
     * The two counts below come from the migration view and are returned as they are.
     */
    public long getNumberOfItemStates(Connection connection) throws InternalRepositoryException{
    	long numberOfItemStates = migrationSvc.getNumberOfItemStates(connection);
    	return numberOfItemStates;
    }
    
    public long getNumberOfUniqueItems(Connection connection) throws InternalRepositoryException{
    	long numberOfUniqueItems = migrationSvc.getNumberOfUniqueItems(connection);
    	return numberOfUniqueItems;
    }
    
  
	/**
	 * The contributor is forwarded with the handle.
	 */
	public void delete(Connection conn, ItemHandle anItemHandle, ContributorHandle contributor)throws TeamRepositoryException  {
		mediatorSvc.delete( conn, anItemHandle, contributor );
	}
	
	/**
	 * The current state id is forwarded with the handle.
	 */
	public void deleteHistory(Connection conn, AuditableHandle anAuditableHandle, UUID currentState) throws TeamRepositoryException  {
		mediatorSvc.deleteHistory( conn, anAuditableHandle, currentState );
	}
	public void backgroundDelete(Connection conn, ItemHandle anItemHandle) throws TeamRepositoryException {
		mediatorSvc.backgroundDelete( conn, anItemHandle );
	}
	/**
	 * The array is returned as the mediator built it.
	 */
	public ItemHandle[] fetchAllStates(Connection conn, UUID itemUuid) throws InternalRepositoryException {
		ItemHandle[] results = mediatorSvc.fetchAllStates( conn, itemUuid );
		return results;
	}
	public Item fetchCurrent(Connection conn, UUID itemId, String[] properties)throws InternalRepositoryException  {
		Item results = mediatorSvc.fetchCurrent( conn, itemId, properties );
		return results;
	}
	/**
	 * The rewrite flag is forwarded unchanged; the overload without it leaves the choice to the
	 * wrapped service.
	 */
	public Item fetchCurrent(Connection conn, UUID itemId,	 String[] properties, boolean rewrite) throws InternalRepositoryException {
		Item results = mediatorSvc.fetchCurrent( conn, itemId, properties, rewrite );
		return results;
	}
	public Item[] fetchMultipleCurrents(Connection conn, UUID[] itemIds,String[] properties) throws InternalRepositoryException  {
		Item[] results = mediatorSvc.fetchMultipleCurrents( conn, itemIds, properties );
		return results;
	}
	/**
	 * As with fetchCurrent, rewrite is forwarded unchanged and the overload above omits it.
	 */
	public Item[] fetchMultipleCurrents(Connection conn, UUID[] itemIds,String[] properties, boolean rewrite) throws InternalRepositoryException  {
		Item[] results = mediatorSvc.fetchMultipleCurrents( conn, itemIds, properties, rewrite );
		return results;
	}
	/**
	 * Hands back the wrapped service's generic mediator, not one built here.
	 */
	public IGenericMediatorService getGenericMediatorService() {
		IGenericMediatorService results = mediatorSvc.getGenericMediatorService( );
		return results;
	}
	/**
	 * State handles are forwarded as given.
	 */
	public Item[] fetchMultipleStates(Connection conn, IItemHandle[] stateHandles,String[] properties) throws InternalRepositoryException    {
		Item[] results = mediatorSvc.fetchMultipleStates( conn, stateHandles, properties );
		return results;
	}
	public Item fetchState(Connection conn, IItemHandle handle,	String[] properties) throws InternalRepositoryException   {
		Item results = mediatorSvc.fetchState( conn, handle, properties );
		return results;
	}
	public Item fetchState(Connection conn, IItemHandle handle,	String[] properties, boolean rewrite) throws InternalRepositoryException {
		Item results = mediatorSvc.fetchState( conn, handle, properties, rewrite );
		return results;
	}
	public void save(Connection conn, Item anItem) throws TeamRepositoryException {
		mediatorSvc.save( conn, anItem );
	}
	/**
	 * newStates arrives as an array and is forwarded as that same array, so callers may pass any
	 * number of new states.
	 */
	public void update( Connection conn, Item currentState, Item... newStates) throws TeamRepositoryException {
		mediatorSvc.update( conn, currentState, newStates );
	}
	/**
	 * isCurrent is forwarded unchanged.
	 */
	public void updateState(Connection conn, Item oldItem,  Item newItem,  boolean isCurrent) throws TeamRepositoryException {
		mediatorSvc.updateState( conn, oldItem, newItem, isCurrent );
	}
	/**
	 * The import and history methods below use the migration view; the import status object is
	 * passed on for the wrapped service to use.
	 */
	public void importAuditableCurrent(Connection connection, Auditable auditable, ItemImportStatus itemStatus) throws TeamRepositoryException {
		migrationSvc.importAuditableCurrent( connection, auditable, itemStatus );
	}
	public void importNewAuditableCurrent( Connection connection, Auditable auditable, ItemImportStatus itemStatus) throws TeamRepositoryException  {
		migrationSvc.importNewAuditableCurrent( connection, auditable, itemStatus );
	}
	/**
	 * Both time bounds are forwarded as given; the list is untyped as the migration interface
	 * returns it.
	 */
	public List fetchModifiedStates(Connection connection, UUID itemId, Timestamp modifiedSinceTime, Timestamp modifiedBeforeTime) throws InternalRepositoryException  {
      	List results = migrationSvc.fetchModifiedStates( connection, itemId, modifiedSinceTime, modifiedBeforeTime );
		return results;
	}
	public List fetchModifiedStatesBefore(Connection connection, UUID itemId, Timestamp modifiedBeforeTime) throws InternalRepositoryException  {
    	List results = migrationSvc.fetchModifiedStatesBefore( connection, itemId, modifiedBeforeTime );
		return results;
	}
	/**
	 * The id listings below also come from the migration view unchanged.
	 */
	public List findAllItemIds(Connection connection) throws InternalRepositoryException  {
		List results = migrationSvc.findAllItemIds( connection );
		return results;
	}
	public List findDeletedItemIds(Connection connection, Timestamp modifiedSinceTime, Timestamp modifiedBeforeTime) throws InternalRepositoryException  {
		List results = migrationSvc.findDeletedItemIds( connection, modifiedSinceTime,  modifiedBeforeTime );
		return results;
	}
	public List findItemIdsModifiedBetween(Connection connection, Timestamp modifiedSinceTime, Timestamp modifiedBeforeTime) throws InternalRepositoryException  {
		List results = migrationSvc.findItemIdsModifiedBetween( connection, modifiedSinceTime, modifiedBeforeTime );
		return results;
	}
    /** Return item ids modified before the indicated time, as found by the migration mediator.
     * @param  modifiedBefore Timestamp limit for the modified time of items returned. 
     * @return List item ids.
     */
	public List findItemIdsModifiedBefore(Connection connection, Timestamp modifiedBefore) throws InternalRepositoryException  {
    	List results = migrationSvc.findItemIdsModifiedBefore( connection, modifiedBefore );
		return results;
	}
	/**
	 * Although it concerns deleted items, this call goes to the core view, not the migration view.
	 */
	public IItemQueryResult fetchDeletedItems(Connection connection, IItemType itemType, Timestamp deletedAfter, Timestamp deletedBefore) throws TeamRepositoryException	 {
		IItemQueryResult result = mediatorSvc.fetchDeletedItems( connection, itemType, deletedAfter, deletedBefore );
		return result;
	}
	/**
	 * Generic import through the migration view, next to the auditable-specific imports above.
	 */
	public void importItem(Connection connection, Item item, ItemImportStatus itemStatus) throws TeamRepositoryException  {
		migrationSvc.importItem( connection, item, itemStatus );
	}
	/**
	 * From here on, every method goes through the item context view, covering membership,
	 * visibility, URL mappings and locking of contexts.
	 */
	public void addUsersToContext(Connection connection, IContributorHandle[] contributor, UUID contextId) throws TeamRepositoryException {
		itemContextMediatorSvc.addUsersToContext( connection, contributor, contextId );
	}
	public void addUserToContext(Connection connection, UUID contributorId, UUID contextId) throws TeamRepositoryException {
		itemContextMediatorSvc.addUserToContext( connection, contributorId, contextId );
	}
	/**
	 * The plural form takes an array of contributor handles; the singular form below takes one
	 * handle.
	 */
	public void removeUsersFromContext(Connection connection, IContributorHandle[] contributor, UUID contextId) throws TeamRepositoryException {
		itemContextMediatorSvc.removeUsersFromContext( connection, contributor, contextId );
	}
	public void removeUserFromContext(Connection connection, IContributorHandle contributor, UUID contextId) throws TeamRepositoryException {
		itemContextMediatorSvc.removeUserFromContext( connection, contributor, contextId );
	}
	/**
	 * The visibility flag is forwarded unchanged.
	 */
	public void setPublic(Connection connection, UUID contextId, boolean isPublic) throws TeamRepositoryException {
		itemContextMediatorSvc.setPublic( connection, contextId, isPublic );
	}
	public boolean isUserInContext(Connection connection, UUID contributorId, UUID contextId) throws TeamRepositoryException {
		return itemContextMediatorSvc.isUserInContext(connection, contributorId, contextId);
	}
	/**
	 * The fetch methods below return the wrapped service's lists directly.
	 */
	public List<String> fetchMemberContexts(Connection connection,ContextMember member) throws TeamRepositoryException {
		return itemContextMediatorSvc.fetchMemberContexts(connection, member);
	}
	public List<String> fetchAllContexts(Connection connection) throws TeamRepositoryException {
		return itemContextMediatorSvc.fetchAllContexts(connection);
	}

	public List<String> fetchPublicContexts(Connection connection) throws TeamRepositoryException {
		return itemContextMediatorSvc.fetchPublicContexts( connection );
	}

	public List<String> fetchPubliclyVisibleContexts(Connection connection) throws TeamRepositoryException {
		return itemContextMediatorSvc.fetchPubliclyVisibleContexts(connection);
	}

	public List<String> fetchContextMembers(Connection connection,UUID contextId) throws TeamRepositoryException {
		return itemContextMediatorSvc.fetchContextMembers(connection, contextId);
	}

	/**
	 * URL mappings are added by URL and context id and can be removed by either key below.
	 */
	public void addContextURLMapping(Connection connection,String contextURL, UUID contextId) throws TeamRepositoryException {
		itemContextMediatorSvc.addContextURLMapping(connection, contextURL, contextId);
	}

	/**
	 * Removing by URL returns nothing, while the overload by context id returns a list.
	 */
	public void removeContextURLMapping(Connection connection,String contextURL) throws TeamRepositoryException {
		itemContextMediatorSvc.removeContextURLMapping(connection, contextURL);
	}

	/**
	 * Same name as the method above but keyed by context id, and it returns the wrapped service's
	 * list.
	 */
	public List<String> removeContextURLMapping(Connection connection,UUID contextId) throws TeamRepositoryException {
		return itemContextMediatorSvc.removeContextURLMapping(connection, contextId);
	}
	
	/**
	 * Looks up the context id for a URL through the item context view.
	 */
	public UUID fetchContextId(Connection connection,String contextURL) throws TeamRepositoryException {
		UUID contectId = itemContextMediatorSvc.fetchContextId(connection, contextURL);
		return contectId; 
	}

	public List<String> fetchContextURLsForID(Connection connection,UUID contextId) throws TeamRepositoryException {
		List<String> contextURLs = itemContextMediatorSvc.fetchContextURLsForID(connection, contextId);
		return contextURLs;
	}

	/**
	 * considerIndirect is forwarded unchanged.
	 */
	public boolean isMemberInContext(Connection connection,ContextMember member, UUID contextId, boolean considerIndirect) throws TeamRepositoryException {
		return itemContextMediatorSvc.isMemberInContext(connection, member, contextId,considerIndirect);
	}

	/**
	 * The member array and considerIndirect pass through unchanged.
	 */
	public ContextMember[] getContextMembers(Connection connection,UUID contextId, boolean considerIndirect) throws TeamRepositoryException {
		return itemContextMediatorSvc.getContextMembers(connection, contextId, considerIndirect);
	}

	/**
	 * The members array is forwarded as given, for one context id.
	 */
	public void addMembersToContext(Connection connection,ContextMember[] member, UUID contextId) throws TeamRepositoryException {
		itemContextMediatorSvc.addMembersToContext(connection, member, contextId);
	}

	public void removeMembersFromContext(Connection connection,ContextMember[] members, UUID contextId) throws TeamRepositoryException {
		itemContextMediatorSvc.removeMembersFromContext(connection, members, contextId);
	}

	/**
	 * Removes a context by id through the item context view.
	 */
	public void removeContext(Connection connection,UUID contextId) throws TeamRepositoryException {
		itemContextMediatorSvc.removeContext(connection, contextId);
	}
	
	/**
	 * The lock is taken on the caller's connection, so it lives within whatever transaction that
	 * connection holds.
	 */
	public void acquireLock(Connection connection,UUID contextId) throws TeamRepositoryException {
		itemContextMediatorSvc.acquireLock(connection, contextId);
	}

	/**
	 * Takes only a connection, with no context id, unlike acquireLock.
	 */
	public void initializeLock(Connection connection) throws TeamRepositoryException {
	    itemContextMediatorSvc.initializeLock(connection);
	}

}
