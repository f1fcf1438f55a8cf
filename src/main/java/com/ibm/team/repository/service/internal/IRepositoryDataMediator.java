package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.IManagedItemHandle;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.LineDelimiter;
import com.ibm.team.repository.common.StaleDataException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.queryast.AstQuery;
import com.ibm.team.repository.common.model.Auditable;
import com.ibm.team.repository.common.model.AuditableHandle;
import com.ibm.team.repository.common.model.Content;
import com.ibm.team.repository.common.model.Contributor;
import com.ibm.team.repository.common.model.ContributorHandle;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.ManagedItem;
import com.ibm.team.repository.common.model.RepositoryRoot;
import com.ibm.team.repository.common.model.SimpleItem;
import com.ibm.team.repository.common.model.SimpleItemHandle;
import com.ibm.team.repository.common.model.UnmanagedItem;
import com.ibm.team.repository.common.utils.HashCode;
import com.ibm.team.repository.service.IItemQueryResult;
import com.ibm.team.repository.service.internal.dataaccess.IMediatorService;
import com.ibm.team.repository.service.internal.dataaccess.QueryFetchRows;
import com.ibm.team.repository.service.internal.db.filestorage.CompressionMethod;
import com.ibm.team.repository.service.internal.db.filestorage.StoredContent;
import com.ibm.team.repository.service.internal.permission.read.content.IContentReadPermissionChecker;

import java.io.InputStream;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

/**
 * Data access for creating, fetching, saving and deleting items and their content.
 */
public interface IRepositoryDataMediator {
    /**
     * Aliases of the Contributor constants, so comparisons made against either one agree. Change
     * the values only in Contributor.
     */
    public static final UUID ADMIN_UUID = Contributor.ADMIN_UUID;
    public static final UUID GUEST_UUID = Contributor.GUEST_UUID;

    /**
     * A null String[] used where property names are expected. Code that walks a property array
     * must test for null before iterating, since passing this constant means passing null.
     */
    public static final String[] COMPLETE = null;
    
    /**
     * Mediator service for the given type
     * 
     * @param type The EClass of the item type
     * 
     * @return an item data service
     * @throws InternalRepositoryException
     */
    public IMediatorService serviceFor(final EClass type) throws InternalRepositoryException;
    
    /**
     * @return the top-level repository configuration item.
     * @throws TeamRepositoryException on database error
     */
    public RepositoryRoot getRepositoryRoot(
            final IComponentMetadataProviderManagerService componentMetadataProviderManagerService,
            final IMappingService mappingService) throws TeamRepositoryException;

    /**
     * @param itemHandle The item whose existence is to be tested.
     * @return true iff the item is present in the database at all.  An item might exist but not be visible to the current
     * user (see permissions).
     */
    public boolean itemExists(IItemHandle itemHandle) throws TeamRepositoryException;
    
    /**
     * Tells the datamediator that this item was just constructed by the application and needs to be inserted into
     * the database.  
     * 
     * @param item
     */
    public void createSimpleItem(SimpleItem item) throws TeamRepositoryException;
    
    /**
     * Auditable items are saved with saveAuditable and removed through the AuditableHandle
     * overload of delete, not the SimpleItem methods.
     */
    public void createAuditable(final Auditable item) throws TeamRepositoryException;
    
    public void createUnmanagedItem(UnmanagedItem item) throws TeamRepositoryException;
    
    /**
     * Applies changes made by the application to the database.  If the change was made to a stale copy of
     * the item, a StaleDataException is thrown.
     */
    public SimpleItem updateSimpleItem(SimpleItem item) throws TeamRepositoryException, StaleDataException;

    
    /**
     * Saves changes made by the application to the given auditable item.
     * 
     * @param auditable
     * @throws TeamRepositoryException
     * @throws StaleDataException
     */
    public void saveAuditable(final Auditable auditable) throws TeamRepositoryException, StaleDataException;
    
    public void saveUnmanagedItem(UnmanagedItem item) throws TeamRepositoryException;

    /**
     * Deletes the item from the database.
     * @param itemId - identifies the item to delete
     * @param poc - the contributor performing the deletion
     * @throws TeamRepositoryException if the item could not be deleted
     */
    public void delete(SimpleItemHandle itemId, ContributorHandle poc) throws TeamRepositoryException;

    /**
     * Deletes the item from the database.
     * @param item - identifies the item to delete
     * @param poc - the contributor performing the deletion
     * @throws TeamRepositoryException if the item could not be deleted
     */
    public void delete(AuditableHandle item, ContributorHandle poc) throws TeamRepositoryException;
    
    /**
     * Takes the same argument types as delete(AuditableHandle, ContributorHandle). The compiler
     * will not catch a call to the wrong one of the two.
     */
    public void deleteHistory(AuditableHandle item, ContributorHandle poc) throws TeamRepositoryException;

    /**
     * Runs the given query and returns the resulting rows.
     */
    public List<Object[]> queryData(
            final IComponentMetadataProviderManagerService componentMetadataProviderManagerService,
            final IMappingService mappingService,
            AstQuery query,
            Object[] parameters,
            Boolean partialObjectQuery,
            UUID[] batchIdsToBeSearched)
            throws InternalRepositoryException, TeamRepositoryException;
    
    /**
     * Runs a query in the database.
     * 
     * @param query The query to run.
     * @param queryArgs The query arguments.
     * @throws TeamRepositoryException - if the query couldn't run/isn't properly formed.
     */
    public QueryFetchRows serverQueryData(
            final IComponentMetadataProviderManagerService componentMetadataProviderManagerService,
            final IMappingService mappingService,
            final AstQuery query,
            final Object[] queryArgs,
            Boolean isCacheable,
            final UUID[] batchIdsToBeSearched) throws InternalRepositoryException, TeamRepositoryException;

    /**
     * Returns the current state of the item, restricted to the given properties.
     */
    Item fetchItem(final ItemHandle itemHandle, String propertyNames[]) throws TeamRepositoryException;

    /**
     * Fetches a number of items of a specific type from the database.
     * The item fetch can be constrained to a set of properties expressed as EMF eStructuralFeature names.
     */
    List<ManagedItem> fetchItems(ItemType itemType, List<UUID>uuids, String[] propertyNames) throws TeamRepositoryException;

    /**
     * Just a convenience method.
     */
    List<Item> fetchItems(final List<IItemHandle> itemHandles) throws TeamRepositoryException;

    /**
     * Retrieve one state of a managed item.
     */
    IItem fetchState(final ItemHandle managedItemId, String[] propertyNames) throws TeamRepositoryException;
    
    /**
     * Fetches a number of states from the database.
     */
    List<Item> fetchStates(final List<? extends IItemHandle> itemStateHandles, String[] propertyNames)  throws TeamRepositoryException;

    /**
     * Gets all state references for a managed item.
     * @param itemHandle
     * @return the state handles
     * @throws InternalRepositoryException
     */
    public IItemHandle[] fetchAllStates(final ItemHandle itemHandle) throws InternalRepositoryException;
    
    /**
     * For a given handle only, do a query without caching
     */
    public Item fetchStateBypassCache(final IItemHandle stateHandle) throws InternalRepositoryException;

    /**
     * For a given handle only, do a query without caching
     * @param includeDeleted
     */
    public Item fetchStateBypassCache(final IItemHandle stateHandle, boolean includeDeleted) throws InternalRepositoryException;

    /**
     * For a given handle only, do a query without caching
     * @param stateHandle
     * @param projection the properties to fetch
     */
    public Item fetchStateBypassCache(final IItemHandle stateHandle, String[] projection) throws InternalRepositoryException;

    /**
     * For a given handle only, do a query without caching
     * @param includeDeleted
     * @param stateHandle
     * @param projection the properties to fetch
     */
    public Item fetchStateBypassCache(final IItemHandle stateHandle, String[] projection, boolean includeDeleted) throws InternalRepositoryException;

    /**
     * Notification that the current transaction is about to commit.
     */
    void preCommitNotify() throws TeamRepositoryException;

    /**
     * Notification that the current transaction has committed.
     */
    void postCommitNotify() throws TeamRepositoryException;
    
    /**
     * Notification that the transaction in which we participated is rolling back.
     */
    void rolledBack();

    /**
     * Saves the given item within the current transaction.
     * 
     * @param iState
     * @param parentItem
     * @param contentService
     * @return the id of the saved state
     */
    public UUID saveItemInTxn(final IItem iState, final IContributorHandle parentItem, final IInternalContentService contentService)
        throws TeamRepositoryException;
   
    /**
     * Deletes the given item within the current transaction.
     */
    public void deleteItemInTxn(final IItemHandle stateHandle, final IContributorHandle deleter) throws TeamRepositoryException;

    /**
     * Visits the changes pending in the current transaction.
     *  
     * @param visitor
     */
    public void visitPendingChanges(final PendingChangesVisitor visitor);

    /**
     * These are handles only. The list can be passed directly to fetchStates, which accepts any
     * List of IItemHandle subtypes, when properties are needed.
     */
    public List<IItemHandle> statesSavedInTxn();

    /**
     * Handles for items deleted in the current transaction. These are the same changes
     * visitPendingChanges reports through acceptDelete.
     */
    public List<IItemHandle> itemsDeletedInTxn();

    /**
     * Aborts the transaction if the given item has been modified.
     * 
     * @throws TeamRepositoryException
     */
    void abortTxnIfModified(IManagedItemHandle changeSetHandle) throws TeamRepositoryException;

    /**
     * Records content to be stored later in the current transaction.
     */
	void rememberFutureContent(String path, LineDelimiter delimiter, UUID publicInstance, UUID predecessorUUIDOrNull,
			InputStream inputStream, long expectedInputStreamLength, long storeLength, CompressionMethod method, HashCode originalHash,
			String encoding) throws TeamRepositoryException;
    
    /**
     * Claims the given content for the item, or confirms an existing claim.
     */
	void claimOrConfirmContent(Item claiming, Content feedStore, boolean isFuturePiece) throws TeamRepositoryException;

	/**
	 * Retrieve the stored content metadata for the given pieces.
	 * @param collectionPieces
	 * @return
	 * @throws TeamRepositoryException 
	 */
	List<StoredContent> getContentMetadata(List<?> collectionPieces) throws TeamRepositoryException;

	/**
	 * Retrieves the content for the given id and sends it to the IContentReceiver.
	 * @param originalUUID
	 * @param receiver
	 * @param checker
	 * @throws TeamRepositoryException 
	 */
	void fetchContent(UUID originalUUID, IContentReceiver receiver, IContentReadPermissionChecker checker) throws TeamRepositoryException;

	/**
	 * Cleans up unclaimed content older than the given retention time.
	 * @param retentionTimeInMilliSecs
	 * @throws InternalRepositoryException
	 */
    void cleanupUnclaimedContent(long retentionTimeInMilliSecs) throws InternalRepositoryException;

    /**
     * rememberFutureContent takes the predecessor as predecessorUUIDOrNull, so callers should
     * expect content that has no predecessor.
     */
    public UUID getContentDeltaPredecessor(UUID id) throws InternalRepositoryException;

    void readContent(UUID uuid, IStoredContentExtractor extractor) throws InternalRepositoryException;

    void saveContent(StoredContent contentWithCrumbs) throws InternalRepositoryException;

    /**
     * Updates a piece of stored content.
     */
    public UUID updateContent(StoredContent updatedContentFromTag) throws InternalRepositoryException;

    public boolean contentExists(UUID uuid) throws InternalRepositoryException;

    /**
     * 
     * @param itemType Constrains the query to items of this type
     * @param addedAfter Lower bound of the deletion time
     * @param addedBefore Upper bound of the deletion time
     * @return An IItemQueryResult containing items which have been deleted during this period
     * @throws TeamRepositoryException
     */
    public IItemQueryResult fetchDeletedItems(final IItemType itemType, java.sql.Timestamp addedAfter, java.sql.Timestamp addedBefore) throws TeamRepositoryException;
    
    /**
     * Returns the claim information for the given content.
     * @param uuid
     * @return
     */
    public IContentClaimInfo fetchContentClaimInfo(UUID uuid) throws InternalRepositoryException;

    /**
     * Finds and removes old content that is no longer referenced.
     * 
     * @throws TeamRepositoryException
     */
    void findAndRemoveOldUnreferencedContent() throws TeamRepositoryException;

    /**
     * Takes the content UUID, while IInternalContentService.unclaimContent takes the IContent
     * descriptor.
     */
    void unclaimContent(UUID id) throws TeamRepositoryException;

    /**
     * Callback for fetchContent, which hands each piece of StoredContent to receiveContent.
     * receiveContent may throw InternalRepositoryException.
     */
    public static interface IContentReceiver {
        void receiveContent(StoredContent streamedContent) throws InternalRepositoryException;
    }

    /**
     * Visits the changes pending in a transaction.
     */
    public interface PendingChangesVisitor {
        /**
         * Both methods are abstract, so a visitor that only cares about saved states must still
         * implement acceptDelete. isInitialSave separates a first save from a later one.
         */
        void acceptState(IItem changedItem, boolean isInitialSave);
        
        void acceptDelete(final IItemHandle changedState);
    }

}
