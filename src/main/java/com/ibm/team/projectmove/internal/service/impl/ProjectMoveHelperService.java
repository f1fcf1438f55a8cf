/*
 * Helps move project data from this repository to a target repository. It reads item states and
 * history inside repository transactions, writes working copies back as new states, and deletes
 * items. It posts serialized items and handler data to the target server over REST and demarshals
 * content it receives. It also runs ID and URL mapping inserts as tasks and waits for them to
 * finish. State is shared across calls: the set of exported content IDs grows only after
 * successful item posts; the content producer and marshaller are created lazily under lock; the
 * dispatcher is installed in activate.
 */
package com.ibm.team.projectmove.internal.service.impl;

import com.ibm.team.projectmove.common.IProjectMoveStatusHandle;
import com.ibm.team.projectmove.internal.handler.IProjectMoveDataHandler;
import com.ibm.team.projectmove.internal.handler.ProjectMoveHandlerDispatcher;
import com.ibm.team.projectmove.internal.service.IInternalProjectMoveHelperService;
import com.ibm.team.projectmove.internal.service.IInternalProjectMoveProgressService;
import com.ibm.team.projectmove.internal.service.IProjectMoveTaskManagerService;
import com.ibm.team.projectmove.service.IProjectMoveHelperService;
import com.ibm.team.projectmove.service.IProjectMoveMappingService;
import com.ibm.team.projectmove.service.IProjectMoveTargetRestService;
import com.ibm.team.projectmove.util.ServerResponse;
import com.ibm.team.projectmove.util.TargetServerAccessor;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.IManagedItem;
import com.ibm.team.repository.common.ISimpleItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.marshal.Marshaller;
import com.ibm.team.repository.common.internal.marshal.MarshallingException;
import com.ibm.team.repository.common.internal.marshal.impl.EObjectMigrationMarshaller;
import com.ibm.team.repository.common.internal.util.ItemUtil;
import com.ibm.team.repository.common.model.Auditable;
import com.ibm.team.repository.common.model.AuditableHandle;
import com.ibm.team.repository.common.model.ContributorHandle;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.SimpleItem;
import com.ibm.team.repository.common.model.SimpleItemHandle;
import com.ibm.team.repository.common.service.IPermissionService;
import com.ibm.team.repository.common.transport.HttpUtil;
import com.ibm.team.repository.migration.internal.dataaccess.IMigrationMediator;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IContentService;
import com.ibm.team.repository.service.ITimeService;
import com.ibm.team.repository.service.internal.IInternalContentService;
import com.ibm.team.repository.service.internal.IInternalTransactionService;
import com.ibm.team.repository.service.internal.IRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryImportService;
import com.ibm.team.repository.service.internal.IRepositoryRunnable;
import com.ibm.team.repository.service.internal.RdbRepositoryDataMediator;
import com.ibm.team.repository.service.internal.util.ItemEmfUtils;
import com.ibm.team.repository.service.oauth.IOAuthConsumerService;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.ContentProducer;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Serves both the public and the internal helper interfaces. Its fields are shared by all callers
 * of this service instance, so the lazy members are guarded by lock and the dispatcher by the
 * instance monitor.
 */
public class ProjectMoveHelperService extends AbstractService implements IProjectMoveHelperService, IInternalProjectMoveHelperService
{

    /**
     * Contains all the exported contentIds 
     */
	protected Set<UUID> exportedContentIds = new HashSet<UUID>();
	
	/**
	 * Created on first use by getContentProducer and reused for every later item copy.
	 */
	private ContentProducer2 contentProducer = null;
	
	/**
	 * Created on first use by getMarshaller and shared by deserializeItem and deserializeObject.
	 */
	private Marshaller marshaller;
	
	private ProjectMoveHandlerDispatcher dispatcher;
	
	/**
	 * Monitor for lazily creating the content producer and marshaller; the dispatcher uses the
	 * instance monitor instead.
	 */
	private Object lock = new Object();
	
	private static final String ITEM_ID_MUST_NOT_BE_NULL = "Item Id must not be null";
	private static final String HISTORIED_ITEM_HANDLE_IS_NULL_ERROR = "Historied Item Handle must not be null.";

	@Override
	protected void activate() {
		// Superclass activation runs first. The dispatcher field is only set here, so
		// getProjectMoveHandlerDispatcher returns null before activation.
		super.activate();
		setProjectMoveHandlerDispatcher(new ProjectMoveHandlerDispatcher());
	}

	private void setProjectMoveHandlerDispatcher(ProjectMoveHandlerDispatcher dispatcher) {
		// Synchronizes on this so the write is seen by getProjectMoveHandlerDispatcher, which
		// takes the same monitor.
		synchronized (this) {
			this.dispatcher = dispatcher;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ProjectMoveHandlerDispatcher getProjectMoveHandlerDispatcher() {
		synchronized (this) {
			return dispatcher;
		}
	}
	
	/**
	 * Initialize the content producer
	 */
	private void initializeContentProducer() {
		// Re-entering lock is allowed because Java monitors are reentrant; getContentProducer
		// already holds it when calling here.
		synchronized (lock) {
			// Builds the producer from the content service and the internal content service, both
			// looked up at creation time.
			contentProducer = new ContentProducer2(getContentService(), getInternalContentService());
		}
	}
	
	/**
	 * Getter method for the content producer
	 * 
	 * @return
	 */
	private ContentProducer2 getContentProducer() {
		synchronized (lock) {
			// The null check runs under lock, so concurrent first callers create only one
			// producer.
			if(contentProducer == null) {
				initializeContentProducer();
			}
			return contentProducer;
		}
	}
	
	/**
	 * Initializes the marshaller
	 */
	private void initializeMarshaller()	{
		synchronized (lock) {
			marshaller = new EObjectMigrationMarshaller();
		}
	}
	
	/**
	 * Returns a marshaller
	 * 
	 * @return
	 * 		EObjectMigrationMarshaller
	 */
	private Marshaller getMarshaller() {
		synchronized (lock) {
			// Creates the migration marshaller on the first call; later calls get the same
			// instance.
			if(marshaller == null) {
				initializeMarshaller();
			}
		}
		return marshaller;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public IItemHandle[] fetchModifiedStates(final IItemType itemType, final UUID itemId) throws TeamRepositoryException {
		
		// Rejected before any transaction is opened.
		if(itemId == null) {
			throw new IllegalArgumentException(ITEM_ID_MUST_NOT_BE_NULL);
		}
		
		// Passes true, as fetchHistoriedItemState does; updateItem and deleteItem pass false.
		Object finalResult = getInternalTransactionService().runInTransaction(true,
			new IRepositoryRunnable() {
				public Object run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
					// The IItemType is cast to ItemType, so the caller must pass that model class
					// or a ClassCastException is thrown inside the transaction.
					return ProjectMoveHelperService.this.doFetchModifiedStates((ItemType)itemType, itemId, txMediator);
				}
			});
		
		// The raw runnable returns Object, so the array produced by doFetchModifiedStates is cast
		// back here.
		IItemHandle[] result = (IItemHandle[]) finalResult;
		return result;
	}
	
	/**
	 * Fetches all the previous state handles of the given item with a timestamp less than the current time
	 * 
	 * @param itemType
	 * @param itemId
	 * @param txMediator
	 * @return
	 * @throws TeamRepositoryException
	 */
	private Object doFetchModifiedStates(ItemType itemType, UUID itemId, IRepositoryDataMediator txMediator) throws TeamRepositoryException {
		// Resolves the EMF class of the item type; the mediator query is keyed by that class.
		EClass itemTypeClass = ItemUtil.getTypeEClass(itemType);
		// The transaction mediator must also implement IMigrationMediator. The cutoff is the local
		// clock at call time, not ITimeService as used for writes.
		IItemHandle[] modifiedItemHandles = ((IMigrationMediator)txMediator).fetchModifiedStatesBefore(itemTypeClass, 
				itemId, new Timestamp(System.currentTimeMillis()));
		
		return modifiedItemHandles;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public IItem fetchHistoriedItemState(final IItemHandle historiedItemHandle, final String[] properties) throws TeamRepositoryException {
		
		if(historiedItemHandle == null) {
			throw new IllegalArgumentException(HISTORIED_ITEM_HANDLE_IS_NULL_ERROR);
		}
		
		// The runnable is typed as IItem, so no cast is needed, unlike in fetchModifiedStates.
		IItem finalResult = getInternalTransactionService().runInTransaction(true,
			new IRepositoryRunnable<IItem>() {
				public IItem run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
					return doFetchHistoriedItemState(historiedItemHandle, properties, txMediator);
				}
			});
		return finalResult;
	}
	
	/**
	 * Fetches the historied item state
	 * 
	 * @param historiedItemHandle
	 * @param properties
	 * @param txMediator
	 * @return
	 */
	private IItem doFetchHistoriedItemState(final IItemHandle historiedItemHandle, final String[] properties, IRepositoryDataMediator txMediator) 
		throws TeamRepositoryException {
		// Bypasses the cache so the state is read from the store; properties is passed through
		// unchanged.
		return txMediator.fetchStateBypassCache(historiedItemHandle, properties);
	}
	
	/**
	 *{@inheritDoc}
     */
	@Override
	public boolean itemExists(final IItemHandle itemHandle) throws TeamRepositoryException {
		if(itemHandle == null) {
			throw new IllegalArgumentException("Item Handle must not be null");
		}
		
		// Runs as a read-uncommitted transaction, so the check can see rows written by
		// transactions that have not yet committed.
		Object result = getInternalTransactionService().runReadUncommittedTransaction(new IRepositoryRunnable() {
			public Object run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
				boolean itemExists = txMediator.itemExists(itemHandle);
				return itemExists;
			}
        });
		// The runnable autoboxes the boolean; it is unboxed here.
		return ((Boolean)result).booleanValue();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public IManagedItem updateItemState(IManagedItem itemWorkingCopy) throws TeamRepositoryException {		

		if (itemWorkingCopy == null) {
			throw new IllegalArgumentException("item must not be null");
		}
		// The null case is already caught above, so this only fires for a handle whose item ID is
		// null.
		if (!isValidItemHandle(itemWorkingCopy)) {
			throw new IllegalArgumentException("Item id must not be null");
		}
		if (!itemWorkingCopy.isWorkingCopy()) {
			throw new IllegalArgumentException("Item to be saved must be a working copy");
		}
		if (!itemWorkingCopy.isSimple() && !itemWorkingCopy.isAuditable()) {
			throw new IllegalArgumentException("saveItem() must be used on an Auditable or a Simple Item");
		}
		if (itemWorkingCopy.isNewItem() && !itemWorkingCopy.isComplete()) {
			throw new IllegalArgumentException("New item to be saved must be complete");
		}
		
		//This will be null for now
		IManagedItem finalResult = null;
		return finalResult;
	}
	
	/**
	 * Updates the item to the database
	 * 
	 * @param itemWorkingCopy
	 */
	@Override
	public void updateItem(final IManagedItem itemWorkingCopy) throws TeamRepositoryException {
		
		// These checks mirror those in updateItemState and run before the transaction starts, so a
		// rejected item never opens one.
		if (itemWorkingCopy == null) {
			throw new IllegalArgumentException("item must not be null");
		}
		if (!isValidItemHandle(itemWorkingCopy)) {
			throw new IllegalArgumentException("Item id must not be null");
		}
		if (!itemWorkingCopy.isWorkingCopy()) {
			throw new IllegalArgumentException("Item to be saved must be a working copy");
		}
		// Only simple or auditable items pass; doUpdateItem relies on this to pick between its two
		// casts.
		if (!itemWorkingCopy.isSimple() && !itemWorkingCopy.isAuditable()) {
			throw new IllegalArgumentException("updateItem() must be used on an Auditable or a Simple Item");
		}
		// Completeness is checked only for new items; an existing item's working copy is not
		// checked for completeness.
		if (itemWorkingCopy.isNewItem() && !itemWorkingCopy.isComplete()) {
			throw new IllegalArgumentException("New item to be saved must be complete");
		}
		
		// The import and the cache invalidation run inside one transaction.
		getInternalTransactionService().runInTransaction(false,
	        new IRepositoryRunnable() {

	            public Object run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
        			doUpdateItem(itemWorkingCopy);

	            	// Invalidate the cache after we import the item
	                ((RdbRepositoryDataMediator)txMediator).invalidateCachedItem(itemWorkingCopy.getItemHandle());
	                return null;
	            }
	        });
	}
	
	/**
	 * Method to update the item to the database
	 * 
	 * @param itemWorkingCopy
	 * @throws TeamRepositoryException
	 */
	private void doUpdateItem(IManagedItem itemWorkingCopy) throws TeamRepositoryException {
		// Simple is tested first; every other item is cast to Auditable, which the validation in
		// updateItem guarantees.
		if(itemWorkingCopy.isSimple()) {
			doUpdateSimpleItem((SimpleItem)itemWorkingCopy);
		} else {
			doUpdateAuditable((Auditable)itemWorkingCopy);
		}
	}

	/**
	 * Updates a SimpleItem to the database
	 * 
	 * @param simpleItem
	 * 			SimpleItem to be updated
	 * @throws TeamRepositoryException
	 */
	private void doUpdateSimpleItem(SimpleItem simpleItem) throws TeamRepositoryException {
		// Works on an EMF copy, so the caller's working copy keeps its state ID, timestamps and
		// working-copy flag.
		SimpleItem successorState = (SimpleItem)EcoreUtil.copy((EObject)simpleItem);

		// Stamps the successor with the authenticated contributor, the time-service timestamp and
		// a new state ID, then clears the working-copy flag before import.
		IContributorHandle authenticatedContributorHandle = getAuthenticatedContributor();
		successorState.setModifiedBy(authenticatedContributorHandle);
		successorState.setModified(getCurrentTimestamp());
		successorState.setStateId(UUID.generate());
		successorState.setWorkingCopy(false);
		getImportService().updateSimpleItem(successorState);
	}
	
	/**
	 * Updates a auditable to the database
	 * 
	 * @param auditable
	 * 			Auditable to be updated
	 * @throws TeamRepositoryException
	 */
	private void doUpdateAuditable(Auditable auditable) throws TeamRepositoryException {
		// The successor is built first, so reference handling and import act on the copy rather
		// than on the caller's object.
		Auditable auditableSuccessor = createAuditableSuccessor(auditable);
		// Dissolves and bundles references at depth zero on the successor, with null as the second
		// argument, before it is imported as the current state.
		ItemEmfUtils.INSTANCE.dissolveAndBundleReferencesDepthZero((EObject)auditableSuccessor, null); // adjust non depth zero
        this.getImportService().importNewAuditableCurrent(auditableSuccessor);
	}
	
	/**
	 * Creates the successor state of the given auditable working copy
	 * 
	 * @param fullWorkingCopy
	 * 			Full working copy of the auditable
	 * @return
	 * @throws TeamRepositoryException
	 */
	private Auditable createAuditableSuccessor(Auditable fullWorkingCopy) throws TeamRepositoryException {
		// Copies the working copy so stamping the successor leaves the input untouched.
		Auditable successorState = (Auditable) EcoreUtil.copy((EObject)fullWorkingCopy);
		
		IContributorHandle authenticatedContributorHandle = getAuthenticatedContributor();
		successorState.setModifiedBy(authenticatedContributorHandle);
		successorState.setModified(getCurrentTimestamp());
		successorState.setStateId(UUID.generate());
		successorState.setWorkingCopy(false);
        // Predecessor and merge predecessor are taken from the working copy's recorded
        // predecessors, chaining the new state into the item's history; simple items get no such
        // links.
        successorState.setPredecessor(fullWorkingCopy.getWorkingCopyPredecessor());
        successorState.setMergePredecessor(fullWorkingCopy.getWorkingCopyMergePredecessor());
        return successorState;
	}
	
	/**
	 * Returns the CurrentTimestamp of the service
	 * 
	 * @return
	 * @throws TeamRepositoryException
	 */
	private Timestamp getCurrentTimestamp() throws TeamRepositoryException {
		// Uses the repository time service rather than System.currentTimeMillis, so modified
		// stamps follow the server's time source.
		Timestamp timestamp = getService(ITimeService.class).getCurrentTimestamp();
		return timestamp;		
	}
	
	/**
	 *{@inheritDoc}
     */
	@Override
	public void deleteItem(final IItemHandle itemHandle) throws TeamRepositoryException {
		
		if (itemHandle == null) {
            throw new IllegalArgumentException("Item to be deleted must not be null");
        }

        // The null handle was caught just above, so this rejects only a handle whose item ID is
        // null.
        if (!isValidItemHandle(itemHandle)) {
            throw new IllegalArgumentException("Item ID must not be null");
        }

        // Only auditable or simple handles pass; doDeleteItem casts to one of the two on this
        // basis.
        if (!itemHandle.isAuditable() && !itemHandle.isSimple()) {
            throw new IllegalArgumentException("DeleteItem() must be used on an Auditable or a Simple Item");
        }
        
        // The permission check and the delete run inside the same transaction.
        getInternalTransactionService().runInTransaction(false, new IRepositoryRunnable() {
        	public Object run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
        		doDeleteItem(itemHandle, txMediator);
        		return null;
        	}
        });
	}
	
	/**
	 * Does the deletes the item from the database
	 * 
	 * @param itemHandle
	 * @param txMediator
	 * @throws TeamRepositoryException
	 */
	private void doDeleteItem(IItemHandle itemHandle, IRepositoryDataMediator txMediator) throws TeamRepositoryException {

        //Make sure that the user has the permission to delete items to target before allowing to delete
        getPermissionService().assertPermission("JazzUsers");

        // The cast assumes the authenticated contributor is a ContributorHandle model instance.
        ContributorHandle authenticatedContributorHandle = (ContributorHandle) getAuthenticatedContributor();
        // Auditable is tested first; the check in deleteItem guarantees the else branch gets a
        // simple item handle.
        if (itemHandle.isAuditable()) {
            txMediator.delete((AuditableHandle) itemHandle, authenticatedContributorHandle);
        } else {
            txMediator.delete((SimpleItemHandle) itemHandle, authenticatedContributorHandle);
        }
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public ServerResponse copyItemToTarget(IItem itemToCopy, boolean isCurrent, Object context, 
			List<IItemHandle> projectAreasToMove, String targetRepository, Map<String, String> additionalRequestHeaders) throws TeamRepositoryException {
		
		// A new accessor is built for each call from the OAuth consumer service.
		TargetServerAccessor serverAccessUtil = getTargetServerAccessor();
		// For a base B the URI is B/service/ followed by the target REST service name and
		// /storeItem.
		String uri = constructTargetServerURI(targetRepository);
		// The posted body is declared as XML encoded in UTF-8.
		String contentType = HttpUtil.contentTypeHeader(HttpUtil.MediaType.XML.toString(),
				HttpUtil.CharsetEncoding.UTF8.toString());
		
		// Holds only the content IDs exported for this item, kept apart from the shared set so
		// they can be dropped if the post fails.
		HashSet<UUID> newlyExportedContentIds = new HashSet<UUID>();
		// The producer gets both the shared set of earlier exports and the fresh set to fill for
		// this item.
		ItemContentProducer itemContentProducer = new ItemContentProducer(itemToCopy, isCurrent, context, projectAreasToMove, exportedContentIds,
				getContentProducer(), newlyExportedContentIds);

		/* Issue REST call to post item content to destination repository */
		ServerResponse response = serverAccessUtil.performPost(uri, itemContentProducer, contentType, additionalRequestHeaders);
		/* If the data copy was successful then add the newly exported contentIds of the artifact being exported into the 
		 * set of exported contentIds
		 */
		if(isItemCopySuccessful(response)) {
			// Merged only on HTTP 200; on any other status the new IDs are dropped and the
			// response is still returned to the caller.
			exportedContentIds.addAll(newlyExportedContentIds);
		}
		return response;
	}
	
	@Override
	public String copyDataToTarget(IProjectMoveDataHandler dataHandler, String startMarker,
			List<IItemHandle> projectAreasToMove, String targetRepositoryURL) 
			throws TeamRepositoryException {
		
		// Built directly, the same way getTargetServerAccessor builds it.
		TargetServerAccessor serverAccessUtil = new TargetServerAccessor(getOAuthConsumerService());
		// Same layout as the item URI but ending in /storeData.
		String uri = constructTargetServerURLForStoringData(targetRepositoryURL);
		// Sized for one entry, since only the component ID header is added.
		Map<String,String> additionalRequestHeaders = new HashMap<String, String>(1);
		additionalRequestHeaders.put("X-Jazz-ProjectMove-ComponentId", dataHandler.getComponentId());
		
		// startMarker is given to the producer; after the post, the end marker is read back from
		// the same producer.
		ContentProducer dataHandlerContentProducer = new DataHandlerContentProducer(dataHandler, projectAreasToMove, startMarker);

		/* Issue REST call to post the handler data to destination repository */
		ServerResponse response = serverAccessUtil.performPost(uri, dataHandlerContentProducer, HttpUtil.MediaType.TEXT_PLAIN.toString(), additionalRequestHeaders);
		/* If the data copy was successful then return the end marker of the data written */
		if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
			// Returned only on HTTP 200; the method returns null for any other status.
			return ((DataHandlerContentProducer) dataHandlerContentProducer).getEndMarker();
		}
		return null;
	}

	/**
	 * Constructs the target server URI, on which the item and data will be copied
	 * 
	 * @param targetRepository
	 * 			URL of the target repository
	 * @return
	 */
	private String constructTargetServerURI(String targetRepository) {
		String requestURI = "storeItem";
		return doConstructTargetServerURI(targetRepository, requestURI);
	}
	

	private String constructTargetServerURLForStoringData(String targetRepository) {
		String requestURI = "storeData";
		return doConstructTargetServerURI(targetRepository, requestURI);
	}



	private String doConstructTargetServerURI(String targetRepository,
			String requestURI) {
		// 100 is only an initial capacity; longer URIs grow the buffer.
		StringBuffer buffer = new StringBuffer(100);
		buffer.append(targetRepository);
		buffer.append("/service/");
		buffer.append(IProjectMoveTargetRestService.SERVICE_NAME);
		buffer.append("/");
		buffer.append(requestURI);
		return buffer.toString();
	}

	/**
	 * Returns true if the status code paased is HttpURLConnection.HTTP_OK else 
	 * returns false
	 * 
	 * @param response
	 * @return
	 */
	private boolean isItemCopySuccessful(ServerResponse response) {
		// Copying the exported items is successful for OK status code
		if((response.getStatusCode() == HttpURLConnection.HTTP_OK)) {
			return true;
		}
		
		//Copying the exported items failed
		return false;
	}
	
	/**
	 * Returns true if the itemHandle is non null and has a non null item Id.
	 * 
	 * @param itemHandle item handle
	 * 
	 */
	private boolean isValidItemHandle(IItemHandle itemHandle) {
				
		// Returns false for a null handle or a null item ID; callers turn false into an
		// IllegalArgumentException.
		if(itemHandle != null && itemHandle.getItemId() != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public IItem deserializeItem(String content) throws TeamRepositoryException {
		// The content is encoded as UTF-8, independent of the platform default charset.
		ByteArrayInputStream inputStream = new ByteArrayInputStream(content.getBytes(Charset.forName("UTF-8")));
				
		try {
			// The demarshalled object is cast to IItem, so content holding a non-item raises
			// ClassCastException rather than TeamRepositoryException.
			Object object = getMarshaller().demarshalInputStreamToObject(inputStream);
			return (IItem)object;
		} catch (MarshallingException e) {
			throw new TeamRepositoryException("Error demarshalling the item");
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object deserializeObject(String content) throws TeamRepositoryException {
		
		// Encodes as UTF-8, as deserializeItem does, so the marshaller gets the same bytes
		// whatever the platform charset.
		ByteArrayInputStream inputStream = new ByteArrayInputStream(content.getBytes(Charset.forName("UTF-8")));
		
		try
		{
			Object object = getMarshaller().demarshalInputStreamToObject(inputStream);
			return object;
		} catch (MarshallingException e)
		{
			// The MarshallingException is kept as the cause.
			throw new TeamRepositoryException("Error demarshalling object", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */	
	@Override
	public void addItemIdMapping(IItemHandle sourceItem, IItemHandle targetItem, String targetRepositoryURL) throws TeamRepositoryException {
		
		IProjectMoveMappingService projectMoveMappingService = getProjectMoveMappingService();
		// The task gets this repository's public URL as the source, the given target URL and the
		// status handle of the current move.
		ItemIdMappingInserterTask updateItemIdMappingTask = new ItemIdMappingInserterTask(sourceItem, targetItem, getPublicRepositoryURL(), targetRepositoryURL, getProjectMoveStatus(), projectMoveMappingService);
		// The insert runs on the task manager's queue, not on this thread.
		getTaskManagerService().appendTask(updateItemIdMappingTask);
		// Blocks until the task finishes, so the caller continues only after the mapping insert
		// has run.
		updateItemIdMappingTask.waitForCompletion();		
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public void addURLMapping(String sourceLocation, String targetLocation)	throws TeamRepositoryException {
		
		IProjectMoveMappingService mappingService = getProjectMoveMappingService();
		// Same pattern as addItemIdMapping, but no repository URLs are passed because the
		// locations are given directly.
		URLMappingInserterTask urlMappingTask = new URLMappingInserterTask(sourceLocation, targetLocation, getProjectMoveStatus(), mappingService);
		getTaskManagerService().appendTask(urlMappingTask);
		// Blocks until the queued task completes.
		urlMappingTask.waitForCompletion();		
	}
	
	/**
	 * Returns the project move status corresponding to an on-going project move operation.
	 * 
	 * @return
	 * 		IProjectMoveStatusHandle corresponding to an on-going project move operation
	 * @throws TeamRepositoryException
	 */
	private IProjectMoveStatusHandle getProjectMoveStatus() throws TeamRepositoryException {
		// Looks up the progress service each time, so the handle reflects the move currently
		// recorded there.
		return getProjectMoveProgressService().getProjectMoveStatusHandle();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override 
	public boolean isItemAssociatedWithProjectAreas(IItemHandle itemHandle, List<IItemHandle> projectAreasMoved) throws TeamRepositoryException {
		// May be null for a handle that has no full state and is neither simple nor auditable.
		IItem item = getFullState(itemHandle);
		
		//If the item is null then it could not have been associated with project areas
		if (item == null) {
			return false;
		}
		
		// The dispatcher decides association; it is set in activate, so this assumes the service
		// has been activated.
		return getProjectMoveHandlerDispatcher().isItemAssociatedWithProjectAreas(item, projectAreasMoved);
	}
	
	/**
	 * Returns the full state of the item by fetching its entire state for the given IItemHandle
	 * 
	 * @param itemHandle
	 * 			IItemHnadle whose full state needs to be fetched
	 * @return
	 * @throws TeamRepositoryException
	 */
	private IItem getFullState(IItemHandle itemHandle) throws TeamRepositoryException {
		// A handle that already carries its full state is used as is, with no fetch.
		IItem item = itemHandle.getFullState();
		if(item != null) {
			return item;
		}
		
		if(itemHandle.isSimple()) {
			// Simple items are fetched through the import service.
			return getImportService().fetchSimpleItem((ISimpleItemHandle)itemHandle);
		}else if(itemHandle.isAuditable()) {
			// Auditable items are fetched as their historied state, through the import service.
			return getImportService().fetchHistoriedItemState(itemHandle);
		}
		
		// Reached only for handles that are neither simple nor auditable;
		// isItemAssociatedWithProjectAreas treats this null as not associated.
		return null;
	}

	private IRepositoryImportService getImportService() {
		// Looked up on every call rather than cached in a field.
		return getService(IRepositoryImportService.class);
	}

	private TargetServerAccessor getTargetServerAccessor() {
		IOAuthConsumerService oAuthConsumerService = getOAuthConsumerService();
		return new TargetServerAccessor(oAuthConsumerService);
	}

	private IInternalTransactionService getInternalTransactionService() {
		return getService(IInternalTransactionService.class);
	}

	private IPermissionService getPermissionService() {
		return getService(IPermissionService.class);
	}

	private IOAuthConsumerService getOAuthConsumerService() {
		return getService(IOAuthConsumerService.class);
	}
	
	private IContentService getContentService() {
		return getService(IContentService.class);
	}

	private IInternalContentService getInternalContentService() {
		return getService(IInternalContentService.class);
	}

	private IProjectMoveMappingService getProjectMoveMappingService() {
		return getService(IProjectMoveMappingService.class);
	}
	
	private IProjectMoveTaskManagerService getTaskManagerService() {
		return getService(IProjectMoveTaskManagerService.class);
	}
	
	private IInternalProjectMoveProgressService getProjectMoveProgressService() {
		return getService(IInternalProjectMoveProgressService.class);
	}	
}
