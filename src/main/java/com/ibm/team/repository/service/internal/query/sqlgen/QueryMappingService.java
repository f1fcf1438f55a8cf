/*
 * Answers table-map lookups for the query generators, first from the wrapped mapping service. For
 * an item class that service does not map, it builds a map over a view of the class's schema.
 * findView picks the view whose logical name equals the class name. createViewMap builds a
 * detached schema and table that carry the view's names, with one column per single-valued
 * attribute or item-handle reference. Each such map is cached in a static map shared by every
 * instance.
 */
package com.ibm.team.repository.service.internal.query.sqlgen;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.internal.util.ItemUtil;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.IMappingService;
import com.ibm.team.repository.service.internal.rdbmap.ColumnKind;
import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;
import com.ibm.team.repository.service.internal.rdbmap.FeatureKind;
import com.ibm.team.repository.service.internal.rdbmap.ItemKind;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;
import com.ibm.team.repository.service.internal.rdbmap.RdbmapFactory;
import com.ibm.team.repository.service.internal.rdbmap.SingleValuedFeatureMap;
import com.ibm.team.repository.service.internal.rdbmodel.Column;
import com.ibm.team.repository.service.internal.rdbmodel.RdbFactory;
import com.ibm.team.repository.service.internal.rdbmodel.Schema;
import com.ibm.team.repository.service.internal.rdbmodel.Table;
import com.ibm.team.repository.service.internal.rdbmodel.View;
import com.ibm.team.repository.service.internal.schemagen.DataTypeMapper;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * The mapping the query generators read: that of the mapping service and, for an item class
 * stored in a view of its schema rather than a table (the view named after the class, such as
 * the Contributor view), a map of the view. The view has a column per single-valued attribute
 * and item reference of the class, named like a mapped column of the feature (an item reference
 * by the path to the referenced item id); the map is built once per view.
 */
public class QueryMappingService implements IMappingService {

	/**
	 * Shared by every instance and keyed weakly by view, so an entry can go once its View is no
	 * longer strongly reachable. The synchronized wrapper locks on itself, the same monitor
	 * getTableMapForEClass takes.
	 */
	private static final Map<View, ItemTableMap> VIEW_MAPS = Collections.synchronizedMap(new WeakHashMap<View, ItemTableMap>());

	private final IComponentMetadataProviderManagerService cmpms;

	private final IMappingService mappingService;

	public QueryMappingService(IComponentMetadataProviderManagerService cmpms, IMappingService mappingService) {
		this.cmpms = cmpms;
		this.mappingService = mappingService;
	}

	/**
	 * The wrapped service wins whenever it maps the class. Only on its null is a view looked up,
	 * and null is returned when neither exists.
	 */
	public ItemTableMap getTableMapForEClass(EClass itemClass) {
		ItemTableMap map = mappingService.getTableMapForEClass(itemClass);
		if (map != null) {
			return map;
		}
		View view = findView(itemClass);
		if (view == null) {
			return null;
		}
		// Holding the lock across the get and the put makes check-then-create atomic. Concurrent
		// first lookups of one view therefore build one map, and every caller gets that same
		// instance.
		synchronized (VIEW_MAPS) {
			map = VIEW_MAPS.get(view);
			if (map == null) {
				map = createViewMap(view, itemClass);
				VIEW_MAPS.put(view, map);
			}
			return map;
		}
	}

	public ItemTableMap getTableMapFor(IItemType itemType) throws InternalRepositoryException {
		// A null type, or one that does not adapt to an EClass, yields null instead of failing.
		EClass itemClass = itemType == null ? null : itemType.getAdapter(EClass.class);
		return itemClass == null ? null : getTableMapForEClass(itemClass);
	}

	/**
	 * Returns null both when the schema lookup throws and when no view matches. If several views
	 * share the class's name, the first in schema order is used.
	 */
	private View findView(EClass itemClass) {
		Schema schema;
		try {
			schema = cmpms.getSchema(itemClass.getEPackage().getNsURI());
		} catch (TeamRepositoryException e) {
			return null;
		}
		if (schema == null) {
			return null;
		}
		for (View view : schema.getViews()) {
			if (itemClass.getName().equals(view.getLogicalName())) {
				return view;
			}
		}
		return null;
	}

	private ItemTableMap createViewMap(View view, EClass itemClass) {
		DataTypeMapper mapper = new DataTypeMapper(cmpms.getDbProvider());
		// The schema and table are new model objects holding only copies of the view's names; the
		// resulting map keeps no reference to the View itself.
		Schema schema = RdbFactory.eINSTANCE.createSchema();
		schema.setLogicalName(view.getSchema().getLogicalName());
		schema.setDbName(view.getSchema().getDbName());
		Table table = RdbFactory.eINSTANCE.createTable();
		table.setLogicalName(view.getLogicalName());
		table.setDbName(view.getDbName());
		schema.getTables().add(table);

		ItemTableMap map = RdbmapFactory.eINSTANCE.createItemTableMap();
		map.setItemClass(itemClass);
		// isSuperTypeOf also holds for the class itself. So Auditable and its subclasses get
		// AUDITABLE, other simple items get SIMPLE, and everything else gets UNMANAGED.
		map.setKind(RepositoryPackage.Literals.AUDITABLE.isSuperTypeOf(itemClass) ? ItemKind.AUDITABLE_LITERAL
				: RepositoryPackage.Literals.SIMPLE_ITEM.isSuperTypeOf(itemClass) ? ItemKind.SIMPLE_LITERAL : ItemKind.UNMANAGED_LITERAL);
		map.setDepth(1);
		map.setTable(table);
		for (EStructuralFeature feature : ItemUtil.getPersistentStructuralFeatures(itemClass)) {
			// Many-valued features get no feature map or column here, so they cannot be queried
			// through a view map.
			if (feature.isMany()) {
				continue;
			}
			if (feature instanceof EAttribute) {
				SingleValuedFeatureMap featureMap = newFeatureMap(feature, FeatureKind.ATTRIBUTE_LITERAL);
				map.getFeatureMaps().add(featureMap);
				addColumn(featureMap, table, mapper, feature.getName(), (EAttribute) feature);
			} else if (RepositoryPackage.Literals.ITEM_HANDLE.isSuperTypeOf(((EReference) feature).getEReferenceType())) {
				SingleValuedFeatureMap featureMap = newFeatureMap(feature, FeatureKind.ITEM_LITERAL);
				map.getFeatureMaps().add(featureMap);
				EAttribute itemId = RepositoryPackage.Literals.ITEM_HANDLE__ITEM_ID;
				SingleValuedFeatureMap itemIdMap = newFeatureMap(itemId, FeatureKind.ATTRIBUTE_LITERAL);
				featureMap.getFeatureMaps().add(itemIdMap);
				addColumn(itemIdMap, table, mapper, feature.getName() + '.' + itemId.getName(), itemId);
			}
		}
		return map;
	}

	private static SingleValuedFeatureMap newFeatureMap(EStructuralFeature feature, FeatureKind kind) {
		SingleValuedFeatureMap featureMap = RdbmapFactory.eINSTANCE.createSingleValuedFeatureMap();
		featureMap.setFeature(feature);
		featureMap.setKind(kind);
		return featureMap;
	}

	/**
	 * Adds the view's column of the value; its type is that of the attribute's values.
	 */
	private static void addColumn(SingleValuedFeatureMap featureMap, Table table, DataTypeMapper mapper, String logicalName,
			EAttribute attribute) {
		Column column = RdbFactory.eINSTANCE.createColumn();
		column.setLogicalName(logicalName);
		// An empty set of taken names means the db name depends only on the logical name and the
		// provider's naming rules.
		column.setDbName(mapper.asValidColumnName(logicalName, Collections.<String> emptySet()));
		column.setJdbcType(jdbcType(attribute.getEAttributeType().getInstanceClass()));
		table.getColumns().add(column);
		ColumnMap columnMap = RdbmapFactory.eINSTANCE.createColumnMap();
		columnMap.setColumn(column);
		columnMap.setKind(ColumnKind.ATTRIBUTE_LITERAL);
		featureMap.getColumnMaps().add(columnMap);
	}

	/**
	 * Compares exact classes, so only String, boolean, int, long, their wrappers, Timestamp, Date
	 * and BigDecimal are matched, plus any Enumerator type as INTEGER. Every other class, a UUID
	 * class for instance, falls through to CHAR.
	 */
	private static int jdbcType(Class<?> type) {
		if (type == String.class) {
			return java.sql.Types.VARCHAR;
		}
		if (type == boolean.class || type == Boolean.class) {
			return java.sql.Types.BOOLEAN;
		}
		if (type == int.class || type == Integer.class || Enumerator.class.isAssignableFrom(type)) {
			return java.sql.Types.INTEGER;
		}
		if (type == long.class || type == Long.class) {
			return java.sql.Types.BIGINT;
		}
		if (type == java.sql.Timestamp.class || type == java.util.Date.class) {
			return java.sql.Types.TIMESTAMP;
		}
		if (type == java.math.BigDecimal.class) {
			return java.sql.Types.DECIMAL;
		}
		return java.sql.Types.CHAR;
	}
}
