package com.ibm.team.repository.service.internal.db.metadata;

import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.util.ItemUtil;
import com.ibm.team.repository.common.model.AuditableHandle;
import com.ibm.team.repository.common.model.Contributor;
import com.ibm.team.repository.common.model.ContributorDetailsHandle;
import com.ibm.team.repository.common.model.ContributorHandle;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.RepositoryFactory;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.impl.ItemImpl;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.IItemQueryResult;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.IMappingService;
import com.ibm.team.repository.service.internal.dataaccess.FetchRows;
import com.ibm.team.repository.service.internal.dataaccess.IGenericMediatorService;
import com.ibm.team.repository.service.internal.dataaccess.IMediatorService;
import com.ibm.team.repository.service.internal.dataaccess.ItemTypesToDBIDs;
import com.ibm.team.repository.service.internal.rdbmodel.View;
import com.ibm.team.repository.service.internal.schemagen.DataTypeMapper;
import com.ibm.team.repository.service.internal.verticalRegistry.ComponentORMProvider;
import com.ibm.team.repository.service.internal.verticalRegistry.MappingException;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * The mediator service of the Contributor item. Contributors have no table of their own: they are
 * read from the Contributor view, which {@link RepositoryComponentMetadataProvider} defines over
 * the contributor record tables, one row per contributor record giving its first identity and first
 * user id. The view holds current states only, and it cannot be written: contributors change by
 * saving their contributor records.
 */
public class ContributorMediatorService implements IMediatorService {

	/**
	 * The most item ids put into one query.
	 */
	private static final int MAX_IDS_PER_QUERY = 100;

	private static final RepositoryPackage PACKAGE = RepositoryPackage.eINSTANCE;

	/**
	 * The features read from the view, in the order of its columns.
	 */
	private static final EStructuralFeature[] FEATURES = { PACKAGE.getItemHandle_StateId(), PACKAGE.getItemHandle_ItemId(),
			PACKAGE.getItem_ContextId(), PACKAGE.getItem_Modified(), PACKAGE.getItem_ModifiedBy(), PACKAGE.getContributor_EmailAddress(),
			PACKAGE.getContributor_UserId(), PACKAGE.getContributor_Name(), PACKAGE.getContributor_Details(),
			PACKAGE.getContributor_Archived() };

	private static final int STATE_ID = 0;
	private static final int ITEM_ID = 1;
	private static final int CONTEXT_ID = 2;
	private static final int MODIFIED = 3;
	private static final int MODIFIED_BY = 4;
	private static final int EMAIL_ADDRESS = 5;
	private static final int USER_ID = 6;
	private static final int NAME = 7;
	private static final int DETAILS = 8;
	private static final int ARCHIVED = 9;

	private final ComponentORMProvider provider;
	private final IComponentMetadataProviderManagerService cmpms;

	/**
	 * The select list and source of the view queries, made on first use; empty when the package
	 * has no Contributor view because contributor records are not mapped.
	 */
	private String selectFromView;

	/**
	 * @param provider the metadata provider of the repository package, which defines the view
	 * @param mappingService not needed: the view has the column names of its own
	 */
	public ContributorMediatorService(ComponentORMProvider provider, IComponentMetadataProviderManagerService cmpms,
			IMappingService mappingService) {
		this.provider = provider;
		this.cmpms = cmpms;
	}

	// ------------------------------------------------------------------------------ reading

	public boolean itemExists(Connection conn, ItemHandle handle) throws TeamRepositoryException {
		return fetchCurrent(conn, handle.getItemId(), COMPLETE) != null;
	}

	public Item fetchCurrent(Connection conn, UUID itemId, String[] properties) throws InternalRepositoryException {
		return fetchMultipleCurrents(conn, new UUID[] { itemId }, properties)[0];
	}

	public Item fetchCurrent(Connection conn, UUID itemId, String[] properties, boolean bootstrapping) throws InternalRepositoryException {
		return fetchCurrent(conn, itemId, properties);
	}

	/**
	 * @return the contributors at the index of their ids; null where there is none
	 */
	public Item[] fetchMultipleCurrents(Connection conn, UUID[] itemIds, String[] properties) throws InternalRepositoryException {
		Map<UUID, Contributor> found = fetchByItemIds(conn, Arrays.asList(itemIds), properties);
		Item[] result = new Item[itemIds.length];
		for (int i = 0; i < itemIds.length; i++) {
			result[i] = found.get(itemIds[i]);
		}
		return result;
	}

	public Item[] fetchMultipleCurrents(Connection conn, UUID[] itemIds, String[] properties, boolean bootstrapping)
			throws InternalRepositoryException {
		return fetchMultipleCurrents(conn, itemIds, properties);
	}

	/**
	 * Finds the state only while it is the current one.
	 */
	public Item fetchState(Connection conn, IItemHandle stateHandle, String[] properties) throws InternalRepositoryException {
		return fetchMultipleStates(conn, new IItemHandle[] { stateHandle }, properties)[0];
	}

	public Item fetchState(Connection conn, IItemHandle stateHandle, String[] properties, boolean bootstrapping)
			throws InternalRepositoryException {
		return fetchState(conn, stateHandle, properties);
	}

	/**
	 * @return the states at the index of their handles; null where the state is not current
	 */
	public Item[] fetchMultipleStates(Connection conn, IItemHandle[] stateHandles, String[] properties) throws InternalRepositoryException {
		List<UUID> itemIds = new ArrayList<UUID>(stateHandles.length);
		for (IItemHandle handle : stateHandles) {
			itemIds.add(handle.getItemId());
		}
		Map<UUID, Contributor> found = fetchByItemIds(conn, itemIds, properties);
		Item[] result = new Item[stateHandles.length];
		for (int i = 0; i < stateHandles.length; i++) {
			Contributor contributor = found.get(stateHandles[i].getItemId());
			if (contributor != null && contributor.getStateId().equals(stateHandles[i].getStateId())) {
				result[i] = contributor;
			}
		}
		return result;
	}

	/**
	 * @return the handle of the current state, the only one the view has; none if the contributor
	 *         does not exist
	 */
	public ItemHandle[] fetchAllStates(Connection conn, UUID itemId) throws InternalRepositoryException {
		Item current = fetchCurrent(conn, itemId, COMPLETE);
		if (current == null) {
			return new ItemHandle[0];
		}
		return new ItemHandle[] { (ItemHandle) IContributor.ITEM_TYPE.createItemHandle(itemId, current.getStateId()) };
	}

	/**
	 * @return null: contributors are read through this service only
	 */
	public IGenericMediatorService getGenericMediatorService() {
		return null;
	}

	/**
	 * Reads the deleted contributors from the deleted items table. A missing time leaves that end
	 * open; both ends are inclusive.
	 */
	public IItemQueryResult fetchDeletedItems(Connection conn, IItemType itemType, Timestamp from, Timestamp to)
			throws TeamRepositoryException {
		StringBuilder query = new StringBuilder("SELECT {ITEM_UUID} FROM {REPOSITORY.DELETED_ITEMS} WHERE {ITEM_TYPE_DBID} = ?"); //$NON-NLS-1$
		List<Object> parameters = new ArrayList<Object>(3);
		parameters.add(ItemTypesToDBIDs.INSTANCE.getDBID(itemType));
		if (from != null) {
			query.append(" AND {DELETED_WHEN} >= ?"); //$NON-NLS-1$
			parameters.add(from);
		}
		if (to != null) {
			query.append(" AND {DELETED_WHEN} <= ?"); //$NON-NLS-1$
			parameters.add(to);
		}
		String sql = cmpms.getMediatorDependencies().getQueryRewriter().rewriteQuery(query.toString());
		final List<IItemHandle> handles = new ArrayList<IItemHandle>();
		try {
			new FetchRows(conn, sql, parameters.toArray()) {
				@Override
				protected void processRow() throws SQLException {
					handles.add(IContributor.ITEM_TYPE.createItemHandle(UUID.valueOf(getString(1).trim()), null));
				}
			}.execute();
		} catch (SQLException e) {
			throw new InternalRepositoryException(NLS.bind("Error preparing statement {0}", sql), e); //$NON-NLS-1$
		}
		return new HandleListResult(handles);
	}

	// ------------------------------------------------------------------------------ writing

	public void saveNew(Connection conn, Item item) throws TeamRepositoryException {
		throw notWritable();
	}

	public void saveNew(Connection conn, List<Item> itemsToSave) throws TeamRepositoryException {
		throw notWritable();
	}

	public void save(Connection conn, Item item) throws TeamRepositoryException {
		throw notWritable();
	}

	public void update(Connection conn, Item reference, Item... others) throws TeamRepositoryException {
		throw notWritable();
	}

	public void updateState(Connection conn, Item item, Item reference, boolean useRawValues) throws TeamRepositoryException {
		throw notWritable();
	}

	public void delete(Connection conn, ItemHandle itemHandle, ContributorHandle deletedBy) throws TeamRepositoryException {
		throw notWritable();
	}

	public void deleteHistory(Connection conn, AuditableHandle auditableId, UUID stateId) throws TeamRepositoryException {
		throw notWritable();
	}

	public void backgroundDelete(Connection conn, ItemHandle itemId) throws TeamRepositoryException {
		throw notWritable();
	}

	private static UnsupportedOperationException notWritable() {
		return new UnsupportedOperationException("Contributors are read from a view of the contributor records; save or delete the contributor record instead"); //$NON-NLS-1$
	}

	// ------------------------------------------------------------------------------ the view

	private Map<UUID, Contributor> fetchByItemIds(Connection conn, List<UUID> itemIds, final String[] properties)
			throws InternalRepositoryException {
		final Map<UUID, Contributor> found = new HashMap<UUID, Contributor>();
		String select = getSelectFromView();
		if (select.length() == 0) {
			return found;
		}
		Set<UUID> distinctIds = new HashSet<UUID>(itemIds);
		distinctIds.remove(null);
		List<UUID> ids = new ArrayList<UUID>(distinctIds);
		for (int start = 0; start < ids.size(); start += MAX_IDS_PER_QUERY) {
			List<UUID> chunk = ids.subList(start, Math.min(start + MAX_IDS_PER_QUERY, ids.size()));
			StringBuilder sql = new StringBuilder(select).append(" IN ("); //$NON-NLS-1$
			Object[] parameters = new Object[chunk.size()];
			for (int i = 0; i < parameters.length; i++) {
				sql.append(i == 0 ? "?" : ",?"); //$NON-NLS-1$ //$NON-NLS-2$
				parameters[i] = chunk.get(i).getUuidValue();
			}
			sql.append(')');
			try {
				new FetchRows(conn, sql.toString(), parameters) {
					@Override
					protected void processRow() throws SQLException {
						Object[] row = new Object[FEATURES.length];
						for (int i = 0; i < row.length; i++) {
							row[i] = i == MODIFIED ? getTimestamp(i + 1) : getObject(i + 1);
						}
						Contributor contributor = toContributor(row, properties);
						found.put(contributor.getItemId(), contributor);
					}
				}.execute();
			} catch (SQLException e) {
				throw new InternalRepositoryException(NLS.bind("Error preparing statement {0}", sql), e); //$NON-NLS-1$
			}
		}
		return found;
	}

	/**
	 * Makes a contributor of a row of the view, setting its ids and the requested properties.
	 */
	private Contributor toContributor(Object[] row, String[] properties) {
		IDbProvider dbProvider = cmpms.getDbProvider();
		Object[] values = new Object[FEATURES.length];
		values[STATE_ID] = toUUID(row[STATE_ID]);
		values[ITEM_ID] = toUUID(row[ITEM_ID]);
		values[CONTEXT_ID] = toUUID(row[CONTEXT_ID]);
		values[MODIFIED] = row[MODIFIED];
		UUID modifiedBy = toUUID(row[MODIFIED_BY]);
		if (modifiedBy != null) {
			ContributorHandle handle = RepositoryFactory.eINSTANCE.createContributorHandle();
			handle.setItemId(modifiedBy);
			values[MODIFIED_BY] = handle;
		}
		values[EMAIL_ADDRESS] = toOutputString(dbProvider, row[EMAIL_ADDRESS]);
		values[USER_ID] = toOutputString(dbProvider, row[USER_ID]);
		values[NAME] = toOutputString(dbProvider, row[NAME]);
		UUID details = toUUID(row[DETAILS]);
		if (details != null) {
			ContributorDetailsHandle handle = RepositoryFactory.eINSTANCE.createContributorDetailsHandle();
			handle.setItemId(details);
			values[DETAILS] = handle;
		}
		// the column holds a boolean or, where the database has none, a number
		values[ARCHIVED] = Boolean.valueOf(Boolean.TRUE.equals(row[ARCHIVED]) || row[ARCHIVED] instanceof Number && ((Number) row[ARCHIVED]).intValue() != 0);

		Contributor contributor = RepositoryFactory.eINSTANCE.createContributor();
		if (properties != null) {
			((ItemImpl) contributor).setPartial();
		}
		List<String> wanted = properties == null ? null : Arrays.asList(properties);
		List<String> minimal = ItemUtil.getMinimalPropertyNames((ItemType) IContributor.ITEM_TYPE);
		for (int i = 0; i < FEATURES.length; i++) {
			String name = FEATURES[i].getName();
			if (values[i] != null && (wanted == null || wanted.contains(name) || minimal.contains(name))) {
				contributor.eSet(FEATURES[i], values[i]);
			}
		}
		return contributor;
	}

	private static UUID toUUID(Object value) {
		return value == null ? null : UUID.valueOf(value.toString().trim());
	}

	private static String toOutputString(IDbProvider dbProvider, Object value) {
		return value == null ? null : dbProvider.convertOutputStringData(value.toString());
	}

	/**
	 * The view's columns are named as {@link RepositoryComponentMetadataProvider} names them when
	 * it defines the view: from the Contributor feature names, each made a valid name unlike the
	 * ones before it. This must stay in step with that definition.
	 *
	 * @return "SELECT <columns> FROM <view> WHERE <item id column>", or an empty string when there
	 *         is no view
	 */
	private synchronized String getSelectFromView() throws InternalRepositoryException {
		if (selectFromView != null) {
			return selectFromView;
		}
		View view = null;
		try {
			for (View each : provider.getSchemaMap().getSchema().getViews()) {
				if (each.getLogicalName().equals(PACKAGE.getContributor().getName())) {
					view = each;
				}
			}
		} catch (MappingException e) {
			throw new InternalRepositoryException(e.getMessage(), e);
		}
		if (view == null) {
			selectFromView = ""; //$NON-NLS-1$
			return selectFromView;
		}
		String itemIdName = PACKAGE.getItemHandle_ItemId().getName();
		String[] logicalNames = new String[FEATURES.length];
		for (int i = 0; i < FEATURES.length; i++) {
			logicalNames[i] = FEATURES[i].getName();
		}
		logicalNames[MODIFIED_BY] += '.' + itemIdName;
		logicalNames[DETAILS] += '.' + itemIdName;

		DataTypeMapper mapper = new DataTypeMapper(cmpms.getDbProvider());
		Set<String> columnNames = new HashSet<String>(16);
		String[] dbNames = new String[FEATURES.length];
		for (int i = 0; i < FEATURES.length; i++) {
			dbNames[i] = mapper.asValidColumnName(logicalNames[i], columnNames);
			columnNames.add(dbNames[i]);
		}
		StringBuilder sql = new StringBuilder("SELECT "); //$NON-NLS-1$
		for (int i = 0; i < dbNames.length; i++) {
			sql.append(i == 0 ? "" : ", ").append(dbNames[i]); //$NON-NLS-1$ //$NON-NLS-2$
		}
		sql.append(" FROM ").append(view.getDbPath()).append(" WHERE ").append(dbNames[ITEM_ID]); //$NON-NLS-1$ //$NON-NLS-2$
		selectFromView = sql.toString();
		return selectFromView;
	}

	/**
	 * A query result over handles already read.
	 */
	private static class HandleListResult implements IItemQueryResult {

		private final List<IItemHandle> handles;
		private int next;

		HandleListResult(List<IItemHandle> handles) {
			this.handles = handles;
		}

		public boolean hasNext() {
			return next < handles.size();
		}

		public IItemHandle nextHandle() {
			if (!hasNext()) {
				throw new NoSuchElementException();
			}
			return handles.get(next++);
		}

		public void close() {
			next = handles.size();
		}
	}
}
