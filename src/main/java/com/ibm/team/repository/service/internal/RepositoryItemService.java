package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.IAuditableHandle;
import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.IContext;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IFetchResult;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.IManagedItem;
import com.ibm.team.repository.common.IManagedItemHandle;
import com.ibm.team.repository.common.IRepositoryRoot;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.PermissionDeniedException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.AuditableHandle;
import com.ibm.team.repository.common.model.ContributorHandle;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.ServerVersionRecord;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IComponentService;
import com.ibm.team.repository.service.IItemQueryResult;
import com.ibm.team.repository.service.IRepositoryItemAccessValidationService;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.internal.dataaccess.IMediatorService;
import com.ibm.team.repository.service.internal.dataaccess.IMigrationMediatorService;
import com.ibm.team.repository.service.internal.nls.Messages;
import com.ibm.team.repository.service.internal.permission.read.ContextManagerUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The repository item service. Saves and deletes go through {@link IRepositoryItemCrudService}
 * after the access validation service (optional) has allowed the write in the current server mode.
 * Every item read is checked twice: the access validation service must allow the read, and, when
 * read permission is enabled, the current user must be in the context of the item
 * ({@link ContextManagerUtil}); otherwise the read fails with {@link PermissionDeniedException}.
 */
public class RepositoryItemService extends AbstractService implements IRepositoryItemService, IInternalRepositoryItemService {

	private static final Log LOGGER = LogFactory.getLog(RepositoryItemService.class);

	/**
	 * The repository root, once it was initialized; its item id identifies the repository.
	 */
	private volatile IRepositoryRoot repositoryRoot;

	// ////////////////////////////////////////////////////////////////
	// Fetching
	// ////////////////////////////////////////////////////////////////

	public IItem fetchItem(final IItemHandle handle, final String[] properties) throws TeamRepositoryException {
		IItem item = getInternalPrimitiveTransactionService().runInTransaction(true, new IRepositoryRunnable<IItem>() {
			public IItem run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				return doFetchCurrent(mediator, handle, properties);
			}
		});
		if (item == null) {
			throw new ItemNotFoundException(handle);
		}
		assertReadable(item);
		return item;
	}

	/**
	 * @return the items in the order of the handles; null for an item that does not exist
	 * @throws PermissionDeniedException if the user may not read one of the items
	 */
	public IItem[] fetchItems(final IItemHandle[] handles, final String[] properties) throws TeamRepositoryException {
		assertFetchCount(handles, MAX_FETCHED_ITEMS_PER_REQUEST);
		IItem[] items = getInternalPrimitiveTransactionService().runInTransaction(true, new IRepositoryRunnable<IItem[]>() {
			public IItem[] run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				IItem[] result = new IItem[handles.length];
				for (int i = 0; i < handles.length; i++) {
					result[i] = doFetchCurrent(mediator, handles[i], properties);
				}
				return result;
			}
		});
		for (IItem item : items) {
			if (item != null) {
				assertReadable(item);
			}
		}
		return items;
	}

	public IFetchResult fetchItemsPermissionAware(IItemHandle[] handles, String[] properties) throws TeamRepositoryException {
		IItem[] items = getInternalPrimitiveTransactionService().runInTransaction(true, new IRepositoryRunnable<IItem[]>() {
			public IItem[] run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				IItem[] result = new IItem[handles.length];
				for (int i = 0; i < handles.length; i++) {
					result[i] = doFetchCurrent(mediator, handles[i], properties);
				}
				return result;
			}
		});
		return toFetchResult(handles, items);
	}

	public boolean itemExists(final IItemHandle handle) throws TeamRepositoryException {
		return getInternalPrimitiveTransactionService().runInTransaction(true, new IRepositoryRunnable<Boolean>() {
			public Boolean run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				return Boolean.valueOf(mediator.itemExists(handle));
			}
		}).booleanValue();
	}

	public IAuditable fetchState(final IAuditableHandle stateHandle, final String[] properties) throws TeamRepositoryException {
		IItem state = getInternalPrimitiveTransactionService().runInTransaction(true, new IRepositoryRunnable<IItem>() {
			public IItem run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				return mediator.fetchState((ItemHandle) stateHandle, properties);
			}
		});
		if (state == null) {
			throw new ItemNotFoundException(stateHandle);
		}
		assertReadable(state);
		return (IAuditable) state;
	}

	/**
	 * @return the states in the order of the handles; null for a state that does not exist
	 */
	public IAuditable[] fetchStates(IAuditableHandle[] handles, String[] properties) throws TeamRepositoryException {
		IItem[] states = fetchStates2(handles, properties);
		IAuditable[] result = new IAuditable[states.length];
		for (int i = 0; i < states.length; i++) {
			result[i] = (IAuditable) states[i];
		}
		return result;
	}

	public IFetchResult fetchStatesPermissionAware(IAuditableHandle[] handles, String[] properties) throws TeamRepositoryException {
		assertFetchCount(handles, MAX_FETCHED_STATES_PER_REQUEST);
		return toFetchResult(handles, doFetchStates(handles, properties));
	}

	/**
	 * @return the states in the order of the handles; null for a state that does not exist
	 */
	public IItem[] fetchStates2(IItemHandle[] handles, String[] properties) throws TeamRepositoryException {
		assertFetchCount(handles, MAX_FETCHED_STATES_PER_REQUEST);
		IItem[] states = doFetchStates(handles, properties);
		for (IItem state : states) {
			if (state != null) {
				assertReadable(state);
			}
		}
		return states;
	}

	public IAuditableHandle[] fetchAllStates(final IAuditableHandle handle) throws TeamRepositoryException {
		IItemHandle[] states = getInternalPrimitiveTransactionService().runInTransaction(true, new IRepositoryRunnable<IItemHandle[]>() {
			public IItemHandle[] run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				return mediator.fetchAllStates((ItemHandle) handle);
			}
		});
		return Arrays.asList(states).toArray(new IAuditableHandle[states.length]);
	}

	public IRepositoryRoot getRepositoryRoot() throws TeamRepositoryException {
		IRepositoryRoot root = repositoryRoot;
		if (root == null) {
			synchronized (this) {
				root = repositoryRoot;
				if (root == null) {
					root = new RepoRootInitalizeHelper(this).ensureInitialized();
					repositoryRoot = root;
				}
			}
		}
		return root;
	}

	/**
	 * A write transaction: when no root is stored yet, the mediator stores one that needs a reset.
	 *
	 * @return the root as stored, before it is initialized
	 */
	IRepositoryRoot fetchRepositoryRoot() throws TeamRepositoryException {
		return getInternalPrimitiveTransactionService().runInTransaction(false, new IRepositoryRunnable<IRepositoryRoot>() {
			public IRepositoryRoot run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				return mediator.getRepositoryRoot(getService(IComponentMetadataProviderManagerService.class), getService(IMappingService.class));
			}
		});
	}

	// ////////////////////////////////////////////////////////////////
	// Saving and deleting
	// ////////////////////////////////////////////////////////////////

	public <T extends IManagedItem> T saveItem(T item) throws TeamRepositoryException {
		if (item == null) {
			throw new IllegalArgumentException("item must not be null"); //$NON-NLS-1$
		}
		assertWriteInServerMode(item);
		return getRepositoryItemCrudService().saveItem(item);
	}

	public void deleteItem(IItemHandle handle) throws TeamRepositoryException {
		if (handle == null) {
			throw new IllegalArgumentException("handle must not be null"); //$NON-NLS-1$
		}
		assertWriteInServerMode(handle);
		getRepositoryItemCrudService().deleteItem(handle);
	}

	public void deleteHistory(final IAuditableHandle handle) throws TeamRepositoryException {
		if (handle == null) {
			throw new IllegalArgumentException("handle must not be null"); //$NON-NLS-1$
		}
		assertWriteInServerMode(handle);
		final ContributorHandle deleter = (ContributorHandle) getAuthenticatedContributor();
		getInternalPrimitiveTransactionService().runInTransaction(false, new IRepositoryRunnable<Object>() {
			public Object run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				mediator.deleteHistory((AuditableHandle) handle, deleter);
				return null;
			}
		});
	}

	/**
	 * @return the handle of the saved state
	 */
	public IItemHandle saveItemInTxn(final IItem newItem) throws TeamRepositoryException {
		if (newItem == null) {
			throw new IllegalArgumentException("item must not be null"); //$NON-NLS-1$
		}
		assertWriteInServerMode(newItem);
		final IContributorHandle saver = getAuthenticatedContributor();
		UUID stateId = getInternalPrimitiveTransactionService().runInTransaction(false, new IRepositoryRunnable<UUID>() {
			public UUID run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				return mediator.saveItemInTxn(newItem, saver, getService(IInternalContentService.class));
			}
		});
		return newItem.getItemType().createItemHandle(newItem.getItemId(), stateId);
	}

	public void deleteItemInTxn(final IItemHandle item) throws TeamRepositoryException {
		if (item == null) {
			throw new IllegalArgumentException("handle must not be null"); //$NON-NLS-1$
		}
		assertWriteInServerMode(item);
		final IContributorHandle deleter = getAuthenticatedContributor();
		getInternalPrimitiveTransactionService().runInTransaction(false, new IRepositoryRunnable<Object>() {
			public Object run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				mediator.deleteItemInTxn(item, deleter);
				return null;
			}
		});
	}

	/**
	 * The changes themselves are announced by the mediator when the transaction commits; this
	 * records which service made them.
	 */
	public void itemsModifiedInTxn(Object source, List<IItemHandle> itemsUpdated, List<IItemHandle> itemsDeleted) throws TeamRepositoryException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(NLS.bind("Items modified by {0}: updated {1}, deleted {2}", source, itemsUpdated, new Object[] { itemsDeleted })); //$NON-NLS-1$
		}
	}

	public List<IItemHandle> statesSavedInTxn() throws TeamRepositoryException {
		return getInternalPrimitiveTransactionService().runInTransaction(true, new IRepositoryRunnable<List<IItemHandle>>() {
			public List<IItemHandle> run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				return new ArrayList<IItemHandle>(mediator.statesSavedInTxn());
			}
		});
	}

	public void abortTxnIfModified(final IManagedItemHandle itemHandle) throws TeamRepositoryException {
		getInternalPrimitiveTransactionService().runInTransaction(true, new IRepositoryRunnable<Object>() {
			public Object run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				mediator.abortTxnIfModified(itemHandle);
				return null;
			}
		});
	}

	/**
	 * Saves a new state of the item in which the content is no longer referenced.
	 *
	 * @return the saved state
	 */
	@SuppressWarnings("unchecked")
	public <T extends IManagedItem> T removeContentFromItem(T item, IContent inlineContent) throws TeamRepositoryException {
		if (item == null || inlineContent == null) {
			throw new IllegalArgumentException("item and content must not be null"); //$NON-NLS-1$
		}
		T workingCopy = item.isWorkingCopy() ? item : (T) item.getWorkingCopy();
		if (!removeContent((EObject) workingCopy, inlineContent.getContentId())) {
			throw new IllegalArgumentException(NLS.bind("The item {0} does not refer to the content {1}", item.getItemHandle(), inlineContent.getContentId())); //$NON-NLS-1$
		}
		return saveItem(workingCopy);
	}

	/**
	 * Removes every content with the id from the object and the objects it contains.
	 *
	 * @return whether a content was removed
	 */
	private boolean removeContent(EObject eObject, UUID contentId) {
		boolean removed = false;
		for (EReference reference : eObject.eClass().getEAllContainments()) {
			if (!eObject.eIsSet(reference)) {
				continue;
			}
			if (reference.isMany()) {
				List<?> values = (List<?>) eObject.eGet(reference);
				for (Object value : new ArrayList<Object>(values)) {
					if (isContent(value, contentId)) {
						values.remove(value);
						removed = true;
					} else {
						removed |= removeContent((EObject) value, contentId);
					}
				}
			} else {
				Object value = eObject.eGet(reference);
				if (isContent(value, contentId)) {
					eObject.eSet(reference, null);
					removed = true;
				} else if (value != null) {
					removed |= removeContent((EObject) value, contentId);
				}
			}
		}
		return removed;
	}

	private static boolean isContent(Object value, UUID contentId) {
		return value instanceof IContent && contentId.equals(((IContent) value).getContentId());
	}

	// ////////////////////////////////////////////////////////////////
	// IInternalRepositoryItemService
	// ////////////////////////////////////////////////////////////////

	/**
	 * @return the namespace URIs of the component packages that are not registered as EMF packages
	 *         under their namespace URI; empty when all are
	 */
	public String[] validatePackages() throws TeamRepositoryException {
		List<String> problems = new ArrayList<String>();
		for (EPackage ePackage : getService(IComponentService.class).getComponentPackages()) {
			if (EPackage.Registry.INSTANCE.getEPackage(ePackage.getNsURI()) != ePackage) {
				problems.add(ePackage.getNsURI());
			}
		}
		return problems.toArray(new String[problems.size()]);
	}

	/**
	 * Creates or updates one server version record per component: its vertical id is the namespace
	 * URI of the component's model and its vertical version the model version.
	 *
	 * @param currentVersionInfo the versions by namespace URI; a null version stands for the
	 *            current model version of the package. When null, all component packages are
	 *            recorded with their current model versions.
	 */
	public void updateServerVersionRecords(final Map<String, String> currentVersionInfo) throws TeamRepositoryException {
		final Map<String, String> versions = new LinkedHashMap<String, String>();
		IComponentService componentService = getService(IComponentService.class);
		if (currentVersionInfo == null) {
			for (EPackage ePackage : componentService.getComponentPackages()) {
				versions.put(ePackage.getNsURI(), componentService.getModelVersion(ePackage));
			}
		} else {
			for (Map.Entry<String, String> entry : currentVersionInfo.entrySet()) {
				String version = entry.getValue();
				if (version == null) {
					EPackage ePackage = EPackage.Registry.INSTANCE.getEPackage(entry.getKey());
					if (ePackage == null) {
						throw new TeamRepositoryException(NLS.bind("No model package is registered for {0}", entry.getKey())); //$NON-NLS-1$
					}
					version = componentService.getModelVersion(ePackage);
				}
				versions.put(entry.getKey(), version);
			}
		}
		getInternalPrimitiveTransactionService().runInTransaction(false, new IRepositoryRunnable<Object>() {
			public Object run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				Map<String, ServerVersionRecord> records = fetchServerVersionRecords(mediator);
				for (Map.Entry<String, String> entry : versions.entrySet()) {
					ServerVersionRecord record = records.get(entry.getKey());
					if (record == null) {
						record = (ServerVersionRecord) ItemType.getItemType(RepositoryPackage.Literals.SERVER_VERSION_RECORD).createItem();
						record.setContextId(IContext.PUBLIC);
						record.setVerticalId(entry.getKey());
					} else if (equal(record.getVerticalVersion(), entry.getValue())) {
						continue;
					} else {
						record = (ServerVersionRecord) record.getWorkingCopy();
					}
					record.setVerticalVersion(entry.getValue());
					getRepositoryItemCrudService().saveItem(record);
				}
				return null;
			}
		});
	}

	public void removeServerVersionRecord(final String componentID) throws TeamRepositoryException {
		getInternalPrimitiveTransactionService().runInTransaction(false, new IRepositoryRunnable<Object>() {
			public Object run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				ServerVersionRecord record = fetchServerVersionRecords(mediator).get(componentID);
				if (record != null) {
					getRepositoryItemCrudService().deleteItem(record.getItemHandle());
				}
				return null;
			}
		});
	}

	public boolean isServerVersionRecordPresentForComponent(final String componentID) throws TeamRepositoryException {
		return getInternalPrimitiveTransactionService().runInTransaction(true, new IRepositoryRunnable<Boolean>() {
			public Boolean run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				return Boolean.valueOf(fetchServerVersionRecords(mediator).containsKey(componentID));
			}
		}).booleanValue();
	}

	/**
	 * Overwrites the stored state of the item with the values of the other state, in place: no
	 * new state is created.
	 */
	public void updateState(final IItem managedItem, final IItem setMeThisState) throws TeamRepositoryException {
		if (managedItem == null || setMeThisState == null || !managedItem.sameItemId(setMeThisState)) {
			throw new IllegalArgumentException("Both states must be given and be states of the same item"); //$NON-NLS-1$
		}
		assertWriteInServerMode(managedItem);
		getInternalPrimitiveTransactionService().runInTransaction(false, new IRepositoryRunnable<Object>() {
			public Object run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				IRdbRepositoryDataMediator rdbMediator = (IRdbRepositoryDataMediator) mediator;
				Item current = mediator.fetchItem((ItemHandle) managedItem.getItemHandle(), IRepositoryDataMediator.COMPLETE);
				boolean isCurrent = current != null && current.getStateId() != null && current.getStateId().equals(managedItem.getStateId());
				IMediatorService service = mediator.serviceFor(((EObject) managedItem).eClass());
				service.updateState(rdbMediator.getTxConnection(), (Item) managedItem, (Item) setMeThisState, isCurrent);
				return null;
			}
		});
	}

	public IItemQueryResult fetchDeletedItems(final IItemType desiredItemType, final Timestamp addedAfter, final Timestamp addedBefore) throws TeamRepositoryException {
		return getInternalPrimitiveTransactionService().runInTransaction(true, new IRepositoryRunnable<IItemQueryResult>() {
			public IItemQueryResult run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				return mediator.fetchDeletedItems(desiredItemType, addedAfter, addedBefore);
			}
		});
	}

	// ////////////////////////////////////////////////////////////////
	// Helpers
	// ////////////////////////////////////////////////////////////////

	/**
	 * Lists the records through the mediator service of their table, in the transaction of the
	 * mediator.
	 *
	 * @return the server version records by vertical id
	 */
	private Map<String, ServerVersionRecord> fetchServerVersionRecords(IRepositoryDataMediator mediator) throws TeamRepositoryException {
		EClass recordClass = RepositoryPackage.Literals.SERVER_VERSION_RECORD;
		IMediatorService service = getService(IComponentMetadataProviderManagerService.class).getMediatorService(recordClass);
		if (!(service instanceof IMigrationMediatorService)) {
			throw new InternalRepositoryException(NLS.bind("No mediator service lists the items of type {0}", recordClass.getName())); //$NON-NLS-1$
		}
		ItemType recordType = ItemType.getItemType(recordClass);
		Map<String, ServerVersionRecord> records = new LinkedHashMap<String, ServerVersionRecord>();
		for (Object itemId : ((IMigrationMediatorService) service).findAllItemIds(((IRdbRepositoryDataMediator) mediator).getTxConnection())) {
			ServerVersionRecord record = (ServerVersionRecord) mediator.fetchItem((ItemHandle) recordType.createItemHandle((UUID) itemId, null),
					IRepositoryDataMediator.COMPLETE);
			if (record != null) {
				records.put(record.getVerticalId(), record);
			}
		}
		return records;
	}

	/**
	 * @return the current state of the item, or null if it does not exist
	 */
	private IItem doFetchCurrent(IRepositoryDataMediator mediator, IItemHandle handle, String[] properties) throws TeamRepositoryException {
		if (handle == null || handle.getItemId() == null) {
			throw new IllegalArgumentException("Item handle and item id must not be null"); //$NON-NLS-1$
		}
		ItemHandle itemHandle = (ItemHandle) handle.getItemType().createItemHandle(handle.getItemId(), null);
		return mediator.fetchItem(itemHandle, properties);
	}

	private IItem[] doFetchStates(final IItemHandle[] handles, final String[] properties) throws TeamRepositoryException {
		for (IItemHandle handle : handles) {
			if (handle == null || handle.getItemId() == null || handle.getStateId() == null) {
				throw new IllegalArgumentException("State handles need an item id and a state id"); //$NON-NLS-1$
			}
		}
		return getInternalPrimitiveTransactionService().runInTransaction(true, new IRepositoryRunnable<IItem[]>() {
			public IItem[] run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				List<Item> states = mediator.fetchStates(Arrays.asList(handles), properties);
				return states.toArray(new IItem[states.size()]);
			}
		});
	}

	private IFetchResult toFetchResult(IItemHandle[] handles, IItem[] items) throws TeamRepositoryException {
		FetchResult result = new FetchResult();
		for (int i = 0; i < handles.length; i++) {
			if (items[i] == null) {
				result.getNotFoundItems().add(handles[i]);
			} else if (canRead(items[i])) {
				assertReadInServerMode(items[i]);
				result.getRetrievedItems().add(items[i]);
			} else {
				result.getPermissionDeniedItems().add(handles[i]);
			}
		}
		return result;
	}

	/**
	 * @throws PermissionDeniedException if the current user may not read the item
	 */
	private void assertReadable(IItem item) throws TeamRepositoryException {
		assertReadInServerMode(item);
		if (!canRead(item)) {
			throw new PermissionDeniedException(NLS.bind(Messages.getClientString("RepositoryItemService.ReadPermissionDenied"), //$NON-NLS-1$
					item.getItemType().getName(), item.getItemId().getUuidValue()));
		}
	}

	/**
	 * @return whether read permission is off or the current user is in the context of the item
	 */
	private static boolean canRead(IItem item) throws TeamRepositoryException {
		if (!ContextManagerUtil.INSTANCE.isReadPermissionEnabled()) {
			return true;
		}
		return ContextManagerUtil.INSTANCE.isUserInContext(item.getContextId());
	}

	private static void assertFetchCount(IItemHandle[] handles, int max) {
		if (handles == null) {
			throw new IllegalArgumentException("handles must not be null"); //$NON-NLS-1$
		}
		if (handles.length > max) {
			throw new IllegalArgumentException(NLS.bind("At most {0} items can be fetched at once, not {1}", Integer.valueOf(max), Integer.valueOf(handles.length))); //$NON-NLS-1$
		}
	}

	private static boolean equal(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	IRepositoryItemCrudService getRepositoryItemCrudService() {
		return getService(IRepositoryItemCrudService.class);
	}

	IInternalTransactionService getInternalTransactionService() {
		return getService(IInternalTransactionService.class);
	}

	private IInternalPrimitiveTransactionService getInternalPrimitiveTransactionService() {
		return getService(IInternalPrimitiveTransactionService.class);
	}

	/**
	 * Asks the access validation service, an optional service, whether the item may be read in
	 * the current server mode. Without it the server mode restricts nothing.
	 */
	private void assertReadInServerMode(IItemHandle item) throws TeamRepositoryException {
		IRepositoryItemAccessValidationService service = (IRepositoryItemAccessValidationService) getService(IRepositoryItemAccessValidationService.class.getName());
		if (service != null) {
			service.assertRead(item);
		}
	}

	/**
	 * Asks the access validation service, an optional service, whether the item may be written in
	 * the current server mode. Without it the server mode restricts nothing.
	 */
	private void assertWriteInServerMode(IItemHandle item) throws TeamRepositoryException {
		IRepositoryItemAccessValidationService service = (IRepositoryItemAccessValidationService) getService(IRepositoryItemAccessValidationService.class.getName());
		if (service != null) {
			service.assertWrite(item);
		}
	}
}
