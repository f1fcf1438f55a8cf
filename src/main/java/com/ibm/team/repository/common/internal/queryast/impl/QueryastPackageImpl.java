package com.ibm.team.repository.common.internal.queryast.impl;

import com.ibm.team.repository.common.internal.queryast.AggregateFunction;
import com.ibm.team.repository.common.internal.queryast.AggregateFunctionType;
import com.ibm.team.repository.common.internal.queryast.And;
import com.ibm.team.repository.common.internal.queryast.AstQuery;
import com.ibm.team.repository.common.internal.queryast.Comparison;
import com.ibm.team.repository.common.internal.queryast.ComparisonOperator;
import com.ibm.team.repository.common.internal.queryast.ElementType;
import com.ibm.team.repository.common.internal.queryast.Exists;
import com.ibm.team.repository.common.internal.queryast.FeaturePath;
import com.ibm.team.repository.common.internal.queryast.InputArg;
import com.ibm.team.repository.common.internal.queryast.Literal;
import com.ibm.team.repository.common.internal.queryast.Not;
import com.ibm.team.repository.common.internal.queryast.NumericScalarFunction;
import com.ibm.team.repository.common.internal.queryast.Or;
import com.ibm.team.repository.common.internal.queryast.OrderBy;
import com.ibm.team.repository.common.internal.queryast.OrderByStateExtensions;
import com.ibm.team.repository.common.internal.queryast.Predicate;
import com.ibm.team.repository.common.internal.queryast.PseudoVariable;
import com.ibm.team.repository.common.internal.queryast.QueryDataElement;
import com.ibm.team.repository.common.internal.queryast.QueryastFactory;
import com.ibm.team.repository.common.internal.queryast.QueryastPackage;
import com.ibm.team.repository.common.internal.queryast.ScalarFunction;
import com.ibm.team.repository.common.internal.queryast.SelectionElement;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Package</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class QueryastPackageImpl extends EPackageImpl implements QueryastPackage {
	/**
	 * @generated
	 */
	private EClass astQueryEClass = null;

	/**
	 * @generated
	 */
	private EClass stringToInputArgMapEntryEClass = null;

	/**
	 * @generated
	 */
	private EClass queryDataElementEClass = null;

	/**
	 * @generated
	 */
	private EClass selectionElementEClass = null;

	/**
	 * @generated
	 */
	private EClass featurePathEClass = null;

	/**
	 * @generated
	 */
	private EClass literalEClass = null;

	/**
	 * @generated
	 */
	private EClass inputArgEClass = null;

	/**
	 * @generated
	 */
	private EClass aggregateFunctionEClass = null;

	/**
	 * @generated
	 */
	private EClass scalarFunctionEClass = null;

	/**
	 * @generated
	 */
	private EClass numericScalarFunctionEClass = null;

	/**
	 * @generated
	 */
	private EClass pseudoVariableEClass = null;

	/**
	 * @generated
	 */
	private EClass predicateEClass = null;

	/**
	 * @generated
	 */
	private EClass comparisonEClass = null;

	/**
	 * @generated
	 */
	private EClass andEClass = null;

	/**
	 * @generated
	 */
	private EClass orEClass = null;

	/**
	 * @generated
	 */
	private EClass notEClass = null;

	/**
	 * @generated
	 */
	private EClass existsEClass = null;

	/**
	 * @generated
	 */
	private EClass orderByEClass = null;

	/**
	 * @generated
	 */
	private EClass orderByStateExtensionsEClass = null;

	/**
	 * @generated
	 */
	private EEnum elementTypeEEnum = null;

	/**
	 * @generated
	 */
	private EEnum aggregateFunctionTypeEEnum = null;

	/**
	 * @generated
	 */
	private EEnum comparisonOperatorEEnum = null;

	/**
	 * Creates the package, registered under its namespace URI; use {@link #init()} to get it.
	 * @generated
	 */
	private QueryastPackageImpl() {
		super(eNS_URI, QueryastFactory.eINSTANCE);
	}

	/**
	 * @generated
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model, or returns the
	 * registered one.
	 * @generated
	 */
	public static QueryastPackage init() {
		if (isInited) return (QueryastPackage) EPackage.Registry.INSTANCE.getEPackage(QueryastPackage.eNS_URI);

		// Obtain or create and register package
		Object registeredQueryastPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		QueryastPackageImpl theQueryastPackage = registeredQueryastPackage instanceof QueryastPackageImpl ? (QueryastPackageImpl) registeredQueryastPackage : new QueryastPackageImpl();

		isInited = true;

		// Initialize simple dependencies
		EcorePackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theQueryastPackage.createPackageContents();

		// Initialize created meta-data
		theQueryastPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theQueryastPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(QueryastPackage.eNS_URI, theQueryastPackage);
		return theQueryastPackage;
	}

	/**
	 * @generated
	 */
	public EClass getAstQuery() {
		return astQueryEClass;
	}

	/**
	 * @generated
	 */
	public EReference getAstQuery_RootEClass() {
		return (EReference) astQueryEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EReference getAstQuery_Filter() {
		return (EReference) astQueryEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * @generated
	 */
	public EReference getAstQuery_SelectList() {
		return (EReference) astQueryEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * @generated
	 */
	public EReference getAstQuery_OrderBys() {
		return (EReference) astQueryEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * @generated
	 */
	public EReference getAstQuery_GroupBys() {
		return (EReference) astQueryEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * @generated
	 */
	public EReference getAstQuery_Having() {
		return (EReference) astQueryEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * @generated
	 */
	public EReference getAstQuery_TargetPath() {
		return (EReference) astQueryEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * @generated
	 */
	public EAttribute getAstQuery_Distinct() {
		return (EAttribute) astQueryEClass.getEStructuralFeatures().get(7);
	}

	/**
	 * @generated
	 */
	public EAttribute getAstQuery_ArgCount() {
		return (EAttribute) astQueryEClass.getEStructuralFeatures().get(8);
	}

	/**
	 * @generated
	 */
	public EReference getAstQuery_InputArgs() {
		return (EReference) astQueryEClass.getEStructuralFeatures().get(9);
	}

	/**
	 * @generated
	 */
	public EClass getStringToInputArgMapEntry() {
		return stringToInputArgMapEntryEClass;
	}

	/**
	 * @generated
	 */
	public EAttribute getStringToInputArgMapEntry_Key() {
		return (EAttribute) stringToInputArgMapEntryEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EReference getStringToInputArgMapEntry_Value() {
		return (EReference) stringToInputArgMapEntryEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * @generated
	 */
	public EClass getQueryDataElement() {
		return queryDataElementEClass;
	}

	/**
	 * @generated
	 */
	public EClass getSelectionElement() {
		return selectionElementEClass;
	}

	/**
	 * @generated
	 */
	public EClass getFeaturePath() {
		return featurePathEClass;
	}

	/**
	 * @generated
	 */
	public EAttribute getFeaturePath_Path() {
		return (EAttribute) featurePathEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EReference getFeaturePath_RootEClass() {
		return (EReference) featurePathEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * @generated
	 */
	public EAttribute getFeaturePath_Kind() {
		return (EAttribute) featurePathEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * @generated
	 */
	public EClass getLiteral() {
		return literalEClass;
	}

	/**
	 * @generated
	 */
	public EAttribute getLiteral_Value() {
		return (EAttribute) literalEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EAttribute getLiteral_Kind() {
		return (EAttribute) literalEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * @generated
	 */
	public EClass getInputArg() {
		return inputArgEClass;
	}

	/**
	 * @generated
	 */
	public EAttribute getInputArg_Num() {
		return (EAttribute) inputArgEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EAttribute getInputArg_Type() {
		return (EAttribute) inputArgEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * @generated
	 */
	public EClass getAggregateFunction() {
		return aggregateFunctionEClass;
	}

	/**
	 * @generated
	 */
	public EAttribute getAggregateFunction_Function() {
		return (EAttribute) aggregateFunctionEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EReference getAggregateFunction_Field() {
		return (EReference) aggregateFunctionEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * @generated
	 */
	public EClass getScalarFunction() {
		return scalarFunctionEClass;
	}

	/**
	 * @generated
	 */
	public EAttribute getScalarFunction_Function() {
		return (EAttribute) scalarFunctionEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EReference getScalarFunction_Arguments() {
		return (EReference) scalarFunctionEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * @generated
	 */
	public EClass getNumericScalarFunction() {
		return numericScalarFunctionEClass;
	}

	/**
	 * @generated
	 */
	public EClass getPseudoVariable() {
		return pseudoVariableEClass;
	}

	/**
	 * @generated
	 */
	public EAttribute getPseudoVariable_Name() {
		return (EAttribute) pseudoVariableEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EClass getPredicate() {
		return predicateEClass;
	}

	/**
	 * @generated
	 */
	public EClass getComparison() {
		return comparisonEClass;
	}

	/**
	 * @generated
	 */
	public EReference getComparison_Left() {
		return (EReference) comparisonEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EAttribute getComparison_Operator() {
		return (EAttribute) comparisonEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * @generated
	 */
	public EReference getComparison_Right() {
		return (EReference) comparisonEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * @generated
	 */
	public EClass getAnd() {
		return andEClass;
	}

	/**
	 * @generated
	 */
	public EReference getAnd_Left() {
		return (EReference) andEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EReference getAnd_Right() {
		return (EReference) andEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * @generated
	 */
	public EClass getOr() {
		return orEClass;
	}

	/**
	 * @generated
	 */
	public EReference getOr_Left() {
		return (EReference) orEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EReference getOr_Right() {
		return (EReference) orEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * @generated
	 */
	public EClass getNot() {
		return notEClass;
	}

	/**
	 * @generated
	 */
	public EReference getNot_Predicate() {
		return (EReference) notEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EClass getExists() {
		return existsEClass;
	}

	/**
	 * @generated
	 */
	public EReference getExists_Subquery() {
		return (EReference) existsEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EClass getOrderBy() {
		return orderByEClass;
	}

	/**
	 * @generated
	 */
	public EReference getOrderBy_Field() {
		return (EReference) orderByEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EAttribute getOrderBy_Asc() {
		return (EAttribute) orderByEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * @generated
	 */
	public EAttribute getOrderBy_UseLocale() {
		return (EAttribute) orderByEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * @generated
	 */
	public EClass getOrderByStateExtensions() {
		return orderByStateExtensionsEClass;
	}

	/**
	 * @generated
	 */
	public EReference getOrderByStateExtensions_Key() {
		return (EReference) orderByStateExtensionsEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EEnum getElementType() {
		return elementTypeEEnum;
	}

	/**
	 * @generated
	 */
	public EEnum getAggregateFunctionType() {
		return aggregateFunctionTypeEEnum;
	}

	/**
	 * @generated
	 */
	public EEnum getComparisonOperator() {
		return comparisonOperatorEEnum;
	}

	/**
	 * @generated
	 */
	public QueryastFactory getQueryastFactory() {
		return (QueryastFactory) getEFactoryInstance();
	}

	/**
	 * @generated
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.
	 * @generated
	 */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		astQueryEClass = createEClass(AST_QUERY);
		createEReference(astQueryEClass, AST_QUERY__ROOT_ECLASS);
		createEReference(astQueryEClass, AST_QUERY__FILTER);
		createEReference(astQueryEClass, AST_QUERY__SELECT_LIST);
		createEReference(astQueryEClass, AST_QUERY__ORDER_BYS);
		createEReference(astQueryEClass, AST_QUERY__GROUP_BYS);
		createEReference(astQueryEClass, AST_QUERY__HAVING);
		createEReference(astQueryEClass, AST_QUERY__TARGET_PATH);
		createEAttribute(astQueryEClass, AST_QUERY__DISTINCT);
		createEAttribute(astQueryEClass, AST_QUERY__ARG_COUNT);
		createEReference(astQueryEClass, AST_QUERY__INPUT_ARGS);

		stringToInputArgMapEntryEClass = createEClass(STRING_TO_INPUT_ARG_MAP_ENTRY);
		createEAttribute(stringToInputArgMapEntryEClass, STRING_TO_INPUT_ARG_MAP_ENTRY__KEY);
		createEReference(stringToInputArgMapEntryEClass, STRING_TO_INPUT_ARG_MAP_ENTRY__VALUE);

		queryDataElementEClass = createEClass(QUERY_DATA_ELEMENT);

		selectionElementEClass = createEClass(SELECTION_ELEMENT);

		featurePathEClass = createEClass(FEATURE_PATH);
		createEAttribute(featurePathEClass, FEATURE_PATH__PATH);
		createEReference(featurePathEClass, FEATURE_PATH__ROOT_ECLASS);
		createEAttribute(featurePathEClass, FEATURE_PATH__KIND);

		literalEClass = createEClass(LITERAL);
		createEAttribute(literalEClass, LITERAL__VALUE);
		createEAttribute(literalEClass, LITERAL__KIND);

		inputArgEClass = createEClass(INPUT_ARG);
		createEAttribute(inputArgEClass, INPUT_ARG__NUM);
		createEAttribute(inputArgEClass, INPUT_ARG__TYPE);

		aggregateFunctionEClass = createEClass(AGGREGATE_FUNCTION);
		createEAttribute(aggregateFunctionEClass, AGGREGATE_FUNCTION__FUNCTION);
		createEReference(aggregateFunctionEClass, AGGREGATE_FUNCTION__FIELD);

		scalarFunctionEClass = createEClass(SCALAR_FUNCTION);
		createEAttribute(scalarFunctionEClass, SCALAR_FUNCTION__FUNCTION);
		createEReference(scalarFunctionEClass, SCALAR_FUNCTION__ARGUMENTS);

		numericScalarFunctionEClass = createEClass(NUMERIC_SCALAR_FUNCTION);

		pseudoVariableEClass = createEClass(PSEUDO_VARIABLE);
		createEAttribute(pseudoVariableEClass, PSEUDO_VARIABLE__NAME);

		predicateEClass = createEClass(PREDICATE);

		comparisonEClass = createEClass(COMPARISON);
		createEReference(comparisonEClass, COMPARISON__LEFT);
		createEAttribute(comparisonEClass, COMPARISON__OPERATOR);
		createEReference(comparisonEClass, COMPARISON__RIGHT);

		andEClass = createEClass(AND);
		createEReference(andEClass, AND__LEFT);
		createEReference(andEClass, AND__RIGHT);

		orEClass = createEClass(OR);
		createEReference(orEClass, OR__LEFT);
		createEReference(orEClass, OR__RIGHT);

		notEClass = createEClass(NOT);
		createEReference(notEClass, NOT__PREDICATE);

		existsEClass = createEClass(EXISTS);
		createEReference(existsEClass, EXISTS__SUBQUERY);

		orderByEClass = createEClass(ORDER_BY);
		createEReference(orderByEClass, ORDER_BY__FIELD);
		createEAttribute(orderByEClass, ORDER_BY__ASC);
		createEAttribute(orderByEClass, ORDER_BY__USE_LOCALE);

		orderByStateExtensionsEClass = createEClass(ORDER_BY_STATE_EXTENSIONS);
		createEReference(orderByStateExtensionsEClass, ORDER_BY_STATE_EXTENSIONS__KEY);

		// Create enums
		elementTypeEEnum = createEEnum(ELEMENT_TYPE);
		aggregateFunctionTypeEEnum = createEEnum(AGGREGATE_FUNCTION_TYPE);
		comparisonOperatorEEnum = createEEnum(COMPARISON_OPERATOR);
	}

	/**
	 * @generated
	 */
	private boolean isInitialized = false;

	/**
	 * Completes the initialization of the package and its meta-model.
	 * @generated
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Add supertypes to classes
		selectionElementEClass.getESuperTypes().add(this.getQueryDataElement());
		featurePathEClass.getESuperTypes().add(this.getSelectionElement());
		literalEClass.getESuperTypes().add(this.getSelectionElement());
		inputArgEClass.getESuperTypes().add(this.getQueryDataElement());
		aggregateFunctionEClass.getESuperTypes().add(this.getSelectionElement());
		scalarFunctionEClass.getESuperTypes().add(this.getSelectionElement());
		numericScalarFunctionEClass.getESuperTypes().add(this.getScalarFunction());
		pseudoVariableEClass.getESuperTypes().add(this.getSelectionElement());
		comparisonEClass.getESuperTypes().add(this.getPredicate());
		andEClass.getESuperTypes().add(this.getPredicate());
		orEClass.getESuperTypes().add(this.getPredicate());
		notEClass.getESuperTypes().add(this.getPredicate());
		existsEClass.getESuperTypes().add(this.getPredicate());
		orderByStateExtensionsEClass.getESuperTypes().add(this.getOrderBy());

		// Initialize classes and features
		initEClass(astQueryEClass, AstQuery.class, "AstQuery", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getAstQuery_RootEClass(), ecorePackage.getEClass(), null, "rootEClass", null, 1, 1, AstQuery.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getAstQuery_Filter(), this.getPredicate(), null, "filter", null, 0, 1, AstQuery.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getAstQuery_SelectList(), this.getSelectionElement(), null, "selectList", null, 0, -1, AstQuery.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getAstQuery_OrderBys(), this.getOrderBy(), null, "orderBys", null, 0, -1, AstQuery.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getAstQuery_GroupBys(), this.getQueryDataElement(), null, "groupBys", null, 0, -1, AstQuery.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getAstQuery_Having(), this.getPredicate(), null, "having", null, 0, 1, AstQuery.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getAstQuery_TargetPath(), this.getFeaturePath(), null, "targetPath", null, 0, 1, AstQuery.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAstQuery_Distinct(), ecorePackage.getEBoolean(), "distinct", "false", 0, 1, AstQuery.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAstQuery_ArgCount(), ecorePackage.getEInt(), "argCount", "0", 0, 1, AstQuery.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getAstQuery_InputArgs(), this.getStringToInputArgMapEntry(), null, "inputArgs", null, 0, -1, AstQuery.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(stringToInputArgMapEntryEClass, Map.Entry.class, "StringToInputArgMapEntry", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getStringToInputArgMapEntry_Key(), ecorePackage.getEString(), "key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getStringToInputArgMapEntry_Value(), this.getInputArg(), null, "value", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(queryDataElementEClass, QueryDataElement.class, "QueryDataElement", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(selectionElementEClass, SelectionElement.class, "SelectionElement", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(featurePathEClass, FeaturePath.class, "FeaturePath", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getFeaturePath_Path(), ecorePackage.getEString(), "path", null, 0, 1, FeaturePath.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getFeaturePath_RootEClass(), ecorePackage.getEClass(), null, "rootEClass", null, 1, 1, FeaturePath.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFeaturePath_Kind(), this.getElementType(), "kind", "STRING", 0, 1, FeaturePath.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(literalEClass, Literal.class, "Literal", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getLiteral_Value(), ecorePackage.getEJavaObject(), "value", null, 0, 1, Literal.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getLiteral_Kind(), this.getElementType(), "kind", "STRING", 0, 1, Literal.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(inputArgEClass, InputArg.class, "InputArg", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getInputArg_Num(), ecorePackage.getEInt(), "num", "0", 0, 1, InputArg.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getInputArg_Type(), ecorePackage.getEInt(), "type", "0", 0, 1, InputArg.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(aggregateFunctionEClass, AggregateFunction.class, "AggregateFunction", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAggregateFunction_Function(), this.getAggregateFunctionType(), "function", "COUNT", 0, 1, AggregateFunction.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getAggregateFunction_Field(), this.getFeaturePath(), null, "field", null, 0, 1, AggregateFunction.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(scalarFunctionEClass, ScalarFunction.class, "ScalarFunction", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getScalarFunction_Function(), ecorePackage.getEString(), "function", null, 0, 1, ScalarFunction.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScalarFunction_Arguments(), this.getQueryDataElement(), null, "arguments", null, 0, -1, ScalarFunction.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(numericScalarFunctionEClass, NumericScalarFunction.class, "NumericScalarFunction", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(pseudoVariableEClass, PseudoVariable.class, "PseudoVariable", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getPseudoVariable_Name(), ecorePackage.getEString(), "name", null, 0, 1, PseudoVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(predicateEClass, Predicate.class, "Predicate", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(comparisonEClass, Comparison.class, "Comparison", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getComparison_Left(), this.getQueryDataElement(), null, "left", null, 0, 1, Comparison.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getComparison_Operator(), this.getComparisonOperator(), "operator", "EQ", 0, 1, Comparison.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getComparison_Right(), this.getQueryDataElement(), null, "right", null, 0, 1, Comparison.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(andEClass, And.class, "And", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getAnd_Left(), this.getPredicate(), null, "left", null, 0, 1, And.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getAnd_Right(), this.getPredicate(), null, "right", null, 0, 1, And.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(orEClass, Or.class, "Or", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getOr_Left(), this.getPredicate(), null, "left", null, 0, 1, Or.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getOr_Right(), this.getPredicate(), null, "right", null, 0, 1, Or.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(notEClass, Not.class, "Not", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getNot_Predicate(), this.getPredicate(), null, "predicate", null, 0, 1, Not.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(existsEClass, Exists.class, "Exists", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getExists_Subquery(), this.getAstQuery(), null, "subquery", null, 0, 1, Exists.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(orderByEClass, OrderBy.class, "OrderBy", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getOrderBy_Field(), this.getFeaturePath(), null, "field", null, 0, 1, OrderBy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getOrderBy_Asc(), ecorePackage.getEBoolean(), "asc", "false", 0, 1, OrderBy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getOrderBy_UseLocale(), ecorePackage.getEBoolean(), "useLocale", "false", 0, 1, OrderBy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(orderByStateExtensionsEClass, OrderByStateExtensions.class, "OrderByStateExtensions", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getOrderByStateExtensions_Key(), this.getQueryDataElement(), null, "key", null, 0, 1, OrderByStateExtensions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(elementTypeEEnum, ElementType.class, "ElementType");
		addEEnumLiteral(elementTypeEEnum, ElementType.STRING_LITERAL);
		addEEnumLiteral(elementTypeEEnum, ElementType.DATE_TIME_LITERAL);
		addEEnumLiteral(elementTypeEEnum, ElementType.INT_LITERAL);
		addEEnumLiteral(elementTypeEEnum, ElementType.ENUMERATION_LITERAL);
		addEEnumLiteral(elementTypeEEnum, ElementType.UUID_LITERAL);
		addEEnumLiteral(elementTypeEEnum, ElementType.LONG_LITERAL);
		addEEnumLiteral(elementTypeEEnum, ElementType.BIG_DECIMAL_LITERAL);
		addEEnumLiteral(elementTypeEEnum, ElementType.BOOLEAN_LITERAL);

		initEEnum(aggregateFunctionTypeEEnum, AggregateFunctionType.class, "AggregateFunctionType");
		addEEnumLiteral(aggregateFunctionTypeEEnum, AggregateFunctionType.COUNT_LITERAL);
		addEEnumLiteral(aggregateFunctionTypeEEnum, AggregateFunctionType.SUM_LITERAL);
		addEEnumLiteral(aggregateFunctionTypeEEnum, AggregateFunctionType.MIN_LITERAL);
		addEEnumLiteral(aggregateFunctionTypeEEnum, AggregateFunctionType.MAX_LITERAL);
		addEEnumLiteral(aggregateFunctionTypeEEnum, AggregateFunctionType.AVG_LITERAL);

		initEEnum(comparisonOperatorEEnum, ComparisonOperator.class, "ComparisonOperator");
		addEEnumLiteral(comparisonOperatorEEnum, ComparisonOperator.EQ_LITERAL);

		// Create resource
		createResource(eNS_URI);
	}
} //QueryastPackageImpl
