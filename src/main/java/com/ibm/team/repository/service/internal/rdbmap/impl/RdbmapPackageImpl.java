/*
 * Defines and registers the EMF metamodel for the rdbmap mapping model: EClasses from SchemaMap
 * down to ChildTableMap, plus three enums, tying Ecore classes and features to schema, table and
 * column types from RdbPackage. init() obtains or constructs the package, then runs
 * createPackageContents on this package and on RdbPackageImpl before running
 * initializePackageContents on either, and finally freezes this package. createPackageContents
 * allocates the empty EClass and EEnum objects with their feature ids. initializePackageContents
 * then wires supertypes, feature types, multiplicities, containment, opposites and enum literals.
 * The getters return the cached fields or index into each class's own feature list, so they depend
 * on creation having run and on the order of the createE* calls.
 */
package com.ibm.team.repository.service.internal.rdbmap.impl;

import com.ibm.team.repository.service.internal.rdbmap.AbstractORMap;
import com.ibm.team.repository.service.internal.rdbmap.ChildTableMap;
import com.ibm.team.repository.service.internal.rdbmap.ColumnKind;
import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;
import com.ibm.team.repository.service.internal.rdbmap.FeatureKind;
import com.ibm.team.repository.service.internal.rdbmap.FeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.ItemKind;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;
import com.ibm.team.repository.service.internal.rdbmap.MapElement;
import com.ibm.team.repository.service.internal.rdbmap.MultivaluedFeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.RdbmapFactory;
import com.ibm.team.repository.service.internal.rdbmap.RdbmapPackage;
import com.ibm.team.repository.service.internal.rdbmap.Relationship;
import com.ibm.team.repository.service.internal.rdbmap.SchemaMap;
import com.ibm.team.repository.service.internal.rdbmap.SingleValuedFeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.SubclassContributionMap;
import com.ibm.team.repository.service.internal.rdbmap.TableMap;
import com.ibm.team.repository.service.internal.rdbmodel.RdbPackage;
import com.ibm.team.repository.service.internal.rdbmodel.impl.RdbPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class RdbmapPackageImpl extends EPackageImpl implements RdbmapPackage
{
	/**
	 * Each EClass and EEnum field stays null until createPackageContents assigns it. Before that,
	 * the classifier getters return null and the feature getters throw NullPointerException.
	 */
	private EClass schemaMapEClass = null;

	private EClass mapElementEClass = null;

	private EClass itemTableMapEClass = null;

	private EClass tableMapEClass = null;

	private EClass abstractORMapEClass = null;

	private EClass subclassContributionMapEClass = null;

	private EClass featureMapEClass = null;

	private EClass columnMapEClass = null;

	private EClass relationshipEClass = null;

	private EClass singleValuedFeatureMapEClass = null;

	private EClass multivaluedFeatureMapEClass = null;

	private EClass childTableMapEClass = null;

	private EEnum featureKindEEnum = null;

	private EEnum columnKindEEnum = null;

	private EEnum itemKindEEnum = null;

	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 */
	private RdbmapPackageImpl()
	{
		// EPackageImpl's constructor puts the new package into the global EPackage registry under
		// this URI. init looks the package up by the same string, and initializePackageContents
		// sets it again as nsURI and resource URI, so all of these must stay identical.
		super("com.ibm.team.repository.service.interanl.rdbMapping", RdbmapFactory.eINSTANCE);
	}

	/**
	 * Static flag shared by all callers of init. It is set before the dependency steps run, so a
	 * nested call to init made during those steps returns the registered package instead of
	 * building another one.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this
	 * model, and for any others upon which it depends.  Simple
	 * dependencies are satisfied by calling this method on all
	 * dependent packages before doing anything else.  This method drives
	 * initialization for interdependent packages directly, in parallel
	 * with this package, itself.
	 * <p>Of this package and its interdependencies, all packages which
	 * have not yet been registered by their URI values are first created
	 * and registered.  The packages are then initialized in two steps:
	 * meta-model objects for all of the packages are created before any
	 * are initialized, since one package's meta-model objects may refer to
	 * those of another.
	 * <p>Invocation of this method will not affect any packages that have
	 * already been initialized.
	 * @return Package
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 */
	public static RdbmapPackage init()
	{
		// A repeat call answers from the registry, not from a field. If the registry entry were
		// replaced by something that is not an RdbmapPackage, this cast would fail.
		if (isInited) return (RdbmapPackage)EPackage.Registry.INSTANCE.getEPackage("com.ibm.team.repository.service.interanl.rdbMapping");

		// Obtain or create and register package
		RdbmapPackageImpl theRdbmapPackage = (RdbmapPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("com.ibm.team.repository.service.interanl.rdbMapping") instanceof RdbmapPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("com.ibm.team.repository.service.interanl.rdbMapping") : new RdbmapPackageImpl());

		// Set once the package is registered but before its contents exist. A re-entrant caller
		// can therefore get a package whose classifiers are not built yet.
		isInited = true;

		// Initialize simple dependencies
		EcorePackage.eINSTANCE.eClass();

		// Obtain or create and register interdependencies
		RdbPackageImpl theRdbPackage = (RdbPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("com.ibm.team.repository.internal.rdbmodel") instanceof RdbPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("com.ibm.team.repository.internal.rdbmodel") : RdbPackage.eINSTANCE);

		// Create package meta-data objects
		theRdbmapPackage.createPackageContents();
		// Both packages create their objects before either is initialized, because
		// initializePackageContents here calls theRdbPackage.getSchema(), getTable() and
		// getColumn(), which must already return created objects. This package's own create step
		// is guarded by isCreated, so a second call does nothing.
		theRdbPackage.createPackageContents();

		// Initialize created meta-data
		theRdbmapPackage.initializePackageContents();
		// Runs after this package is initialized, so RdbPackage contents are not frozen by the
		// freeze() call below, which applies only to this package.
		theRdbPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theRdbmapPackage.freeze();

		// The returned object is frozen, so callers should not try to change its metamodel.
		return theRdbmapPackage;
	}

	@Override
	public EClass getSchemaMap()
	{
		return schemaMapEClass;
	}

	@Override
	public EReference getSchemaMap_EPackage()
	{
		// Indexes follow the order of the createEReference calls for SchemaMap: ePackage 0, schema
		// 1, roots 2. Reordering those calls silently changes what these getters return.
		return (EReference)schemaMapEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getSchemaMap_Schema()
	{
		return (EReference)schemaMapEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getSchemaMap_Roots()
	{
		return (EReference)schemaMapEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getMapElement()
	{
		return mapElementEClass;
	}

	@Override
	public EClass getItemTableMap()
	{
		return itemTableMapEClass;
	}

	@Override
	public EReference getItemTableMap_ItemClass()
	{
		// getEStructuralFeatures holds only features declared on ItemTableMap, so itemClass sits
		// at index 0 even though it was created with id 5. Ids 0 to 2 belong to AbstractORMap and
		// ids 3 and 4 to TableMap, both inherited.
		return (EReference)itemTableMapEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getItemTableMap_Kind()
	{
		// Cast to EAttribute because createEAttribute made the second own feature. Swapping the
		// create calls would make this cast throw ClassCastException.
		return (EAttribute)itemTableMapEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getTableMap()
	{
		return tableMapEClass;
	}

	@Override
	public EReference getTableMap_Table()
	{
		// Local index 0 is created with feature id 3, after the three references inherited from
		// AbstractORMap.
		return (EReference)tableMapEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getTableMap_Depth()
	{
		return (EAttribute)tableMapEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getAbstractORMap()
	{
		return abstractORMapEClass;
	}

	@Override
	public EReference getAbstractORMap_SubclassContributions()
	{
		// AbstractORMap declares the first three feature ids, 0 to 2, which every subclass then
		// counts past when numbering its own features.
		return (EReference)abstractORMapEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getAbstractORMap_FeatureMaps()
	{
		return (EReference)abstractORMapEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getAbstractORMap_ColumnMaps()
	{
		return (EReference)abstractORMapEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getSubclassContributionMap()
	{
		return subclassContributionMapEClass;
	}

	@Override
	public EReference getSubclassContributionMap_SubClass()
	{
		// SubclassContributionMap inherits ids 0 to 2 from AbstractORMap, so its own subClass and
		// parent were created as ids 3 and 4 but sit at local indexes 0 and 1.
		return (EReference)subclassContributionMapEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getSubclassContributionMap_Parent()
	{
		return (EReference)subclassContributionMapEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getFeatureMap()
	{
		return featureMapEClass;
	}

	@Override
	public EAttribute getFeatureMap_Kind()
	{
		// FeatureMap also extends AbstractORMap: kind, feature and parent were created as ids 3, 4
		// and 5 and are read here at local indexes 0, 1 and 2.
		return (EAttribute)featureMapEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getFeatureMap_Feature()
	{
		return (EReference)featureMapEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getFeatureMap_Parent()
	{
		return (EReference)featureMapEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getColumnMap()
	{
		return columnMapEClass;
	}

	@Override
	public EReference getColumnMap_Column()
	{
		// ColumnMap extends only MapElement, which has no features, so its created ids 0 to 2
		// equal its local indexes.
		return (EReference)columnMapEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getColumnMap_Kind()
	{
		return (EAttribute)columnMapEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getColumnMap_Parent()
	{
		return (EReference)columnMapEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getRelationship()
	{
		return relationshipEClass;
	}

	@Override
	public EReference getRelationship_ParentColumns()
	{
		// Relationship declares no supertype, so its four references use ids 0 to 3, matching the
		// local indexes here.
		return (EReference)relationshipEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getRelationship_ChildColumns()
	{
		return (EReference)relationshipEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getRelationship_Parent()
	{
		return (EReference)relationshipEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getRelationship_Child()
	{
		return (EReference)relationshipEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getSingleValuedFeatureMap()
	{
		return singleValuedFeatureMapEClass;
	}

	@Override
	public EClass getMultivaluedFeatureMap()
	{
		return multivaluedFeatureMapEClass;
	}

	@Override
	public EReference getMultivaluedFeatureMap_OwningRelationship()
	{
		// MultivaluedFeatureMap inherits six features through FeatureMap (three from AbstractORMap
		// plus three of its own). Its owningRelationship and childTableMap were created as ids 6
		// and 7 and read here at indexes 0 and 1.
		return (EReference)multivaluedFeatureMapEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getMultivaluedFeatureMap_ChildTableMap()
	{
		return (EReference)multivaluedFeatureMapEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getChildTableMap()
	{
		return childTableMapEClass;
	}

	@Override
	public EReference getChildTableMap_FeatureMap()
	{
		// ChildTableMap inherits three features from AbstractORMap and two from TableMap, so its
		// single own reference has id 5 and local index 0.
		return (EReference)childTableMapEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EEnum getFeatureKind()
	{
		return featureKindEEnum;
	}

	@Override
	public EEnum getColumnKind()
	{
		return columnKindEEnum;
	}

	@Override
	public EEnum getItemKind()
	{
		return itemKindEEnum;
	}

	@Override
	public RdbmapFactory getRdbmapFactory()
	{
		// Casts the factory given to the constructor; getEFactoryInstance returns that same
		// RdbmapFactory.eINSTANCE.
		return (RdbmapFactory)getEFactoryInstance();
	}

	/**
	 * Per-instance guard, separate from the static isInited, so createPackageContents can be
	 * called directly or through init without building classifiers twice.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 */
	public void createPackageContents()
	{
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		schemaMapEClass = createEClass(0);
		// The number passed to createEReference or createEAttribute is the feature id counted
		// across inherited features. The number passed to createEClass or createEEnum becomes the
		// classifier id and its position in the classifier list.
		createEReference(schemaMapEClass, 0);
		createEReference(schemaMapEClass, 1);
		createEReference(schemaMapEClass, 2);

		// MapElement gets no features. It serves only as the common supertype set in
		// initializePackageContents.
		mapElementEClass = createEClass(1);

		itemTableMapEClass = createEClass(2);
		// Ids 5 and 6 assume ItemTableMap inherits exactly five features through TableMap and
		// AbstractORMap. Adding a feature to either supertype requires renumbering here.
		createEReference(itemTableMapEClass, 5);
		createEAttribute(itemTableMapEClass, 6);

		tableMapEClass = createEClass(3);
		createEReference(tableMapEClass, 3);
		createEAttribute(tableMapEClass, 4);

		abstractORMapEClass = createEClass(4);
		createEReference(abstractORMapEClass, 0);
		createEReference(abstractORMapEClass, 1);
		createEReference(abstractORMapEClass, 2);

		subclassContributionMapEClass = createEClass(5);
		createEReference(subclassContributionMapEClass, 3);
		createEReference(subclassContributionMapEClass, 4);

		featureMapEClass = createEClass(6);
		createEAttribute(featureMapEClass, 3);
		createEReference(featureMapEClass, 4);
		createEReference(featureMapEClass, 5);

		columnMapEClass = createEClass(7);
		createEReference(columnMapEClass, 0);
		createEAttribute(columnMapEClass, 1);
		createEReference(columnMapEClass, 2);

		// MultivaluedFeatureMap takes classifier id 8 and Relationship id 9, so classifier ids do
		// not follow the order of the getters above.
		multivaluedFeatureMapEClass = createEClass(8);
		createEReference(multivaluedFeatureMapEClass, 6);
		createEReference(multivaluedFeatureMapEClass, 7);

		relationshipEClass = createEClass(9);
		createEReference(relationshipEClass, 0);
		createEReference(relationshipEClass, 1);
		createEReference(relationshipEClass, 2);
		createEReference(relationshipEClass, 3);

		singleValuedFeatureMapEClass = createEClass(10);

		childTableMapEClass = createEClass(11);
		createEReference(childTableMapEClass, 5);

		// Create enums
		featureKindEEnum = createEEnum(12);
		columnKindEEnum = createEEnum(13);
		// The enums take the ids after the twelve classes, 12 to 14, leaving their literals to be
		// added during initialization.
		itemKindEEnum = createEEnum(14);
	}

	/**
	 * Guard for the second phase. Like isCreated, it makes a repeated call a no-op rather than
	 * adding supertypes and literals a second time.
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 */
	public void initializePackageContents()
	{
		if (isInitialized) return;
		// This phase assumes createPackageContents has already run. Otherwise every field used
		// below is null and the first getESuperTypes call throws.
		isInitialized = true;

		// Initialize package
		setName("rdbmap");
		setNsPrefix("rdbmap");
		// Must equal the URI passed to the constructor and to createResource, since the registry
		// and the resource are keyed by it.
		setNsURI("com.ibm.team.repository.service.interanl.rdbMapping");

		// Obtain other dependent packages
		EcorePackage theEcorePackage = (EcorePackage)EPackage.Registry.INSTANCE.getEPackage(EcorePackage.eNS_URI);
		// Reads RdbPackage back from the registry under the URI init used. If this method runs
		// without init having registered that package, the lookup yields null and the later
		// getSchema call fails.
		RdbPackage theRdbPackage = (RdbPackage)EPackage.Registry.INSTANCE.getEPackage("com.ibm.team.repository.internal.rdbmodel");

		// Add supertypes to classes
		schemaMapEClass.getESuperTypes().add(this.getMapElement());
		// Together these calls form the hierarchy ItemTableMap to TableMap to AbstractORMap to
		// MapElement, which the feature-id numbering in createPackageContents relies on.
		itemTableMapEClass.getESuperTypes().add(this.getTableMap());
		tableMapEClass.getESuperTypes().add(this.getAbstractORMap());
		abstractORMapEClass.getESuperTypes().add(this.getMapElement());
		subclassContributionMapEClass.getESuperTypes().add(this.getAbstractORMap());
		featureMapEClass.getESuperTypes().add(this.getAbstractORMap());
		columnMapEClass.getESuperTypes().add(this.getMapElement());
		// Both feature-map variants extend FeatureMap and so, through AbstractORMap, can
		// themselves own subclassContributions, featureMaps and columnMaps, giving nested mapping
		// trees.
		multivaluedFeatureMapEClass.getESuperTypes().add(this.getFeatureMap());
		singleValuedFeatureMapEClass.getESuperTypes().add(this.getFeatureMap());
		childTableMapEClass.getESuperTypes().add(this.getTableMap());

		// Initialize classes and features; add operations and parameters
		initEClass(schemaMapEClass, SchemaMap.class, "SchemaMap", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// ePackage is required (1..1) and non-containment with proxy resolution, so the mapped
		// Ecore package may live in another resource.
		initEReference(getSchemaMap_EPackage(), theEcorePackage.getEPackage(), null, "ePackage", null, 1, 1, SchemaMap.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// schema is a containment reference, so the SchemaMap owns its Schema object, and removing
		// the SchemaMap removes the schema from its resource.
		initEReference(getSchemaMap_Schema(), theRdbPackage.getSchema(), null, "schema", null, 1, 1, SchemaMap.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// Upper bound -1 means unbounded. roots may hold zero or more ItemTableMaps, all contained
		// by the SchemaMap.
		initEReference(getSchemaMap_Roots(), this.getItemTableMap(), null, "roots", null, 0, -1, SchemaMap.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(mapElementEClass, MapElement.class, "MapElement", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(itemTableMapEClass, ItemTableMap.class, "ItemTableMap", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getItemTableMap_ItemClass(), theEcorePackage.getEClass(), null, "itemClass", null, 1, 1, ItemTableMap.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// kind is required (lower bound 1) and typed by the ItemKind enum, whose literals are
		// added at the end of this method.
		initEAttribute(getItemTableMap_Kind(), this.getItemKind(), "kind", null, 1, 1, ItemTableMap.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(tableMapEClass, TableMap.class, "TableMap", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getTableMap_Table(), theRdbPackage.getTable(), null, "table", null, 1, 1, TableMap.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// depth is an optional int attribute (0..1). Unlike most features here, it is left
		// ordered.
		initEAttribute(getTableMap_Depth(), ecorePackage.getEInt(), "depth", null, 0, 1, TableMap.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(abstractORMapEClass, AbstractORMap.class, "AbstractORMap", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Containment paired with the opposite SubclassContributionMap.parent. Adding a child to
		// this list sets its parent, and setting parent adds it here. The opposite getter works
		// before its own init because the object already exists.
		initEReference(getAbstractORMap_SubclassContributions(), this.getSubclassContributionMap(), this.getSubclassContributionMap_Parent(), "subclassContributions", null, 0, -1, AbstractORMap.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getAbstractORMap_FeatureMaps(), this.getFeatureMap(), this.getFeatureMap_Parent(), "featureMaps", null, 0, -1, AbstractORMap.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getAbstractORMap_ColumnMaps(), this.getColumnMap(), this.getColumnMap_Parent(), "columnMaps", null, 0, -1, AbstractORMap.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(subclassContributionMapEClass, SubclassContributionMap.class, "SubclassContributionMap", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getSubclassContributionMap_SubClass(), theEcorePackage.getEClass(), null, "subClass", null, 1, 1, SubclassContributionMap.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// Container side of the pair: 0..1 and not composite. It is null for a contribution not
		// yet added to any map.
		initEReference(getSubclassContributionMap_Parent(), this.getAbstractORMap(), this.getAbstractORMap_SubclassContributions(), "parent", null, 0, 1, SubclassContributionMap.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(featureMapEClass, FeatureMap.class, "FeatureMap", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getFeatureMap_Kind(), this.getFeatureKind(), "kind", null, 1, 1, FeatureMap.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// feature points at any Ecore EStructuralFeature, attribute or reference, resolved through
		// proxies when needed.
		initEReference(getFeatureMap_Feature(), theEcorePackage.getEStructuralFeature(), null, "feature", null, 1, 1, FeatureMap.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getFeatureMap_Parent(), this.getAbstractORMap(), this.getAbstractORMap_FeatureMaps(), "parent", null, 0, 1, FeatureMap.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(columnMapEClass, ColumnMap.class, "ColumnMap", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getColumnMap_Column(), theRdbPackage.getColumn(), null, "column", null, 1, 1, ColumnMap.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getColumnMap_Kind(), this.getColumnKind(), "kind", null, 1, 1, ColumnMap.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// Like the other parent references, this is the back pointer of a containment pair and is
		// kept in sync with AbstractORMap.columnMaps.
		initEReference(getColumnMap_Parent(), this.getAbstractORMap(), this.getAbstractORMap_ColumnMaps(), "parent", null, 0, 1, ColumnMap.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(multivaluedFeatureMapEClass, MultivaluedFeatureMap.class, "MultivaluedFeatureMap", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// owningRelationship is a required plain reference. The Relationship it names is not held
		// by this feature map.
		initEReference(getMultivaluedFeatureMap_OwningRelationship(), this.getRelationship(), null, "owningRelationship", null, 1, 1, MultivaluedFeatureMap.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// Optional containment of one ChildTableMap, paired with ChildTableMap.featureMap as its
		// container side.
		initEReference(getMultivaluedFeatureMap_ChildTableMap(), this.getChildTableMap(), this.getChildTableMap_FeatureMap(), "childTableMap", null, 0, 1, MultivaluedFeatureMap.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(relationshipEClass, Relationship.class, "Relationship", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// parentColumns and childColumns refer to ColumnMaps owned elsewhere through columnMaps.
		// They are unbounded and not contained, so removing a Relationship leaves those column
		// maps intact.
		initEReference(getRelationship_ParentColumns(), this.getColumnMap(), null, "parentColumns", null, 0, -1, Relationship.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getRelationship_ChildColumns(), this.getColumnMap(), null, "childColumns", null, 0, -1, Relationship.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getRelationship_Parent(), this.getTableMap(), null, "parent", null, 1, 1, Relationship.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// parent and child are both required TableMaps, so a Relationship needs both ends set to
		// be valid.
		initEReference(getRelationship_Child(), this.getTableMap(), null, "child", null, 1, 1, Relationship.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(singleValuedFeatureMapEClass, SingleValuedFeatureMap.class, "SingleValuedFeatureMap", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(childTableMapEClass, ChildTableMap.class, "ChildTableMap", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Back pointer to the MultivaluedFeatureMap that contains this child table map. It is null
		// when the child table map is not contained.
		initEReference(getChildTableMap_FeatureMap(), this.getMultivaluedFeatureMap(), this.getMultivaluedFeatureMap_ChildTableMap(), "featureMap", null, 0, 1, ChildTableMap.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(featureKindEEnum, FeatureKind.class, "FeatureKind");
		// Literals are appended in call order, which fixes their position in the enum's literal
		// list. Their values come from the literal constants themselves.
		addEEnumLiteral(featureKindEEnum, FeatureKind.ATTRIBUTE_LITERAL);
		addEEnumLiteral(featureKindEEnum, FeatureKind.ITEM_LITERAL);
		addEEnumLiteral(featureKindEEnum, FeatureKind.ITEM_BUILTIN_LITERAL);
		addEEnumLiteral(featureKindEEnum, FeatureKind.ITEM_HIERARCHY_LITERAL);
		addEEnumLiteral(featureKindEEnum, FeatureKind.HELPER_LITERAL);
		addEEnumLiteral(featureKindEEnum, FeatureKind.HELPER_HIERARCHY_LITERAL);

		initEEnum(columnKindEEnum, ColumnKind.class, "ColumnKind");
		addEEnumLiteral(columnKindEEnum, ColumnKind.ATTRIBUTE_LITERAL);
		addEEnumLiteral(columnKindEEnum, ColumnKind.INHERITANCE_DISCRIMINATOR_LITERAL);
		addEEnumLiteral(columnKindEEnum, ColumnKind.REFERENCE_TARGET_DISCRIMINATOR_LITERAL);
		addEEnumLiteral(columnKindEEnum, ColumnKind.PARENT_KEY_LITERAL);
		addEEnumLiteral(columnKindEEnum, ColumnKind.CHILD_KEY_LITERAL);
		addEEnumLiteral(columnKindEEnum, ColumnKind.POSITION_LITERAL);
		// Each ColumnMap.kind value must be one of these seven ColumnKind literals.
		addEEnumLiteral(columnKindEEnum, ColumnKind.ROOT_KEY_LITERAL);

		initEEnum(itemKindEEnum, ItemKind.class, "ItemKind");
		addEEnumLiteral(itemKindEEnum, ItemKind.AUDITABLE_LITERAL);
		addEEnumLiteral(itemKindEEnum, ItemKind.UNMANAGED_LITERAL);
		// After the literals, the method registers a resource under the package URI so that
		// references to this metamodel can be resolved by that URI.
		addEEnumLiteral(itemKindEEnum, ItemKind.SIMPLE_LITERAL);

		// Create resource
		createResource("com.ibm.team.repository.service.interanl.rdbMapping");
	}

} //RdbmapPackageImpl
