package com.ibm.team.repository.service.internal.verticalRegistry;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.util.ComponentRegistry;
import com.ibm.team.repository.common.internal.util.ItemUtil;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.internal.IComponentMetadataProvider;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.IMappingService;
import com.ibm.team.repository.service.internal.MediatorDependencies;
import com.ibm.team.repository.service.internal.UncheckedRepositoryException;
import com.ibm.team.repository.service.internal.dataaccess.FullORMappingMediatorService;
import com.ibm.team.repository.service.internal.dataaccess.GenericDocumentMediatorService;
import com.ibm.team.repository.service.internal.dataaccess.IMediatorService;
import com.ibm.team.repository.service.internal.dataaccess.QueryableDocumentMediatorService;
import com.ibm.team.repository.service.internal.rdbmap.AbstractORMap;
import com.ibm.team.repository.service.internal.rdbmap.ChildTableMap;
import com.ibm.team.repository.service.internal.rdbmap.ColumnKind;
import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;
import com.ibm.team.repository.service.internal.rdbmap.FeatureKind;
import com.ibm.team.repository.service.internal.rdbmap.FeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.ItemKind;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;
import com.ibm.team.repository.service.internal.rdbmap.MultivaluedFeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.RdbmapFactory;
import com.ibm.team.repository.service.internal.rdbmap.Relationship;
import com.ibm.team.repository.service.internal.rdbmap.SchemaMap;
import com.ibm.team.repository.service.internal.rdbmap.SingleValuedFeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.SubclassContributionMap;
import com.ibm.team.repository.service.internal.rdbmap.TableMap;
import com.ibm.team.repository.service.internal.rdbmodel.Column;
import com.ibm.team.repository.service.internal.rdbmodel.Index;
import com.ibm.team.repository.service.internal.rdbmodel.Key;
import com.ibm.team.repository.service.internal.rdbmodel.RdbFactory;
import com.ibm.team.repository.service.internal.rdbmodel.Schema;
import com.ibm.team.repository.service.internal.rdbmodel.Table;
import com.ibm.team.repository.service.internal.schemagen.DataTypeMapper;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Maps the model package of a component to database tables, and keeps the mediator services of
 * its item classes.
 * <p>
 * The package gets a schema named after the package, in upper case. Each item class that is not
 * below another mapped item class of the package gets a table, shared with its subclasses, whose
 * rows tell their class by an inheritance discriminator column holding the item type's database
 * id. A table keeps one row per item, its current state, keyed by item id; the states of items
 * kept as documents are stored apart. Every persistent feature is mapped:
 * <ul>
 * <li>an attribute to a column;</li>
 * <li>a reference to an item to the referenced item id and, when the reference type stands for
 * several item types, a discriminator column holding the item type's database id;</li>
 * <li>a reference to a helper to the helper's own columns, inlined in the row;</li>
 * <li>a many-valued reference to a child table, whose rows point to their parent row (and, below
 * the first level, to the item row) and keep their position if
 * {@link #shouldPersistPosition(ChildTableMap)} says so. Helper rows are identified by the
 * helper's internal id.</li>
 * </ul>
 * Subclasses add tables of their own in {@link #addCustomTables()} and indices in
 * {@link #addCustomIndices(EClass, AbstractORMap)}.
 */
public class ComponentORMProvider implements IComponentMetadataProvider {

	/**
	 * The storage of string attributes by {@link ItemUtil.StringSize}: the longest small and
	 * medium strings; large strings are stored as character large objects.
	 */
	private static final int SMALL_STRING_LENGTH = 250;
	private static final int MEDIUM_STRING_LENGTH = 32000;

	private static final int ITEM_TABLE_DEPTH = 1;

	/**
	 * Turns logical names into valid, unique database names while a package is mapped.
	 */
	public static class GenerationContext {

		private final DataTypeMapper mapper;
		private final String schemaLogicalName;
		private final Set<String> tableNames = new HashSet<String>();
		private final Set<String> constraintNames = new HashSet<String>();

		GenerationContext(DataTypeMapper mapper, String schemaLogicalName) {
			this.mapper = mapper;
			this.schemaLogicalName = schemaLogicalName;
		}

		public DataTypeMapper getMapper() {
			return mapper;
		}

		/**
		 * @return the database name of a new table or view of the schema, unlike any given before
		 */
		public String asValidTableName(String logicalName) {
			String name = mapper.asValidTableName(schemaLogicalName, logicalName, tableNames);
			tableNames.add(name);
			return name;
		}

		/**
		 * @return the database name of a new column of the table, unlike its other columns
		 */
		public String asValidColumnName(Table table, String logicalName) {
			Set<String> columnNames = new HashSet<String>();
			for (Column column : table.getColumns()) {
				columnNames.add(column.getDbName());
			}
			return mapper.asValidColumnName(logicalName, columnNames);
		}

		/**
		 * @return the database name of a new index or key of the schema, unlike any given before
		 */
		public String asValidConstraintName(String logicalName) {
			String name = mapper.asValidColumnName(logicalName, constraintNames);
			constraintNames.add(name);
			return name;
		}
	}

	protected final IComponentMetadataProviderManagerService cmpms;
	protected final IMappingService mappingService;

	/**
	 * Set while the package is mapped, see {@link #getSchemaMap()}.
	 */
	protected GenerationContext genContext;

	private final EPackage ePackage;
	private SchemaMap schemaMap;
	private SchemaMap customTablesSchemaMap;
	private boolean mappingCustomTables;
	private final List<Table> customTables = new ArrayList<Table>();
	private final Map<EClass, IMediatorService> mediatorServices = new HashMap<EClass, IMediatorService>();
	private GenericDocumentMediatorService genericMediatorService;

	public ComponentORMProvider(IComponentMetadataProviderManagerService cmpms, IMappingService mappingService, EPackage ePackage) {
		if (ePackage == null) {
			throw new IllegalArgumentException("ePackage must not be null"); //$NON-NLS-1$
		}
		this.cmpms = cmpms;
		this.mappingService = mappingService;
		this.ePackage = ePackage;
	}

	/**
	 * @param packageURI the namespace URI of a registered package
	 */
	public ComponentORMProvider(IComponentMetadataProviderManagerService cmpms, IMappingService mappingService, String packageURI) {
		this(cmpms, mappingService, EPackage.Registry.INSTANCE.getEPackage(packageURI));
	}

	public EPackage getEPackage() {
		return ePackage;
	}

	/**
	 * @return the namespace URI of the package, which identifies the component
	 */
	public String getJavaURI() {
		return ePackage.getNsURI();
	}

	/**
	 * @return the model version the component declares, or null if it is not declared
	 */
	public String getComponentVersion() {
		return ComponentRegistry.INSTANCE.getModelVersion(ePackage.getNsURI());
	}

	/**
	 * @return null: this provider creates no initial content
	 */
	public IRepositoryInitializer getInitializer() {
		return null;
	}

	/**
	 * Maps the package on the first call. While it is mapped, the hooks already see the map built
	 * so far.
	 */
	public synchronized SchemaMap getSchemaMap() throws MappingException {
		if (schemaMap == null) {
			buildSchemaMap();
		}
		return schemaMap;
	}

	/**
	 * @return a map of the package holding copies of the tables made by {@link #addCustomTables()}
	 *         only, so they can be created or completed apart from the item tables
	 */
	public synchronized SchemaMap getSchemaMapForCustomTables() throws MappingException {
		SchemaMap fullMap = getSchemaMap();
		if (customTablesSchemaMap == null) {
			EcoreUtil.Copier copier = new EcoreUtil.Copier();
			Collection<Table> copies = copier.copyAll(customTables);
			copier.copyReferences();
			Schema fullSchema = fullMap.getSchema();
			Schema schema = RdbFactory.eINSTANCE.createSchema();
			schema.setLogicalName(fullSchema.getLogicalName());
			schema.setDbName(fullSchema.getDbName());
			schema.getTables().addAll(copies);
			SchemaMap map = RdbmapFactory.eINSTANCE.createSchemaMap();
			map.setEPackage(ePackage);
			map.setSchema(schema);
			customTablesSchemaMap = map;
		}
		return customTablesSchemaMap;
	}

	/**
	 * @return the logical names of custom tables earlier versions made and this one no longer uses;
	 *         none here
	 */
	public String[] getObsoleteCustomTableNames() {
		return new String[0];
	}

	/**
	 * The tables of this provider have no conditional indices, so there is nothing to add or remove.
	 */
	public void updateConditionalIndexes(TableMap mapping, FeatureMap indexes) throws InternalRepositoryException {
	}

	/**
	 * @return the mediator service of the class, created by
	 *         {@link #createMediatorService(EClass)} on first use and kept until
	 *         {@link #clearMediatorServices()}
	 */
	public IMediatorService getMediatorService(EClass eClass) {
		synchronized (mediatorServices) {
			IMediatorService service = mediatorServices.get(eClass);
			if (service == null) {
				service = createMediatorService(eClass);
				if (service != null) {
					mediatorServices.put(eClass, service);
				}
			}
			return service;
		}
	}

	/**
	 * Creates the mediator service storing the items of the class: simple items that have their
	 * table to themselves are kept in their table only; the items of other classes are kept as
	 * documents, their current states also in their table so they can be queried. Subclasses
	 * create the services of their special classes.
	 *
	 * @return the new service, or null if the class is no concrete item class of the package
	 * @throws UncheckedRepositoryException if the service cannot be created
	 */
	protected IMediatorService createMediatorService(EClass eClass) {
		if (eClass.isAbstract() || eClass.isInterface() || ItemType.getItemType(eClass) == null) {
			return null;
		}
		try {
			ItemTableMap map = getSchemaMap().getTableMap(eClass);
			if (map == null) {
				return null;
			}
			MediatorDependencies dependencies = cmpms.getMediatorDependencies();
			if (map.isSimple() && map.getItemClass() == eClass) {
				return new FullORMappingMediatorService(map, dependencies);
			}
			return new QueryableDocumentMediatorService(dependencies, getGenericMediatorService(dependencies), map, eClass);
		} catch (MappingException e) {
			throw new UncheckedRepositoryException(new InternalRepositoryException(e.getMessage(), e));
		} catch (InternalRepositoryException e) {
			throw new UncheckedRepositoryException(e);
		}
	}

	/**
	 * @return the service reading the documents of all item classes of the package at once
	 */
	private GenericDocumentMediatorService getGenericMediatorService(MediatorDependencies dependencies) {
		synchronized (mediatorServices) {
			if (genericMediatorService == null) {
				genericMediatorService = new GenericDocumentMediatorService(dependencies);
			}
			return genericMediatorService;
		}
	}

	public void clearMediatorServices() {
		synchronized (mediatorServices) {
			mediatorServices.clear();
			genericMediatorService = null;
		}
	}

	// ------------------------------------------------------------------------------ hooks

	/**
	 * Adds tables and views that do not map item classes. Tables made here with
	 * {@link #createNewTable(String)} are the custom tables.
	 */
	protected void addCustomTables() throws MappingException {
	}

	/**
	 * Adds indices to the table map of a mapped item class, after its features are mapped.
	 */
	protected void addCustomIndices(EClass classToMap, AbstractORMap containerMap) throws MappingException {
	}

	/**
	 * @return whether the child table keeps the position of each element: when its feature is
	 *         ordered
	 */
	protected boolean shouldPersistPosition(ChildTableMap childTable) {
		return childTable.getFeatureMap().isOrdered();
	}

	/**
	 * Maps an item class that is not below another mapped item class of the package to a table
	 * shared with its subclasses.
	 */
	protected void mapItemType(EClass itemType) throws MappingException {
		ItemTableMap map = RdbmapFactory.eINSTANCE.createItemTableMap();
		map.setItemClass(itemType);
		map.setKind(getItemKind(itemType));
		map.setDepth(ITEM_TABLE_DEPTH);
		map.setTable(createNewTable(itemType.getName()));
		schemaMap.getRoots().add(map);

		List<EStructuralFeature> rootFeatures = ItemUtil.getPersistentStructuralFeatures(itemType);
		for (EStructuralFeature feature : rootFeatures) {
			mapFeature(map, map, feature, "", false); //$NON-NLS-1$
		}
		addPrimaryKey(map.getTable(), map.getFeatureMap(RepositoryPackage.Literals.ITEM_HANDLE__ITEM_ID).getFirstAttributeColumn().getColumn());
		mapSubclasses(map, map, itemType, rootFeatures, ""); //$NON-NLS-1$
		addCustomIndices(itemType, map);
	}

	// ------------------------------------------------------------------------------ tables and columns

	/**
	 * Creates a table in the package's schema.
	 *
	 * @param logicalTableName the logical name, unique in the schema
	 */
	protected Table createNewTable(String logicalTableName) throws MappingException {
		Schema schema = getSchemaMap().getSchema();
		if (schema.getTable(logicalTableName) != null) {
			throw new MappingException(NLS.bind("The table \"{0}\" is defined twice in the schema \"{1}\"", logicalTableName, //$NON-NLS-1$
					schema.getLogicalName()));
		}
		Table table = RdbFactory.eINSTANCE.createTable();
		table.setLogicalName(logicalTableName);
		table.setDbName(genContext.asValidTableName(logicalTableName));
		schema.getTables().add(table);
		if (mappingCustomTables) {
			customTables.add(table);
		}
		return table;
	}

	/**
	 * Adds a column holding values of the data type. Strings get the small string length.
	 */
	protected Column createColumn(Table table, EDataType dataType, String logicalName, boolean nullable) throws MappingException {
		Column column = newColumn(table, logicalName, nullable);
		Class<?> type = dataType.getInstanceClass();
		if (dataType instanceof EEnum) {
			setType(column, "INTEGER", Types.INTEGER); //$NON-NLS-1$
		} else if (type == String.class) {
			setType(column, "VARCHAR(" + SMALL_STRING_LENGTH + ")", Types.VARCHAR); //$NON-NLS-1$ //$NON-NLS-2$
		} else if (type == boolean.class || type == Boolean.class) {
			// stored as 0 or 1: the repository's statements compare flags with 1 and 0
			setType(column, "SMALLINT", Types.SMALLINT); //$NON-NLS-1$
		} else if (type == int.class || type == Integer.class) {
			setType(column, "INTEGER", Types.INTEGER); //$NON-NLS-1$
		} else if (type == long.class || type == Long.class) {
			setType(column, "BIGINT", Types.BIGINT); //$NON-NLS-1$
		} else if (type == short.class || type == Short.class || type == byte.class || type == Byte.class) {
			setType(column, "SMALLINT", Types.SMALLINT); //$NON-NLS-1$
		} else if (type == double.class || type == Double.class) {
			setType(column, "DOUBLE", Types.DOUBLE); //$NON-NLS-1$
		} else if (type == float.class || type == Float.class) {
			setType(column, "REAL", Types.REAL); //$NON-NLS-1$
		} else if (type == char.class || type == Character.class) {
			setType(column, "CHAR(1)", Types.CHAR); //$NON-NLS-1$
		} else if (type == byte[].class) {
			setType(column, "BLOB", Types.BLOB); //$NON-NLS-1$
		} else if (type == java.sql.Timestamp.class || type == java.util.Date.class) {
			setType(column, "TIMESTAMP", Types.TIMESTAMP); //$NON-NLS-1$
		} else if (type == BigDecimal.class) {
			setType(column, "DECIMAL(31,8)", Types.DECIMAL); //$NON-NLS-1$
		} else if (type == BigInteger.class) {
			setType(column, "DECIMAL(31,0)", Types.DECIMAL); //$NON-NLS-1$
		} else if (type == UUID.class) {
			// the string form of a UUID: an underscore and 22 characters
			setType(column, "CHAR(23)", Types.CHAR); //$NON-NLS-1$
		} else if (dataType.isSerializable()) {
			// other data types are kept in their string form
			setType(column, "VARCHAR(" + SMALL_STRING_LENGTH + ")", Types.VARCHAR); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			throw new MappingException(NLS.bind("The data type \"{0}\" of the column \"{1}\" cannot be stored", dataType.getName(), logicalName)); //$NON-NLS-1$
		}
		return column;
	}

	/**
	 * Adds a string column of the given length.
	 */
	protected Column createStringColumn(Table table, String logicalName, int length, boolean nullable) throws MappingException {
		Column column = newColumn(table, logicalName, nullable);
		setType(column, "VARCHAR(" + length + ")", Types.VARCHAR); //$NON-NLS-1$ //$NON-NLS-2$
		return column;
	}

	/**
	 * Adds a string column of the given length whose value defaults to the given literal.
	 */
	protected Column createStringColumn(Table table, String logicalName, int length, boolean nullable, String defaultValueLiteral)
			throws MappingException {
		Column column = createStringColumn(table, logicalName, length, nullable);
		column.setDefaultValueLiteral(defaultValueLiteral);
		return column;
	}

	/**
	 * Makes the columns, in this order, the primary key of the table; they become not nullable.
	 */
	protected void addPrimaryKey(Table table, Column... columns) throws MappingException {
		if (table.getPrimaryKey() != null) {
			throw new MappingException(NLS.bind("The table \"{0}\" already has a primary key", table.getLogicalName())); //$NON-NLS-1$
		}
		Key key = RdbFactory.eINSTANCE.createKey();
		String logicalName = table.getLogicalName() + "_PK"; //$NON-NLS-1$
		key.setLogicalName(logicalName);
		key.setDbName(genContext.asValidConstraintName(table.getDbName() + "_PK")); //$NON-NLS-1$
		for (Column column : columns) {
			column.setNullable(false);
			key.getColumns().add(column);
		}
		table.setPrimaryKey(key);
	}

	/**
	 * Adds an index on the columns, in this order, to the table.
	 *
	 * @param name the logical name of the index; its database name is unique in the schema
	 */
	protected void addIndex(Table table, Column[] columns, String name, boolean unique) throws MappingException {
		for (Column column : columns) {
			if (column == null || column.getTable() != table) {
				throw new MappingException(NLS.bind("The index \"{0}\" names a column that is not in the table \"{1}\"", name, //$NON-NLS-1$
						table.getLogicalName()));
			}
		}
		Index index = RdbFactory.eINSTANCE.createIndex();
		index.setLogicalName(name);
		index.setDbName(genContext.asValidConstraintName(name));
		index.setUnique(unique);
		for (Column column : columns) {
			index.getColumns().add(column);
		}
		table.getIndices().add(index);
	}

	/**
	 * Adds an index on the mapped columns, in this order, to the table of the map.
	 */
	protected void addIndex(ItemTableMap map, ColumnMap[] columns, String name, boolean unique) throws MappingException {
		Column[] tableColumns = new Column[columns.length];
		for (int i = 0; i < columns.length; i++) {
			if (columns[i] == null) {
				throw new MappingException(NLS.bind("The index \"{0}\" names a column that is not mapped", name)); //$NON-NLS-1$
			}
			tableColumns[i] = columns[i].getColumn();
		}
		addIndex(map.getTable(), tableColumns, name, unique);
	}

	private Column newColumn(Table table, String logicalName, boolean nullable) {
		Column column = RdbFactory.eINSTANCE.createColumn();
		column.setLogicalName(logicalName);
		column.setDbName(genContext.asValidColumnName(table, logicalName));
		column.setNullable(nullable);
		table.getColumns().add(column);
		return column;
	}

	private static void setType(Column column, String dbType, int jdbcType) {
		column.setDbType(dbType);
		column.setJdbcType(jdbcType);
	}

	// ------------------------------------------------------------------------------ mapping

	private void buildSchemaMap() throws MappingException {
		String schemaName = ePackage.getName().toUpperCase(Locale.ENGLISH);
		DataTypeMapper mapper = new DataTypeMapper(cmpms.getDbProvider());
		genContext = new GenerationContext(mapper, schemaName);
		Schema schema = RdbFactory.eINSTANCE.createSchema();
		schema.setLogicalName(schemaName);
		schema.setDbName(mapper.asValidTableName(null, schemaName, new HashSet<String>(0)));
		SchemaMap map = RdbmapFactory.eINSTANCE.createSchemaMap();
		map.setEPackage(ePackage);
		map.setSchema(schema);
		schemaMap = map;
		boolean done = false;
		try {
			for (EClassifier classifier : ePackage.getEClassifiers()) {
				if (classifier instanceof EClass && isRootItemClass((EClass) classifier)) {
					mapItemType((EClass) classifier);
				}
			}
			mappingCustomTables = true;
			addCustomTables();
			done = true;
		} finally {
			mappingCustomTables = false;
			if (!done) {
				schemaMap = null;
				customTables.clear();
			}
		}
	}

	/**
	 * @return whether the class is a persistent item class of this package with no persistent item
	 *         superclass in this package other than the repository's base classes
	 */
	private boolean isRootItemClass(EClass eClass) {
		if (!isMappableItemClass(eClass)) {
			return false;
		}
		for (EClass superType : eClass.getEAllSuperTypes()) {
			if (superType.getEPackage() == ePackage && isMappableItemClass(superType)) {
				return false;
			}
		}
		return true;
	}

	private static boolean isMappableItemClass(EClass eClass) {
		return RepositoryPackage.Literals.ITEM.isSuperTypeOf(eClass) && !eClass.isInterface() && !isItemBaseClass(eClass)
				&& isPersistentClass(eClass);
	}

	private static boolean isItemBaseClass(EClass eClass) {
		return eClass == RepositoryPackage.Literals.ITEM || eClass == RepositoryPackage.Literals.MANAGED_ITEM
				|| eClass == RepositoryPackage.Literals.AUDITABLE || eClass == RepositoryPackage.Literals.SIMPLE_ITEM
				|| eClass == RepositoryPackage.Literals.UNMANAGED_ITEM;
	}

	/**
	 * @return false if the <b>teamClass</b> annotation of the class says it is not stored
	 */
	private static boolean isPersistentClass(EClass eClass) {
		EAnnotation annotation = eClass.getEAnnotation("teamClass"); //$NON-NLS-1$
		return annotation == null || !"false".equals(annotation.getDetails().get("dbPersistable")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static ItemKind getItemKind(EClass itemClass) throws MappingException {
		if (RepositoryPackage.Literals.AUDITABLE.isSuperTypeOf(itemClass)) {
			return ItemKind.AUDITABLE_LITERAL;
		}
		if (RepositoryPackage.Literals.SIMPLE_ITEM.isSuperTypeOf(itemClass)) {
			return ItemKind.SIMPLE_LITERAL;
		}
		if (RepositoryPackage.Literals.UNMANAGED_ITEM.isSuperTypeOf(itemClass)) {
			return ItemKind.UNMANAGED_LITERAL;
		}
		throw new MappingException(NLS.bind("The item class \"{0}\" is neither auditable, simple nor unmanaged", itemClass.getName())); //$NON-NLS-1$
	}

	/**
	 * @return the persistent, non-interface proper subclasses of the class in its package
	 */
	private static List<EClass> getSubclasses(EClass eClass) {
		List<EClass> result = new ArrayList<EClass>();
		if (eClass.getEPackage() == null) {
			return result;
		}
		for (EClassifier classifier : eClass.getEPackage().getEClassifiers()) {
			if (classifier instanceof EClass) {
				EClass candidate = (EClass) classifier;
				if (!candidate.isInterface() && isPersistentClass(candidate) && ItemUtil.isSubclass(eClass, candidate)) {
					result.add(candidate);
				}
			}
		}
		return result;
	}

	/**
	 * Adds an inheritance discriminator and a contribution for each concrete subclass of the base
	 * class. A contribution maps the features the subclass adds to the base class; a feature
	 * shared by several subclasses has its columns once.
	 */
	private void mapSubclasses(AbstractORMap container, TableMap tableMap, EClass baseClass, List<EStructuralFeature> baseFeatures,
			String prefix) throws MappingException {
		List<EClass> subclasses = new ArrayList<EClass>();
		for (EClass subclass : getSubclasses(baseClass)) {
			if (!subclass.isAbstract()) {
				subclasses.add(subclass);
			}
		}
		if (subclasses.isEmpty()) {
			return;
		}
		boolean isItemTable = container instanceof ItemTableMap;
		if (isItemTable) {
			Column discriminator = createColumn(tableMap.getTable(), EcorePackage.Literals.EINT, "discriminator", false); //$NON-NLS-1$
			addColumnMap(container, discriminator, ColumnKind.INHERITANCE_DISCRIMINATOR_LITERAL);
		}
		Map<EStructuralFeature, FeatureMap> mapped = new HashMap<EStructuralFeature, FeatureMap>();
		for (EClass subclass : subclasses) {
			SubclassContributionMap contribution = RdbmapFactory.eINSTANCE.createSubclassContributionMap();
			contribution.setSubClass(subclass);
			container.getSubclassContributions().add(contribution);
			for (EStructuralFeature feature : ItemUtil.getPersistentStructuralFeatures(subclass)) {
				if (baseFeatures.contains(feature)) {
					continue;
				}
				FeatureMap existing = mapped.get(feature);
				if (existing != null) {
					contribution.getFeatureMaps().add(EcoreUtil.copy(existing));
				} else {
					// rows of other classes have no values for these columns
					mapFeature(contribution, tableMap, feature, prefix, true);
					mapped.put(feature, contribution.primGetFeatureMap(feature));
				}
			}
		}
	}

	private void mapFeature(AbstractORMap container, TableMap tableMap, EStructuralFeature feature, String prefix, boolean nullable)
			throws MappingException {
		String logicalName = prefix + feature.getName();
		boolean columnNullable = nullable || feature.getLowerBound() == 0;
		if (feature instanceof EAttribute) {
			if (feature.isMany()) {
				throw new MappingException(NLS.bind("The multi-valued attribute \"{0}\" of \"{1}\" cannot be mapped", feature.getName(), //$NON-NLS-1$
						feature.getEContainingClass().getName()));
			}
			SingleValuedFeatureMap featureMap = newSingleValuedFeatureMap(container, feature, FeatureKind.ATTRIBUTE_LITERAL);
			Column column = createAttributeColumn(tableMap.getTable(), (EAttribute) feature, logicalName, columnNullable);
			addColumnMap(featureMap, column, ColumnKind.ATTRIBUTE_LITERAL);
			return;
		}
		EReference reference = (EReference) feature;
		EClass target = ItemUtil.getTargetClassIfFacade(reference);
		if (RepositoryPackage.Literals.ITEM_HANDLE.isSuperTypeOf(target)) {
			mapItemReference(container, tableMap, reference, target, logicalName, columnNullable);
		} else if (RepositoryPackage.Literals.HELPER.isSuperTypeOf(target)) {
			mapHelperReference(container, tableMap, reference, target, logicalName, columnNullable);
		} else {
			throw new MappingException(NLS.bind("The reference \"{0}\" of \"{1}\" points to neither items nor helpers", //$NON-NLS-1$
					feature.getName(), feature.getEContainingClass().getName()));
		}
	}

	private void mapItemReference(AbstractORMap container, TableMap tableMap, EReference reference, EClass target, String logicalName,
			boolean nullable) throws MappingException {
		FeatureKind kind = getItemReferenceKind(target);
		if (!reference.isMany()) {
			SingleValuedFeatureMap featureMap = newSingleValuedFeatureMap(container, reference, kind);
			mapReferencedItemId(featureMap, tableMap.getTable(), logicalName + '.', nullable);
			if (kind != FeatureKind.ITEM_LITERAL) {
				Column discriminator = createColumn(tableMap.getTable(), EcorePackage.Literals.EINT, logicalName + ".itemType", nullable); //$NON-NLS-1$
				addColumnMap(featureMap, discriminator, ColumnKind.REFERENCE_TARGET_DISCRIMINATOR_LITERAL);
			}
			return;
		}
		MultivaluedFeatureMap featureMap = newMultivaluedFeatureMap(container, reference, kind);
		ChildTableMap child = createChildTable(featureMap, tableMap, childTableName(tableMap, reference, logicalName));
		Column itemId = mapReferencedItemId(featureMap, child.getTable(), "", false); //$NON-NLS-1$
		if (kind != FeatureKind.ITEM_LITERAL) {
			Column discriminator = createColumn(child.getTable(), EcorePackage.Literals.EINT, "itemType", false); //$NON-NLS-1$
			addColumnMap(child, discriminator, ColumnKind.REFERENCE_TARGET_DISCRIMINATOR_LITERAL);
		}
		finishChildTable(child, itemId);
	}

	/**
	 * Maps the item id of referenced handles, the only handle feature that is stored.
	 */
	private Column mapReferencedItemId(FeatureMap featureMap, Table table, String prefix, boolean nullable) throws MappingException {
		EAttribute itemIdAttribute = RepositoryPackage.Literals.ITEM_HANDLE__ITEM_ID;
		SingleValuedFeatureMap itemIdMap = newSingleValuedFeatureMap(featureMap, itemIdAttribute, FeatureKind.ATTRIBUTE_LITERAL);
		Column column = createColumn(table, itemIdAttribute.getEAttributeType(), prefix + itemIdAttribute.getName(), nullable);
		addColumnMap(itemIdMap, column, ColumnKind.ATTRIBUTE_LITERAL);
		return column;
	}

	/**
	 * A reference to the handles of one item type with no subtypes is a plain item reference. A
	 * reference to one of the repository's abstract handle classes may point to items of any type
	 * built on it, and a reference to a handle class with item subtypes to any of them; both keep
	 * the item type of the referenced item.
	 */
	private static FeatureKind getItemReferenceKind(EClass targetHandle) {
		if (targetHandle.getEPackage() == RepositoryPackage.eINSTANCE && targetHandle.isAbstract()) {
			return FeatureKind.ITEM_BUILTIN_LITERAL;
		}
		ItemType itemType = ItemType.getItemType(targetHandle);
		if (itemType == null || !getSubclasses(itemType.getItemClass()).isEmpty()) {
			return FeatureKind.ITEM_HIERARCHY_LITERAL;
		}
		return FeatureKind.ITEM_LITERAL;
	}

	private void mapHelperReference(AbstractORMap container, TableMap tableMap, EReference reference, EClass target, String logicalName,
			boolean nullable) throws MappingException {
		boolean hierarchy = target.isAbstract() || !getSubclasses(target).isEmpty();
		FeatureKind kind = hierarchy ? FeatureKind.HELPER_HIERARCHY_LITERAL : FeatureKind.HELPER_LITERAL;
		List<EStructuralFeature> features = ItemUtil.getPersistentStructuralFeatures(target);
		if (!reference.isMany()) {
			// inlined in the row; a missing helper leaves all its columns empty
			SingleValuedFeatureMap featureMap = newSingleValuedFeatureMap(container, reference, kind);
			String prefix = logicalName + '.';
			for (EStructuralFeature feature : features) {
				mapFeature(featureMap, tableMap, feature, prefix, true);
			}
			if (hierarchy) {
				Column discriminator = createStringColumn(tableMap.getTable(), logicalName + ".type", SMALL_STRING_LENGTH, true); //$NON-NLS-1$
				addColumnMap(featureMap, discriminator, ColumnKind.REFERENCE_TARGET_DISCRIMINATOR_LITERAL);
				mapSubclasses(featureMap, tableMap, target, features, prefix);
			}
			return;
		}
		MultivaluedFeatureMap featureMap = newMultivaluedFeatureMap(container, reference, kind);
		ChildTableMap child = createChildTable(featureMap, tableMap, childTableName(tableMap, reference, logicalName));
		for (EStructuralFeature feature : features) {
			mapFeature(featureMap, child, feature, "", false); //$NON-NLS-1$
		}
		if (hierarchy) {
			Column discriminator = createStringColumn(child.getTable(), "type", SMALL_STRING_LENGTH, false); //$NON-NLS-1$
			addColumnMap(child, discriminator, ColumnKind.REFERENCE_TARGET_DISCRIMINATOR_LITERAL);
			mapSubclasses(featureMap, child, target, features, ""); //$NON-NLS-1$
		}
		finishChildTable(child, featureMap.getFeatureMap(RepositoryPackage.Literals.HELPER__INTERNAL_ID).getFirstAttributeColumn().getColumn());
	}

	/**
	 * @return the table name of the reference's elements; a second inlined copy of the reference
	 *         takes its inlined name, so the first keeps the name it has in existing databases
	 */
	private String childTableName(TableMap tableMap, EReference reference, String logicalName) throws MappingException {
		String name = tableMap.getTable().getLogicalName() + '_' + reference.getName();
		return getSchemaMap().getSchema().getTable(name) == null ? name : tableMap.getTable().getLogicalName() + '_' + logicalName;
	}

	/**
	 * Creates the table of a many-valued feature, with a column pointing to the parent row, below
	 * the first level one pointing to the item row, and a position column if positions are kept.
	 */
	private ChildTableMap createChildTable(MultivaluedFeatureMap featureMap, TableMap parent, String logicalTableName)
			throws MappingException {
		ChildTableMap child = RdbmapFactory.eINSTANCE.createChildTableMap();
		featureMap.setChildTableMap(child);
		child.setTable(createNewTable(logicalTableName));
		child.setDepth(parent.getDepth() + 1);

		Column parentKey = createColumn(child.getTable(), RepositoryPackage.Literals.UUID, "parentId", false); //$NON-NLS-1$
		ColumnMap parentKeyMap = addColumnMap(child, parentKey, ColumnKind.PARENT_KEY_LITERAL);
		Relationship relationship = RdbmapFactory.eINSTANCE.createRelationship();
		relationship.setParent(parent);
		relationship.setChild(child);
		relationship.getParentColumns().add(getRowKey(parent));
		relationship.getChildColumns().add(parentKeyMap);
		featureMap.setOwningRelationship(relationship);

		if (child.getDepth() > ITEM_TABLE_DEPTH + 1) {
			Column rootKey = createColumn(child.getTable(), RepositoryPackage.Literals.UUID, "rootId", false); //$NON-NLS-1$
			addColumnMap(child, rootKey, ColumnKind.ROOT_KEY_LITERAL);
		}
		if (shouldPersistPosition(child)) {
			Column position = createColumn(child.getTable(), EcorePackage.Literals.EINT, "position", false); //$NON-NLS-1$
			addColumnMap(child, position, ColumnKind.POSITION_LITERAL);
		}
		return child;
	}

	/**
	 * Keys the rows of a child table by their parent row and their position, or, without positions,
	 * by their parent row and the element's own key.
	 */
	private void finishChildTable(ChildTableMap child, Column elementKey) throws MappingException {
		Column parentKey = child.getParentKeyColumn().getColumn();
		ColumnMap position = child.getPositionColumn();
		addPrimaryKey(child.getTable(), parentKey, position != null ? position.getColumn() : elementKey);
	}

	/**
	 * @return the column identifying a row of the table: the item id of an item table, or the
	 *         internal id of the helpers of a child table
	 */
	private ColumnMap getRowKey(TableMap tableMap) throws MappingException {
		if (tableMap instanceof ItemTableMap) {
			return tableMap.getFeatureMap(RepositoryPackage.Literals.ITEM_HANDLE__ITEM_ID).getFirstAttributeColumn();
		}
		FeatureMap elementKey = ((ChildTableMap) tableMap).getFeatureMap().getFeatureMap(RepositoryPackage.Literals.HELPER__INTERNAL_ID);
		if (elementKey == null) {
			throw new MappingException(NLS.bind("The rows of the table \"{0}\" have no key to refer to", tableMap.getTable().getLogicalName())); //$NON-NLS-1$
		}
		return elementKey.getFirstAttributeColumn();
	}

	private Column createAttributeColumn(Table table, EAttribute attribute, String logicalName, boolean nullable) throws MappingException {
		Column column;
		if (attribute.getEAttributeType().getInstanceClass() == String.class) {
			switch (ItemUtil.getStringSize(attribute)) {
				case LARGE:
					column = newColumn(table, logicalName, nullable);
					setType(column, "CLOB", Types.CLOB); //$NON-NLS-1$
					break;
				case MEDIUM:
					column = createStringColumn(table, logicalName, MEDIUM_STRING_LENGTH, nullable);
					break;
				default:
					column = createStringColumn(table, logicalName, SMALL_STRING_LENGTH, nullable);
					break;
			}
		} else {
			column = createColumn(table, attribute.getEAttributeType(), logicalName, nullable);
		}
		if (attribute.getDefaultValueLiteral() != null) {
			column.setDefaultValueLiteral(attribute.getDefaultValueLiteral());
		}
		return column;
	}

	private static SingleValuedFeatureMap newSingleValuedFeatureMap(AbstractORMap container, EStructuralFeature feature, FeatureKind kind) {
		SingleValuedFeatureMap featureMap = RdbmapFactory.eINSTANCE.createSingleValuedFeatureMap();
		featureMap.setKind(kind);
		featureMap.setFeature(feature);
		container.getFeatureMaps().add(featureMap);
		return featureMap;
	}

	private static MultivaluedFeatureMap newMultivaluedFeatureMap(AbstractORMap container, EStructuralFeature feature, FeatureKind kind) {
		MultivaluedFeatureMap featureMap = RdbmapFactory.eINSTANCE.createMultivaluedFeatureMap();
		featureMap.setKind(kind);
		featureMap.setFeature(feature);
		container.getFeatureMaps().add(featureMap);
		return featureMap;
	}

	private static ColumnMap addColumnMap(AbstractORMap container, Column column, ColumnKind kind) {
		ColumnMap columnMap = RdbmapFactory.eINSTANCE.createColumnMap();
		columnMap.setColumn(column);
		columnMap.setKind(kind);
		container.getColumnMaps().add(columnMap);
		return columnMap;
	}
}
