/*
 * Provides the shared database layer for mediators of one EMF item class, plus the read-permission
 * context tables. It checks whether an item id is stored and under which type, queues item delete
 * and history-delete rows, maintains context membership and subcontext nesting, keeps
 * URL-to-context mappings, and manages a revision row used as a lock. Reads run as prepared
 * statements after the query rewriter expands the braced table and column placeholders. Most
 * writes are handed to the connection's row receiver as IRow objects, but context-table deletes
 * run at once through executeUpdate. The item type's database id is cached per instance and
 * reloaded whenever the global type map object is replaced.
 */
package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.IContext;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.StaleDataException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.util.ItemUtil;
import com.ibm.team.repository.common.model.AuditableHandle;
import com.ibm.team.repository.common.model.ContributorHandle;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.internal.MediatorDependencies;
import com.ibm.team.repository.service.internal.dataaccess.delete.AbstractBackgroundDeleter;
import com.ibm.team.repository.service.internal.dataaccess.delete.AuditDelete;
import com.ibm.team.repository.service.internal.dataaccess.delete.ContentCleanup;
import com.ibm.team.repository.service.internal.permission.read.CircularContextException;
import com.ibm.team.repository.service.internal.permission.read.ContextMember;
import com.ibm.team.repository.service.internal.permission.read.ContextMember.CONTEXT_MEMBER_TYPE;
import com.ibm.team.repository.service.internal.permission.read.dataaccess.ContextMembersInserter;
import com.ibm.team.repository.service.internal.permission.read.dataaccess.ContextMembersRemover;
import com.ibm.team.repository.service.internal.permission.read.dataaccess.ContextURLMappingInserter;
import com.ibm.team.repository.service.internal.permission.read.dataaccess.ContextURLMappingRemover;
import com.ibm.team.repository.service.internal.permission.read.dataaccess.ContextURLMappingUpdater;
import com.ibm.team.repository.service.internal.permission.read.dataaccess.IItemContextMediatorService;
import com.ibm.team.repository.service.internal.permission.read.dataaccess.SubContextMembersInserter;
import com.ibm.team.repository.service.mapping.IJPIMappingService;
import com.ibm.team.repository.service.mapping.IRepositoryItemURLRewriter;
import com.ibm.team.repository.service.mapping.internal.RepositoryItemURLRewriterRegistry;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Abstract base for the mediators, each bound to one EClass passed by its subclass. The flags
 * derived from that class in the constructor decide which rows baseDelete queues. The context
 * methods do not depend on the class and work the same in every subclass.
 */
abstract class BaseMediatorService extends AbstractDocumentMediatorService implements IMediatorService, IItemContextMediatorService, IMigrationMediatorService {
	
	/**
	 * Message texts are looked up through Messages.getServerString when the class is loaded.
	 * CIRCULAR_CONTEXT_ERROR_MSG is a literal pattern instead; its {0} is the context being added
	 * and {1} is the context it would be added to, as bound in addMembersToContext.
	 */
	static final String ITEM_OF_ANOTHER_TYPE_MSG = Messages.getServerString("BaseMediatorService.itemOfAnotherType"); //$NON-NLS-1$
	static final String UNKNOWN_STATUS_MSG = Messages.getServerString("BaseMediatorService.unknownStatus"); //$NON-NLS-1$
	static final String ANOTHER_ITEM_EXISTS_MSG = Messages.getServerString("BaseMediatorService.sameItemId"); //$NON-NLS-1$
	static final String ITEM_IMPORTED_ALREADY_DELETED_MSG = Messages.getServerString("BaseMediatorService.itemToIMportAlreadyDeleted"); //$NON-NLS-1$
	static final String ITEM_TO_SAVE_ALREADY_DELETED_MSG = Messages.getServerString("BaseMediatorService.itemToSaveAlredayDeleted"); //$NON-NLS-1$
	static final String UNEXPECTED_NUMBER_OF_ROWS_MSG = Messages.getServerString("BaseMediatorService.unexpectedNumberOfRows"); //$NON-NLS-1$
	static final String ERROR_FETCHING_CONTEXT_MEMBERS = Messages.getServerString("BaseMediatorService.errorFetchingContextMembers"); //$NON-NLS-1$
	static final String CIRCULAR_CONTEXT_ERROR_MSG = "Error: Adding context {0} as a subcontext of {1} will create a circular context."; //$NON-NLS-1$
	static final String UNABLE_TO_REWRITE_ITEM_MSG = Messages.getServerString("DocumentMediatorService.UnableToRewriteItem"); //$NON-NLS-1$
	
	/**
	 * Returns the item id with its item type dbid. fetchItemType reads the dbid from the second
	 * column and expects at most one row per id.
	 */
	private static final String SELECT_ITEM_TYPE = 
		"Select {ITEM_UUID}, {ITEM_TYPE_DBID} from {REPOSITORY.ITEM_TYPES} " +  //$NON-NLS-1$
		" where {ITEM_UUID} = ?"; //$NON-NLS-1$
		
	/**
	 * Lists every context that has a contributor row or appears as the outer context of a
	 * subcontext row. UNION drops ids that occur in both tables.
	 */
	private static final String ALL_CONTEXTS_QUERY = 
		"select {X.CONTEXT_UUID} from {REPOSITORY.CONTEXT_MEMBERS X} " + //$NON-NLS-1$
		"UNION select {Y.CONTEXT_UUID} from {REPOSITORY.CONTEXT_SUBCONTEXTS Y}"; //$NON-NLS-1$

	private static final String MEMBERS_OF_CONTEXT_QUERY = 
		"select {MEMBER_UUID} from {REPOSITORY.CONTEXT_MEMBERS} Where {CONTEXT_UUID} = ?"; //$NON-NLS-1$
	
	/**
	 * Takes five parameters in the order member, context, member, context, context. The second
	 * branch demands that the owning context equal the queried context, so it matches only a
	 * direct child link, never a deeper one.
	 */
	private static final String IS_CONTEXT_MEMBER_PRESENT_IN_CONTEXT = 
		"SELECT {X.CONTEXT_UUID} FROM {REPOSITORY.CONTEXT_MEMBERS X} WHERE " + //$NON-NLS-1$
		"{X.MEMBER_UUID} = ? AND {X.CONTEXT_UUID} = ? UNION SELECT {Y.CONTEXT_UUID} " + //$NON-NLS-1$
		"FROM {REPOSITORY.CONTEXT_SUBCONTEXTS Y} WHERE {Y.SUBCONTEXT_UUID} = ? AND " +  //$NON-NLS-1$
		"{Y.OWNING_CONTEXT_UUID} = ? AND {Y.CONTEXT_UUID}=?"; //$NON-NLS-1$

	/**
	 * The subcontext table holds one row per (outer context, subcontext, owning context), written
	 * for the context itself and for each of its ancestors by addMembersToContext. Filtering on
	 * CONTEXT_UUID therefore finds the subcontext at any depth. The right outer join keeps
	 * subcontext rows even when the subcontext has no contributors.
	 */
	private static final String IS_CONTEXT_MEMBER_PRESENT_IN_CONTEXT_WITH_SUBCONTEXTS = 
		"SELECT DISTINCT {Y.SUBCONTEXT_UUID} FROM {REPOSITORY.CONTEXT_MEMBERS X} RIGHT OUTER JOIN " + //$NON-NLS-1$
		"{REPOSITORY.CONTEXT_SUBCONTEXTS Y} ON {X.CONTEXT_UUID} = {Y.SUBCONTEXT_UUID} WHERE " + //$NON-NLS-1$
		"{Y.CONTEXT_UUID} = ? AND {Y.SUBCONTEXT_UUID} = ?"; //$NON-NLS-1$
	
	/**
	 * Matches a contributor held by any subcontext recorded under the context, or held directly by
	 * the context through the UNION branch. Four parameters: context, member, context, member.
	 */
	private static final String IS_CONTEXT_CONTRIBUTOR_PRESENT_IN_CONTEXT_WITH_SUBCONTEXTS = 
		"SELECT DISTINCT {X.MEMBER_UUID} FROM {REPOSITORY.CONTEXT_MEMBERS X} JOIN " + //$NON-NLS-1$
		"{REPOSITORY.CONTEXT_SUBCONTEXTS Y} ON {X.CONTEXT_UUID} = {Y.SUBCONTEXT_UUID} WHERE " + //$NON-NLS-1$
		"{Y.CONTEXT_UUID} = ? AND {X.MEMBER_UUID}=? " + //$NON-NLS-1$
		"UNION SELECT DISTINCT {Z.MEMBER_UUID} FROM {REPOSITORY.CONTEXT_MEMBERS Z} WHERE " + //$NON-NLS-1$
		"{Z.CONTEXT_UUID}=? AND {Z.MEMBER_UUID}=?"; //$NON-NLS-1$
	
	/**
	 * Collects the contributors of every subcontext recorded under the context, together with the
	 * context's own contributors. Two parameters, both the context id.
	 */
	private static final String CONTEXT_CONTRIBUTORS_WITH_SUBCONTEXTS_QUERY = 
		"SELECT DISTINCT {X.MEMBER_UUID} FROM {REPOSITORY.CONTEXT_MEMBERS X} JOIN " + //$NON-NLS-1$
		"{REPOSITORY.CONTEXT_SUBCONTEXTS Y} ON {X.CONTEXT_UUID} = {Y.SUBCONTEXT_UUID} WHERE " + //$NON-NLS-1$
		"{Y.CONTEXT_UUID} = ? UNION SELECT DISTINCT {Z.MEMBER_UUID} FROM {REPOSITORY.CONTEXT_MEMBERS Z} " +  //$NON-NLS-1$
		"WHERE {Z.CONTEXT_UUID}=?"; //$NON-NLS-1$

	/**
	 * Returns subcontexts at every recorded level under the context. The query in the next
	 * constant instead limits the result to direct children by also requiring the context to be
	 * the owner.
	 */
	private static final String CONTEXT_SUBCONTEXT_MEMBERS = 
		"SELECT DISTINCT {SUBCONTEXT_UUID} FROM {REPOSITORY.CONTEXT_SUBCONTEXTS} " + //$NON-NLS-1$
		"WHERE {CONTEXT_UUID}=?"; //$NON-NLS-1$
	
	private static final String CONTEXT_SUBCONTEXT_MEMBERS_WITH_OWNER = 
		"SELECT DISTINCT {SUBCONTEXT_UUID} FROM {REPOSITORY.CONTEXT_SUBCONTEXTS} WHERE " + //$NON-NLS-1$
		"{CONTEXT_UUID}=? AND {OWNING_CONTEXT_UUID}=?"; //$NON-NLS-1$

	/**
	 * Returns every context under which the given context is recorded, that is, all of its
	 * ancestors.
	 */
	private static final String SUBCONTEXT_ANCESTORS_QUERY = 
		"SELECT DISTINCT {CONTEXT_UUID} FROM {REPOSITORY.CONTEXT_SUBCONTEXTS} " + //$NON-NLS-1$
		"WHERE {SUBCONTEXT_UUID} = ?"; //$NON-NLS-1$

	/**
	 * Returns the subcontexts whose owning context is the given one, across every outer-context
	 * row that records them.
	 */
	private static final String SUBCONTEXT_DESCENDANTS_QUERY = 
		"SELECT DISTINCT {SUBCONTEXT_UUID} FROM {REPOSITORY.CONTEXT_SUBCONTEXTS} " + //$NON-NLS-1$
		"WHERE {OWNING_CONTEXT_UUID} = ?"; //$NON-NLS-1$

	/**
	 * Removes every contributor row of one context.
	 */
	private static final String DELETE_CONTEXT_CONTRIBUTOR_ENTRIES = 
		"DELETE FROM {REPOSITORY.CONTEXT_MEMBERS} WHERE {CONTEXT_UUID}=?"; //$NON-NLS-1$

	/**
	 * Removes every subcontext row in which the context appears in any of the three roles: outer
	 * context, subcontext or owner.
	 */
	private static final String DELETE_CONTEXT_MEMBER_ENTRIES = 
		"DELETE FROM {REPOSITORY.CONTEXT_SUBCONTEXTS} WHERE {CONTEXT_UUID}=? OR " + //$NON-NLS-1$
		"{SUBCONTEXT_UUID}=? OR {OWNING_CONTEXT_UUID}=?"; //$NON-NLS-1$
	
	/**
	 * Removes the rows that link a subcontext to its owner, in every outer-context row that
	 * records that link.
	 */
	private static final String DELETE_SUBCONTEXT_FROM_OWNER_ENTRY = 
		"DELETE FROM {REPOSITORY.CONTEXT_SUBCONTEXTS} WHERE {SUBCONTEXT_UUID}=? and {OWNING_CONTEXT_UUID}=?"; //$NON-NLS-1$

	/**
	 * Removes, within one outer context, all rows whose owner is the given context.
	 * removeMembersFromContext uses this to drop the entries of a removed subcontext's own
	 * children.
	 */
	private static final String DELETE_SUBCONTEXT_DESCENDANTS_ENTRIES = 
		"DELETE FROM {REPOSITORY.CONTEXT_SUBCONTEXTS} WHERE {CONTEXT_UUID}=? " + //$NON-NLS-1$
		"AND {OWNING_CONTEXT_UUID}=?"; //$NON-NLS-1$

	/**
	 * Reads the revision of a single row. fetchCurrentLockValue binds all three ids to
	 * IContext.PUBLIC, which is the row that initializeLock inserts.
	 */
	private static final String CONTEXT_REVISION_QUERY = 
		"SELECT {Y.REVISION_NUMBER} FROM {REPOSITORY.CONTEXT_SUBCONTEXTS Y} " + //$NON-NLS-1$
		"WHERE {Y.CONTEXT_UUID}=? AND {Y.SUBCONTEXT_UUID}=? AND {Y.OWNING_CONTEXT_UUID}=?"; //$NON-NLS-1$

	/**
	 * Finds contexts that hold the member directly, or that hold a subcontext which has the member
	 * as a contributor.
	 */
	private static final String MEMBER_CONTEXT_WITH_SUPERCONTEXTS_QUERY = 
		"SELECT DISTINCT {Y.CONTEXT_UUID} FROM {REPOSITORY.CONTEXT_SUBCONTEXTS Y} JOIN " + //$NON-NLS-1$
		"{REPOSITORY.CONTEXT_MEMBERS X} ON {X.CONTEXT_UUID} = {Y.SUBCONTEXT_UUID} " + //$NON-NLS-1$
		"WHERE {X.MEMBER_UUID} = ? UNION SELECT DISTINCT {Z.CONTEXT_UUID} FROM " + //$NON-NLS-1$
		"{REPOSITORY.CONTEXT_MEMBERS Z} WHERE {Z.MEMBER_UUID} = ?"; //$NON-NLS-1$

	/**
	 * Finds only the contexts that list the member directly, with no supercontexts.
	 */
	private static final String MEMBER_CONTEXTS_NO_SUPERCONTEXTS_QUERY =
		"SELECT DISTINCT {Z.CONTEXT_UUID} FROM {REPOSITORY.CONTEXT_MEMBERS Z} WHERE {Z.MEMBER_UUID} = ?"; //$NON-NLS-1$
	
	/**
	 * Looks up the context id mapped to a URL. fetchContextId treats more than one result as an
	 * error.
	 */
	private static final String CONTEXT_ID_FOR_CONTEXT_URL_QUERY = 
		"select {CONTEXT_UUID} from {REPOSITORY.CONTEXT_URL_MAPPING} Where {CONTEXT_URL} = ?"; //$NON-NLS-1$
	
	private static final String CONTEXT_URL_FOR_CONTEXT_ID_QUERY = 
		"select {CONTEXT_URL} from {REPOSITORY.CONTEXT_URL_MAPPING} Where {CONTEXT_UUID} = ?"; //$NON-NLS-1$

	/**
	 * The EClass this mediator persists. It is used to resolve the item type and the type dbid.
	 */
	protected final EClass clazz;

	/**
	 * Resolved once from clazz; the flags below are read from it.
	 */
	protected final ItemType itemType;
	protected final boolean isAuditable;
	protected final boolean isSimpleItem;

	/**
	 * Taken from itemType.isUnmanaged(). When false, baseDelete also queues removal of the
	 * current-state-id row.
	 */
	protected final boolean isVersionable;
	/**
	 * True when clazz contains, at any depth, a persistent containment reference to a Content
	 * subtype; computed by hasContentReference.
	 */
	protected final boolean isContentOwner;
	
	/**
	 * Cached type dbid. It is read and written under synchronized(this) in initItemTypeDbId.
	 */
	private Integer itemTypeDbId = null;
	/**
	 * Holds the type map instance the cached dbid was read from. It is compared by identity to
	 * detect a replaced map.
	 */
	private Object itemTypeInitializedFrom = null;
	
	protected static final EClass CONTENT_CLASS= RepositoryPackage.eINSTANCE.getContent();		

	protected BaseMediatorService(MediatorDependencies dependencies, EClass clazz) {
		super(dependencies);
		this.clazz = clazz;
		this.itemType = ItemUtil.itemTypeFor(clazz);
		this.isSimpleItem= itemType.isSimple();
		this.isAuditable = itemType.isAuditable();
		this.isVersionable = itemType.isUnmanaged();
		isContentOwner = hasContentReference(clazz);
	}
	
	/**
	 * Walks persistent containment references depth-first. It returns true at the first target
	 * class that is Content or a subtype, and otherwise recurses into that target's own
	 * references. Non-containment references are never followed, so a Content class reached only
	 * by plain reference does not count.
	 */
	private static boolean hasContentReference(EClass clazz) {
		List<EReference> references = clazz.getEAllReferences();
		for (EReference reference : references) {
			if (!ItemUtil.isPersistent(clazz, reference))
				continue;
			if (reference.isContainment()) {
				EClass refType = ItemUtil.getTargetClassIfFacade(reference);
				if (CONTENT_CLASS.isSuperTypeOf(refType))
					return true;
				if (hasContentReference(refType))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns false without queuing anything when no type row exists for the id. It throws when
	 * the id is stored under another type. Otherwise it queues deletion of the type row, and of
	 * the current-state-id row when isVersionable is false. It then inserts an AuditDelete row
	 * stamped with the receiver's transaction time. Its fifth argument is true only when the class
	 * owns no content.
	 */
	protected boolean baseDelete(Connection conn, ItemHandle handle, ContributorHandle contributor) 
		throws TeamRepositoryException {
		Integer fetchedDbId= fetchItemType(conn, handle.getItemId());
		if (fetchedDbId == null) return false; 
		if (!fetchedDbId.equals(getItemTypeDbId(conn))) {
			InternalRepositoryException ex= new InternalRepositoryException(ITEM_OF_ANOTHER_TYPE_MSG);
			ex.setData(handle);
			throw ex;
		}
		IRowReceiver rr= getRowReciever(conn);
		DeleteItemRows.deleteItemTypeRow(handle, rr);
		if (!isVersionable) 
			DeleteItemRows.deleteCurrentStateIdRow(handle, rr);
		IRow row= new AuditDelete(handle, contributor.getItemId(), rr.transactionTime(), getItemTypeDbId(conn), !isContentOwner, false);
		rr.receiveInsert(row);
		return true;
	}
	
	/**
	 * Runs a ContentCleanup deleter for the handle on the same connection.
	 */
	protected void baseBackgroundDelete(Connection conn, ItemHandle handle) throws TeamRepositoryException {
		AbstractBackgroundDeleter del= new ContentCleanup(handle);
		runDeleter(conn, handle, del);
	}
	
	/**
	 * The deleter runs with this mediator's query rewriter. Any SQLException is wrapped in a
	 * TeamRepositoryException carrying the handle, so callers can tell which item failed.
	 */
	protected void runDeleter(Connection conn, ItemHandle handle, AbstractBackgroundDeleter deleter) throws TeamRepositoryException {
		try {
			deleter.run(conn, getQueryRewriter());
		} catch (SQLException ex) {
			TeamRepositoryException ex2= new TeamRepositoryException(ex);
			ex2.setData(handle);
			throw ex2;
		}
	}
	
	/**
	 * Mirrors baseDelete's checks: it returns false when the id has no type row and throws when
	 * the type differs. Otherwise it hands the handle and the current state id to
	 * DeleteItemHistoricalStates to queue removal of the other historical states.
	 */
	protected boolean baseDeleteHistory(Connection conn, AuditableHandle anAuditableHandle, UUID currentState) throws TeamRepositoryException {		
		Log log = LogFactory.getLog(BaseMediatorService.class);
		log.debug("Enter baseDeleteHistory");
		log.debug("auditableHandle: " + anAuditableHandle.toString());
		log.debug("current state: " + currentState.getUuidValue());

		Integer fetchedDbId= fetchItemType(conn, anAuditableHandle.getItemId());
		if (fetchedDbId == null) {
			log.debug("Item does not exist");
			return false;
		}

		if (!fetchedDbId.equals(getItemTypeDbId(conn))) {
			InternalRepositoryException ex = new InternalRepositoryException(ITEM_OF_ANOTHER_TYPE_MSG);
			ex.setData(anAuditableHandle);
			log.debug("Item type wrong", ex);
			throw ex;
		}
		IRowReceiver rr= getRowReciever(conn);
		DeleteItemHistoricalStates.deleteHistoricalStatesOfItem(anAuditableHandle, currentState, rr);
		
		log.debug("Return from deleteHistory");
		
		return true;
	}

	/**
	 * Maps the known status to a boolean: only ITEM_EXISTS yields true, and ITEM_DELETED and
	 * ITEM_UNKNOWN yield false. Any other value throws. A type mismatch has already thrown inside
	 * getItemKnownStatus.
	 */
	public boolean itemExists(Connection conn, ItemHandle handle) throws TeamRepositoryException {
		ItemKnownStatus status= getItemKnownStatus(conn, handle, null);
		if (status == ItemKnownStatus.ITEM_EXISTS) return true;
		if (status == ItemKnownStatus.ITEM_DELETED) return false;
		if (status == ItemKnownStatus.ITEM_UNKNOWN) return false;
		throw new InternalRepositoryException(NLS.bind(UNKNOWN_STATUS_MSG, status, new Object[] { }));
	}
	
	/**
	 * An import status, when given, decides the answer without touching the database.
	 * ITEM_ALREADY_IMPORTED gives ITEM_EXISTS and ITEM_IS_NEW gives ITEM_UNKNOWN. With null, or
	 * any other import status, the type row is read. No row gives ITEM_UNKNOWN, a matching dbid
	 * gives ITEM_EXISTS, and a different dbid throws.
	 */
	protected ItemKnownStatus getItemKnownStatus(Connection conn, ItemHandle handle, ItemImportStatus itemStatus) throws TeamRepositoryException {
		if (itemStatus == ItemImportStatus.ITEM_ALREADY_IMPORTED)
			return ItemKnownStatus.ITEM_EXISTS;
		if (itemStatus == ItemImportStatus.ITEM_IS_NEW)
			return ItemKnownStatus.ITEM_UNKNOWN;
		
		Integer fetchedDbId= fetchItemType(conn, handle.getItemId()); 
		if (fetchedDbId == null) return ItemKnownStatus.ITEM_UNKNOWN;
		if (fetchedDbId.equals(getItemTypeDbId(conn)))
			return ItemKnownStatus.ITEM_EXISTS;
		
		// An item of a different type already exists with this id; refuse to overwrite it.
		ItemType existingType= ItemTypesToDBIDs.INSTANCE.getType(fetchedDbId);
		// A handle of the existing type is built only so the error message can name both items.
		IItemHandle existingHandle= existingType.createItemHandle(handle.getItemId(), null);
		IItemHandle newHandle= handle;
		// When the caller's handle carries a full state, the message uses that state's own handle.
		if (newHandle.hasFullState()) newHandle= newHandle.getFullState().getItemHandle();
		String msg= NLS.bind(ANOTHER_ITEM_EXISTS_MSG, existingHandle, new Object[] { newHandle });
		TeamRepositoryException ex= new TeamRepositoryException(msg);
		ex.setData(handle);
		throw ex;
	}
	
	/**
	 * Returns true for an existing item and false for an unknown one. Any other status ends in a
	 * StaleDataException whose message names that status and the item.
	 */
	protected boolean itemExistsPreImport(Connection conn, ItemHandle handle, ItemImportStatus itemStatus) throws TeamRepositoryException {
		ItemKnownStatus status= getItemKnownStatus(conn, handle, itemStatus);
		if (status == ItemKnownStatus.ITEM_EXISTS) return true;
		if (status == ItemKnownStatus.ITEM_UNKNOWN) return false;
		IItemHandle newHandle= handle;
		if (newHandle.hasFullState()) newHandle= newHandle.getFullState().getItemHandle();
		String msg= NLS.bind(ITEM_IMPORTED_ALREADY_DELETED_MSG, status, new Object[] { newHandle });
		throw new StaleDataException(msg, handle);		
	}
	
	/**
	 * Same rules as itemExistsPreImport, but it always queries the database because no import
	 * status is passed.
	 */
	protected boolean itemExistsPreSave(Connection conn, ItemHandle handle) throws TeamRepositoryException {
		ItemKnownStatus status= getItemKnownStatus(conn, handle, null);
		if (status == ItemKnownStatus.ITEM_EXISTS) return true;
		if (status == ItemKnownStatus.ITEM_UNKNOWN) return false;
		IItemHandle newHandle= handle;
		if (newHandle.hasFullState()) newHandle= newHandle.getFullState().getItemHandle();
		String msg= NLS.bind(ITEM_TO_SAVE_ALREADY_DELETED_MSG, status, new Object[] { newHandle });
		throw new StaleDataException(msg, handle);
	}
	
	/**
	 * Outcome of looking up an item id. ITEM_DELETED is handled by callers, though
	 * getItemKnownStatus itself returns only the other two.
	 */
	enum ItemKnownStatus { 
		ITEM_DELETED, ITEM_EXISTS, ITEM_UNKNOWN;
	}
	
	/**
	 * Reloads the dbid only when ItemTypesToDBIDs hands out a different map object than the one
	 * recorded. On the first call the recorded value is null, so the dbid is always loaded once.
	 * Holding the lock keeps the dbid and its source map updated together.
	 */
	private void initItemTypeDbId() throws InternalRepositoryException {
		synchronized(this) {
			Map currentAllTypes= ItemTypesToDBIDs.INSTANCE.getTypesMap();
			if (itemTypeInitializedFrom == currentAllTypes)
				return;
			itemTypeDbId= ItemTypesToDBIDs.INSTANCE.getDBID(clazz);
			itemTypeInitializedFrom= currentAllTypes;
		}
	}

	/**
	 * The connection is not used; the dbid comes from the cached type mapping.
	 */
	public Integer getItemTypeDbId(Connection conn) throws InternalRepositoryException {
		initItemTypeDbId();
		return itemTypeDbId;
	}
	
	/**
	 * Unboxes the cached dbid, so it relies on the mapping having a dbid for clazz.
	 */
	public int getItemTypeDbIdInt(Connection conn) throws InternalRepositoryException {
		return getItemTypeDbId(conn).intValue();
	}
	
	/**
	 * @param conn
	 * @param itemId
	 * @return null if no item with the specified id exists; otherwise the int dbid
	 * of the item type of the specified item
	 * @throws InternalRepositoryException 
	 */
	protected Integer fetchItemType(Connection conn, UUID itemId) throws InternalRepositoryException {
		// The item id is the single bound parameter, and both columns of each row are returned as
		// an Object array.
		List data= MediatorUtils.fetchData(conn, getQueryRewriter().rewriteQuery(SELECT_ITEM_TYPE), 
				new int[] { 4 }, new Object[] { itemId }, 
				new int[] { 1, 2 }, 0);
		if (data.isEmpty()) return null;
		// The ITEM_TYPES table is expected to hold one row per item id; two or more rows are
		// reported as an internal error.
		if (data.size() > 1) 
			throw new InternalRepositoryException(NLS.bind(UNEXPECTED_NUMBER_OF_ROWS_MSG, Integer.valueOf(data.size()), new Object[] { }));
		Object[] row= (Object[])data.get(0);
		Integer fetchedDbId; 
		// A numeric column may come back from the driver as BigDecimal rather than Integer, so it
		// is narrowed with intValue before boxing.
		if (row[1] instanceof BigDecimal)
			fetchedDbId= Integer.valueOf(((BigDecimal)row[1]).intValue());
		else 
			fetchedDbId= (Integer)row[1];
		return fetchedDbId;
	}
	
	
	/**
	 * Membership is tested directly only (includeSubContexts false). A contributor who reaches the
	 * context only through a subcontext still gets its own direct row.
	 */
	public void addUserToContext(Connection connection, UUID contributorId,
			UUID contextId) throws TeamRepositoryException {

		// The contributor id is wrapped as a CONTRIBUTOR member so that isMemberInContext picks
		// the contributor branch of its query.
		ContextMember userMember = new ContextMember(contributorId, ContextMember.CONTEXT_MEMBER_TYPE.CONTRIBUTOR);
		boolean isMemberPresent = isMemberInContext(connection, userMember, contextId, false);
		if (isMemberPresent){
			return;  //User is already default contributor of the context
		}
		
		IRowReceiver rowReceiver = getRowReciever(connection);
		IRow row = new ContextMembersInserter(contextId, contributorId);
		rowReceiver.receiveInsert(row);

	}

	/**
	 * Unlike addUserToContext, each contributor is tested with isUserInContext, which includes
	 * subcontexts. A contributor already reachable through any subcontext is therefore skipped.
	 */
	public void addUsersToContext(Connection connection,
			IContributorHandle[] contributors, UUID contextId)
			throws TeamRepositoryException {
		
		IRowReceiver rowReceiver = getRowReciever(connection);

		for (IContributorHandle contributor : contributors){
			if (!isUserInContext(connection, contributor.getItemId(), contextId)){
				IRow row = new ContextMembersInserter(contextId, contributor.getItemId());
				rowReceiver.receiveInsert(row);
			}
		}
		
	}
	
	/**
	 * Queues a delete of the direct contributor row only. Rows that reach the contributor through
	 * subcontexts are left in place.
	 */
	public void removeUserFromContext(Connection connection,
			IContributorHandle contributor, UUID contextId)
			throws TeamRepositoryException {
		
		IRowReceiver rowReceiver = getRowReciever(connection);
		IRow row = new ContextMembersRemover(contextId, contributor.getItemId());
		rowReceiver.receiveDelete(row, 0, true);
		
	}

	/**
	 * Queues one direct-row delete per contributor, passing false as the last receiveDelete
	 * argument where removeUserFromContext passes true.
	 */
	public void removeUsersFromContext(Connection connection,
			IContributorHandle[] contributors, UUID contextId)
			throws TeamRepositoryException {
		
		IRowReceiver rowReceiver = getRowReciever(connection);
		for (IContributorHandle contributor : contributors){
			IRow row = new ContextMembersRemover(contextId, contributor.getItemId());
			rowReceiver.receiveDelete(row, 0, false);
		}
		
	}
	
	/**
	 * The public marker IContext.PUBLIC is stored as a contributor member. Making a context public
	 * adds that row through addMembersToContext, and making it private removes it through
	 * removeMembersFromContext.
	 */
	public void setPublic(Connection connection, UUID contextId,
			boolean isPublic) throws TeamRepositoryException {
		
		ContextMember publicMember = new ContextMember(IContext.PUBLIC, ContextMember.CONTEXT_MEMBER_TYPE.CONTRIBUTOR);
		
		ContextMember[] members = {publicMember};

		if (isPublic){
			addMembersToContext(connection, members, contextId);
		}
		else{
			removeMembersFromContext(connection, members, contextId);
		}
		
	}


	/**
	 * Answers true when the contributor is a member of the context directly or through any
	 * recorded subcontext. The parameters follow the query's context, member, context, member
	 * order.
	 */
	public boolean isUserInContext(Connection connection, UUID contributorId,
			UUID contextId) throws TeamRepositoryException {
		
		String query = getQueryRewriter().rewriteQuery(IS_CONTEXT_CONTRIBUTOR_PRESENT_IN_CONTEXT_WITH_SUBCONTEXTS);
		String[] parameters = {contextId.getUuidValue(), contributorId.getUuidValue(),
				 contextId.getUuidValue(), contributorId.getUuidValue()};
		return isPresent(connection, query, parameters);
	}
	
	/**
	 * Counts result rows and returns true when there is at least one. The result set and statement
	 * are closed in finally on both success and failure. Any exception is rethrown with the SQL
	 * text and parameter values attached.
	 */
	private boolean isPresent(Connection conn, String query, Object[] parameters) throws InternalRepositoryException {
		PreparedStatement ps = prepareQuery(conn, query, parameters);
		ResultSet rs = null;
		int numberOfRows = 0;
		try {		
			rs = ps.executeQuery();
			if (rs != null) {
				while (rs.next())
					numberOfRows++;			}
		} catch (Exception e) {
			String exceptionMessage = handleException(e, query, parameters);	
			throw new InternalRepositoryException(exceptionMessage, e);
		} finally {
			closeResultSet(rs);
			closePreparedStatement(ps);
		}
		if (numberOfRows >= 1){
			return true;
		}
		return false;
	}

	
	/**
	 * A CONTRIBUTOR member resolves to the contexts that hold it directly or through a subcontext.
	 * Any other member type is treated as a context and resolves to its ancestors.
	 */
	public List<String> fetchMemberContexts(Connection connection,
			ContextMember member) throws TeamRepositoryException {
		
		if (member.getMemberType() == ContextMember.CONTEXT_MEMBER_TYPE.CONTRIBUTOR){
			String query = getQueryRewriter().rewriteQuery(MEMBER_CONTEXT_WITH_SUPERCONTEXTS_QUERY);
			String[] parameters = {member.getMemberId().getUuidValue(), member.getMemberId().getUuidValue()};
			return runContextQuery(connection, query, parameters);
		}
		else{
			String query = getQueryRewriter().rewriteQuery(SUBCONTEXT_ANCESTORS_QUERY);
			String[] parameters = {member.getMemberId().getUuidValue()};
			return runContextQuery(connection, query, parameters);
		}
				
	}
	
	/**
	 * Lists every context id that appears in either context table.
	 */
	public List<String> fetchAllContexts(Connection connection) throws TeamRepositoryException {

		String query = getQueryRewriter().rewriteQuery(ALL_CONTEXTS_QUERY);
		String[] parameters = {};
		return runContextQuery(connection, query, parameters);

	}

	
	/**
	 * Returns only the contexts with a direct PUBLIC contributor row, set through setPublic.
	 */
	public List<String> fetchPublicContexts(Connection connection) throws TeamRepositoryException {
		
		String query = getQueryRewriter().rewriteQuery(MEMBER_CONTEXTS_NO_SUPERCONTEXTS_QUERY);
		String[] parameters = {IContext.PUBLIC.getUuidValue()};
		return runContextQuery(connection, query, parameters);
	}
	
	
	/**
	 * Differs from fetchPublicContexts in that it also returns contexts that reach PUBLIC through
	 * a subcontext.
	 */
	public List<String> fetchPubliclyVisibleContexts(Connection connection) throws TeamRepositoryException {
		return fetchMemberContexts(connection, new ContextMember(IContext.PUBLIC, ContextMember.CONTEXT_MEMBER_TYPE.CONTRIBUTOR));
	}

	/**
	 * Reads the first column of each row as a string. The list is empty, never null, when nothing
	 * matches. Every failure, including one while reading rows, is wrapped in an
	 * InternalRepositoryException whose message comes from handleException.
	 */
	private List<String> runContextQuery(Connection conn, String query, Object[] parameters) throws TeamRepositoryException {
		
		PreparedStatement ps = prepareQuery(conn, query, parameters);
		ResultSet rs = null;
		List<String> userContexts = new ArrayList<String>(10);
		try {		
			rs = ps.executeQuery();
			if (rs != null) {
				while (rs.next()) {
					final String userContext = rs.getString(1);
					userContexts.add(userContext);
				}
			}
		} catch (Exception e) {
			String exceptionMessage = handleException(e, query, parameters);	
			throw new InternalRepositoryException(exceptionMessage, e);
		} finally {
			closeResultSet(rs);
			closePreparedStatement(ps);
		}
		return userContexts;

	}

	
	/**
	 * Like runContextQuery, but each id is parsed with UUID.valueOf and tagged with the given
	 * member type. This lets getContextMembers build contributors and subcontexts from separate
	 * queries.
	 */
	private List<ContextMember> runContextMemberQuery(Connection conn, String query, Object[] parameters, CONTEXT_MEMBER_TYPE memberType) throws TeamRepositoryException {
		
		PreparedStatement ps = prepareQuery(conn, query, parameters);
		ResultSet rs = null;
		List<ContextMember> memberEntries = new ArrayList<ContextMember>(5);	
		try {		
			rs = ps.executeQuery();
			if (rs != null) {
				while (rs.next()) {
					String memberId = rs.getString(1);
					ContextMember contextMember = new ContextMember(UUID.valueOf(memberId), memberType);
					memberEntries.add(contextMember);
				}
			}
		} catch (Exception e) {
			String exceptionMessage = handleException(e, query, parameters);	
			throw new InternalRepositoryException(exceptionMessage, e);
		} finally {
			closeResultSet(rs);
			closePreparedStatement(ps);
		}
		return memberEntries;

	}


	/**
	 * Returns the contributor ids held by the context directly or through its subcontexts, with
	 * duplicates removed by the query.
	 */
	public List<String> fetchContextMembers(Connection connection, UUID contextId) throws TeamRepositoryException {
	
		String query = getQueryRewriter().rewriteQuery(CONTEXT_CONTRIBUTORS_WITH_SUBCONTEXTS_QUERY);
		String[] parameters = {contextId.getUuidValue(), contextId.getUuidValue()};
		return runContextQuery(connection, query, parameters);
		
	}
	
	/**
	 * Ancestors come from every outer-context row that lists the context as a subcontext.
	 */
	private List<String> fetchSubContextAncestors(Connection connection, UUID contextId) throws TeamRepositoryException {
		
		String query = getQueryRewriter().rewriteQuery(SUBCONTEXT_ANCESTORS_QUERY);
		String[] parameters = {contextId.getUuidValue()};
		return runContextQuery(connection, query, parameters);
		
	}

	/**
	 * Returns the subcontexts directly owned by the given context.
	 */
	private List<String> fetchSubContextDescendants(Connection connection, UUID contextId) throws TeamRepositoryException {
		
		String query = getQueryRewriter().rewriteQuery(SUBCONTEXT_DESCENDANTS_QUERY);
		String[] parameters = {contextId.getUuidValue()};
		return runContextQuery(connection, query, parameters);
		
	}
	
	/**
	 * Builds the error text and does not include the exception. Callers pass the exception as the
	 * cause instead. For two parameters the text is the message, a line "SQL Statement = ...",
	 * then lines "  parameter[0] = ..." and "  parameter[1] = ...".
	 */
	private String handleException(Exception e, String query, Object[] parameters){
		
		StringBuilder sb = new StringBuilder();
		sb.append(ERROR_FETCHING_CONTEXT_MEMBERS);
		sb.append("\n"); //$NON-NLS-1$
		sb.append("SQL Statement = "); //$NON-NLS-1$
		sb.append(query);
		for (int i = 0; i < parameters.length; i++) {
			Object object = parameters[i];
			sb.append("\n  parameter["); //$NON-NLS-1$
			sb.append(i);
			sb.append("] = "); //$NON-NLS-1$
			sb.append(object);
		}

		return sb.toString();
	}

	/**
	 * Three cases are possible. An unmapped URL gets an insert. A URL already mapped to the same
	 * id is left alone, so repeated calls queue nothing. A URL mapped to another id is updated to
	 * the new id.
	 */
	public void addContextURLMapping(Connection connection,
			String contextURL, UUID contextId) throws TeamRepositoryException {
		
		/*
		 * Check if the URL is already mapped to this context ID.
		 * If not, check if this URL is mapped to another context ID.
		 * If so, execute an UPDATE statement.
		 */
		UUID contextIdPresentInTable = fetchContextId(connection, contextURL);
		if (contextIdPresentInTable == null){
			doAddContextURLMapping(connection, contextURL, contextId);
			return;
		}
		if (contextIdPresentInTable.equals(contextId)){
			return;
		}
		
		doReplaceContextURLMapping(connection, contextURL, contextId);		
		
	}

	/**
	 * Queues the insert of a new URL-to-context row through the row receiver.
	 */
	private void doAddContextURLMapping(Connection connection,
			String contextURL, UUID contextId) throws TeamRepositoryException {
		
		IRowReceiver rowReceiver = getRowReciever(connection);
		IRow row = new ContextURLMappingInserter(contextURL, contextId);
		rowReceiver.receiveInsert(row);
		
	}

	/**
	 * Queues an update that points the existing URL row at the new context id.
	 */
	private void doReplaceContextURLMapping(Connection connection,
			String contextURL, UUID contextId) throws TeamRepositoryException {
		
		IRowReceiver rowReceiver = getRowReciever(connection);
		IRow row = new ContextURLMappingUpdater(contextURL, contextId);		
		rowReceiver.receiveUpdate(row);

	}

	/**
	 * Queues removal of the URL's mapping whatever context it points to.
	 */
	public void removeContextURLMapping(Connection connection,
			String contextURL) throws TeamRepositoryException {
		
		IRowReceiver rowReceiver = getRowReciever(connection);
		IRow row = new ContextURLMappingRemover(contextURL);
		rowReceiver.receiveDelete(row, 0, true);

	}

	/**
	 * Reads the URLs first so they can be returned after the deletes are queued. Each delete names
	 * both the URL and the context id.
	 */
	public List<String> removeContextURLMapping(Connection connection,
			UUID contextId) throws TeamRepositoryException {
				
		List<String> urls = fetchContextURLsForID(connection, contextId);
		IRowReceiver rowReceiver = getRowReciever(connection);

		for (String url : urls){
			IRow row = new ContextURLMappingRemover(url, contextId);
			rowReceiver.receiveDelete(row, 0, true);
		}
		
		return urls;
	}

	
	/**
	 * Reuses runContextQuery, whose first-column string reader fits the URL column as well.
	 */
	public List<String> fetchContextURLsForID(Connection connection,
			UUID contextId) throws TeamRepositoryException {
	
		String query = getQueryRewriter().rewriteQuery(CONTEXT_URL_FOR_CONTEXT_ID_QUERY);
		String[] parameters = {contextId.getUuidValue()};
		List<String> contexts = runContextQuery(connection, query, parameters);
		return contexts;
	}	

	
	/**
	 * Returns null when the URL is unmapped. It throws when more than one row maps the URL, since
	 * a URL must resolve to a single context.
	 */
	public UUID fetchContextId(Connection connection,
			String contextURL) throws TeamRepositoryException {

		String query = getQueryRewriter().rewriteQuery(CONTEXT_ID_FOR_CONTEXT_URL_QUERY);
		String[] parameters = {contextURL};
		List<String> contexts = runContextQuery(connection, query, parameters);
		if (contexts == null || contexts.size() == 0){
			return null;
		}
		if (contexts.size() != 1){
			throw new TeamRepositoryException("More than 1 context id found for context URL");
		}
		
		return UUID.valueOf(contexts.get(0));
		

	}

	/**
	 * Three query choices are made here. Without subcontexts, only a direct contributor row or a
	 * direct child link counts. With subcontexts, a CONTEXT member is matched at any depth under
	 * the context. A contributor is matched directly or through any subcontext.
	 */
	public boolean isMemberInContext(Connection connection,
			ContextMember member, UUID contextId, boolean includeSubContexts ) throws TeamRepositoryException {
		
		String query;
		String[] parameters;
		
		UUID memberId = member.getMemberId();

		if (!includeSubContexts){
			query = getQueryRewriter().rewriteQuery(IS_CONTEXT_MEMBER_PRESENT_IN_CONTEXT);
			parameters = new String[] {member.getMemberId().getUuidValue(), contextId.getUuidValue(),
					member.getMemberId().getUuidValue(), contextId.getUuidValue(), contextId.getUuidValue()};
		}
		else{
			if ( member.getMemberType() == ContextMember.CONTEXT_MEMBER_TYPE.CONTEXT){
				query = getQueryRewriter().rewriteQuery(IS_CONTEXT_MEMBER_PRESENT_IN_CONTEXT_WITH_SUBCONTEXTS);
				parameters = new String[] {contextId.getUuidValue(), memberId.getUuidValue()};
			}
			else{
				query = getQueryRewriter().rewriteQuery(IS_CONTEXT_CONTRIBUTOR_PRESENT_IN_CONTEXT_WITH_SUBCONTEXTS);
				parameters = new String[] {contextId.getUuidValue(),memberId.getUuidValue(), 
						contextId.getUuidValue(), memberId.getUuidValue()};
			}
		}

		return isPresent(connection, query, parameters);

	}


	/**
	 * Handles each member in array order. If one throws, members earlier in the array have already
	 * been handled. Contributors go through addUserToContext, while context members are added as
	 * nested subcontexts.
	 */
	public void addMembersToContext(Connection connection,
			ContextMember[] members, UUID contextId) throws TeamRepositoryException {
			
			IRowReceiver rowReceiver = getRowReciever(connection);

			for (ContextMember member : members){
				UUID memberId = member.getMemberId();
				CONTEXT_MEMBER_TYPE memberType = member.getMemberType();
				
				switch(memberType){
				case CONTRIBUTOR:
					addUserToContext(connection, memberId, contextId);
					break;
				case CONTEXT:
					//Check if context is already a member of the parent context
					if (isMemberInContext(connection, member, contextId, false)){
						break;
					}
					//Check if adding the context as a subcontext will create a circular context
					//If so, then abort the operation and throw an exception
					ContextMember checkForCircularContextMember = new ContextMember(contextId, ContextMember.CONTEXT_MEMBER_TYPE.CONTEXT);
					// This asks whether contextId is already recorded anywhere under memberId. For
					// example, if (A,B,A) exists and B is asked to take A as a member, then A is
					// under... rather B is under A, so the call throws before anything is queued
					// for this member.
					if (isMemberInContext(connection, checkForCircularContextMember, memberId, true)){
						String message = NLS.bind(CIRCULAR_CONTEXT_ERROR_MSG, memberId.getUuidValue(), new Object[] {contextId.getUuidValue()});
						throw new CircularContextException(
								this, message);
					}
					/*
					 * Fetch list of all contexts where contextId or a subcontext of contextId
					 * is a member
					 */
					List<String> superContextAncestors = fetchSubContextAncestors(connection, contextId);
					// contextId itself is appended so that its own outer-context row gets the new
					// link, not just its ancestors.
					superContextAncestors.add(contextId.getUuidValue());
					/*
					 * Fetch list of all contexts which are subcontexts (including subcontexts ) of memberId
					 */
					List<String> subContextDescendants = fetchSubContextDescendants(connection, memberId);						

					IRow row;
					for (String superContextUUID : superContextAncestors){
						
						//Add contextId to the superContextUUID 
						row = new SubContextMembersInserter(UUID.valueOf(superContextUUID), memberId, contextId);
						rowReceiver.receiveInsert(row);

						// For all subContextDescendant's, add the same entries to superContextUUID
						for (String subContextUUID : subContextDescendants ){
							row = new SubContextMembersInserter(UUID.valueOf(superContextUUID), UUID.valueOf(subContextUUID), memberId);
							rowReceiver.receiveInsert(row);
						}
					}
					break;
				default:
					throw new IllegalArgumentException("Member type is not supported");
				}
			}
		}

	/**
	 * The result lists contributors first, then subcontexts. With includeSubContexts, contributors
	 * of nested subcontexts are included and subcontexts come from every recorded level. Without
	 * it, only direct contributors and direct children, those whose owner is the context, are
	 * returned.
	 */
	public ContextMember[] getContextMembers(Connection connection,
			UUID contextId, boolean includeSubContexts) throws TeamRepositoryException {

		String query;
		String[] parameters;

		//First, fetch contributor members directly part of the input context, 
		// or indirectly as members of subcontexts
 		if (includeSubContexts){
			query = getQueryRewriter().rewriteQuery(CONTEXT_CONTRIBUTORS_WITH_SUBCONTEXTS_QUERY);
			parameters = new String[] {contextId.getUuidValue(), contextId.getUuidValue()};
		}
		else{
			query = getQueryRewriter().rewriteQuery(MEMBERS_OF_CONTEXT_QUERY);
			parameters = new String[] {contextId.getUuidValue()};
		}
		List<ContextMember> members = runContextMemberQuery(connection, query, parameters, CONTEXT_MEMBER_TYPE.CONTRIBUTOR);
		
		//Fetch subcontexts, or all subcontexts at any level of the input context
		if (includeSubContexts){
			query = getQueryRewriter().rewriteQuery(CONTEXT_SUBCONTEXT_MEMBERS);
			parameters = new String[] {contextId.getUuidValue()};
		}
		else{
			query = getQueryRewriter().rewriteQuery(CONTEXT_SUBCONTEXT_MEMBERS_WITH_OWNER);
			parameters = new String[] {contextId.getUuidValue(), contextId.getUuidValue()};
		}
		members.addAll(runContextMemberQuery(connection, query, parameters, CONTEXT_MEMBER_TYPE.CONTEXT));
			
		return members.toArray(new ContextMember[members.size()]);
	}
	
	/**
	 * Contributor removal is queued to the row receiver. Context removal instead runs DELETE
	 * statements at once on the connection, so those rows are gone before any queued writes are
	 * applied.
	 */
	public void removeMembersFromContext(Connection connection, ContextMember[] members, UUID contextId) throws TeamRepositoryException{
		
		IRowReceiver rowReceiver = getRowReciever(connection);
		
		for (ContextMember member : members){
			UUID memberId = member.getMemberId();
			CONTEXT_MEMBER_TYPE memberType = member.getMemberType();
			
			if (memberType == ContextMember.CONTEXT_MEMBER_TYPE.CONTRIBUTOR){
				IRow row = new ContextMembersRemover(contextId, memberId);
				rowReceiver.receiveDelete(row, 0, true);
			}
			else if (memberType == ContextMember.CONTEXT_MEMBER_TYPE.CONTEXT){

				/*
				 * Remove entries where contextId is the owner of memberId and 
				 * contextId is a superContext of memberId
				 */
				String[] parameters = new String[] { memberId.getUuidValue(), contextId.getUuidValue() };
				// This first drops the link from memberId to its owner contextId in every
				// outer-context row that records it.
				String query = getQueryRewriter().rewriteQuery(DELETE_SUBCONTEXT_FROM_OWNER_ENTRY);
				deleteFromContextTable(connection, query, parameters);
				
				//Iterate over all subcontexts of memberId and remove those entries as well
				List<String> superContextAncestors = fetchSubContextAncestors(connection, contextId);
				superContextAncestors.add(contextId.getUuidValue());
				// Removes, from the rows of contextId and of each of its ancestors, the subcontexts
				// whose direct owner is memberId.
				query = getQueryRewriter().rewriteQuery(DELETE_SUBCONTEXT_DESCENDANTS_ENTRIES);
				for (String superContextUUID : superContextAncestors){
					parameters = new String[] { superContextUUID, memberId.getUuidValue() };
					deleteFromContextTable(connection, query, parameters);
				}
				
			}
			else
				throw new IllegalArgumentException("Member type is not supported");
			
		}
		
		
	}
	
	/**
	 * Both deletes run immediately. First go the subcontext rows naming the context in any role,
	 * then its contributor rows. Other contexts keep their own rows that do not mention this id.
	 */
	public void removeContext(Connection connection, UUID contextId) throws TeamRepositoryException{
		
		//Remove all entries where this context is part of another context
		//and where it is a super/sub-context of another context
		String[] parameters = new String[] { contextId.getUuidValue(), contextId.getUuidValue(),
				contextId.getUuidValue() };
		String query = getQueryRewriter().rewriteQuery(DELETE_CONTEXT_MEMBER_ENTRIES);
		deleteFromContextTable(connection, query, parameters);
		
		//Delete all members of this context
		parameters = new String[] { contextId.getUuidValue() };
		query = getQueryRewriter().rewriteQuery(DELETE_CONTEXT_CONTRIBUTOR_ENTRIES);
		deleteFromContextTable(connection, query, parameters);
		
		
	}

	/**
	 * Parameters are bound with 1-based indexes. On a bind failure the statement is closed and the
	 * message reports the index that failed. On success or failure of the update, finally closes
	 * the statement.
	 */
	private void deleteFromContextTable(Connection conn, String query, Object[] parameters) throws InternalRepositoryException {
		PreparedStatement ps;
		int i = 0;
		try {
			ps = conn.prepareStatement(query);
		} catch (SQLException e1) {
			String message = NLS.bind(ERROR_PREPARING_MSG, query, new Object[]{ });
			throw new InternalRepositoryException(message, e1);
		}
		if (parameters != null) {
			try {
				for (i = 1; i <= parameters.length; i++) {
					Object parameter = parameters[i - 1];
					ps.setObject(i, parameter);
				}
			} catch (SQLException e) {
				closePreparedStatement(ps);
				String message = NLS.bind(ERROR_SETTING_PARM_MSG, Integer.valueOf(i), new Object[] { query });
				throw new InternalRepositoryException(message, e);
			}
		}
		try {
			ps.executeUpdate();

		} catch (Exception e) {
			String exceptionMessage = handleException(e, query, parameters);	
			throw new InternalRepositoryException(exceptionMessage, e);
		}
		finally {
			closePreparedStatement(ps);
		}		
	}
	
	/**
	 * Reads the current revision of the PUBLIC lock row and queues an early update built from it.
	 * The row receiver handles this separately from its ordinary updates.
	 */
	public void acquireLock(Connection connection, UUID contextId) throws TeamRepositoryException {
		
		int currentRevision = fetchCurrentLockValue(connection);
		IRowReceiver rowReceiver = getRowReciever(connection);
		IRow row = new UpdateRootContextRow(currentRevision);
		rowReceiver.receiveEarlyUpdate(row);
		
	}
	/**
	 * Inserts the (PUBLIC, PUBLIC, PUBLIC) subcontext row whose revision acquireLock and
	 * fetchCurrentLockValue read. It must exist before acquireLock has a revision to read.
	 */
	public void initializeLock(Connection connection) throws TeamRepositoryException {
		
		IRowReceiver rowReceiver = getRowReciever(connection);
		IRow row = new SubContextMembersInserter(IContext.PUBLIC, IContext.PUBLIC, IContext.PUBLIC);
		rowReceiver.receiveInsert(row);
		
	}	

	/**
	 * Returns the revision of the last row read, or 0 when the lock row does not exist. Errors are
	 * reported with the unrewritten query text.
	 */
	private int fetchCurrentLockValue(Connection connection) throws InternalRepositoryException {
		
		Object[] parameters = new String[]
		                                 { IContext.PUBLIC.getUuidValue(),
		                                   IContext.PUBLIC.getUuidValue(),
		                                   IContext.PUBLIC.getUuidValue()};
		String query = getQueryRewriter().rewriteQuery(CONTEXT_REVISION_QUERY);		
		PreparedStatement ps = prepareQuery(connection, query, parameters);
		ResultSet rs = null;
		int revisionNum = 0;
		try {		
			rs = ps.executeQuery();
			if (rs != null) {
				while (rs.next()) {
					revisionNum = rs.getInt(1);
				}
				
				return revisionNum;
			}
		} catch (Exception e) {
			String exceptionMessage = handleException(e, CONTEXT_REVISION_QUERY, parameters);	
			throw new InternalRepositoryException(exceptionMessage, e);
		} finally {
			closeResultSet(rs);
			closePreparedStatement(ps);
		}
		
		return revisionNum;
	}	
	
	/**
	 * Does nothing when the mapping service or the item is null. Otherwise URL attributes across
	 * the whole contained EMF tree are converted first, and then any rewriter registered for the
	 * item's type string runs. Failures from either step surface as InternalRepositoryException,
	 * and a rewriter failure is also logged with the rewriter's class name.
	 */
	protected static void rewriteItem(Item item,
			IJPIMappingService mappingService)
			throws InternalRepositoryException {
		if (mappingService == null)
			return;

		if (item == null)
			return;

		final EObject eObject = ((EObject) item.getAdapter(EObject.class));
		try {
			doUpdateItemURLs(eObject, mappingService);
		} catch (TeamRepositoryException e) {
			throw new InternalRepositoryException(e);
		}

		final IItemType itemType = item.getItemType();
		final String itemTypeString = ItemUtil.itemType2String(itemType);
		final IRepositoryItemURLRewriter<IItem> rewriter = RepositoryItemURLRewriterRegistry.INSTANCE.getItemValueRewriter(itemTypeString);
		if (rewriter != null) {
			try {
				rewriter.rewriteItemOnFetch(mappingService, item);
			} catch (TeamRepositoryException e) {
				final Log log = LogFactory.getLog(BaseMediatorService.class);
				final String rewriterName = rewriter.getClass().getName();
				final String message = NLS.bind(UNABLE_TO_REWRITE_ITEM_MSG, rewriterName, new Object[] { });
				log.error(message);
				throw new InternalRepositoryException(message, e);
			}
		}
	}

	/**
	 * Only set attributes flagged as URL attributes and holding non-blank text are passed to
	 * jpiToUrl. The result is written back only when it differs from the old value ignoring case,
	 * so a case-only change keeps the old text. The method then recurses into set containment
	 * references, whether single-valued or lists, so nested contained objects are rewritten too.
	 */
	private static void doUpdateItemURLs(EObject eObject,
			IJPIMappingService mappingService) throws TeamRepositoryException {
		final EClass eClass = eObject.eClass();
		@SuppressWarnings("unchecked")
		final List<EAttribute> attributes = eClass.getEAllAttributes();
		for (EAttribute attribute : attributes) {
			if (!eObject.eIsSet(attribute))
				continue;
			if (!ItemUtil.isURLAttribute(attribute))
				continue;

			final String jpi = (String) eObject.eGet(attribute);
			if (jpi == null || jpi.trim().length() == 0)
				continue;

			final String url = mappingService.jpiToUrl(jpi);
			if (!jpi.equalsIgnoreCase(url))
				eObject.eSet(attribute, url);
		}

		@SuppressWarnings("unchecked")
		final List<EReference> references = eClass.getEAllReferences();
		for (EReference reference : references) {
			if (!eObject.eIsSet(reference))
				continue;
			if (!reference.isContainment())
				continue;

			Object value = eObject.eGet(reference);
			if (value == null)
				continue;

			if (reference.isMany()) {
				List<?> objectValues = (List<?>) value;
				for (Object objectValue: objectValues) {
					EObject childEObject = (EObject) objectValue;
					doUpdateItemURLs(childEObject, mappingService);
				}
			} else
				doUpdateItemURLs((EObject) value, mappingService);
		}
	}


}
