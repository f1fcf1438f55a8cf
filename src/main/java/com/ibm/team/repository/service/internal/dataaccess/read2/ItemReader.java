/*
 * Reads the items of one class by building a plan: a select of primary-row columns, numbered in
 * the order the readers are built, and a tree of readers that fill an object from one row. Primary
 * rows are fetched in batches of at most MAX_IDS ids. Each object read registers itself in a
 * Pending queue under the id that its collection rows refer to. After all primary batches, the
 * queue is drained one collection at a time with batched child-table selects, and helper elements
 * read there queue their own collections until nothing is left. The full plan is cached, while
 * partial plans are built per call.
 */
package com.ibm.team.repository.service.internal.dataaccess.read2;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.impl.ItemImpl;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.internal.dataaccess.IDataAccessConstants;
import com.ibm.team.repository.service.internal.dataaccess.ItemTypesToDBIDs;
import com.ibm.team.repository.service.internal.dataaccess.transformer.AbstractHandleTransformer;
import com.ibm.team.repository.service.internal.dataaccess.transformer.AbstractPropertyTransformer;
import com.ibm.team.repository.service.internal.dataaccess.transformer.BooleanTransformer;
import com.ibm.team.repository.service.internal.dataaccess.transformer.ConcreteHandleTransformer;
import com.ibm.team.repository.service.internal.dataaccess.transformer.DataTypeTransformer;
import com.ibm.team.repository.service.internal.dataaccess.transformer.IntToEnumTransformer;
import com.ibm.team.repository.service.internal.dataaccess.transformer.IntegerTransformer;
import com.ibm.team.repository.service.internal.dataaccess.transformer.InvalidPropertyException;
import com.ibm.team.repository.service.internal.dataaccess.transformer.LongTransformer;
import com.ibm.team.repository.service.internal.dataaccess.transformer.ObjectTransformer;
import com.ibm.team.repository.service.internal.dataaccess.transformer.StringToEnumTransformer;
import com.ibm.team.repository.service.internal.dataaccess.transformer.StringTransformer;
import com.ibm.team.repository.service.internal.dataaccess.transformer.TimestampTransformer;
import com.ibm.team.repository.service.internal.dataaccess.transformer.UUIDTransformer;
import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;
import com.ibm.team.repository.service.internal.rdbmap.FeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;
import com.ibm.team.repository.service.internal.rdbmap.MultivaluedFeatureMap;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Reads the items of one class from the rows the savers of the write2 package write: the primary
 * row of the item (attributes, referenced item ids and the columns of inlined helpers), and one
 * row per element of each collection in the collection's table, found by the id of its owner (the
 * item's root id, or the internal id of the helper holding the collection) and ordered by
 * position where positions are kept.
 */
class ItemReader implements IItemReader, IDataAccessConstants {

	/**
	 * The most ids bound in one IN list.
	 */
	private static final int MAX_IDS = 100;

	/**
	 * The item id is selected in every plan and keys the results of fetch. The state id keys
	 * collections when they do not hang off the item id. A helper's internal id keys the
	 * collections of that helper.
	 */
	private static final EAttribute ITEM_ID = RepositoryPackage.eINSTANCE.getItemHandle_ItemId();
	private static final EAttribute STATE_ID = RepositoryPackage.eINSTANCE.getItemHandle_StateId();
	private static final EAttribute HELPER_ID = RepositoryPackage.eINSTANCE.getHelper_InternalId();

	private final EClass itemClass;
	private final ItemTableMap map;

	/**
	 * Whether the collections of the item hang off its item id rather than its state id.
	 */
	private final boolean itemIdIsRoot;

	/**
	 * Built once, on the first full read, under the lock of getFullPlan. It is volatile so read
	 * can compare a plan against it without the lock, and any other plan marks its items partial.
	 */
	private volatile RowPlan fullPlan;

	ItemReader(EClass itemClass, ItemTableMap map) {
		this.itemClass = itemClass;
		this.map = map;
		// Chosen once from the map: when isSimple is true, collection rows are found by the item
		// id, otherwise by the state id.
		this.itemIdIsRoot = map.isSimple();
	}

	public Item fetchCurrent(Connection conn, UUID itemId) throws InternalRepositoryException {
		return fetch(conn, new UUID[] { itemId }, getFullPlan())[0];
	}

	public Item fetchCurrentPartial(Connection conn, UUID itemId, List features) throws InternalRepositoryException {
		return fetch(conn, new UUID[] { itemId }, getPartialPlan(features))[0];
	}

	public Item[] fetchCurrentMultiple(Connection conn, UUID[] itemIds) throws InternalRepositoryException {
		return fetch(conn, itemIds, getFullPlan());
	}

	public Item[] fetchCurrentMultiplePartial(Connection conn, UUID[] itemIds, List features) throws InternalRepositoryException {
		return fetch(conn, itemIds, getPartialPlan(features));
	}

	/**
	 * Unlike fetch, the rows are not collapsed by item id, so each stored row with this item id,
	 * such as several states, becomes its own item, in the order the database returns them.
	 */
	public Item[] fetchAllStatesOfItemPartial(Connection conn, UUID itemId, List features) throws InternalRepositoryException {
		List<Item> states = read(conn, Arrays.asList(itemId), getPartialPlan(features));
		return states.toArray(new Item[states.size()]);
	}

	/**
	 * Synchronized so that concurrent first calls build a single plan; later calls return the
	 * cached one.
	 */
	private synchronized RowPlan getFullPlan() {
		if (fullPlan == null) {
			fullPlan = new RowPlan(map.getFeatureMaps(itemClass));
		}
		return fullPlan;
	}

	/**
	 * Reads the given features, the item id and, when the collections hang off it, the state id.
	 */
	private RowPlan getPartialPlan(List features) {
		// Keeps the map's order of feature maps; requested features that the map does not hold are
		// simply not read.
		List<FeatureMap> featureMaps = new ArrayList<FeatureMap>();
		for (Object object : map.getFeatureMaps(itemClass)) {
			FeatureMap featureMap = (FeatureMap) object;
			EStructuralFeature feature = featureMap.getFeature();
			// The item id is always kept because fetch matches rows to ids by it. The state id is
			// added when collections are keyed by it, since read passes getStateId to Pending.
			if (features.contains(feature) || feature == ITEM_ID || (feature == STATE_ID && !itemIdIsRoot)) {
				featureMaps.add(featureMap);
			}
		}
		return new RowPlan(featureMaps);
	}

	/**
	 * @return the items at the index of their ids
	 */
	private Item[] fetch(Connection conn, UUID[] itemIds, RowPlan plan) throws InternalRepositoryException {
		// Rows are matched back to the requested ids, so the caller's order holds: for ids [A, B,
		// A] where B has no row, the result is [itemA, null, itemA], the same instance twice. When
		// several rows share an item id, the last one put wins.
		Map<UUID, Item> byId = new HashMap<UUID, Item>();
		for (Item item : read(conn, Arrays.asList(itemIds), plan)) {
			byId.put(item.getItemId(), item);
		}
		Item[] result = new Item[itemIds.length];
		for (int i = 0; i < itemIds.length; i++) {
			result[i] = byId.get(itemIds[i]);
		}
		return result;
	}

	/**
	 * Reads the rows of the items, then their collections.
	 */
	private List<Item> read(Connection conn, List<UUID> itemIds, RowPlan plan) throws InternalRepositoryException {
		// The item id column is the IN target of every batch. The discriminator restricts an
		// inheritance-hierarchy table to rows carrying this class's type id.
		String itemIdColumn = map.getFeatureMap(ITEM_ID).getFirstAttributeColumn().getDbName();
		ColumnMap discriminator = map.isInheritanceHierarchy() ? map.getInheritanceDiscriminatorColumn() : null;
		List<Item> items = new ArrayList<Item>();
		Pending pending = new Pending();
		try {
			// Batches of MAX_IDS: 250 ids give three statements, for ids 0-99, 100-199 and
			// 200-249. An empty id list runs no statement and returns an empty list.
			for (int start = 0; start < itemIds.size(); start += MAX_IDS) {
				List<UUID> ids = itemIds.subList(start, Math.min(itemIds.size(), start + MAX_IDS));
				StringBuilder sql = new StringBuilder(SELECT).append(plan.select.columnList()).append(FROM).append(map.getQualifiedName())
						.append(WHERE).append(itemIdColumn).append(IN).append(markers(ids.size()));
				if (discriminator != null) {
					sql.append(AND).append(discriminator.getDbName()).append(EQUALS_ARG);
				}
				PreparedStatement ps = conn.prepareStatement(sql.toString());
				try {
					// Ids take parameters 1..n, so the discriminator goes at n+1, the index that
					// bindIds returns.
					int index = bindIds(ps, ids);
					if (discriminator != null) {
						ps.setInt(index, ItemTypesToDBIDs.INSTANCE.getDBID(itemClass).intValue());
					}
					ResultSet rs = ps.executeQuery();
					while (rs.next()) {
						Item item = (Item) EcoreUtil.create(itemClass);
						// Fills the single-valued features, inlined helpers included; collection
						// lists are filled later by pending.readAll.
						plan.object.read(rs, (EObject) item, pending);
						// Only an item read with the cached full plan stays unmarked; a partial
						// plan, even one listing every feature, marks it.
						if (plan != fullPlan) {
							((ItemImpl) item).setPartial();
						}
						// Queues the item's collections under the id their rows refer to; Pending
						// ignores a null id.
						pending.add(plan.object.collections, itemIdIsRoot ? item.getItemId() : item.getStateId(), (EObject) item);
						items.add(item);
					}
					rs.close();
				} finally {
					ps.close();
				}
			}
			// Runs after every primary batch, so each collection query spans the owners of all
			// batches rather than of one batch.
			pending.readAll(conn);
		} catch (SQLException e) {
			// InvalidPropertyException is an SQLException, so a NULL read into a primitive
			// attribute is also wrapped here, naming the item class.
			throw new InternalRepositoryException(NLS.bind("Failed to read items of {0}", itemClass.getName()), e); //$NON-NLS-1$
		}
		return items;
	}

	/**
	 * Builds a parenthesised list of count parameter markers separated by COMMA_SPACE. Callers
	 * pass only non-empty batches.
	 */
	private static String markers(int count) {
		StringBuilder b = new StringBuilder(OPEN_PAREN);
		for (int i = 0; i < count; i++) {
			b.append(i == 0 ? ARG : COMMA_SPACE + ARG);
		}
		return b.append(CLOSE_PAREN).toString();
	}

	/**
	 * @return the next parameter index
	 */
	private static int bindIds(PreparedStatement ps, List<UUID> ids) throws SQLException {
		// Binds each id as its string value from index 1, in list order; for 3 ids it returns 4.
		int index = 1;
		for (UUID id : ids) {
			ps.setString(index++, id.getUuidValue());
		}
		return index;
	}

	/**
	 * The columns of one select statement.
	 */
	private static class Select {
		/**
		 * Column names in select order. A column's result number is its 1-based position in this
		 * list, so the order of add calls fixes the numbers the readers use.
		 */
		private final List<String> columns = new ArrayList<String>();

		/**
		 * @return the number of the column in the result
		 */
		int add(ColumnMap column) {
			columns.add(column.getDbName());
			return columns.size();
		}

		int size() {
			return columns.size();
		}

		String columnList() {
			StringBuilder b = new StringBuilder();
			for (String column : columns) {
				if (b.length() > 0) {
					b.append(COMMA_SPACE);
				}
				b.append(column);
			}
			return b.toString();
		}
	}

	/**
	 * The select of the primary row and how to read an item from it.
	 */
	private static class RowPlan {
		/**
		 * Created before the object plan, which adds its columns while building readers, so the
		 * readers' column numbers match columnList.
		 */
		final Select select = new Select();
		final ObjectPlan object;

		RowPlan(List<FeatureMap> featureMaps) {
			object = new ObjectPlan(featureMaps, select);
		}
	}

	/**
	 * How to read an object's single valued features from the columns of a row, and which
	 * collections the object holds.
	 */
	private static class ObjectPlan {
		final List<FeatureReader> features = new ArrayList<FeatureReader>();
		final List<CollectionPlan> collections = new ArrayList<CollectionPlan>();

		/**
		 * Only many-valued maps whose kind value is non-zero become collection plans; the others
		 * get no reader. Single-valued maps of kind 0 become attributes, item refs become handles,
		 * and the rest become inlined helpers.
		 */
		ObjectPlan(List<FeatureMap> featureMaps, Select select) {
			for (FeatureMap featureMap : featureMaps) {
				if (featureMap.isMany()) {
					if (featureMap.getKind().getValue() != 0) {
						collections.add(new CollectionPlan((MultivaluedFeatureMap) featureMap));
					}
				} else if (featureMap.getKind().getValue() == 0) {
					features.add(new AttributeReader(featureMap, select.add(featureMap.getFirstAttributeColumn())));
				} else if (featureMap.isItemRef()) {
					features.add(new HandleReader(featureMap.getFeature(), handleTransformer(featureMap, select)));
				} else {
					// The nested plan appends its columns, nested inlined helpers included, to the
					// same select, so first..size spans exactly the helper's columns: with 4
					// columns before and 3 added, first is 5 and last is 7.
					int first = select.size() + 1;
					ObjectPlan nested = new ObjectPlan(featureMap.getFeatureMaps(), select);
					features.add(new InlinedReader(featureMap, nested, first, select.size()));
				}
			}
		}

		void read(ResultSet rs, EObject target, Pending pending) throws SQLException, InternalRepositoryException {
			for (FeatureReader feature : features) {
				feature.read(rs, target, pending);
			}
		}
	}

	/**
	 * Reads a referenced item's handle: its item id and, for a reference to several item types,
	 * its type.
	 */
	static AbstractPropertyTransformer handleTransformer(FeatureMap featureMap, Select select) {
		// Adds the referenced item id column, plus the reference discriminator column for an
		// abstract reference type, so a handle takes one or two columns. The concrete transformer
		// gets the reference type instead.
		String path = featureMap.computeFeaturePath();
		int idColumn = select.add(featureMap.getFeatureMap(ITEM_ID).getFirstAttributeColumn());
		if (featureMap.isAbstractReferenceType()) {
			return new AbstractHandleTransformer(path, idColumn, select.add(featureMap.getReferenceDiscriminatorColumn()));
		}
		return new ConcreteHandleTransformer(path, idColumn, featureMap.getEReferenceType());
	}

	private interface FeatureReader {
		void read(ResultSet rs, EObject target, Pending pending) throws SQLException, InternalRepositoryException;
	}

	/**
	 * Reads an attribute from its column, in the form the savers store it.
	 */
	private static class AttributeReader implements FeatureReader {
		private final EAttribute attribute;
		private final Class<?> type;
		private final AbstractPropertyTransformer transformer;
		/** Whether the transformer rejects SQL NULL although the attribute may hold null. */
		private final boolean checkNull;
		/** Whether the transformer's value needs converting to the attribute's type. */
		private final boolean convert;

		/**
		 * Picks the transformer by data type. For enumerations, a VARCHAR or CHAR column uses
		 * StringToEnumTransformer and any other column uses IntToEnumTransformer. The listed types
		 * are read as plain objects, and any other data type goes through DataTypeTransformer.
		 */
		AttributeReader(FeatureMap featureMap, int column) {
			this.attribute = (EAttribute) featureMap.getFeature();
			EDataType dataType = attribute.getEAttributeType();
			this.type = dataType.getInstanceClass();
			String path = featureMap.computeFeaturePath();
			int jdbcType = featureMap.getFirstAttributeColumn().getJdbcType();
			boolean converted = false;
			if (dataType instanceof EEnum) {
				boolean stringColumn = jdbcType == Types.VARCHAR || jdbcType == Types.CHAR;
				transformer = stringColumn ? new StringToEnumTransformer(path, column, (EEnum) dataType)
						: new IntToEnumTransformer(path, column, (EEnum) dataType);
			} else if (type == UUID.class) {
				transformer = new UUIDTransformer(path, column);
			} else if (type == String.class) {
				transformer = new StringTransformer(path, column);
			} else if (type == Timestamp.class || type == java.util.Date.class) {
				transformer = new TimestampTransformer(path, column);
			} else if (type == boolean.class || type == Boolean.class) {
				transformer = new BooleanTransformer(path, column);
			} else if (type == int.class || type == Integer.class) {
				transformer = new IntegerTransformer(path, column);
			} else if (type == long.class || type == Long.class) {
				transformer = new LongTransformer(path, column);
			} else if (type == double.class || type == Double.class || type == float.class || type == Float.class || type == short.class
					|| type == Short.class || type == byte.class || type == Byte.class || type == BigDecimal.class || type == BigInteger.class
					|| type == char.class || type == Character.class || type == byte[].class) {
				// These number, char and byte[] types are read as plain objects and then narrowed
				// by convert.
				transformer = new ObjectTransformer(path, column);
				converted = true;
			} else {
				transformer = new DataTypeTransformer(path, column, dataType);
			}
			this.convert = converted;
			// Only the Boolean, Integer and Long wrappers check for NULL first; primitives are
			// left to the transformer.
			this.checkNull = !type.isPrimitive() && (type == Boolean.class || type == Integer.class || type == Long.class);
		}

		public void read(ResultSet rs, EObject target, Pending pending) throws SQLException {
			Object value;
			// A SQL NULL in the transformer's column sets the attribute to null without calling
			// the transformer.
			if (checkNull && rs.getObject(transformer.getColumnNumber()) == null) {
				value = null;
			} else {
				value = transformer.transformToObject(rs);
				if (convert) {
					value = convert(value);
				}
			}
			target.eSet(attribute, value);
		}

		/**
		 * Narrows the plain object to the attribute type. Any Number becomes a double, float,
		 * short or byte, a BigInteger is taken from a BigDecimal, a char is the first character of
		 * a string, and a Blob becomes its bytes. Anything else, including a byte[] that is not a
		 * Blob, passes through unchanged.
		 */
		private Object convert(Object value) throws SQLException {
			if (value == null) {
				// NULL cannot go into a primitive attribute, so the read fails, naming the feature
				// path.
				if (type.isPrimitive()) {
					throw new InvalidPropertyException(NLS.bind("Property \"{0}\" value is null.", transformer.getFeaturePath())); //$NON-NLS-1$
				}
				return null;
			}
			if (type == double.class || type == Double.class) {
				return Double.valueOf(((Number) value).doubleValue());
			} else if (type == float.class || type == Float.class) {
				return Float.valueOf(((Number) value).floatValue());
			} else if (type == short.class || type == Short.class) {
				return Short.valueOf(((Number) value).shortValue());
			} else if (type == byte.class || type == Byte.class) {
				return Byte.valueOf(((Number) value).byteValue());
			} else if (type == BigInteger.class) {
				return ((BigDecimal) value).toBigInteger();
			} else if (type == char.class || type == Character.class) {
				return Character.valueOf(((String) value).charAt(0));
			} else if (type == byte[].class && value instanceof Blob) {
				Blob blob = (Blob) value;
				// Blob positions start at 1, and the length is cast to int so the whole blob is
				// read into one array.
				return blob.getBytes(1, (int) blob.length());
			}
			return value;
		}
	}

	/**
	 * Reads a single valued reference to an item.
	 */
	private static class HandleReader implements FeatureReader {
		private final EStructuralFeature reference;
		private final AbstractPropertyTransformer transformer;

		HandleReader(EStructuralFeature reference, AbstractPropertyTransformer transformer) {
			this.reference = reference;
			this.transformer = transformer;
		}

		public void read(ResultSet rs, EObject target, Pending pending) throws SQLException {
			target.eSet(reference, transformer.transformToObject(rs));
		}
	}

	/**
	 * Reads a helper inlined in the row; the helper is absent when all its columns are NULL. Its
	 * collections hang off its internal id.
	 */
	private static class InlinedReader implements FeatureReader {
		private final EStructuralFeature reference;
		private final EClass helperClass;
		private final ObjectPlan nested;
		private final int firstColumn;
		private final int lastColumn;

		InlinedReader(FeatureMap featureMap, ObjectPlan nested, int firstColumn, int lastColumn) {
			this.reference = featureMap.getFeature();
			this.helperClass = featureMap.getEReferenceType();
			this.nested = nested;
			this.firstColumn = firstColumn;
			this.lastColumn = lastColumn;
		}

		public void read(ResultSet rs, EObject target, Pending pending) throws SQLException, InternalRepositoryException {
			boolean present = false;
			// Stops at the first non-null column. A helper whose columns, nested ones included,
			// are all NULL is stored as null, and none of its readers or collections run.
			for (int column = firstColumn; column <= lastColumn && !present; column++) {
				present = rs.getObject(column) != null;
			}
			if (!present) {
				target.eSet(reference, null);
				return;
			}
			EObject helper = EcoreUtil.create(helperClass);
			nested.read(rs, helper, pending);
			target.eSet(reference, helper);
			// The internal id comes from the row, so it is read only after nested.read. The
			// helper's collections are then queued under it, and a null id queues nothing.
			pending.add(nested.collections, (UUID) helper.eGet(HELPER_ID), helper);
		}
	}

	/**
	 * Reads the elements of one collection from its table, for many owners at once.
	 */
	private static class CollectionPlan {
		private final MultivaluedFeatureMap featureMap;
		private final EStructuralFeature feature;
		private final String selectPrefix;
		private final String orderBy;
		/** Reads a handle element, or null for helper elements. */
		private final AbstractPropertyTransformer handle;
		/** Reads a helper element, or null for handle elements. */
		private final ObjectPlan helper;

		CollectionPlan(MultivaluedFeatureMap featureMap) {
			this.featureMap = featureMap;
			this.feature = featureMap.getFeature();
			Select select = new Select();
			// The parent key is added straight to the column list before any reader, so it is
			// always column 1, which read uses to find the owner.
			String parentKey = featureMap.getChildTableMap().getParentKeyColumn().getDbName();
			select.columns.add(parentKey);
			if (featureMap.isItemRef()) {
				handle = handleTransformer(featureMap, select);
				helper = null;
			} else {
				handle = null;
				helper = new ObjectPlan(featureMap.getFeatureMaps(), select);
			}
			// The IN list is left open: each batch appends its markers and then the order clause.
			selectPrefix = SELECT + select.columnList() + FROM + featureMap.getChildTableMap().getQualifiedName() + WHERE + parentKey + IN;
			ColumnMap position = featureMap.getPositionColumn();
			// Rows come sorted by owner, then by position when the collection keeps positions, so
			// elements are appended in stored order. Without a position column, their order within
			// an owner is whatever the database returns.
			orderBy = ORDER_BY + parentKey + (position != null ? COMMA_SPACE + position.getDbName() : EMPTY_STR);
		}

		void read(Connection conn, Map<UUID, EObject> owners, Pending pending) throws SQLException, InternalRepositoryException {
			List<UUID> ownerIds = new ArrayList<UUID>(owners.keySet());
			for (int start = 0; start < ownerIds.size(); start += MAX_IDS) {
				List<UUID> ids = ownerIds.subList(start, Math.min(ownerIds.size(), start + MAX_IDS));
				PreparedStatement ps = conn.prepareStatement(selectPrefix + markers(ids.size()) + orderBy);
				try {
					bindIds(ps, ids);
					ResultSet rs = ps.executeQuery();
					while (rs.next()) {
						// The owner is found by the parent key in column 1; a row whose key is not
						// among the owners finds none.
						EObject owner = owners.get(UUID.valueOf(rs.getString(1)));
						Object element;
						if (handle != null) {
							element = handle.transformToObject(rs);
						} else {
							EObject helperElement = EcoreUtil.create(featureMap.getEReferenceType());
							helper.read(rs, helperElement, pending);
							// A helper element's own collections are queued under its internal id
							// and read on a later pass of readAll.
							pending.add(helper.collections, (UUID) helperElement.eGet(HELPER_ID), helperElement);
							element = helperElement;
						}
						// An element is appended only when its owner is known and the element is
						// non-null; the feature's value is used as a mutable list.
						if (owner != null && element != null) {
							((List<Object>) owner.eGet(feature)).add(element);
						}
					}
					rs.close();
				} finally {
					ps.close();
				}
			}
		}
	}

	/**
	 * The owners whose collections are still to be read, by collection, keyed by the id their
	 * elements' rows refer to.
	 */
	private static class Pending {
		/**
		 * Insertion order decides which collection is read next. Within a collection, owners are
		 * kept by id, and a repeated id replaces the earlier owner.
		 */
		private final Map<CollectionPlan, Map<UUID, EObject>> owners = new LinkedHashMap<CollectionPlan, Map<UUID, EObject>>();

		void add(List<CollectionPlan> collections, UUID ownerId, EObject owner) {
			if (ownerId == null) {
				return;
			}
			for (CollectionPlan collection : collections) {
				Map<UUID, EObject> byId = owners.get(collection);
				if (byId == null) {
					byId = new LinkedHashMap<UUID, EObject>();
					owners.put(collection, byId);
				}
				byId.put(ownerId, owner);
			}
		}

		/**
		 * Reads the collections, and those of their elements, until none is left.
		 */
		void readAll(Connection conn) throws SQLException, InternalRepositoryException {
			while (!owners.isEmpty()) {
				// Takes the oldest collection and removes it before reading. Owners queued for it
				// during the read land in a fresh map and are read on a later pass, and the loop
				// ends when a pass queues nothing.
				CollectionPlan collection = owners.keySet().iterator().next();
				Map<UUID, EObject> byId = owners.remove(collection);
				collection.read(conn, byId, this);
			}
		}
	}
}
