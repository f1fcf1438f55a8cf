package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.service.internal.dataaccess.delete.ItemCleanup;
import java.util.Set;
import java.util.HashSet;
import java.util.Collections;
import java.sql.SQLException;
import java.sql.PreparedStatement;
import com.ibm.team.repository.service.internal.db.filestorage.ContentStorage;
import com.ibm.team.repository.service.internal.dataaccess.ItemTypesToDBIDs;
import com.ibm.team.repository.common.ContentStorageException;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IContext;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.IManagedItemHandle;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.LineDelimiter;
import com.ibm.team.repository.common.StaleDataException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.queryast.AstQuery;
import com.ibm.team.repository.common.internal.util.ItemUtil;
import com.ibm.team.repository.common.model.Auditable;
import com.ibm.team.repository.common.model.AuditableHandle;
import com.ibm.team.repository.common.model.Content;
import com.ibm.team.repository.common.model.ContributorHandle;
import com.ibm.team.repository.common.model.ContributorIdentity;
import com.ibm.team.repository.common.model.ContributorRecord;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.ManagedItem;
import com.ibm.team.repository.common.model.RepositoryFactory;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.RepositoryRoot;
import com.ibm.team.repository.common.model.SimpleItem;
import com.ibm.team.repository.common.model.SimpleItemHandle;
import com.ibm.team.repository.common.model.UnmanagedItem;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.common.utils.HashCode;
import com.ibm.team.repository.migration.internal.dataaccess.IMigrationMediator;
import com.ibm.team.repository.service.IItemQueryResult;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.dataaccess.IMediatorService;
import com.ibm.team.repository.service.internal.dataaccess.IMigrationMediatorService;
import com.ibm.team.repository.service.internal.dataaccess.IRowReceiver;
import com.ibm.team.repository.service.internal.dataaccess.QueryFetchRows;
import com.ibm.team.repository.service.internal.dataaccess.RepositoryQueryRewriter;
import com.ibm.team.repository.service.internal.db.filestorage.CompressionMethod;
import com.ibm.team.repository.service.internal.db.filestorage.StoredContent;
import com.ibm.team.repository.service.internal.permission.read.ContextMember;
import com.ibm.team.repository.service.internal.permission.read.content.IContentReadPermissionChecker;
import com.ibm.team.repository.service.internal.permission.read.dataaccess.IItemContextMediator;
import com.ibm.team.repository.service.internal.permission.read.dataaccess.IItemContextMediatorService;
import com.ibm.team.repository.service.internal.query.sqlgen.GeneratedQuery;
import com.ibm.team.repository.service.internal.rdb.RepositoryDatabase;
import com.ibm.team.repository.service.internal.rdb.TransactionalCurrentStateCache;
import com.ibm.team.repository.service.internal.rdb.TransactionalStateCache;
import com.ibm.team.repository.service.internal.util.ItemEmfUtils;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * The data mediator of a relational database. The mediator pool binds it to the connection of a
 * transaction; it reads items over that connection through the mediator service of each item
 * type, complete current states and states through the shared item caches.
 * <p>
 * Items are saved and deleted through the mediator services of their types, which queue the row
 * changes on the row receiver of the connection; the changes of each call are written at its end,
 * so later reads and queries of the transaction see them, and a stale save fails at once. The
 * item caches are told of every change, and the states saved and items deleted are kept until the
 * transaction ends.
 * <p>
 * Queries are translated to SQL by the query generator and run on the connection of the
 * transaction.
 * <p>
 * Content is stored and read through the content storage over the connection of the transaction.
 * <p>
 * Read contexts (their members, public flags and URL mappings) are kept through the mediator
 * service of the repository root, see {@link IItemContextMediator}.
 */
public class RdbRepositoryDataMediator implements IRdbRepositoryDataMediator, IItemContextMediator, IMigrationMediator {

	private final IComponentMetadataProviderManagerService cmpms;
	private final TransactionalCurrentStateCache currentCache;
	private final TransactionalStateCache stateCache;
	private Connection txConnection;

	/**
	 * The states saved in the transaction, in the order saved, each with whether it was the first
	 * state of its item; and the handles of the items deleted.
	 */
	private final List<Item> statesSaved = new ArrayList<Item>();
	private final List<Boolean> initialSaves = new ArrayList<Boolean>();
	private final List<IItemHandle> itemsDeleted = new ArrayList<IItemHandle>();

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

	public UUID[] findAllItemIds(EClass itemClass) throws InternalRepositoryException {
		IMediatorService service = serviceFor(itemClass);
		return storesOwnItems(service) ? toIds(((IMigrationMediatorService) service).findAllItemIds(txConnection)) : new UUID[0];
	}

	public UUID[] findDeletedItemIds(EClass itemClass, Timestamp modifiedSinceTime, Timestamp modifiedBeforeTime) throws InternalRepositoryException {
		IMediatorService service = serviceFor(itemClass);
		return storesOwnItems(service) ? toIds(((IMigrationMediatorService) service).findDeletedItemIds(txConnection, modifiedSinceTime, modifiedBeforeTime))
				: new UUID[0];
	}

	public UUID[] findItemIdsModifiedBetween(EClass itemClass, Timestamp modifiedSinceTime, Timestamp modifiedBeforeTime)
			throws InternalRepositoryException {
		IMediatorService service = serviceFor(itemClass);
		return storesOwnItems(service) ? toIds(((IMigrationMediatorService) service).findItemIdsModifiedBetween(txConnection, modifiedSinceTime,
				modifiedBeforeTime)) : new UUID[0];
	}

	public IItemHandle[] fetchModifiedStates(EClass itemClass, UUID itemId, Timestamp modifiedSinceTime, Timestamp modifiedBeforeTime)
			throws InternalRepositoryException {
		List<?> states = migrationServiceFor(itemClass).fetchModifiedStates(txConnection, itemId, modifiedSinceTime, modifiedBeforeTime);
		return states.toArray(new IItemHandle[states.size()]);
	}

	public IItemHandle[] fetchModifiedStatesBefore(EClass itemClass, UUID itemId, Timestamp modifiedBeforeTime) throws InternalRepositoryException {
		List<?> states = migrationServiceFor(itemClass).fetchModifiedStatesBefore(txConnection, itemId, modifiedBeforeTime);
		return states.toArray(new IItemHandle[states.size()]);
	}

	private IMigrationMediatorService migrationServiceFor(EClass itemClass) throws InternalRepositoryException {
		IMediatorService service = serviceFor(itemClass);
		if (!(service instanceof IMigrationMediatorService)) {
			throw new InternalRepositoryException(NLS.bind("No mediator service lists the items of type {0}", itemClass.getName())); //$NON-NLS-1$
		}
		return (IMigrationMediatorService) service;
	}

	/**
	 * A type read through a view of other items' tables (such as Contributor) lists no items of its
	 * own: its data is exported with the items of those tables.
	 */
	private static boolean storesOwnItems(IMediatorService service) {
		return service instanceof IMigrationMediatorService;
	}

	private static UUID[] toIds(List<?> ids) {
		return ids.toArray(new UUID[ids.size()]);
	}

	/**
	 * Drops the item from the current-state cache, so its next fetch reads the database.
	 */
	public void invalidateCachedItem(IItemHandle itemHandle) throws TeamRepositoryException {
		currentCache.invalidate((IManagedItemHandle) itemHandle, currentStatus());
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
	 * Writes the row changes still pending on the connection.
	 */
	public void preCommitNotify() throws TeamRepositoryException {
		if (txConnection != null) {
			IRowReceiver.Locator.executePendingChanges(txConnection, false);
		}
	}

	/**
	 * Forgets the changes of the committed transaction.
	 */
	public void postCommitNotify() {
		clearPendingChanges();
	}

	/**
	 * Drops the row changes not written yet and forgets the changes of the transaction.
	 */
	public void rolledBack() {
		if (txConnection != null) {
			IRowReceiver.Locator.discardPendingChanges(txConnection);
		}
		clearPendingChanges();
	}

	private void clearPendingChanges() {
		statesSaved.clear();
		initialSaves.clear();
		itemsDeleted.clear();
	}

	/**
	 * Writes the row changes the mediator services queued for the current call.
	 */
	private void writeChanges() throws TeamRepositoryException {
		IRowReceiver.Locator.executePendingChanges(txConnection, true);
	}

	/**
	 * Records the saved state and puts a protected copy of it into the item caches as the current
	 * state of its item in this transaction.
	 */
	private void saved(Item state, boolean isInitialSave) throws TeamRepositoryException {
		statesSaved.add(state);
		initialSaves.add(Boolean.valueOf(isInitialSave));
		if (state instanceof ManagedItem) {
			ManagedItem copy = (ManagedItem) ItemEmfUtils.copyPersistent(state);
			copy.makeImmutable();
			copy.protect();
			currentCache.replace(copy, currentStatus());
		} else {
			Item copy = ItemEmfUtils.copyPersistent(state);
			copy.makeImmutable();
			copy.protect();
			stateCache.add(copy, currentStatus());
		}
	}

	/**
	 * A contributor is read from the contributor view, whose state id is the one of its identity in the contributor
	 * record: each saved state of a record gives its identities its state id, and their contributors are read again.
	 */
	private void contributorStates(Auditable state) throws TeamRepositoryException {
		if (state instanceof ContributorRecord) {
			for (ContributorIdentity identity : ((ContributorRecord) state).getIdentities()) {
				identity.setStateId(state.getStateId());
				currentCache.invalidate((IManagedItemHandle) IContributor.ITEM_TYPE.createItemHandle(identity.getId(), null), currentStatus());
			}
		}
	}

	private void deleted(IManagedItemHandle handle) throws TeamRepositoryException {
		itemsDeleted.add(ItemUtil.newItemHandle((ItemHandle) handle, false));
		// the background cleanup removes the rest of the item's rows once the transaction commits
		ItemCleanup.rememberPartialDeletion((ItemHandle) handle, currentStatus());
		currentCache.delete(handle, currentStatus());
		stateCache.invalidate(handle, currentStatus());
	}

	/**
	 * @return the current state of the item as stored, complete
	 * @throws ItemNotFoundException if the item does not exist
	 */
	private Item fetchStoredCurrent(IMediatorService service, IItemHandle handle) throws TeamRepositoryException {
		Item current = service.fetchCurrent(txConnection, handle.getItemId(), IMediatorService.COMPLETE);
		if (current == null) {
			throw new ItemNotFoundException(handle);
		}
		return current;
	}

	private static UnsupportedOperationException notAvailable(String what) {
		return new UnsupportedOperationException(NLS.bind("{0} is not available in this server yet", what)); //$NON-NLS-1$
	}

	/**
	 * The repository keeps one root. When none is stored yet, a root marked as needing a reset is
	 * created in this transaction, which must then be a write transaction; the caller replaces it
	 * by a root of its own.
	 *
	 * @return the current state of the root
	 */
	public RepositoryRoot getRepositoryRoot(IComponentMetadataProviderManagerService componentMetadataProviderManagerService,
			IMappingService mappingService) throws TeamRepositoryException {
		EClass rootClass = RepositoryPackage.Literals.REPOSITORY_ROOT;
		IMediatorService service = componentMetadataProviderManagerService.getMediatorService(rootClass);
		if (!(service instanceof IMigrationMediatorService)) {
			throw new InternalRepositoryException(NLS.bind("No mediator service lists the items of type {0}", rootClass.getName())); //$NON-NLS-1$
		}
		ItemType rootType = ItemType.getItemType(rootClass);
		for (Object itemId : ((IMigrationMediatorService) service).findAllItemIds(txConnection)) {
			Item root = fetchItem((ItemHandle) rootType.createItemHandle((UUID) itemId, null), COMPLETE);
			if (root != null) {
				return (RepositoryRoot) root;
			}
		}
		RepositoryRoot root = RepositoryFactory.eINSTANCE.createRepositoryRoot();
		root.initNew();
		root.setStateId(UUID.generate());
		root.setContextId(IContext.PUBLIC);
		root.setModified(cmpms.getMediatorDependencies().getTimeService().getCurrentTimestamp());
		ContributorHandle admin = RepositoryFactory.eINSTANCE.createContributorHandle();
		admin.setItemId(ADMIN_UUID);
		root.setModifiedBy(admin);
		root.setPredecessor(null);
		root.setResetRequired(true);
		root.setWorkingCopy(false);
		createSimpleItem(root);
		return root;
	}

	public void createSimpleItem(SimpleItem item) throws TeamRepositoryException {
		serviceFor(item.eClass()).saveNew(txConnection, item);
		writeChanges();
		saved(item, true);
	}

	public void createAuditable(Auditable item) throws TeamRepositoryException {
		contributorStates(item);
		serviceFor(item.eClass()).saveNew(txConnection, item);
		writeChanges();
		saved(item, true);
	}

	public void createUnmanagedItem(UnmanagedItem item) throws TeamRepositoryException {
		serviceFor(item.eClass()).saveNew(txConnection, item);
		writeChanges();
		saved(item, true);
	}

	/**
	 * The new state must be saved over the current state of the item: its predecessor is the
	 * current state id.
	 *
	 * @return the saved state
	 * @throws StaleDataException if the item has another current state
	 */
	public SimpleItem updateSimpleItem(SimpleItem item) throws TeamRepositoryException, StaleDataException {
		IMediatorService service = serviceFor(item.eClass());
		Item current = fetchStoredCurrent(service, item);
		if (!current.getStateId().equals(item.getPredecessor())) {
			throw new StaleDataException(NLS.bind("The item {0} was saved over state {1}, but its current state is {2}", //$NON-NLS-1$
					new Object[] { item.eClass().getName() + ' ' + item.getItemId(), item.getPredecessor(), current.getStateId() }), item);
		}
		service.update(txConnection, current, item);
		writeChanges();
		saved(item, false);
		return item;
	}

	/**
	 * Saves a new state of the auditable, whose predecessor must be the current state.
	 *
	 * @throws StaleDataException if the auditable has another current state
	 */
	public void saveAuditable(Auditable auditable) throws TeamRepositoryException, StaleDataException {
		contributorStates(auditable);
		serviceFor(auditable.eClass()).save(txConnection, auditable);
		writeChanges();
		saved(auditable, false);
	}

	public void saveUnmanagedItem(UnmanagedItem item) throws TeamRepositoryException {
		serviceFor(item.eClass()).save(txConnection, item);
		writeChanges();
		saved(item, false);
	}

	public void delete(SimpleItemHandle itemId, ContributorHandle poc) throws TeamRepositoryException {
		deleteManaged(itemId, poc);
	}

	public void delete(AuditableHandle item, ContributorHandle poc) throws TeamRepositoryException {
		deleteManaged(item, poc);
	}

	/**
	 * @throws ItemNotFoundException if the item does not exist
	 */
	private void deleteManaged(IManagedItemHandle handle, ContributorHandle poc) throws TeamRepositoryException {
		IMediatorService service = serviceFor(handle.getItemType());
		if (!service.itemExists(txConnection, (ItemHandle) handle)) {
			throw new ItemNotFoundException(handle);
		}
		service.delete(txConnection, (ItemHandle) handle, poc);
		writeChanges();
		deleted(handle);
	}

	/**
	 * Deletes all states of the auditable but its current one.
	 */
	public void deleteHistory(AuditableHandle item, ContributorHandle poc) throws TeamRepositoryException {
		IMediatorService service = serviceFor(item.getItemType());
		Item current = fetchStoredCurrent(service, item);
		service.deleteHistory(txConnection, item, current.getStateId());
		writeChanges();
		stateCache.invalidate(item, currentStatus());
	}

	/**
	 * Runs the query's SQL on the connection of the transaction.
	 *
	 * @param partialObjectQuery whether read access is controlled, or null to decide by the user
	 * @param batchIdsToBeSearched the contexts whose items alone the query may find, or null
	 * @return the rows, each holding the query's columns
	 */
	public List<Object[]> queryData(IComponentMetadataProviderManagerService componentMetadataProviderManagerService,
			IMappingService mappingService, AstQuery query, Object[] parameters, Boolean partialObjectQuery, UUID[] batchIdsToBeSearched)
			throws TeamRepositoryException {
		return new GeneratedQuery(componentMetadataProviderManagerService, mappingService, query, parameters, partialObjectQuery,
				batchIdsToBeSearched).run(txConnection);
	}

	/**
	 * Prepares the query's SQL on the connection of the transaction; the rows are read when the
	 * query result is made.
	 *
	 * @param isCacheable whether read access is controlled, or null to decide by the user
	 * @param batchIdsToBeSearched the contexts whose items alone the query may find, or null
	 */
	public QueryFetchRows serverQueryData(IComponentMetadataProviderManagerService componentMetadataProviderManagerService,
			IMappingService mappingService, AstQuery query, Object[] queryArgs, Boolean isCacheable, UUID[] batchIdsToBeSearched)
			throws TeamRepositoryException {
		return new GeneratedQuery(componentMetadataProviderManagerService, mappingService, query, queryArgs, isCacheable,
				batchIdsToBeSearched).prepare(txConnection);
	}

	/**
	 * Saves a new state made of the working copy: a new state id, modified now by the given
	 * contributor, saved over the state the working copy was made from; its content is saved
	 * first.
	 *
	 * @param modifier the contributor saving the state
	 * @return the id of the saved state
	 */
	public UUID saveItemInTxn(IItem iState, IContributorHandle modifier, IInternalContentService contentService) throws TeamRepositoryException {
		Item workingCopy = (Item) iState;
		Item newState = (Item) EcoreUtil.copy((EObject) workingCopy);
		newState.setStateId(UUID.generate());
		newState.setModifiedBy(modifier);
		newState.setModified(cmpms.getMediatorDependencies().getTimeService().getCurrentTimestamp());
		newState.setWorkingCopy(false);
		ItemEmfUtils.INSTANCE.dissolveAndBundleReferencesDepthZero((EObject) newState, null);
		if (newState instanceof Auditable) {
			Auditable auditable = (Auditable) newState;
			boolean isNew = ((Auditable) workingCopy).isNewItem();
			auditable.setPredecessor(isNew ? null : ((Auditable) workingCopy).getWorkingCopyPredecessor());
			auditable.setMergePredecessor(((Auditable) workingCopy).getWorkingCopyMergePredecessor());
			contentService.saveAllContent(auditable, this);
			if (isNew) {
				createAuditable(auditable);
			} else {
				saveAuditable(auditable);
			}
		} else if (newState instanceof SimpleItem) {
			SimpleItem simpleItem = (SimpleItem) newState;
			ItemEmfUtils.setIdOfAllHelpers(simpleItem, ((SimpleItem) workingCopy).isNewItem());
			contentService.saveAllContent(simpleItem, this);
			if (simpleItem.isInitialState()) {
				createSimpleItem(simpleItem);
			} else {
				updateSimpleItem(simpleItem);
			}
		} else {
			UnmanagedItem unmanagedItem = (UnmanagedItem) newState;
			contentService.saveAllContent(unmanagedItem, this);
			if (itemExists(unmanagedItem)) {
				saveUnmanagedItem(unmanagedItem);
			} else {
				createUnmanagedItem(unmanagedItem);
			}
		}
		return newState.getStateId();
	}

	/**
	 * Deletes the item, recording the given contributor as the one who deleted it.
	 */
	public void deleteItemInTxn(IItemHandle stateHandle, IContributorHandle deleter) throws TeamRepositoryException {
		ContributorHandle deletedBy = (ContributorHandle) deleter;
		if (stateHandle.isAuditable()) {
			delete((AuditableHandle) stateHandle, deletedBy);
		} else if (stateHandle.isSimple()) {
			delete((SimpleItemHandle) stateHandle, deletedBy);
		} else {
			throw new InternalRepositoryException(NLS.bind("Only managed items are deleted, not {0}", stateHandle)); //$NON-NLS-1$
		}
	}

	/**
	 * Shows the visitor each state saved in the transaction, then each item deleted.
	 */
	public void visitPendingChanges(PendingChangesVisitor visitor) {
		for (int i = 0; i < statesSaved.size(); i++) {
			visitor.acceptState(statesSaved.get(i), initialSaves.get(i).booleanValue());
		}
		for (IItemHandle handle : itemsDeleted) {
			visitor.acceptDelete(handle);
		}
	}

	public List<IItemHandle> statesSavedInTxn() {
		List<IItemHandle> handles = new ArrayList<IItemHandle>(statesSaved.size());
		for (Item state : statesSaved) {
			handles.add(state.getStateHandle());
		}
		return handles;
	}

	public List<IItemHandle> itemsDeletedInTxn() {
		return new ArrayList<IItemHandle>(itemsDeleted);
	}

	/**
	 * @throws TeamRepositoryException if the transaction saved a state of the item or deleted it
	 */
	public void abortTxnIfModified(IManagedItemHandle itemHandle) throws TeamRepositoryException {
		boolean modified = false;
		for (Item state : statesSaved) {
			modified |= state.sameItemId(itemHandle);
		}
		for (IItemHandle handle : itemsDeleted) {
			modified |= handle.sameItemId(itemHandle);
		}
		if (modified) {
			throw new TeamRepositoryException(NLS.bind("The transaction is aborted: it modified the item {0}", itemHandle)); //$NON-NLS-1$
		}
	}

	public void rememberFutureContent(String path, LineDelimiter delimiter, UUID publicInstance, UUID predecessorUUIDOrNull,
			InputStream inputStream, long expectedInputStreamLength, long storeLength, CompressionMethod method, HashCode originalHash,
			String encoding) {
		throw notAvailable("Content storage"); //$NON-NLS-1$
	}

	/**
	 * The content storage on the transaction's connection. Unclaimed content stays visible although
	 * no ITEM_TYPES row names its owner (add the ids of items created in this transaction too, if
	 * the mediator keeps them, so that their content is visible before their rows are written).
	 */
	private ContentStorage contentStorage() {
		Set<UUID> visibleOwners = new HashSet<UUID>();
		visibleOwners.add(StoredContent.UNCLAIMED_OWNER_ID);
		return new ContentStorage(txConnection, cmpms.getMediatorDependencies(), visibleOwners);
	}

	/** Unclaimed content older than the retention time; its claimed flag is false. */
	private static final String DELETE_UNCLAIMED_CONTENT =
		"delete from {REPOSITORY.CONTENT_STORAGE} where {claimed} = ? and {modified} < ?"; //$NON-NLS-1$

	public void claimOrConfirmContent(Item claiming, Content content, boolean isFuturePiece) throws TeamRepositoryException {
		int ownerTypeDbId = ItemTypesToDBIDs.INSTANCE.getDBID(claiming.getItemType()).intValue();
		// a future piece's predecessor may not be written yet
		if (!contentStorage().claimOrConfirmContent(content, claiming.getItemId(), ownerTypeDbId, isFuturePiece)) {
			throw new ContentStorageException(NLS.bind("No stored content has the id {0}", content.getContentId())); //$NON-NLS-1$
		}
	}

	public List<StoredContent> getContentMetadata(List<?> collectionPieces) throws TeamRepositoryException {
		return contentStorage().getContentMetadata(collectionPieces);
	}

	public void fetchContent(UUID originalUUID, IContentReceiver receiver, IContentReadPermissionChecker checker) throws TeamRepositoryException {
		contentStorage().visitContentById(Collections.singletonList(originalUUID), true, receiver, checker);
	}

	public void cleanupUnclaimedContent(long retentionTimeInMilliSecs) throws InternalRepositoryException {
		try {
			PreparedStatement ps = txConnection.prepareStatement(getQueryRewriter().rewriteQuery(DELETE_UNCLAIMED_CONTENT));
			try {
				ps.setBoolean(1, false);
				getProvider().setTimestampArg(ps, 2, new Timestamp(System.currentTimeMillis() - retentionTimeInMilliSecs));
				getProvider().executeUpdate(ps);
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			throw new InternalRepositoryException(e);
		}
	}

	public UUID getContentDeltaPredecessor(UUID id) throws InternalRepositoryException {
		try {
			return contentStorage().getDeltaPredecessor(id);
		} catch (ContentStorageException e) {
			throw new InternalRepositoryException(e);
		}
	}

	public void readContent(UUID uuid, IStoredContentExtractor extractor) throws InternalRepositoryException {
		try {
			contentStorage().readContent(uuid, extractor);
		} catch (InternalRepositoryException e) {
			throw e;
		} catch (TeamRepositoryException e) {
			throw new InternalRepositoryException(e.getMessage(), e);
		}
	}

	public void saveContent(StoredContent contentWithCrumbs) throws InternalRepositoryException {
		try {
			contentStorage().saveContent(contentWithCrumbs);
		} catch (ContentStorageException e) {
			throw new InternalRepositoryException(e.getMessage(), e);
		}
	}

	public UUID updateContent(StoredContent updatedContentFromTag) throws InternalRepositoryException {
		try {
			return contentStorage().updateContent(updatedContentFromTag);
		} catch (ContentStorageException e) {
			throw new InternalRepositoryException(e.getMessage(), e);
		}
	}

	public boolean contentExists(UUID uuid) throws InternalRepositoryException {
		try {
			return contentStorage().contentExists(uuid);
		} catch (ContentStorageException e) {
			throw new InternalRepositoryException(e.getMessage(), e);
		}
	}

	public IContentClaimInfo fetchContentClaimInfo(UUID uuid) throws InternalRepositoryException {
		try {
			return contentStorage().getClaimInfo(uuid);
		} catch (ContentStorageException e) {
			throw new InternalRepositoryException(e.getMessage(), e);
		}
	}

	public void findAndRemoveOldUnreferencedContent() throws TeamRepositoryException {
		contentStorage().findAndRemoveOldUnreferencedContent(new ContentStorage.ItemFetcher() {
			public Item doFetchItem(ItemHandle ownerItemHandle) throws TeamRepositoryException {
				return fetchItem(ownerItemHandle, COMPLETE);
			}
		});
	}

	public void unclaimContent(UUID id) throws TeamRepositoryException {
		contentStorage().unclaimContent(id);
	}

	/**
	 * The read contexts are kept in tables of the repository schema, reached through the mediator
	 * service of the repository root.
	 */
	private IItemContextMediatorService contextService() throws InternalRepositoryException {
		IMediatorService service = serviceFor(RepositoryPackage.Literals.REPOSITORY_ROOT);
		if (!(service instanceof IItemContextMediatorService)) {
			throw new InternalRepositoryException("No mediator service stores the read contexts"); //$NON-NLS-1$
		}
		return (IItemContextMediatorService) service;
	}

	public void setPublic(UUID contextId, boolean isPublic) throws TeamRepositoryException {
		contextService().setPublic(txConnection, contextId, isPublic);
		writeChanges();
	}

	public boolean isUserInContext(UUID contributorId, UUID contextId) throws TeamRepositoryException {
		return contextService().isUserInContext(txConnection, contributorId, contextId);
	}

	public List<String> fetchMemberContexts(ContextMember member) throws TeamRepositoryException {
		return contextService().fetchMemberContexts(txConnection, member);
	}

	public List<String> fetchAllContexts() throws TeamRepositoryException {
		return contextService().fetchAllContexts(txConnection);
	}

	public List<String> fetchPublicContexts() throws TeamRepositoryException {
		return contextService().fetchPublicContexts(txConnection);
	}

	public List<IContributorHandle> fetchContextMembers(UUID contextId) throws TeamRepositoryException {
		List<String> memberIds = contextService().fetchContextMembers(txConnection, contextId);
		List<IContributorHandle> members = new ArrayList<IContributorHandle>(memberIds.size());
		for (String memberId : memberIds) {
			members.add((IContributorHandle) IContributor.ITEM_TYPE.createItemHandle(UUID.valueOf(memberId), null));
		}
		return members;
	}

	public void addContextURLMapping(String contextURL, UUID contextId) throws TeamRepositoryException {
		contextService().addContextURLMapping(txConnection, contextURL, contextId);
		writeChanges();
	}

	public void removeContextURLMapping(String contextURL) throws TeamRepositoryException {
		contextService().removeContextURLMapping(txConnection, contextURL);
		writeChanges();
	}

	public List<String> removeContextURLMapping(UUID contextId) throws TeamRepositoryException {
		List<String> urls = contextService().removeContextURLMapping(txConnection, contextId);
		writeChanges();
		return urls;
	}

	public UUID fetchContextId(String contextURL) throws TeamRepositoryException {
		return contextService().fetchContextId(txConnection, contextURL);
	}

	public List<String> fetchContextURLsForID(UUID contextId) throws TeamRepositoryException {
		return contextService().fetchContextURLsForID(txConnection, contextId);
	}

	public boolean isMemberInContext(ContextMember member, UUID contextId, boolean includeSubContexts) throws TeamRepositoryException {
		return contextService().isMemberInContext(txConnection, member, contextId, includeSubContexts);
	}

	public ContextMember[] getContextMembers(UUID contextId, boolean includeSubContexts) throws TeamRepositoryException {
		return contextService().getContextMembers(txConnection, contextId, includeSubContexts);
	}

	public void addMembersToContext(ContextMember[] members, UUID contextId) throws TeamRepositoryException {
		contextService().addMembersToContext(txConnection, members, contextId);
		writeChanges();
	}

	public void removeMembersFromContext(ContextMember[] members, UUID contextId) throws TeamRepositoryException {
		contextService().removeMembersFromContext(txConnection, members, contextId);
		writeChanges();
	}

	public void removeContext(UUID contextId) throws TeamRepositoryException {
		contextService().removeContext(txConnection, contextId);
		writeChanges();
	}

	public void acquireLock(UUID contextId) throws TeamRepositoryException {
		contextService().acquireLock(txConnection, contextId);
		writeChanges();
	}
}
