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
import com.ibm.team.repository.common.model.ContributorHandle;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.ManagedItem;
import com.ibm.team.repository.common.model.RepositoryRoot;
import com.ibm.team.repository.common.model.SimpleItem;
import com.ibm.team.repository.common.model.SimpleItemHandle;
import com.ibm.team.repository.common.model.UnmanagedItem;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.common.utils.HashCode;
import com.ibm.team.repository.service.IItemQueryResult;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.dataaccess.IMediatorService;
import com.ibm.team.repository.service.internal.dataaccess.QueryFetchRows;
import com.ibm.team.repository.service.internal.dataaccess.RepositoryQueryRewriter;
import com.ibm.team.repository.service.internal.db.filestorage.CompressionMethod;
import com.ibm.team.repository.service.internal.db.filestorage.StoredContent;
import com.ibm.team.repository.service.internal.permission.read.content.IContentReadPermissionChecker;
import com.ibm.team.repository.service.internal.rdb.RepositoryDatabase;
import com.ibm.team.repository.service.internal.rdb.TransactionalCurrentStateCache;
import com.ibm.team.repository.service.internal.rdb.TransactionalStateCache;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

/**
 * The data mediator of a relational database. The mediator pool binds it to the connection of a
 * transaction; it reads items over that connection through the mediator service of each item
 * type, complete current states and states through the shared item caches.
 * <p>
 * Saving and deleting items, running queries, content storage and setting up the repository root
 * are not part of this server yet; those operations throw {@link UnsupportedOperationException}.
 */
public class RdbRepositoryDataMediator implements IRdbRepositoryDataMediator {

	private final IComponentMetadataProviderManagerService cmpms;
	private final TransactionalCurrentStateCache currentCache;
	private final TransactionalStateCache stateCache;
	private Connection txConnection;

	public RdbRepositoryDataMediator(IComponentMetadataProviderManagerService cmpms, TransactionalCurrentStateCache currentCache,
			TransactionalStateCache stateCache) {
		this.cmpms = cmpms;
		this.currentCache = currentCache;
		this.stateCache = stateCache;
	}

	public Connection getTxConnection() {
		return txConnection;
	}

	public void setTxConnection(Connection connection) {
		this.txConnection = connection;
	}

	public IDbProvider getProvider() {
		return cmpms.getDbProvider();
	}

	public RepositoryQueryRewriter getQueryRewriter() {
		return cmpms.getMediatorDependencies().getQueryRewriter();
	}

	public IMediatorService serviceFor(EClass type) throws InternalRepositoryException {
		IMediatorService service = cmpms.getMediatorService(type);
		if (service == null) {
			throw new InternalRepositoryException(NLS.bind("No mediator service stores items of type {0}", type.getName())); //$NON-NLS-1$
		}
		return service;
	}

	private IMediatorService serviceFor(IItemType itemType) throws InternalRepositoryException {
		EClass itemClass = itemType == null ? null : itemType.getAdapter(EClass.class);
		if (itemClass == null) {
			throw new InternalRepositoryException(NLS.bind("Unknown item type {0}", itemType)); //$NON-NLS-1$
		}
		return serviceFor(itemClass);
	}

	private ITransactionStatus currentStatus() {
		return RepositoryDatabase.getCurrentDatabase().getCurrentTransactionStatus();
	}

	public boolean itemExists(IItemHandle itemHandle) throws TeamRepositoryException {
		return serviceFor(itemHandle.getItemType()).itemExists(txConnection, (ItemHandle) itemHandle);
	}

	/**
	 * Complete current states come from the current state cache; a projection is read from the
	 * database.
	 */
	public Item fetchItem(ItemHandle itemHandle, String[] propertyNames) throws TeamRepositoryException {
		if (propertyNames == COMPLETE && itemHandle instanceof IManagedItemHandle) {
			return currentCache.get((IManagedItemHandle) itemHandle, txConnection, currentStatus(), true);
		}
		return serviceFor(itemHandle.getItemType()).fetchCurrent(txConnection, itemHandle.getItemId(), propertyNames);
	}

	public List<ManagedItem> fetchItems(ItemType itemType, List<UUID> uuids, String[] propertyNames) throws TeamRepositoryException {
		if (propertyNames == COMPLETE) {
			List<IManagedItemHandle> handles = new ArrayList<IManagedItemHandle>(uuids.size());
			for (UUID uuid : uuids) {
				handles.add((IManagedItemHandle) itemType.createItemHandle(uuid, null));
			}
			return currentCache.get(handles, txConnection, currentStatus(), true);
		}
		Item[] items = serviceFor(itemType.getItemClass()).fetchMultipleCurrents(txConnection, uuids.toArray(new UUID[uuids.size()]),
				propertyNames);
		List<ManagedItem> result = new ArrayList<ManagedItem>(items.length);
		for (Item item : items) {
			result.add((ManagedItem) item);
		}
		return result;
	}

	public List<Item> fetchItems(List<IItemHandle> itemHandles) throws TeamRepositoryException {
		List<Item> result = new ArrayList<Item>(itemHandles.size());
		for (IItemHandle handle : itemHandles) {
			result.add(fetchItem((ItemHandle) handle, COMPLETE));
		}
		return result;
	}

	/**
	 * A complete state comes from the state cache; a projection is read from the database.
	 */
	public IItem fetchState(ItemHandle stateHandle, String[] propertyNames) throws TeamRepositoryException {
		if (propertyNames == COMPLETE) {
			return stateCache.get(stateHandle, txConnection, currentStatus(), true);
		}
		return serviceFor(stateHandle.getItemType()).fetchState(txConnection, stateHandle, propertyNames);
	}

	public List<Item> fetchStates(List<? extends IItemHandle> itemStateHandles, String[] propertyNames) throws TeamRepositoryException {
		List<Item> result = new ArrayList<Item>(itemStateHandles.size());
		for (IItemHandle handle : itemStateHandles) {
			result.add((Item) fetchState((ItemHandle) handle, propertyNames));
		}
		return result;
	}

	public IItemHandle[] fetchAllStates(ItemHandle itemHandle) throws InternalRepositoryException {
		return serviceFor(itemHandle.getItemType()).fetchAllStates(txConnection, itemHandle.getItemId());
	}

	public Item fetchStateBypassCache(IItemHandle stateHandle) throws InternalRepositoryException {
		return fetchStateBypassCache(stateHandle, COMPLETE, false);
	}

	public Item fetchStateBypassCache(IItemHandle stateHandle, boolean includeDeleted) throws InternalRepositoryException {
		return fetchStateBypassCache(stateHandle, COMPLETE, includeDeleted);
	}

	public Item fetchStateBypassCache(IItemHandle stateHandle, String[] projection) throws InternalRepositoryException {
		return fetchStateBypassCache(stateHandle, projection, false);
	}

	/**
	 * Reads the state from the database. Reading states of deleted items is not available yet.
	 */
	public Item fetchStateBypassCache(IItemHandle stateHandle, String[] projection, boolean includeDeleted) throws InternalRepositoryException {
		if (includeDeleted) {
			throw notAvailable("Reading states of deleted items"); //$NON-NLS-1$
		}
		return serviceFor(stateHandle.getItemType()).fetchState(txConnection, stateHandle, projection);
	}

	public IItemQueryResult fetchDeletedItems(IItemType itemType, Timestamp addedAfter, Timestamp addedBefore) throws TeamRepositoryException {
		return serviceFor(itemType).fetchDeletedItems(txConnection, itemType, addedAfter, addedBefore);
	}

	/**
	 * Nothing is written before the commit: this mediator keeps no pending changes.
	 */
	public void preCommitNotify() {
		// no pending changes to write
	}

	/**
	 * The mediator keeps no state of the committed transaction to drop.
	 */
	public void postCommitNotify() {
		// no transaction state to drop
	}

	/**
	 * The mediator keeps no state of the rolled back transaction to drop.
	 */
	public void rolledBack() {
		// no transaction state to drop
	}

	private static UnsupportedOperationException notAvailable(String what) {
		return new UnsupportedOperationException(NLS.bind("{0} is not available in this server yet", what)); //$NON-NLS-1$
	}

	public RepositoryRoot getRepositoryRoot(IComponentMetadataProviderManagerService componentMetadataProviderManagerService,
			IMappingService mappingService) {
		throw notAvailable("Setting up the repository root"); //$NON-NLS-1$
	}

	public void createSimpleItem(SimpleItem item) {
		throw notAvailable("Saving items"); //$NON-NLS-1$
	}

	public void createAuditable(Auditable item) {
		throw notAvailable("Saving items"); //$NON-NLS-1$
	}

	public void createUnmanagedItem(UnmanagedItem item) {
		throw notAvailable("Saving items"); //$NON-NLS-1$
	}

	public SimpleItem updateSimpleItem(SimpleItem item) throws StaleDataException {
		throw notAvailable("Saving items"); //$NON-NLS-1$
	}

	public void saveAuditable(Auditable auditable) throws StaleDataException {
		throw notAvailable("Saving items"); //$NON-NLS-1$
	}

	public void saveUnmanagedItem(UnmanagedItem item) {
		throw notAvailable("Saving items"); //$NON-NLS-1$
	}

	public void delete(SimpleItemHandle itemId, ContributorHandle poc) {
		throw notAvailable("Deleting items"); //$NON-NLS-1$
	}

	public void delete(AuditableHandle item, ContributorHandle poc) {
		throw notAvailable("Deleting items"); //$NON-NLS-1$
	}

	public void deleteHistory(AuditableHandle item, ContributorHandle poc) {
		throw notAvailable("Deleting items"); //$NON-NLS-1$
	}

	public List<Object[]> queryData(IComponentMetadataProviderManagerService componentMetadataProviderManagerService,
			IMappingService mappingService, AstQuery query, Object[] parameters, Boolean partialObjectQuery, UUID[] batchIdsToBeSearched) {
		throw notAvailable("Running queries"); //$NON-NLS-1$
	}

	public QueryFetchRows serverQueryData(IComponentMetadataProviderManagerService componentMetadataProviderManagerService,
			IMappingService mappingService, AstQuery query, Object[] queryArgs, Boolean isCacheable, UUID[] batchIdsToBeSearched) {
		throw notAvailable("Running queries"); //$NON-NLS-1$
	}

	public UUID saveItemInTxn(IItem iState, IContributorHandle parentItem, IInternalContentService contentService) {
		throw notAvailable("Saving items"); //$NON-NLS-1$
	}

	public void deleteItemInTxn(IItemHandle stateHandle, IContributorHandle deleter) {
		throw notAvailable("Deleting items"); //$NON-NLS-1$
	}

	public void visitPendingChanges(PendingChangesVisitor visitor) {
		throw notAvailable("Tracking saved and deleted items"); //$NON-NLS-1$
	}

	public List<IItemHandle> statesSavedInTxn() {
		throw notAvailable("Tracking saved and deleted items"); //$NON-NLS-1$
	}

	public List<IItemHandle> itemsDeletedInTxn() {
		throw notAvailable("Tracking saved and deleted items"); //$NON-NLS-1$
	}

	public void abortTxnIfModified(IManagedItemHandle changeSetHandle) {
		throw notAvailable("Tracking saved and deleted items"); //$NON-NLS-1$
	}

	public void rememberFutureContent(String path, LineDelimiter delimiter, UUID publicInstance, UUID predecessorUUIDOrNull,
			InputStream inputStream, long expectedInputStreamLength, long storeLength, CompressionMethod method, HashCode originalHash,
			String encoding) {
		throw notAvailable("Content storage"); //$NON-NLS-1$
	}

	public void claimOrConfirmContent(Item claiming, Content feedStore, boolean isFuturePiece) {
		throw notAvailable("Content storage"); //$NON-NLS-1$
	}

	public List<StoredContent> getContentMetadata(List<?> collectionPieces) {
		throw notAvailable("Content storage"); //$NON-NLS-1$
	}

	public void fetchContent(UUID originalUUID, IContentReceiver receiver, IContentReadPermissionChecker checker) {
		throw notAvailable("Content storage"); //$NON-NLS-1$
	}

	public void cleanupUnclaimedContent(long retentionTimeInMilliSecs) {
		throw notAvailable("Content storage"); //$NON-NLS-1$
	}

	public UUID getContentDeltaPredecessor(UUID id) {
		throw notAvailable("Content storage"); //$NON-NLS-1$
	}

	public void readContent(UUID uuid, IStoredContentExtractor extractor) {
		throw notAvailable("Content storage"); //$NON-NLS-1$
	}

	public void saveContent(StoredContent contentWithCrumbs) {
		throw notAvailable("Content storage"); //$NON-NLS-1$
	}

	public UUID updateContent(StoredContent updatedContentFromTag) {
		throw notAvailable("Content storage"); //$NON-NLS-1$
	}

	public boolean contentExists(UUID uuid) {
		throw notAvailable("Content storage"); //$NON-NLS-1$
	}

	public IContentClaimInfo fetchContentClaimInfo(UUID uuid) {
		throw notAvailable("Content storage"); //$NON-NLS-1$
	}

	public void findAndRemoveOldUnreferencedContent() {
		throw notAvailable("Content storage"); //$NON-NLS-1$
	}

	public void unclaimContent(UUID id) {
		throw notAvailable("Content storage"); //$NON-NLS-1$
	}
}
