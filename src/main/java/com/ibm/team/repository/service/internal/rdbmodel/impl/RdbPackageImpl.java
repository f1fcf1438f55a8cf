/*
 * Builds and holds the metamodel of the database model: the abstract DbElement and six concrete
 * classes derived from it, with their attributes, references and containment pairs. init takes the
 * package from the registry or constructs it, then runs createPackageContents,
 * initializePackageContents and freeze in that order. The feature accessors index each class's own
 * feature list by position, so they depend on the creation order in createPackageContents. The
 * classifier and feature ids chosen here are the numbers that RdbFactoryImpl and the Impl classes
 * switch on.
 */
package com.ibm.team.repository.service.internal.rdbmodel.impl;

import com.ibm.team.repository.service.internal.rdbmodel.Column;
import com.ibm.team.repository.service.internal.rdbmodel.DbElement;
import com.ibm.team.repository.service.internal.rdbmodel.Index;
import com.ibm.team.repository.service.internal.rdbmodel.Key;
import com.ibm.team.repository.service.internal.rdbmodel.RdbFactory;
import com.ibm.team.repository.service.internal.rdbmodel.RdbPackage;
import com.ibm.team.repository.service.internal.rdbmodel.Schema;
import com.ibm.team.repository.service.internal.rdbmodel.Table;
import com.ibm.team.repository.service.internal.rdbmodel.View;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 * Classifier ids: 0 DbElement, 1 Schema, 2 Table, 3 Column, 4 Key, 5 Index, 6 View.
 */
public class RdbPackageImpl extends EPackageImpl implements RdbPackage {
	/**
	 * Each class field stays null until createPackageContents runs, so accessors called earlier
	 * return null.
	 */
	private EClass dbElementEClass = null;

	private EClass schemaEClass = null;

	private EClass tableEClass = null;

	private EClass columnEClass = null;

	private EClass keyEClass = null;

	private EClass indexEClass = null;

	private EClass viewEClass = null;

	/**
	 * Creates the package and registers it under its namespace URI. Use {@link #init()} to get
	 * the initialized package.
	 */
	private RdbPackageImpl() {
		// The factory comes from RdbFactory.eINSTANCE and becomes this package's factory instance.
		super(eNS_URI, RdbFactory.eINSTANCE);
	}

	/**
	 * The flag is static, so after the first init in the JVM, every later call only reads the
	 * registry.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model, or returns the
	 * registered package if one already exists.
	 * @return the package
	 */
	public static RdbPackage init() {
		// Later calls return whatever the registry holds for the URI, cast to RdbPackage.
		if (isInited) return (RdbPackage)EPackage.Registry.INSTANCE.getEPackage(RdbPackage.eNS_URI);

		// Obtain or create and register package
		RdbPackageImpl theRdbPackage = (RdbPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(eNS_URI) instanceof RdbPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(eNS_URI) : new RdbPackageImpl());

		// The flag is set before the contents are built, so a re-entrant init during construction
		// returns the registered package instead of starting over.
		isInited = true;

		// Initialize simple dependencies
		EcorePackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theRdbPackage.createPackageContents();

		// Initialize created meta-data
		theRdbPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theRdbPackage.freeze();

		// The package is frozen at this point, so the metamodel is not meant to change after init
		// returns.
		return theRdbPackage;
	}

	@Override
	public EClass getDbElement() {
		return dbElementEClass;
	}

	@Override
	public EAttribute getDbElement_LogicalName() {
		// The index is a position in the class's own feature list, not its feature id. Here the
		// two coincide (logicalName is 0), but in subclasses the position is the id minus 2; for
		// example Table primaryKey has id 4 and position 2.
		return (EAttribute)dbElementEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getDbElement_DbName() {
		return (EAttribute)dbElementEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getSchema() {
		return schemaEClass;
	}

	@Override
	public EReference getSchema_Tables() {
		return (EReference)schemaEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getSchema_Views() {
		return (EReference)schemaEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getTable() {
		return tableEClass;
	}

	@Override
	public EReference getTable_Columns() {
		// Table features were created as columns, schema, primaryKey, indices, so they sit at
		// positions 0 to 3 with ids 2 to 5.
		return (EReference)tableEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getTable_Schema() {
		return (EReference)tableEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getTable_PrimaryKey() {
		return (EReference)tableEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getTable_Indices() {
		return (EReference)tableEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getColumn() {
		return columnEClass;
	}

	@Override
	public EAttribute getColumn_DbType() {
		// Column mixes kinds: dbType 0, table 1, jdbcType 2, nullable 3, defaultValueLiteral 4.
		// Each cast must match the kind created at that position.
		return (EAttribute)columnEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getColumn_Table() {
		return (EReference)columnEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getColumn_JdbcType() {
		return (EAttribute)columnEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getColumn_Nullable() {
		return (EAttribute)columnEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getColumn_DefaultValueLiteral() {
		return (EAttribute)columnEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getKey() {
		return keyEClass;
	}

	@Override
	public EReference getKey_Columns() {
		// Key holds columns at position 0 and table at 1, with ids 2 and 3.
		return (EReference)keyEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getKey_Table() {
		return (EReference)keyEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getIndex() {
		return indexEClass;
	}

	@Override
	public EReference getIndex_Columns() {
		// Index holds columns, unique and table at positions 0 to 2, with ids 2 to 4.
		return (EReference)indexEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getIndex_Unique() {
		return (EAttribute)indexEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getIndex_Table() {
		return (EReference)indexEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getView() {
		return viewEClass;
	}

	@Override
	public EAttribute getView_DbSelect() {
		// View holds dbSelect at position 0 and schema at 1, with ids 2 and 3.
		return (EAttribute)viewEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getView_Schema() {
		return (EReference)viewEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public RdbFactory getRdbFactory() {
		// The factory instance was set by the constructor and is cast back to the model's factory
		// type.
		return (RdbFactory)getEFactoryInstance();
	}

	/**
	 * This per-instance guard keeps a second call from adding the classes twice.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package. This method is guarded to have no affect on
	 * any invocation but its first.
	 */
	public void createPackageContents() {
		// A repeated call returns here without creating duplicate classes or features.
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features. Feature ids count the inherited features first:
		// DbElement has 0 (logicalName) and 1 (dbName).
		dbElementEClass = createEClass(0);
		// Whether a feature is made an attribute or a reference here decides which cast its
		// accessor must use.
		createEAttribute(dbElementEClass, 0);
		createEAttribute(dbElementEClass, 1);

		schemaEClass = createEClass(1);
		// Schema tables get id 2 and views id 3, matching SchemaImpl's switches.
		createEReference(schemaEClass, 2);
		createEReference(schemaEClass, 3);

		tableEClass = createEClass(2);
		// Table ids 2 to 5 are columns, schema, primaryKey and indices. IndexImpl and KeyImpl
		// refer to 5 and 4 as their opposites.
		createEReference(tableEClass, 2);
		createEReference(tableEClass, 3);
		createEReference(tableEClass, 4);
		createEReference(tableEClass, 5);

		columnEClass = createEClass(3);
		// Column ids run 2 to 6, with the table reference at 3 among the attributes.
		createEAttribute(columnEClass, 2);
		createEReference(columnEClass, 3);
		createEAttribute(columnEClass, 4);
		createEAttribute(columnEClass, 5);
		createEAttribute(columnEClass, 6);

		keyEClass = createEClass(4);
		// Key ids 2 (columns) and 3 (table) match KeyImpl.
		createEReference(keyEClass, 2);
		createEReference(keyEClass, 3);

		indexEClass = createEClass(5);
		// Index ids 2 (columns), 3 (unique) and 4 (table) match IndexImpl.
		createEReference(indexEClass, 2);
		createEAttribute(indexEClass, 3);
		createEReference(indexEClass, 4);

		viewEClass = createEClass(6);
		// View ids 2 (dbSelect) and 3 (schema). SchemaImpl's views list uses 3 as its inverse.
		createEAttribute(viewEClass, 2);
		createEReference(viewEClass, 3);
	}

	/**
	 * This per-instance guard keeps initialization from running twice.
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model. This method is guarded to
	 * have no affect on any invocation but its first.
	 */
	public void initializePackageContents() {
		// A repeated call returns before supertypes or features are added again.
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName(eNAME);
		// The prefix and URI are set alongside the name, and the registry key is the same eNS_URI.
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Add supertypes to classes
		schemaEClass.getESuperTypes().add(this.getDbElement());
		// The supertypes are added before initEClass, so each class inherits logicalName and
		// dbName. That is why each class's own feature ids start at 2.
		tableEClass.getESuperTypes().add(this.getDbElement());
		columnEClass.getESuperTypes().add(this.getDbElement());
		keyEClass.getESuperTypes().add(this.getDbElement());
		indexEClass.getESuperTypes().add(this.getDbElement());
		viewEClass.getESuperTypes().add(this.getDbElement());

		// Initialize classes and features
		initEClass(dbElementEClass, DbElement.class, "DbElement", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// This is an optional single string (bounds 0..1) with no default value.
		initEAttribute(getDbElement_LogicalName(), ecorePackage.getEString(), "logicalName", null, 0, 1, DbElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDbElement_DbName(), ecorePackage.getEString(), "dbName", null, 0, 1, DbElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(schemaEClass, Schema.class, "Schema", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// An upper bound of -1 means unbounded. The reference is a containment paired with
		// Table.schema, so each end of a link is kept in step with the other, and proxies are not
		// resolved.
		initEReference(getSchema_Tables(), this.getTable(), this.getTable_Schema(), "tables", null, 0, -1, Schema.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getSchema_Views(), this.getView(), this.getView_Schema(), "views", null, 0, -1, Schema.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(tableEClass, Table.class, "Table", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Columns belong to their table. The opposite is Column.table.
		initEReference(getTable_Columns(), this.getColumn(), this.getColumn_Table(), "columns", null, 0, -1, Table.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getTable_Schema(), this.getSchema(), this.getSchema_Tables(), "schema", null, 0, 1, Table.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Bounds 0..1 mean a table contains at most one key, linked back through Key.table.
		initEReference(getTable_PrimaryKey(), this.getKey(), this.getKey_Table(), "primaryKey", null, 0, 1, Table.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getTable_Indices(), this.getIndex(), this.getIndex_Table(), "indices", null, 0, -1, Table.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(columnEClass, Column.class, "Column", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getColumn_DbType(), ecorePackage.getEString(), "dbType", null, 0, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// This is the non-containment opposite of Table.columns, so it points back to the
		// containing table.
		initEReference(getColumn_Table(), this.getTable(), this.getTable_Columns(), "table", null, 0, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getColumn_JdbcType(), ecorePackage.getEInt(), "jdbcType", null, 0, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The default literal "true" makes a column nullable unless it is set otherwise.
		initEAttribute(getColumn_Nullable(), ecorePackage.getEBoolean(), "nullable", "true", 0, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getColumn_DefaultValueLiteral(), ecorePackage.getEString(), "defaultValueLiteral", null, 0, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(keyEClass, Key.class, "Key", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Key and index columns are contained by the table; here they are plain references.
		initEReference(getKey_Columns(), this.getColumn(), null, "columns", null, 1, -1, Key.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// This is the container side of Table.primaryKey, with bounds 0..1.
		initEReference(getKey_Table(), this.getTable(), this.getTable_PrimaryKey(), "table", null, 0, 1, Key.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(indexEClass, Index.class, "Index", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// A lower bound of 1 and no opposite: the index refers to columns owned elsewhere and
		// resolves proxies when it reads them.
		initEReference(getIndex_Columns(), this.getColumn(), null, "columns", null, 1, -1, Index.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIndex_Unique(), ecorePackage.getEBoolean(), "unique", null, 0, 1, Index.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getIndex_Table(), this.getTable(), this.getTable_Indices(), "table", null, 0, 1, Index.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(viewEClass, View.class, "View", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getView_DbSelect(), ecorePackage.getEString(), "dbSelect", null, 0, 1, View.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// This is the container side of Schema.views.
		initEReference(getView_Schema(), this.getSchema(), this.getSchema_Views(), "schema", null, 0, 1, View.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Create resource
		createResource(eNS_URI);
	}

} //RdbPackageImpl
