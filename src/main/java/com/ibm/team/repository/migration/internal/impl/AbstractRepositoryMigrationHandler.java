/*
 * Provides shared repository-level steps for importing and migrating repository data: version
 * checks on the exported data, per-item changes before save, and schema and data repairs that
 * subclasses can call. During import, preSave replaces each current Contributor with a new
 * ContributorRecord and gives public context to several system item types. It also gives change
 * events either public context or, through setUnknownContext, a deferred one.
 * postProcessChangeEvents later queries change events whose context id equals UNKNOWN_CONTEXT,
 * resolves each through a context resolver and saves updated working copies. Schema helpers find
 * tables, columns and indices in the repository component's schema model and apply changes through
 * the database provider inside primitive transactions. Services are looked up through getService
 * on each call, so the only state kept between calls is the constants, the logger and the lazily
 * filled set of initialization item ids.
 */
package com.ibm.team.repository.migration.internal.impl;

import com.ibm.team.repository.common.IChangeEvent;
import com.ibm.team.repository.common.IContext;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IContributorDetails;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IContributorIdentity;
import com.ibm.team.repository.common.IContributorRecord;
import com.ibm.team.repository.common.IContributorUserId;
import com.ibm.team.repository.common.IFetchResult;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.IRepositoryRoot;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.util.ComponentRegistry;
import com.ibm.team.repository.common.internal.util.ItemUtil;
import com.ibm.team.repository.common.model.Contributor;
import com.ibm.team.repository.common.model.ContributorIdentity;
import com.ibm.team.repository.common.model.ContributorRecord;
import com.ibm.team.repository.common.model.FloatingLicenseLease;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.LicenseAssignment;
import com.ibm.team.repository.common.model.LicenseKey;
import com.ibm.team.repository.common.model.LicenseType;
import com.ibm.team.repository.common.model.OAuthConsumerRegistration;
import com.ibm.team.repository.common.model.RepositoryFactory;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.TokenCheckout;
import com.ibm.team.repository.common.model.query.BaseChangeEventQueryModel;
import com.ibm.team.repository.common.model.query.BaseFloatingLicenseLeaseQueryModel;
import com.ibm.team.repository.common.model.query.BaseOAuthConsumerRegistrationQueryModel;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.UriUtil;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.migration.AbstractMigrationHandler;
import com.ibm.team.repository.migration.blackboard.IUnknownProperties;
import com.ibm.team.repository.migration.internal.events.MigrationEventDispatcher;
import com.ibm.team.repository.migration.internal.nls.Messages;
import com.ibm.team.repository.migration.internal.repair.Defect122300Repairer;
import com.ibm.team.repository.migration.internal.repair.Defect141489Repairer;
import com.ibm.team.repository.migration.internal.repair.Defect141494Repairer;
import com.ibm.team.repository.migration.internal.repair.Defect191577Repairer;
import com.ibm.team.repository.migration.internal.repair.Defect193999Repairer;
import com.ibm.team.repository.migration.internal.repair.Defect238922Repairer;
import com.ibm.team.repository.migration.internal.repair.Defect247763Repairer;
import com.ibm.team.repository.migration.internal.util.ItemMigrationHandlerRegistry;
import com.ibm.team.repository.migration.internal.util.MigrationUtil;
import com.ibm.team.repository.service.IComponentService;
import com.ibm.team.repository.service.IItemQueryResult;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.IServerDescriptionService;
import com.ibm.team.repository.service.IServerQueryService;
import com.ibm.team.repository.service.db.provider.IColumn;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.diagnostic.diagnostictests.DiagnosticTestResultItem;
import com.ibm.team.repository.service.internal.IComponentMetadataProvider;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.IInternalContentService;
import com.ibm.team.repository.service.internal.IInternalPrimitiveTransactionService;
import com.ibm.team.repository.service.internal.IInternalRepositoryItemService;
import com.ibm.team.repository.service.internal.IInternalTransactionService;
import com.ibm.team.repository.service.internal.IMappingService;
import com.ibm.team.repository.service.internal.IRdbRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryImportService;
import com.ibm.team.repository.service.internal.IRepositoryRunnable;
import com.ibm.team.repository.service.internal.MediatorDependencies;
import com.ibm.team.repository.service.internal.RdbRepositoryDataMediator;
import com.ibm.team.repository.service.internal.RepositoryInitalizerContext2;
import com.ibm.team.repository.service.internal.dataaccess.IRow;
import com.ibm.team.repository.service.internal.dataaccess.IRowReceiver;
import com.ibm.team.repository.service.internal.db.util.RepoPropertiesTableCreation;
import com.ibm.team.repository.service.internal.db.util.SubContextTableCreateRootRowInserter;
import com.ibm.team.repository.service.internal.diagnostic.DiagnosticDescriptor;
import com.ibm.team.repository.service.internal.diagnostic.DiagnosticRegistry;
import com.ibm.team.repository.service.internal.diagnostic.IDiagnosticResultService;
import com.ibm.team.repository.service.internal.oauth.shared.OAuthItemAccessController;
import com.ibm.team.repository.service.internal.permission.read.dataaccess.ChangeEventContextResolverRegistry;
import com.ibm.team.repository.service.internal.rdb.IDatabaseMaintenanceService;
import com.ibm.team.repository.service.internal.rdbmap.ChildTableMap;
import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;
import com.ibm.team.repository.service.internal.rdbmap.FeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;
import com.ibm.team.repository.service.internal.rdbmap.MultivaluedFeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.TableMap;
import com.ibm.team.repository.service.internal.rdbmodel.Column;
import com.ibm.team.repository.service.internal.rdbmodel.Index;
import com.ibm.team.repository.service.internal.rdbmodel.Schema;
import com.ibm.team.repository.service.internal.rdbmodel.Table;
import com.ibm.team.repository.service.internal.rdbmodel.View;
import com.ibm.team.repository.service.internal.schemagen.IPersistentMappingService;
import com.ibm.team.repository.service.internal.schemagen.IndexDescriptor;
import com.ibm.team.repository.service.internal.util.EMFPackageUtil;
import com.ibm.team.repository.service.internal.util.ItemEmfUtils;
import com.ibm.team.repository.service.permission.read.IChangeEventContextResolver;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

public abstract class AbstractRepositoryMigrationHandler extends AbstractMigrationHandler {

	/**
	 * Category strings that setContext checks: events in either category get public context, and
	 * events in the change event service category also lose their item reference.
	 */
	private static final String SYSTEM_LOG_CATEGORY = "SystemLog"; //$NON-NLS-1$
	private static final String CHANGE_EVENT_SERVICE_CATEGORY = "com.ibm.team.repository.common.service.IChangeEventService"; //$NON-NLS-1$
	/**
	 * Component id used for the model version, the supported migration versions, the schema lookup
	 * and the metadata provider lookup.
	 */
	private static final String REPO_COMPONENT = "com.ibm.team.repository"; //$NON-NLS-1$
	/**
	 * Compared against the item type's name only, in isServerVersionRecord.
	 */
	private static final String SERVER_VERSION_RECORD_TYPE_NAME = "ServerVersionRecord"; //$NON-NLS-1$
	/**
	 * Message keys resolved through Messages.getServerString when initializeMapping rejects the
	 * exported data.
	 */
	private static final String IMPORTING_UNKNOWN_VERSION = "AbstractRepositoryMigrationHandler.ImportingUnknownVersion"; //$NON-NLS-1$
	private static final String EXPORT_VERSION_INFO_NOT_AVAILABLE = "AbstractRepositoryMigrationHandler.ExportVersionInfoNotAvailable"; //$NON-NLS-1$
	/**
	 * Cache of item id strings from database initialization plus the fixed admin and guest ids. It
	 * stays null until getIdsOfItemsCreatedDuringDBInitialization first fills it, and after that
	 * it holds an unmodifiable view.
	 */
	private Collection itemIdsCreatedDuringDBInit = null;
	/**
	 * Shared by all subclasses: repairs log at info, index failures at warn and column type
	 * updates at debug.
	 */
	protected static Logger repoMigrationHandlerLogger = Logger.getLogger(AbstractRepositoryMigrationHandler.class);
	  
	/**
	 * Rejects the import before mapping starts. A missing exported version and a version that
	 * isValidVersion refuses both end in an IllegalStateException with a localized message.
	 */
	protected void initializeMapping() {
		String versionOfExportedData = getVersionOfExportedData();
		if (versionOfExportedData == null)
			throw new IllegalStateException(Messages.getServerString(EXPORT_VERSION_INFO_NOT_AVAILABLE));
		boolean validVersion = isValidVersion(versionOfExportedData);
		if (!(validVersion)) {
			String pattern = Messages.getServerString(IMPORTING_UNKNOWN_VERSION);
			// The exported version fills the first placeholder of the message pattern.
			String message = NLS.bind(pattern, versionOfExportedData, new Object[0]);
			throw new IllegalStateException(message);
		}
	}

	private boolean isValidVersion(String versionOfExportedData) {
		// When isHybridApplicationDataImportedIntoJTS holds, only the exact current model version
		// of the repository component is accepted. Otherwise any version in the registry's
		// supported set for that component passes. So an exported version that is in the supported
		// set but differs from the model version passes only in the second case.
		if (isHybridApplicationDataImportedIntoJTS()) 
			return versionOfExportedData.equals(getModelVersion());

		Set<String> supportedVersions = ItemMigrationHandlerRegistry.INSTANCE.getMigrationHandlerSupportedVersions(REPO_COMPONENT);
		return supportedVersions.contains(versionOfExportedData);
	}
	
	private String getModelVersion() {
		return ComponentRegistry.INSTANCE.getModelVersion(REPO_COMPONENT);
	}
 
	protected void dontDecodeControlCharacters() {
		// Sets a JVM-wide system property to the string "false", so every later read of this
		// property in the same process sees it, not just this handler.
		System.setProperty("com.ibm.team.repository.common.serialize.decodeControlCharacters", Boolean.FALSE.toString()); //$NON-NLS-1$
	}

	public boolean shouldImportItem(String itemType, String itemId)
			throws TeamRepositoryException {
	 
		// Returns false exactly when MigrationUtil classes the type and id as a repository
		// initialization item; every other item is imported.
		return !MigrationUtil.INSTANCE.isRepositoryInitializationItem(itemType, itemId);
	}

	public IItem preSave(IItem item, boolean isCurrent, IUnknownProperties unknownProperties) throws TeamRepositoryException {
		
		// Contributors are checked first and never reach the later branches. They get public
		// context and are replaced by a ContributorRecord, or by null for non-current states and
		// for contributors created at database initialization.
		if (isContributor(item)){   
			setPublicContext(item);
			return convertToContributorRecord((Contributor)item, isCurrent);
		}
		
		// These system types keep their content and only receive public context before being
		// returned unchanged.
		if (isRepositoryRoot(item) || isServerVersionRecord(item) || isContributorDetails(item) || isLicenseType(item) || isLicenseAssignment(item)) {
			setPublicContext(item);		
			return item;
		}
		
		// Change events keep any concrete context they already carry; setContext only fills in
		// events whose context is missing, application managed or unknown.
		if (isChangeEvent(item)){
			IChangeEvent changeEvent = (IChangeEvent)item;
			setContext(changeEvent);
			return item;
		}
		
		// Every other item type gets the superclass's default handling.
		return super.preSave(item, isCurrent,unknownProperties);
	}

	/**
	 * Only the current state of a contributor becomes a record; earlier states return null. Ids in
	 * the initialization set, which always include the admin and guest contributor ids, also
	 * return null.
	 */
	protected ContributorRecord convertToContributorRecord(Contributor c, boolean isCurrent) {
		if (!isCurrent) return null;
		
		UUID contributorItemId = c.getItemId();
		boolean itemCreatedDuringDBInitalization = isItemCreatedDuringDBInitialization(contributorItemId);
		if (itemCreatedDuringDBInitalization) return null;

		return doConvertToContributorRecord(c);
	}

	/**
	 * Copies the contributor's fields into a new ContributorRecord. The contributor's item id
	 * becomes the record's first identity and its user id the first user id, so the old id stays
	 * reachable from the record.
	 */
	private ContributorRecord doConvertToContributorRecord(Contributor c) {
		ContributorRecord cr = RepositoryFactory.eINSTANCE.createContributorRecord();		
		cr.setArchived(c.isArchived());
		cr.setContextId(c.getContextId());
		cr.setDetails(c.getDetails());
		cr.setEmailAddress(c.getEmailAddress());
		cr.setName(c.getName());
		cr.getIdentities().add(IContributorIdentity.FACTORY.create(c.getItemId()));
		cr.getUserIds().add(IContributorUserId.FACTORY.create(c.getUserId()));	
		// Admin and guest map to the fixed record item ids and current state ids. Any other
		// contributor gets freshly generated item and state ids, so converting the same
		// contributor twice yields two different record ids.
		if (c.getItemId().equals(Contributor.ADMIN_UUID)) {
			cr.setItemId(ContributorRecord.ADMIN_UUID);
			cr.setStateId(ContributorRecord.ADMIN_CURRENT_STATE_UUID);
		} else if (c.getItemId().equals(Contributor.GUEST_UUID)) {
			cr.setItemId(ContributorRecord.GUEST_UUID);
			cr.setStateId(ContributorRecord.GUEST_CURRENT_STATE_UUID);
		}  else {
			cr.setItemId(UUID.generate());
			cr.setStateId(UUID.generate());
		}
		cr.setModified(c.getModified());
		cr.setModifiedBy(c.getModifiedBy());
		((ContributorIdentity)cr.getIdentities().get(0)).setStateId(c.getStateId());
		
		// Runs after the identities and user ids have been added, so those helpers are covered
		// too.
		ItemEmfUtils.setIdOfAllHelpers(cr, false);
		return cr;
	}
	
	private void setContext(IChangeEvent changeEvent) {
		UUID contextId = changeEvent.getContextId();
		// Returns at once when the event already has a concrete context id, meaning one that is
		// not null, APPLICATION_MANAGED or UNKNOWN_CONTEXT. Otherwise the first matching rule
		// wins. The system log category, the change event service category and a null item
		// reference each give public context; after that the read access policy of the referenced
		// item type decides. If no policy check matches, the context is left as it was.
		if (contextId != null && !contextId.equals(IContext.APPLICATION_MANAGED) && !contextId.equals(UNKNOWN_CONTEXT)) return;
		
		String category = changeEvent.getCategory();
		if (category.equals(SYSTEM_LOG_CATEGORY)){
			setPublicContext(changeEvent);
			return;
		}

		if (category.equals(CHANGE_EVENT_SERVICE_CATEGORY)){
			// Events of the change event service category lose their item reference before they
			// get public context, so the saved event points at no item.
			changeEvent.setItem(null);
			setPublicContext(changeEvent);
			return;
		}
		
		IItemHandle handle = changeEvent.getItem();
		if (handle == null){
		    setPublicContext(changeEvent);
		    return;
		}
		
		IItemType itemType = handle.getItemType();
		
		// A public item type still gets the unknown context when canSetPublicContext finds a
		// resolver registered for the event's owner namespace, so that namespace's resolver can
		// supply the context later.
		if (hasPublicReadAccessPolicy(itemType)) {
			boolean canSetPublicContext = canSetPublicContext(changeEvent);
			if (canSetPublicContext) setPublicContext(changeEvent);
			else setUnknownContext(changeEvent);
			return;
		}
		
		// Application managed and protected types both get the unknown context without further
		// checks.
		if (hasAppManagedReadAccessPolicy(itemType)){
			setUnknownContext(changeEvent);
			return;
		}

		if (hasProtectedReadAccessPolicy(itemType)){
			setUnknownContext(changeEvent);
			return;
		}
	}

	/**
	 * True when the event has no owner namespace or no resolver is registered for it; a registered
	 * resolver for the namespace makes it false.
	 */
	private boolean canSetPublicContext(IChangeEvent changeEvent) {
		boolean setPublicContext = true;
		String ownerNamespace = changeEvent.getOwnerNamespace();
		if (ownerNamespace != null) {
			IChangeEventContextResolver resolver = ChangeEventContextResolverRegistry.INSTANCE.getChangeEventContextResolver(ownerNamespace);
			if (resolver != null) setPublicContext = false;
		}
		return setPublicContext;
	}
	
	/**
	 * here we set the context of change event in the change log. 
	 * these change events may have some or no context values
	 */
	public void postProcessChangeEvents() {
		// The default resolver receives the current item service before any event is resolved,
		// because getChangeEventContextResolver hands out that resolver for events with no owner
		// namespace and for items that are not application managed.
		IRepositoryItemService itemService = getRepositoryItemService();
		DefaultChangeEventContextResolver.INSTANCE.setRepositoryItemService(itemService); 

		BaseChangeEventQueryModel.ChangeEventQueryModel queryModel = BaseChangeEventQueryModel.ChangeEventQueryModel.ROOT;
		IItemQuery query = (IItemQuery) IItemQuery.FACTORY.newInstance(queryModel);
		// Selects only events whose context id equals UNKNOWN_CONTEXT; events that received public
		// or concrete context during import are not revisited.
		query.filter(queryModel.contextId()._eq(UNKNOWN_CONTEXT));
		
		try {
			IServerQueryService queryService = getQueryService();
			IItemQueryResult aResult = queryService.queryItems(query, IServerQueryService.EMPTY_PARAMETERS);
			try {
				while (aResult.hasNext()) {
			        // Handles are fetched in pages of 100, so a result of 250 events is read as
			        // 100, 100 and 50. An empty page makes fetchItems return null, and that page
			        // is skipped.
			        List changeEvents = fetchItems(aResult.nextHandles(100));
			        if (changeEvents != null){
			        	List<IChangeEvent> changeEventsToSave = setContextOfChangeEvents(changeEvents); 
						saveChangeEvents(changeEventsToSave); 
			 
			        } 
				}
			}
			finally {
				if (aResult != null) {
					aResult.close(); 
				}
			}
		} catch (Exception e) {
			// Any exception that escapes the loop stops the remaining pages and is reported
			// through the dispatcher rather than thrown. Failures saving single events are handled
			// per event in saveChangeEvents.
			String message = Messages.getServerString("_NoId.RepositoryMigrationHandlerM1.ErrorRetrievingChangeEvents"); //$NON-NLS-1$	
			MigrationEventDispatcher.INSTANCE.fireErrorPostProcessingChangeEvents(message, e); 
		}
	}

	private List fetchItems(IItemHandle[] itemHandles) throws Exception {
		// Returns null, not an empty list, for a null or empty handle array. Otherwise it fetches
		// complete items through fetchItemsPermissionAware and returns the retrieved items.
		if (itemHandles == null || itemHandles.length <= 0) return null;
		IFetchResult fetchResult = getRepositoryItemService().fetchItemsPermissionAware(itemHandles, IRepositoryItemService.COMPLETE); 
		List items = fetchResult.getRetrievedItems();
		return items;
	}

	private List<IChangeEvent> setContextOfChangeEvents(List changeEvents) {
		// Builds working copies and keeps only those whose context could be resolved. Events whose
		// resolver is missing, throws or returns null are dropped and stay unchanged in the
		// repository.
		List<IChangeEvent> newChangeEvents = new ArrayList<IChangeEvent>();
		for (Object item : changeEvents) {
			IChangeEvent changeEvent = (IChangeEvent)item;
			IChangeEvent changeEventWC = getWorkingCopy(changeEvent); 
			boolean changeEventContextFound = setContextOfChangeEvent(changeEventWC);  
			if (changeEventContextFound) newChangeEvents.add(changeEventWC); 
		}
		return newChangeEvents;
	}

	private IChangeEvent getWorkingCopy(IChangeEvent changeEvent) {
		// The working copy gets the original's modified time and modifiedBy plus a state id of its
		// own, so the copy passed to updateSimpleItem carries the original's timestamp and author.
		Timestamp modifiedTime =((Item)changeEvent).getModified(); 
		IContributorHandle modifiedBy = changeEvent.getModifiedBy(); 
		IChangeEvent workingCopy = (IChangeEvent)changeEvent.getWorkingCopy(); 		
		((Item)workingCopy).setModified(modifiedTime); 
		((Item)workingCopy).setModifiedBy(modifiedBy); 
		((Item)workingCopy).setStateId(UUID.generate()); 		
		return workingCopy;
	}
	
	private boolean setContextOfChangeEvent(IChangeEvent changeEvent) {
		// Returns true only when a resolver exists and yields a non-null context id, which is then
		// applied through setContext(changeEvent, contextId). A resolver exception is reported and
		// yields false, so that event is skipped without stopping the others.
		UUID contextId = null;

		IChangeEventContextResolver resolver = getChangeEventContextResolver(changeEvent);
		if (resolver != null) {
			try {
				contextId = resolver.getChangeEventContextId(changeEvent);
			} catch (Exception e) { 
				String message = Messages.getServerString("_NoId.RepositoryMigrationHandlerM1.ErrorSettingChangeEventContext"); //$NON-NLS-1$
				MigrationEventDispatcher.INSTANCE.fireErrorPostProcessingChangeEvents(message, e); 
            	return false;
			}
		}

		if (contextId != null) {
			setContext(changeEvent, contextId);
            return true;
		}
		
		return false;
	}
	
	/**
	 * @return The change event context resolver, or <code>null</code> if none is defined
	 * for an application managed item type
	 */
	private IChangeEventContextResolver getChangeEventContextResolver(IChangeEvent event) {
		
		// Chooses the resolver in this order: the default resolver when the event has no owner
		// namespace; then the resolver registered for that namespace; then null, with an error
		// event, when the referenced item type is application managed; and otherwise the default
		// resolver.
		String ownerNamespaceURI = event.getOwnerNamespace();
		if (ownerNamespaceURI == null) {
			return DefaultChangeEventContextResolver.INSTANCE;
		}
		
		IChangeEventContextResolver resolver = ChangeEventContextResolverRegistry.INSTANCE.getChangeEventContextResolver(ownerNamespaceURI);
		if (resolver != null) {
			return resolver;
		}
		IItemHandle itemHandle = event.getItem();
		IItemType itemType = itemHandle.getItemType();
		
		if (hasAppManagedReadAccessPolicy(itemType)) {
			String pattern = Messages.getServerString("Change event context resolver for namespace {0} not defined.");
			// The item type's namespace URI fills the message placeholder.
			String message = NLS.bind(pattern, itemType.getNamespaceURI(), new Object[0]);
			
			MigrationEventDispatcher.INSTANCE.fireErrorPostProcessingChangeEvents(message);  
			return null;
	    }

		return DefaultChangeEventContextResolver.INSTANCE;
	}

	private void saveChangeEvents(List<IChangeEvent> newChangeEvents) { 
		// A null list is ignored. Each event is saved separately through updateSimpleItem, and a
		// failure is reported before the loop moves on, so one bad event does not block the rest.
		if (newChangeEvents == null) return;
		for (IChangeEvent changeEventToSave : newChangeEvents) {
			try {
				getImportService().updateSimpleItem(changeEventToSave);
			} catch (Exception e) {
				String message = Messages.getServerString("_NoId.RepositoryMigrationHandlerM1.ErrorSavingChangeEvent"); //$NON-NLS-1$
				MigrationEventDispatcher.INSTANCE.fireErrorPostProcessingChangeEvents(message, e);
			}
		}
	}

	private IServerQueryService getQueryService() {
		return (IServerQueryService) getService(IServerQueryService.class);
	}

	protected IRepositoryItemService getRepositoryItemService() {
		return (IRepositoryItemService) getService(IRepositoryItemService.class);
	}
	
	
	protected IInternalRepositoryItemService getInternalRepositoryItemService() {
		return (IInternalRepositoryItemService) getService(IInternalRepositoryItemService.class);
	}

	private IRepositoryImportService getImportService() {
		return (IRepositoryImportService) getService(IRepositoryImportService.class);
	}
	
	protected boolean isServerVersionRecord(IItem item) {
		// Compares the type name only, so any item type named ServerVersionRecord qualifies,
		// whatever its namespace.
		return item.getItemType().getName().equals(SERVER_VERSION_RECORD_TYPE_NAME);
	}

	protected boolean isRepositoryRoot(IItem item) {
		return item.getItemType().equals(IRepositoryRoot.ITEM_TYPE);
	}

	protected boolean isLicenseType(IItem item) {
		return item.getItemType().equals(LicenseType.ITEM_TYPE);
	}
	
	protected boolean isLicenseAssignment(IItem item) {
		return item.getItemType().equals(LicenseAssignment.ITEM_TYPE);
	}
	
	protected boolean isLicenseKey(IItem item) {
		return item.getItemType().equals(LicenseKey.ITEM_TYPE);
	}
	
	protected boolean isContributor(IItem item){
		return item.getItemType().equals(IContributor.ITEM_TYPE);
	}
	
	protected boolean isContributorDetails(IItem item){
		return item.getItemType().equals(IContributorDetails.ITEM_TYPE);
	}
	
	protected boolean isContributorRecord(IItem item){
		return item.getItemType().equals(IContributorRecord.ITEM_TYPE);
	}
	
	protected boolean isChangeEvent(IItem item){
		return item.getItemType().equals(IChangeEvent.ITEM_TYPE);
	}

	protected boolean isRole(String itemType) {
		return itemType.equals("Role");
	}

	protected boolean isOperation(String itemType) {
		return itemType.equals("Operation");
	}

	protected boolean isRoleAssignment(String itemType) {
		return itemType.equals("RoleAssisgnment");
	}

	/**
	 * Overwrite the method to do any migration related stuff such as to modifying the schema
	 * Make sure that the overwritten method is invoked.
	 */
	public IStatus postAddTables() throws TeamRepositoryException {
		return super.postAddTables();
	}

	protected View getContributorView() throws TeamRepositoryException {
		// Scans the repository component's schema views for the one whose logical name equals the
		// Contributor EClass name, and returns null when none matches.
		View contributorView = null;
		EClass contributorCls = RepositoryPackage.eINSTANCE.getContributor();
		IComponentMetadataProviderManagerService cmpms = getComponentMetadataProviderManagerService();
		String viewLogicalName =  contributorCls.getName();
		for (Object o : cmpms.getProviderForPackage(REPO_COMPONENT).getSchemaMap().getSchema().getViews()) {
			View v = (View) o;
			if ( v.getLogicalName().equals(viewLogicalName) ) {
				contributorView = v;
				break;
			}
		}
		return contributorView;
	}
	
	protected boolean isItemCreatedDuringDBInitialization(UUID itemId) {
		Collection<String> itemIds = getIdsOfItemsCreatedDuringDBInitialization();
		// Compares by the id's string value, because the cached collection holds strings rather
		// than UUID objects.
		return itemIds.contains(itemId.getUuidValue());
	}

	private Collection<String> getIdsOfItemsCreatedDuringDBInitialization() {
		// On the first call, takes the initializer's created-items collection and adds the admin
		// and guest ids of both Contributor and ContributorRecord. It then caches an unmodifiable
		// view of that collection, which later calls return directly.
		if (itemIdsCreatedDuringDBInit == null){
			Collection anItemIdsCreatedDuringDBInit = RepositoryInitalizerContext2.getItemsCreated();
			anItemIdsCreatedDuringDBInit.add(Contributor.ADMIN_UUID.getUuidValue());
			anItemIdsCreatedDuringDBInit.add(Contributor.GUEST_UUID.getUuidValue());
			anItemIdsCreatedDuringDBInit.add(ContributorRecord.ADMIN_UUID.getUuidValue());
			anItemIdsCreatedDuringDBInit.add(ContributorRecord.GUEST_UUID.getUuidValue());
			itemIdsCreatedDuringDBInit = Collections.unmodifiableCollection(anItemIdsCreatedDuringDBInit);
		}
		return itemIdsCreatedDuringDBInit;
	}

	protected IComponentMetadataProviderManagerService getComponentMetadataProviderManagerService() {
		IComponentMetadataProviderManagerService cmpms = (IComponentMetadataProviderManagerService) getService(IComponentMetadataProviderManagerService.class);
		return cmpms;
	}

	protected IDbProvider getProvider() {
		IComponentMetadataProviderManagerService cmpms = (IComponentMetadataProviderManagerService) getService(IComponentMetadataProviderManagerService.class);
		// Same service lookup as getComponentMetadataProviderManagerService, followed by that
		// service's database provider.
		return cmpms.getDbProvider();
	}
	
	/**
	 * Adds the RepoProperties table to the RDBMS.
	 */
	protected void addRepoPropertiesTable() throws TeamRepositoryException {
		 // The transaction mediator is cast to RdbRepositoryDataMediator, so this needs a
		 // relational repository. The table is created on that transaction's connection.
		 getInternalPrimitiveTransactionService().runInTransaction(false, new IRepositoryRunnable<Object>() {
     		public Object run(IRepositoryDataMediator txMediator) 
     					throws TeamRepositoryException {
     			RdbRepositoryDataMediator mediator = (RdbRepositoryDataMediator) txMediator;
     			Connection c = mediator.getTxConnection();
     			RepoPropertiesTableCreation helper = new RepoPropertiesTableCreation(getService(IPersistentMappingService.class));
     			helper.addRepoPropertiesTable(c);	
     			return null;
     		}});
	}

	/**
	 * Adds the initial root row to the Sub Context table.
	 */
	protected void addSubContextTableRootRow() throws TeamRepositoryException {
		getInternalPrimitiveTransactionService().runInTransaction(false, new IRepositoryRunnable<Object>() {
		
		public Object run(IRepositoryDataMediator txMediator) 
				throws TeamRepositoryException {
				RdbRepositoryDataMediator mediator = (RdbRepositoryDataMediator) txMediator;
				Connection c = mediator.getTxConnection();	
				// The row receiver is located for this transaction's connection and the metadata
				// provider's mediator dependencies, so the insert runs in the same transaction.
				IRowReceiver rowReceiver = IRowReceiver.Locator.getRowReceiver(c, getMediatorDependencies());
				IRow row = new SubContextTableCreateRootRowInserter();
				rowReceiver.receiveInsert(row);

				return null;
			}});
	}
	
	private MediatorDependencies getMediatorDependencies() throws InternalRepositoryException {
		return getService(IComponentMetadataProviderManagerService.class).getMediatorDependencies();
	}
	


	/**
	 * This repairs the OAuthConsumerRegistration names so that they are unescaped
	 */
	protected void unescapeOAuthConsumerNames() throws TeamRepositoryException {
		// Walks every OAuthConsumerRegistration handle one at a time, and each fetch and save runs
		// inside allowOAuthItemAccess.
		final IRepositoryItemService itemService = getService(IRepositoryItemService.class);
		IServerQueryService queryService = getService(IServerQueryService.class);
		BaseOAuthConsumerRegistrationQueryModel.OAuthConsumerRegistrationQueryModel r = BaseOAuthConsumerRegistrationQueryModel.OAuthConsumerRegistrationQueryModel.ROOT;
		IItemQuery query  = (IItemQuery) IItemQuery.FACTORY.newInstance(r);
		IItemQueryResult result = queryService.queryItems(query, IServerQueryService.EMPTY_PARAMETERS);
		try {

			 while (result.hasNext()) {
				 // A Runnable cannot throw checked exceptions, so a TeamRepositoryException raised
				 // inside is stored in this one-element array. It is rethrown after the Runnable
				 // returns, which ends the walk, and the finally block still closes the result.
				 final TeamRepositoryException exception[]= new TeamRepositoryException[1];
				 final IItemHandle itemHandle = result.nextHandle();
				 OAuthItemAccessController.allowOAuthItemAccess(new Runnable() {
					 public void run() {
						 try {
							 OAuthConsumerRegistration registration = (OAuthConsumerRegistration) itemService.fetchItem(itemHandle, IRepositoryItemService.COMPLETE);
							 String encodedName = registration.getName();
							 // Registrations without a name are left untouched.
							 if (encodedName == null) {
								 return;
							 }
							 String decodedName = UriUtil.decode(encodedName);
							 // Only names that change on decoding are saved. A name with nothing
							 // to decode compares equal to its decoded form and causes no write.
							 if (!(encodedName.equals(decodedName))) {
								 registration = (OAuthConsumerRegistration) registration.getWorkingCopy();
								 registration.setName(decodedName);
								 itemService.saveItem(registration);
							 }
						 }
						 catch (TeamRepositoryException e){
							 exception[0] = e;
						 }
					 }
				 });
				 if (exception[0] != null)
					 throw exception[0];

			 }
		} finally {
			result.close();

		}
	}
	

	protected void doFixDefect122300() throws TeamRepositoryException {
		// Most repair methods below follow one pattern. The repairer is built from the services it
		// needs and asked whether its repair is already recorded. Only if it is not does it repair
		// its tables and record completion, so running the migration again skips finished repairs.
		IInternalTransactionService transactionService = getInternalTransactionService();
		IComponentService componentService = getService(IComponentService.class);
		IMappingService mappingService = getMappingService();
		IPersistentMappingService persistentMappingService = getPersistentMappingService();
		Defect122300Repairer repairer = new Defect122300Repairer(transactionService, componentService, mappingService, persistentMappingService);
		if (!repairer.hasRepairBeenDone()) {
			repoMigrationHandlerLogger.info(Messages.getServerString("AbstractRepositoryMigrationHandler.RepairingDefect122300"));
			repairer.repairTables();
			// Completion is recorded only after repairTables returns. An exception from the repair
			// leaves it unrecorded, so a later run tries again.
			repairer.markRepairDone(true); 
		}
	}
	
	protected void doFixDefect141489() throws TeamRepositoryException {
		IInternalTransactionService transactionService = getInternalTransactionService();
		IComponentService componentService = getService(IComponentService.class);
		IMappingService mappingService = getMappingService();
		IPersistentMappingService persistentMappingService = getPersistentMappingService();
		IRepositoryItemService itemService = getRepositoryItemService();
		IServerQueryService serverQueryService = getService(IServerQueryService.class);
		Defect141489Repairer repairer = new Defect141489Repairer(transactionService, componentService, mappingService, persistentMappingService, itemService, serverQueryService);
		if (!repairer.hasRepairBeenDone()) {
			repoMigrationHandlerLogger.info(Messages.getServerString("AbstractRepositoryMigrationHandler.RepairingDefect141489"));
			repairer.repairTables();
			repairer.markRepairDone(true); 
		}
	}
	
	protected void doFixDefect141494() throws TeamRepositoryException {
		// Runs repair on every call; this method checks no completion record.
		IInternalTransactionService transactionService = getInternalTransactionService();
		IPersistentMappingService persistentMappingService = getPersistentMappingService();
		Defect141494Repairer repairer = new Defect141494Repairer(persistentMappingService, transactionService);
		repairer.repair();
	}

	
	protected void doFixDefect185886() throws TeamRepositoryException {
		// For each diagnostic whose cluster policy is SCOPED_TO_NODE, deletes every stored result
		// that has no node id. Results of other diagnostics, and node-scoped results that have a
		// node id, stay. A TeamServiceRegistryException is rethrown wrapped in a
		// TeamRepositoryException.
		IDiagnosticResultService resultService = getService(IDiagnosticResultService.class);
		try {
			for (DiagnosticDescriptor d : DiagnosticRegistry.INSTANCE.getAllDiagnosticDescriptions()) {
				if (d.getClusterPolicy() == DiagnosticDescriptor.ClusterPolicy.SCOPED_TO_NODE) {
					for (DiagnosticTestResultItem item : resultService.getAllResultsForTest(d.getId())) {
						if (item.getNodeId() == null) {
							resultService.deleteResult(item);
						}
					}
				}
			}

		} catch (TeamServiceRegistryException e) {
			throw new TeamRepositoryException(e);
		}
	}
	
	protected void doFixDefect191577() throws TeamRepositoryException {
		IServerDescriptionService serverDescriptionService = getService(IServerDescriptionService.class);
		// Returns without any change unless isThisJazzTeamServer reports true.
		if(!serverDescriptionService.isThisJazzTeamServer()) {
			//no repair required
			return;
		}
		IInternalTransactionService transactionService = getInternalTransactionService();
		IPersistentMappingService persistentMappingService = getPersistentMappingService();
		IServerQueryService serverQueryService = getService(IServerQueryService.class);
		IRepositoryItemService itemService = getRepositoryItemService();
		IInternalContentService contentService = getService(IInternalContentService.class);
		
		Defect191577Repairer repairer = new Defect191577Repairer(transactionService, persistentMappingService, serverQueryService, itemService, contentService);
		if (!repairer.hasRepairBeenDone()) {
			repoMigrationHandlerLogger.info(Messages.getServerString("AbstractRepositoryMigrationHandler.RepairingDefect191577"));
			repairer.repairTables();
			repairer.markRepairDone(true); 
		}	
	}

	
	
	protected void doFixDefect193999() throws TeamRepositoryException {
		IInternalTransactionService transactionService = getInternalTransactionService();
		IPersistentMappingService persistentMappingService = getPersistentMappingService();
		IComponentMetadataProviderManagerService componentMetadataProviderManagerService = getComponentMetadataProviderManagerService();
		Defect193999Repairer repairer = new Defect193999Repairer(transactionService, persistentMappingService, componentMetadataProviderManagerService);
		// Same completion check as the others, but no info message is logged before the repair.
		if (!repairer.hasRepairBeenDone()) {
			repairer.repairTables();
			repairer.markRepairDone(true);
		}		
	}
	
	protected void doFixDefect238922() throws TeamRepositoryException {
		IInternalTransactionService transactionService = getInternalTransactionService();
		IPersistentMappingService persistentMappingService = getPersistentMappingService();
		Defect238922Repairer repairer = new Defect238922Repairer(transactionService, persistentMappingService);
		if (!repairer.hasRepairBeenDone()) {
			repoMigrationHandlerLogger.info(Messages.getServerString("AbstractRepositoryMigrationHandler.RepairingDefect238922"));
			repairer.repairTables();
			repairer.markRepairDone(true);
		}
	}

	protected void doFixDefect247763() throws TeamRepositoryException {
		IInternalTransactionService transactionService = getInternalTransactionService();
		IPersistentMappingService persistentMappingService = getPersistentMappingService();
		IServerQueryService serverQueryService = getServerQueryService();
		IRepositoryItemService repositoryItemService = getRepositoryItemService();
		IInternalRepositoryItemService internalRepositoryItemService = getInternalRepositoryItemService();
		IComponentMetadataProviderManagerService componentMetadataProviderManagerService = getComponentMetadataProviderManagerService();
		Defect247763Repairer repairer = new Defect247763Repairer(transactionService, persistentMappingService, serverQueryService, repositoryItemService, internalRepositoryItemService, componentMetadataProviderManagerService);
		if (!repairer.hasRepairBeenDone()) {
			repoMigrationHandlerLogger.info("Repairing BuildResultContributions with missing content");
			// Completion is recorded only when repairTables returns true. A false result leaves
			// the repair open, so the next migration run attempts it again.
			boolean shouldMarkDone = repairer.repairTables();
			if (shouldMarkDone) {
				repairer.markRepairDone(true);
			}
		}
	}

	
	private IMappingService getMappingService() {
		return getService(IMappingService.class);
	}
	
	private IDatabaseMaintenanceService getDatabaseMaintenanceService() {
		return getService(IDatabaseMaintenanceService.class);
	}
	
	/**
	 * Add the deleted items table index on item type and deleted when columns
	 */
	protected void addDeletedItemTableIndex() throws TeamRepositoryException{

		// Looks in the schema model for an index on DELETED_ITEMS that covers both ITEM_TYPE_DBID
		// and DELETED_WHEN. The first such index is handed to addIndex, and nothing happens if the
		// model has none.
		Schema schema = getComponentMetadataProviderManagerService().getSchema(REPO_COMPONENT);
		
		Table table = schema.getTable("DELETED_ITEMS"); //$NON-NLS-1$
		
		Index indexToAdd = null;
		
		EList<Index> indices = table.getIndices();
		for (Index index : indices) {	
			if(isDeletedItemsColumnIndex(index, table)) {		
				indexToAdd = index;	
				break;
			}
		}

		if (indexToAdd != null) {
			addIndex(indexToAdd);
		}

	}
	
	
	private boolean doesIndexExist(final Index index) throws TeamRepositoryException {
		// Asks the database provider whether the index exists, inside a primitive transaction
		// started with true, and unboxes the Boolean that the runnable returns.
		Object result = getInternalPrimitiveTransactionService().runInTransaction(true, new IRepositoryRunnable<Object>() {
			public Object run(IRepositoryDataMediator txMediator) 
				throws TeamRepositoryException {
				Boolean exists = false;
			
				RdbRepositoryDataMediator mediator = (RdbRepositoryDataMediator) txMediator;
				Connection conn = mediator.getTxConnection();
				exists = (Boolean)getProvider().doesIndexExist(index, conn);
				return exists;
			}
		});

		return ((Boolean)result).booleanValue();
	}
	
	private boolean isDeletedItemsColumnIndex(Index index, Table table) {
		// An index matches when its columns include one with logical name ITEM_TYPE_DBID and one
		// with logical name DELETED_WHEN, and each database name equals the table's name for that
		// column. Extra columns do not matter: an index on ITEM_TYPE_DBID, DELETED_WHEN and a
		// third column matches, while one on ITEM_TYPE_DBID alone does not.
		boolean dBidTypeColumnFound = false;
		boolean deletedWhenColumnFound = false;
		
		String typeColumnDBName = table.getColumnName("ITEM_TYPE_DBID"); //$NON-NLS-1$
		String deletedWhenColumnDBName = table.getColumnName("DELETED_WHEN");  //$NON-NLS-1$
		
		//Search index columns and see if they match what we want
		EList<Column> indexColumns = index.getColumns();
		for (Column indexColumn : indexColumns) {
			if (indexColumn.getLogicalName().equals("ITEM_TYPE_DBID")) { //$NON-NLS-1$
				if(indexColumn.getDbName().equals(typeColumnDBName))
					dBidTypeColumnFound = true;
				continue;
			}
			if (indexColumn.getLogicalName().equals("DELETED_WHEN")) { //$NON-NLS-1$
				if(indexColumn.getDbName().equals(deletedWhenColumnDBName))
					deletedWhenColumnFound = true;
			}
		}

		if (dBidTypeColumnFound && deletedWhenColumnFound)
			return true;
		return false;
	}
	
	/**
	 * Add the CONTENT_STORAGE table index : delta_parent column
	 */
	protected void addContentStorageDeltaParentTableIndex() throws TeamRepositoryException{

		// Same flow as addDeletedItemTableIndex, but for CONTENT_STORAGE, using the first model
		// index that contains the delta_parent column. The existence check and the creation are
		// done inline, and a failure in either is logged as a warning rather than thrown.
		Schema schema = getComponentMetadataProviderManagerService().getSchema(REPO_COMPONENT);

		Table table = schema.getTable("CONTENT_STORAGE"); //$NON-NLS-1$

		Index indexToAdd = null;

		EList<Index> indices = table.getIndices();
		for (Index index : indices) {	
			if(isContentStorageDeltaParentColumnIndex(index, table)) {		
				indexToAdd = index;	
				break;
			}
		}

		try {
			if ((indexToAdd != null) && (doesIndexExist(indexToAdd) == false)) {
				getDatabaseMaintenanceService().addIndex(indexToAdd);
			}
		} catch (TeamRepositoryException e) {
			// do not throw, fail gracefully
			repoMigrationHandlerLogger.warn(Messages.getServerString("AbstractRepositoryMigrationHandler.CreateIndexFailed"), e); //$NON-NLS-1$)
		}
	}


	private boolean isContentStorageDeltaParentColumnIndex(Index index, Table table) {
		// True as soon as any index column has logical name delta_parent and the table's database
		// name for it, so a composite index containing that column also matches.
		String deltaParentColumnDBName = table.getColumnName("delta_parent"); //$NON-NLS-1$
		EList<Column> indexColumns = index.getColumns();
		for (Column indexColumn : indexColumns) {
			if (indexColumn.getLogicalName().equals("delta_parent")) { //$NON-NLS-1$
				if(indexColumn.getDbName().equals(deltaParentColumnDBName))
					return true;
			}
		}
		return false;
	}

	/**
	 * Add the table index
	 * @param indexToAdd
	 */
	private void addIndex(Index indexToAdd) {
		// Creates the index only when the database lacks it, so calling this again after a success
		// does nothing. A TeamRepositoryException from the check or the creation is logged as a
		// warning and not thrown.
		try {
			if (doesIndexExist(indexToAdd) == false) {
				getDatabaseMaintenanceService().addIndex(indexToAdd);
			}
		} catch (TeamRepositoryException e) {
			// do not throw, fail gracefully
			repoMigrationHandlerLogger.warn(Messages.getServerString("AbstractRepositoryMigrationHandler.CreateIndexFailed"), e); //$NON-NLS-1$)
		}
	}

	/**
	 * delete index on the columns of queryable_jpi_mapping table and make them part of the primary key.
	 * this is only performed when the database is SQL server.
	 */
	protected void handleQueryableJpiMappingTableIndicesConversion() throws TeamRepositoryException {
		// Any other provider returns at once. Table and column names come from the schema model,
		// while the indices to drop are read from the live database.
		if (!isSQLServer()) return;

		Schema schema = getComponentMetadataProviderManagerService().getSchema(REPO_COMPONENT);
		final String schemaName = schema.getName();
		final Table table = schema.getTable("QUERYABLE_JPI_MAPPING"); //$NON-NLS-1$

		final String tableName = table.getName();
		final Column jpiColumn = getColumn(table, "JPI"); //$NON-NLS-1$
		final Column urlColumn = getColumn(table, "URL"); //$NON-NLS-1$
		
		getInternalPrimitiveTransactionService().runInTransaction(false, new IRepositoryRunnable<Object>() {
	     		public Object run(IRepositoryDataMediator txMediator) 
	     				throws TeamRepositoryException {
	     			RdbRepositoryDataMediator mediator = (RdbRepositoryDataMediator) txMediator;
	     			IDbProvider provider = mediator.getProvider();
	     			Connection connection = mediator.getTxConnection();
	     			
	     			List<String> indicesToDrop = new ArrayList<String>();
	     			
	     			// Collects the names of live indices that contain the JPI or URL database
	     			// column. The size check runs before each index, so scanning stops once two
	     			// names have been collected.
	     			List<IndexDescriptor> indicesFromDb = provider.getIndices(table, connection);

	     			for (IndexDescriptor indexFromDb : indicesFromDb) {
	     				if (indicesToDrop.size() == 2) break;
	     				String indexName = indexFromDb.getName();
	     				List<String> indexColumns = indexFromDb.getColumns();
	     				for (String indexColumn : indexColumns) {
	     					if (!indexColumn.equals(jpiColumn.getDbName()) && !indexColumn.equals(urlColumn.getDbName())) continue;
	     					indicesToDrop.add(indexName);
	     				}
	     			}
	     				
	     			// Drops the collected indices first, then sets the primary key, both on the
	     			// same transaction's connection.
	     			provider.dropIndices(schemaName, tableName, indicesToDrop, connection);
	     			provider.setPrimaryKey(table, connection);
	     			return null;
	     		}});
	
	}
	
	/**
	 * Linear search by logical name; returns null when the table has no such column.
	 */
	private Column getColumn(Table table, String columnName) {
		for (Object o : table.getColumns()) {
			Column eachColumn = (Column) o;
			if (eachColumn.getLogicalName().equals(columnName)) return eachColumn;
		}
		return null;
	}
	
	private boolean isSQLServer() {
		// Compares the provider name without regard to case.
		return getProvider().getName().equalsIgnoreCase("SQLSERVER");
	}
	
	/**
	 * Updates the column type of the BigDecimal state extension value columns of all components.
	 */	
	protected void updateColumnWidthOfBigDecimalStateExtentionColumn() throws TeamRepositoryException{
		// For every component, updates the type of the value column behind its BigDecimal state
		// extensions, each column in its own exclusive transaction.
		List<String> components = getAllComponents();
		for (String component : components) {

			doUpdateColumnWidthOfBigDecimalForComponent(component);
		}
	}
	
	private List<String> getAllComponents(){
		IComponentService componentService = getComponentService();
		Collection<EPackage> ePackages = componentService.getComponentPackages();
		// Packages are sorted by their dependencies before their namespace URIs are collected.
		// Those URIs serve as the component ids passed to getProviderForPackage.
		EPackage[] sorted = EMFPackageUtil.INSTANCE.asDependencySortedArray(ePackages.toArray(new EPackage[ePackages.size()]), true);
		List<String> packageStrings = new ArrayList<String>(sorted.length);
		for (EPackage ePackage : sorted) {
			packageStrings.add(ePackage.getNsURI());
		}
		return packageStrings;
	}
	
    private void doUpdateColumnWidthOfBigDecimalForComponent(String componentId) throws TeamRepositoryException {
      IComponentMetadataProvider provider = (IComponentMetadataProvider) getCmpms().getProviderForPackage(componentId);
       
      List<ItemTableMap> itemTableMaps = provider.getSchemaMap().getRoots();
      for (ItemTableMap itemTableMap : itemTableMaps) {
          // Only root item tables whose item class allows state extensions are considered.
          if (!ItemUtil.allowsStateExtensions(itemTableMap.getItemClass())) continue;
          doUpdateColumnWidthOfBigDecimalForTable(itemTableMap);
      }
    }
    
    private void doUpdateColumnWidthOfBigDecimalForTable(TableMap tableMap) throws TeamRepositoryException {
          List<FeatureMap> featureMaps = tableMap.getFeatureMaps();
          for (FeatureMap featureMap : featureMaps) {
        	  // The feature must be a many-valued helper reference equal to Item's BigDecimal
        	  // extensions feature. Only then is it cast to MultivaluedFeatureMap to reach the
        	  // child table that holds the entries.
        	  if (!featureMap.isHelperRef()) continue;
        	  if (!featureMap.isMany()) continue;
        	  if (!featureMap.getFeature().equals(RepositoryPackage.eINSTANCE.getItem_BigDecimalExtensions())) continue;
        	  
        	  MultivaluedFeatureMap multivaluedFeatureMap = (MultivaluedFeatureMap) featureMap;
        	  ChildTableMap childTableMap = multivaluedFeatureMap.getChildTableMap();
        	  doUpdateColumnWidthOfBigDecimalForFeatureList(childTableMap);
          }
    }
    
    /**
     * 
     * @param tableMap the child table for the BigDecimal extensions of the item
     */
    private void doUpdateColumnWidthOfBigDecimalForFeatureList(TableMap tableMap) throws TeamRepositoryException {
    	FeatureMap featureMap = tableMap.getFeatureMap(RepositoryPackage.eINSTANCE.getBigDecimalExtensionEntry_Value());
    	// Returns quietly when the child table has no mapping for the entry value feature.
    	// Otherwise the first column map of that feature supplies the column whose type changes.
    	if (featureMap == null) return;
    	
 	   final IColumn column = ((ColumnMap) featureMap.getColumnMaps().get(0)).getColumn();
       final IComponentMetadataProviderManagerService cmpms = getComponentMetadataProviderManagerService();
       
       // the column is updated in a separate, exclusive transaction
       logUpdatingColumnWidthInfo(column);
       // The message is logged before the exclusive transaction starts, so it appears even if the
       // type change fails.
       getInternalPrimitiveTransactionService().runExclusive(new IRepositoryRunnable<Object>() {

    	   public Object run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
    		   Connection c = ((IRdbRepositoryDataMediator)txMediator).getTxConnection();
    		   cmpms.getDbProvider().modifyColumnType(column,c);

    		   return null;
    	   }
       });
    }

	private void logUpdatingColumnWidthInfo(IColumn column) {
		// Writes the table name, column name and target database type to standard output as well
		// as to the debug log.
		String pattern = "Updating the column width of %s.%s to %s..."; //$NON-NLS-1$
		String message = String.format(pattern, column.getTable().getName(), column.getName(), column.getDbType());
		System.out.println(message);
		repoMigrationHandlerLogger.debug(message); 
	}


    /**
     * Change FloatingLicenseLease.tokens to FloatingLicenseLease.externalCheckout
     */
    protected void updateFloatingLicenseLeases() {
		 // Moves each lease's tokens into externalCheckout and clears tokens on a saved working
		 // copy. Leases without tokens are skipped, so a rerun after a full success finds nothing
		 // to move. Handles are read in pages of 100. Any exception ends the walk and is reported
		 // as a migration handler error rather than thrown, and leases saved before it keep their
		 // change.
		 BaseFloatingLicenseLeaseQueryModel.FloatingLicenseLeaseQueryModel queryModel = BaseFloatingLicenseLeaseQueryModel.FloatingLicenseLeaseQueryModel.ROOT;
		 IItemQuery query = (IItemQuery) IItemQuery.FACTORY.newInstance(queryModel);
		 
		 try {
			 IServerQueryService queryService = getQueryService();
			 IItemQueryResult aResult = queryService.queryItems(query, new Object[0]);
			 try {
				 while (aResult.hasNext()) {
					 List leases = fetchItems(aResult.nextHandles(100));
					 if (leases == null) {
						 continue;
					 }
					 for (Object item : leases) {
						 FloatingLicenseLease lease = (FloatingLicenseLease)item;
						 TokenCheckout tCheckout = lease.getTokens();
						 if (tCheckout == null) {
							 continue;
						 }
						 
						 FloatingLicenseLease workingLease = (FloatingLicenseLease) lease.getWorkingCopy();
						 workingLease.setExternalCheckout(tCheckout);
						 workingLease.setTokens(null);
						 getRepositoryItemService().saveItem(workingLease);
				 }
				 }
			 }
			 finally {
				 if (aResult != null) {
					 aResult.close(); 
				 }
			 }
		 } catch (Exception e) {
			 String message = Messages.getServerString("AbstractRepositoryMigrationService.ErrorFetchingFloatingLeases"); //$NON-NLS-1$	
			 MigrationEventDispatcher.INSTANCE.fireMigrationHandlerError(message, e); 
		 }
	}

	private IComponentService getComponentService() {
		return (IComponentService) getService(IComponentService.class);
	}

	private IComponentMetadataProviderManagerService getCmpms() {
		return (IComponentMetadataProviderManagerService) getService(IComponentMetadataProviderManagerService.class);
	}
	
	protected IInternalPrimitiveTransactionService getInternalPrimitiveTransactionService() {
		return (IInternalPrimitiveTransactionService) getService(IInternalPrimitiveTransactionService.class);
	}
	
	private IPersistentMappingService getPersistentMappingService() {
		return (IPersistentMappingService) getService(IPersistentMappingService.class);
	}

	protected IInternalTransactionService getInternalTransactionService() {
		return (IInternalTransactionService) getService(IInternalTransactionService.class);
	}
	
	protected IServerQueryService getServerQueryService() {
		return (IServerQueryService) getService(IServerQueryService.class);
	}
}
