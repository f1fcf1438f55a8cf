package com.ibm.team.repository.common.internal.queryast;

import com.ibm.team.repository.common.internal.queryast.impl.QueryastPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> of the query syntax tree: the queries the server runs, their selections,
 * conditions, orderings and arguments.
 * <!-- end-user-doc -->
 * @see com.ibm.team.repository.common.internal.queryast.QueryastFactory
 * @model kind="package"
 * @generated
 */
public interface QueryastPackage extends EPackage {
	/**
	 * The package name.
	 * @generated
	 */
	String eNAME = "queryast"; //$NON-NLS-1$

	/**
	 * The package namespace URI.
	 * @generated
	 */
	String eNS_URI = "com.ibm.team.repository.queryast"; //$NON-NLS-1$

	/**
	 * The package namespace name.
	 * @generated
	 */
	String eNS_PREFIX = "queryast"; //$NON-NLS-1$

	/**
	 * The singleton instance of the package.
	 * @generated
	 */
	QueryastPackage eINSTANCE = QueryastPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.ibm.team.repository.common.internal.queryast.impl.AstQueryImpl <em>AstQuery</em>}' class.
	 * @generated
	 */
	int AST_QUERY = 0;

	/**
	 * @generated
	 * @ordered
	 */
	int AST_QUERY__ROOT_ECLASS = 0;

	/**
	 * @generated
	 * @ordered
	 */
	int AST_QUERY__FILTER = 1;

	/**
	 * @generated
	 * @ordered
	 */
	int AST_QUERY__SELECT_LIST = 2;

	/**
	 * @generated
	 * @ordered
	 */
	int AST_QUERY__ORDER_BYS = 3;

	/**
	 * @generated
	 * @ordered
	 */
	int AST_QUERY__GROUP_BYS = 4;

	/**
	 * @generated
	 * @ordered
	 */
	int AST_QUERY__HAVING = 5;

	/**
	 * @generated
	 * @ordered
	 */
	int AST_QUERY__TARGET_PATH = 6;

	/**
	 * @generated
	 * @ordered
	 */
	int AST_QUERY__DISTINCT = 7;

	/**
	 * @generated
	 * @ordered
	 */
	int AST_QUERY__ARG_COUNT = 8;

	/**
	 * @generated
	 * @ordered
	 */
	int AST_QUERY__INPUT_ARGS = 9;

	/**
	 * The number of structural features of the '<em>AstQuery</em>' class.
	 * @generated
	 * @ordered
	 */
	int AST_QUERY_FEATURE_COUNT = 10;

	/**
	 * The meta object id for the '{@link com.ibm.team.repository.common.internal.queryast.impl.StringToInputArgMapEntryImpl <em>StringToInputArgMapEntry</em>}' class.
	 * @generated
	 */
	int STRING_TO_INPUT_ARG_MAP_ENTRY = 1;

	/**
	 * @generated
	 * @ordered
	 */
	int STRING_TO_INPUT_ARG_MAP_ENTRY__KEY = 0;

	/**
	 * @generated
	 * @ordered
	 */
	int STRING_TO_INPUT_ARG_MAP_ENTRY__VALUE = 1;

	/**
	 * The number of structural features of the '<em>StringToInputArgMapEntry</em>' class.
	 * @generated
	 * @ordered
	 */
	int STRING_TO_INPUT_ARG_MAP_ENTRY_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.ibm.team.repository.common.internal.queryast.impl.QueryDataElementImpl <em>QueryDataElement</em>}' class.
	 * @generated
	 */
	int QUERY_DATA_ELEMENT = 2;

	/**
	 * The number of structural features of the '<em>QueryDataElement</em>' class.
	 * @generated
	 * @ordered
	 */
	int QUERY_DATA_ELEMENT_FEATURE_COUNT = 0;

	/**
	 * The meta object id for the '{@link com.ibm.team.repository.common.internal.queryast.impl.SelectionElementImpl <em>SelectionElement</em>}' class.
	 * @generated
	 */
	int SELECTION_ELEMENT = 3;

	/**
	 * The number of structural features of the '<em>SelectionElement</em>' class.
	 * @generated
	 * @ordered
	 */
	int SELECTION_ELEMENT_FEATURE_COUNT = 0;

	/**
	 * The meta object id for the '{@link com.ibm.team.repository.common.internal.queryast.impl.FeaturePathImpl <em>FeaturePath</em>}' class.
	 * @generated
	 */
	int FEATURE_PATH = 4;

	/**
	 * @generated
	 * @ordered
	 */
	int FEATURE_PATH__PATH = 0;

	/**
	 * @generated
	 * @ordered
	 */
	int FEATURE_PATH__ROOT_ECLASS = 1;

	/**
	 * @generated
	 * @ordered
	 */
	int FEATURE_PATH__KIND = 2;

	/**
	 * The number of structural features of the '<em>FeaturePath</em>' class.
	 * @generated
	 * @ordered
	 */
	int FEATURE_PATH_FEATURE_COUNT = 3;

	/**
	 * The meta object id for the '{@link com.ibm.team.repository.common.internal.queryast.impl.LiteralImpl <em>Literal</em>}' class.
	 * @generated
	 */
	int LITERAL = 5;

	/**
	 * @generated
	 * @ordered
	 */
	int LITERAL__VALUE = 0;

	/**
	 * @generated
	 * @ordered
	 */
	int LITERAL__KIND = 1;

	/**
	 * The number of structural features of the '<em>Literal</em>' class.
	 * @generated
	 * @ordered
	 */
	int LITERAL_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.ibm.team.repository.common.internal.queryast.impl.InputArgImpl <em>InputArg</em>}' class.
	 * @generated
	 */
	int INPUT_ARG = 6;

	/**
	 * @generated
	 * @ordered
	 */
	int INPUT_ARG__NUM = 0;

	/**
	 * @generated
	 * @ordered
	 */
	int INPUT_ARG__TYPE = 1;

	/**
	 * The number of structural features of the '<em>InputArg</em>' class.
	 * @generated
	 * @ordered
	 */
	int INPUT_ARG_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.ibm.team.repository.common.internal.queryast.impl.AggregateFunctionImpl <em>AggregateFunction</em>}' class.
	 * @generated
	 */
	int AGGREGATE_FUNCTION = 7;

	/**
	 * @generated
	 * @ordered
	 */
	int AGGREGATE_FUNCTION__FUNCTION = 0;

	/**
	 * @generated
	 * @ordered
	 */
	int AGGREGATE_FUNCTION__FIELD = 1;

	/**
	 * The number of structural features of the '<em>AggregateFunction</em>' class.
	 * @generated
	 * @ordered
	 */
	int AGGREGATE_FUNCTION_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.ibm.team.repository.common.internal.queryast.impl.ScalarFunctionImpl <em>ScalarFunction</em>}' class.
	 * @generated
	 */
	int SCALAR_FUNCTION = 8;

	/**
	 * @generated
	 * @ordered
	 */
	int SCALAR_FUNCTION__FUNCTION = 0;

	/**
	 * @generated
	 * @ordered
	 */
	int SCALAR_FUNCTION__ARGUMENTS = 1;

	/**
	 * The number of structural features of the '<em>ScalarFunction</em>' class.
	 * @generated
	 * @ordered
	 */
	int SCALAR_FUNCTION_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.ibm.team.repository.common.internal.queryast.impl.NumericScalarFunctionImpl <em>NumericScalarFunction</em>}' class.
	 * @generated
	 */
	int NUMERIC_SCALAR_FUNCTION = 9;

	/**
	 * @generated
	 * @ordered
	 */
	int NUMERIC_SCALAR_FUNCTION__FUNCTION = 0;

	/**
	 * @generated
	 * @ordered
	 */
	int NUMERIC_SCALAR_FUNCTION__ARGUMENTS = 1;

	/**
	 * The number of structural features of the '<em>NumericScalarFunction</em>' class.
	 * @generated
	 * @ordered
	 */
	int NUMERIC_SCALAR_FUNCTION_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.ibm.team.repository.common.internal.queryast.impl.PseudoVariableImpl <em>PseudoVariable</em>}' class.
	 * @generated
	 */
	int PSEUDO_VARIABLE = 10;

	/**
	 * @generated
	 * @ordered
	 */
	int PSEUDO_VARIABLE__NAME = 0;

	/**
	 * The number of structural features of the '<em>PseudoVariable</em>' class.
	 * @generated
	 * @ordered
	 */
	int PSEUDO_VARIABLE_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.ibm.team.repository.common.internal.queryast.impl.PredicateImpl <em>Predicate</em>}' class.
	 * @generated
	 */
	int PREDICATE = 11;

	/**
	 * The number of structural features of the '<em>Predicate</em>' class.
	 * @generated
	 * @ordered
	 */
	int PREDICATE_FEATURE_COUNT = 0;

	/**
	 * The meta object id for the '{@link com.ibm.team.repository.common.internal.queryast.impl.ComparisonImpl <em>Comparison</em>}' class.
	 * @generated
	 */
	int COMPARISON = 12;

	/**
	 * @generated
	 * @ordered
	 */
	int COMPARISON__LEFT = 0;

	/**
	 * @generated
	 * @ordered
	 */
	int COMPARISON__OPERATOR = 1;

	/**
	 * @generated
	 * @ordered
	 */
	int COMPARISON__RIGHT = 2;

	/**
	 * The number of structural features of the '<em>Comparison</em>' class.
	 * @generated
	 * @ordered
	 */
	int COMPARISON_FEATURE_COUNT = 3;

	/**
	 * The meta object id for the '{@link com.ibm.team.repository.common.internal.queryast.impl.AndImpl <em>And</em>}' class.
	 * @generated
	 */
	int AND = 13;

	/**
	 * @generated
	 * @ordered
	 */
	int AND__LEFT = 0;

	/**
	 * @generated
	 * @ordered
	 */
	int AND__RIGHT = 1;

	/**
	 * The number of structural features of the '<em>And</em>' class.
	 * @generated
	 * @ordered
	 */
	int AND_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.ibm.team.repository.common.internal.queryast.impl.OrImpl <em>Or</em>}' class.
	 * @generated
	 */
	int OR = 14;

	/**
	 * @generated
	 * @ordered
	 */
	int OR__LEFT = 0;

	/**
	 * @generated
	 * @ordered
	 */
	int OR__RIGHT = 1;

	/**
	 * The number of structural features of the '<em>Or</em>' class.
	 * @generated
	 * @ordered
	 */
	int OR_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.ibm.team.repository.common.internal.queryast.impl.NotImpl <em>Not</em>}' class.
	 * @generated
	 */
	int NOT = 15;

	/**
	 * @generated
	 * @ordered
	 */
	int NOT__PREDICATE = 0;

	/**
	 * The number of structural features of the '<em>Not</em>' class.
	 * @generated
	 * @ordered
	 */
	int NOT_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.ibm.team.repository.common.internal.queryast.impl.ExistsImpl <em>Exists</em>}' class.
	 * @generated
	 */
	int EXISTS = 16;

	/**
	 * @generated
	 * @ordered
	 */
	int EXISTS__SUBQUERY = 0;

	/**
	 * The number of structural features of the '<em>Exists</em>' class.
	 * @generated
	 * @ordered
	 */
	int EXISTS_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.ibm.team.repository.common.internal.queryast.impl.OrderByImpl <em>OrderBy</em>}' class.
	 * @generated
	 */
	int ORDER_BY = 17;

	/**
	 * @generated
	 * @ordered
	 */
	int ORDER_BY__FIELD = 0;

	/**
	 * @generated
	 * @ordered
	 */
	int ORDER_BY__ASC = 1;

	/**
	 * @generated
	 * @ordered
	 */
	int ORDER_BY__USE_LOCALE = 2;

	/**
	 * The number of structural features of the '<em>OrderBy</em>' class.
	 * @generated
	 * @ordered
	 */
	int ORDER_BY_FEATURE_COUNT = 3;

	/**
	 * The meta object id for the '{@link com.ibm.team.repository.common.internal.queryast.impl.OrderByStateExtensionsImpl <em>OrderByStateExtensions</em>}' class.
	 * @generated
	 */
	int ORDER_BY_STATE_EXTENSIONS = 18;

	/**
	 * @generated
	 * @ordered
	 */
	int ORDER_BY_STATE_EXTENSIONS__FIELD = 0;

	/**
	 * @generated
	 * @ordered
	 */
	int ORDER_BY_STATE_EXTENSIONS__ASC = 1;

	/**
	 * @generated
	 * @ordered
	 */
	int ORDER_BY_STATE_EXTENSIONS__USE_LOCALE = 2;

	/**
	 * @generated
	 * @ordered
	 */
	int ORDER_BY_STATE_EXTENSIONS__KEY = 3;

	/**
	 * The number of structural features of the '<em>OrderByStateExtensions</em>' class.
	 * @generated
	 * @ordered
	 */
	int ORDER_BY_STATE_EXTENSIONS_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '{@link com.ibm.team.repository.common.internal.queryast.ElementType <em>ElementType</em>}' enum.
	 * @generated
	 */
	int ELEMENT_TYPE = 19;

	/**
	 * The meta object id for the '{@link com.ibm.team.repository.common.internal.queryast.AggregateFunctionType <em>AggregateFunctionType</em>}' enum.
	 * @generated
	 */
	int AGGREGATE_FUNCTION_TYPE = 20;

	/**
	 * The meta object id for the '{@link com.ibm.team.repository.common.internal.queryast.ComparisonOperator <em>ComparisonOperator</em>}' enum.
	 * @generated
	 */
	int COMPARISON_OPERATOR = 21;

	/**
	 * @return the meta object for class '<em>AstQuery</em>'
	 * @generated
	 */
	EClass getAstQuery();

	/**
	 * @generated
	 */
	EReference getAstQuery_RootEClass();

	/**
	 * @generated
	 */
	EReference getAstQuery_Filter();

	/**
	 * @generated
	 */
	EReference getAstQuery_SelectList();

	/**
	 * @generated
	 */
	EReference getAstQuery_OrderBys();

	/**
	 * @generated
	 */
	EReference getAstQuery_GroupBys();

	/**
	 * @generated
	 */
	EReference getAstQuery_Having();

	/**
	 * @generated
	 */
	EReference getAstQuery_TargetPath();

	/**
	 * @generated
	 */
	EAttribute getAstQuery_Distinct();

	/**
	 * @generated
	 */
	EAttribute getAstQuery_ArgCount();

	/**
	 * @generated
	 */
	EReference getAstQuery_InputArgs();

	/**
	 * @return the meta object for class '<em>StringToInputArgMapEntry</em>'
	 * @generated
	 */
	EClass getStringToInputArgMapEntry();

	/**
	 * @generated
	 */
	EAttribute getStringToInputArgMapEntry_Key();

	/**
	 * @generated
	 */
	EReference getStringToInputArgMapEntry_Value();

	/**
	 * @return the meta object for class '<em>QueryDataElement</em>'
	 * @generated
	 */
	EClass getQueryDataElement();

	/**
	 * @return the meta object for class '<em>SelectionElement</em>'
	 * @generated
	 */
	EClass getSelectionElement();

	/**
	 * @return the meta object for class '<em>FeaturePath</em>'
	 * @generated
	 */
	EClass getFeaturePath();

	/**
	 * @generated
	 */
	EAttribute getFeaturePath_Path();

	/**
	 * @generated
	 */
	EReference getFeaturePath_RootEClass();

	/**
	 * @generated
	 */
	EAttribute getFeaturePath_Kind();

	/**
	 * @return the meta object for class '<em>Literal</em>'
	 * @generated
	 */
	EClass getLiteral();

	/**
	 * @generated
	 */
	EAttribute getLiteral_Value();

	/**
	 * @generated
	 */
	EAttribute getLiteral_Kind();

	/**
	 * @return the meta object for class '<em>InputArg</em>'
	 * @generated
	 */
	EClass getInputArg();

	/**
	 * @generated
	 */
	EAttribute getInputArg_Num();

	/**
	 * @generated
	 */
	EAttribute getInputArg_Type();

	/**
	 * @return the meta object for class '<em>AggregateFunction</em>'
	 * @generated
	 */
	EClass getAggregateFunction();

	/**
	 * @generated
	 */
	EAttribute getAggregateFunction_Function();

	/**
	 * @generated
	 */
	EReference getAggregateFunction_Field();

	/**
	 * @return the meta object for class '<em>ScalarFunction</em>'
	 * @generated
	 */
	EClass getScalarFunction();

	/**
	 * @generated
	 */
	EAttribute getScalarFunction_Function();

	/**
	 * @generated
	 */
	EReference getScalarFunction_Arguments();

	/**
	 * @return the meta object for class '<em>NumericScalarFunction</em>'
	 * @generated
	 */
	EClass getNumericScalarFunction();

	/**
	 * @return the meta object for class '<em>PseudoVariable</em>'
	 * @generated
	 */
	EClass getPseudoVariable();

	/**
	 * @generated
	 */
	EAttribute getPseudoVariable_Name();

	/**
	 * @return the meta object for class '<em>Predicate</em>'
	 * @generated
	 */
	EClass getPredicate();

	/**
	 * @return the meta object for class '<em>Comparison</em>'
	 * @generated
	 */
	EClass getComparison();

	/**
	 * @generated
	 */
	EReference getComparison_Left();

	/**
	 * @generated
	 */
	EAttribute getComparison_Operator();

	/**
	 * @generated
	 */
	EReference getComparison_Right();

	/**
	 * @return the meta object for class '<em>And</em>'
	 * @generated
	 */
	EClass getAnd();

	/**
	 * @generated
	 */
	EReference getAnd_Left();

	/**
	 * @generated
	 */
	EReference getAnd_Right();

	/**
	 * @return the meta object for class '<em>Or</em>'
	 * @generated
	 */
	EClass getOr();

	/**
	 * @generated
	 */
	EReference getOr_Left();

	/**
	 * @generated
	 */
	EReference getOr_Right();

	/**
	 * @return the meta object for class '<em>Not</em>'
	 * @generated
	 */
	EClass getNot();

	/**
	 * @generated
	 */
	EReference getNot_Predicate();

	/**
	 * @return the meta object for class '<em>Exists</em>'
	 * @generated
	 */
	EClass getExists();

	/**
	 * @generated
	 */
	EReference getExists_Subquery();

	/**
	 * @return the meta object for class '<em>OrderBy</em>'
	 * @generated
	 */
	EClass getOrderBy();

	/**
	 * @generated
	 */
	EReference getOrderBy_Field();

	/**
	 * @generated
	 */
	EAttribute getOrderBy_Asc();

	/**
	 * @generated
	 */
	EAttribute getOrderBy_UseLocale();

	/**
	 * @return the meta object for class '<em>OrderByStateExtensions</em>'
	 * @generated
	 */
	EClass getOrderByStateExtensions();

	/**
	 * @generated
	 */
	EReference getOrderByStateExtensions_Key();

	/**
	 * @return the meta object for enum '<em>ElementType</em>'
	 * @generated
	 */
	EEnum getElementType();

	/**
	 * @return the meta object for enum '<em>AggregateFunctionType</em>'
	 * @generated
	 */
	EEnum getAggregateFunctionType();

	/**
	 * @return the meta object for enum '<em>ComparisonOperator</em>'
	 * @generated
	 */
	EEnum getComparisonOperator();

	/**
	 * @return the factory that creates the instances of the model
	 * @generated
	 */
	QueryastFactory getQueryastFactory();

	/**
	 * The meta objects of the classes, features and enums of the package.
	 * @generated
	 */
	interface Literals {
		EClass AST_QUERY = eINSTANCE.getAstQuery();

		EReference AST_QUERY__ROOT_ECLASS = eINSTANCE.getAstQuery_RootEClass();

		EReference AST_QUERY__FILTER = eINSTANCE.getAstQuery_Filter();

		EReference AST_QUERY__SELECT_LIST = eINSTANCE.getAstQuery_SelectList();

		EReference AST_QUERY__ORDER_BYS = eINSTANCE.getAstQuery_OrderBys();

		EReference AST_QUERY__GROUP_BYS = eINSTANCE.getAstQuery_GroupBys();

		EReference AST_QUERY__HAVING = eINSTANCE.getAstQuery_Having();

		EReference AST_QUERY__TARGET_PATH = eINSTANCE.getAstQuery_TargetPath();

		EAttribute AST_QUERY__DISTINCT = eINSTANCE.getAstQuery_Distinct();

		EAttribute AST_QUERY__ARG_COUNT = eINSTANCE.getAstQuery_ArgCount();

		EReference AST_QUERY__INPUT_ARGS = eINSTANCE.getAstQuery_InputArgs();

		EClass STRING_TO_INPUT_ARG_MAP_ENTRY = eINSTANCE.getStringToInputArgMapEntry();

		EAttribute STRING_TO_INPUT_ARG_MAP_ENTRY__KEY = eINSTANCE.getStringToInputArgMapEntry_Key();

		EReference STRING_TO_INPUT_ARG_MAP_ENTRY__VALUE = eINSTANCE.getStringToInputArgMapEntry_Value();

		EClass QUERY_DATA_ELEMENT = eINSTANCE.getQueryDataElement();

		EClass SELECTION_ELEMENT = eINSTANCE.getSelectionElement();

		EClass FEATURE_PATH = eINSTANCE.getFeaturePath();

		EAttribute FEATURE_PATH__PATH = eINSTANCE.getFeaturePath_Path();

		EReference FEATURE_PATH__ROOT_ECLASS = eINSTANCE.getFeaturePath_RootEClass();

		EAttribute FEATURE_PATH__KIND = eINSTANCE.getFeaturePath_Kind();

		EClass LITERAL = eINSTANCE.getLiteral();

		EAttribute LITERAL__VALUE = eINSTANCE.getLiteral_Value();

		EAttribute LITERAL__KIND = eINSTANCE.getLiteral_Kind();

		EClass INPUT_ARG = eINSTANCE.getInputArg();

		EAttribute INPUT_ARG__NUM = eINSTANCE.getInputArg_Num();

		EAttribute INPUT_ARG__TYPE = eINSTANCE.getInputArg_Type();

		EClass AGGREGATE_FUNCTION = eINSTANCE.getAggregateFunction();

		EAttribute AGGREGATE_FUNCTION__FUNCTION = eINSTANCE.getAggregateFunction_Function();

		EReference AGGREGATE_FUNCTION__FIELD = eINSTANCE.getAggregateFunction_Field();

		EClass SCALAR_FUNCTION = eINSTANCE.getScalarFunction();

		EAttribute SCALAR_FUNCTION__FUNCTION = eINSTANCE.getScalarFunction_Function();

		EReference SCALAR_FUNCTION__ARGUMENTS = eINSTANCE.getScalarFunction_Arguments();

		EClass NUMERIC_SCALAR_FUNCTION = eINSTANCE.getNumericScalarFunction();

		EClass PSEUDO_VARIABLE = eINSTANCE.getPseudoVariable();

		EAttribute PSEUDO_VARIABLE__NAME = eINSTANCE.getPseudoVariable_Name();

		EClass PREDICATE = eINSTANCE.getPredicate();

		EClass COMPARISON = eINSTANCE.getComparison();

		EReference COMPARISON__LEFT = eINSTANCE.getComparison_Left();

		EAttribute COMPARISON__OPERATOR = eINSTANCE.getComparison_Operator();

		EReference COMPARISON__RIGHT = eINSTANCE.getComparison_Right();

		EClass AND = eINSTANCE.getAnd();

		EReference AND__LEFT = eINSTANCE.getAnd_Left();

		EReference AND__RIGHT = eINSTANCE.getAnd_Right();

		EClass OR = eINSTANCE.getOr();

		EReference OR__LEFT = eINSTANCE.getOr_Left();

		EReference OR__RIGHT = eINSTANCE.getOr_Right();

		EClass NOT = eINSTANCE.getNot();

		EReference NOT__PREDICATE = eINSTANCE.getNot_Predicate();

		EClass EXISTS = eINSTANCE.getExists();

		EReference EXISTS__SUBQUERY = eINSTANCE.getExists_Subquery();

		EClass ORDER_BY = eINSTANCE.getOrderBy();

		EReference ORDER_BY__FIELD = eINSTANCE.getOrderBy_Field();

		EAttribute ORDER_BY__ASC = eINSTANCE.getOrderBy_Asc();

		EAttribute ORDER_BY__USE_LOCALE = eINSTANCE.getOrderBy_UseLocale();

		EClass ORDER_BY_STATE_EXTENSIONS = eINSTANCE.getOrderByStateExtensions();

		EReference ORDER_BY_STATE_EXTENSIONS__KEY = eINSTANCE.getOrderByStateExtensions_Key();

		EEnum ELEMENT_TYPE = eINSTANCE.getElementType();

		EEnum AGGREGATE_FUNCTION_TYPE = eINSTANCE.getAggregateFunctionType();

		EEnum COMPARISON_OPERATOR = eINSTANCE.getComparisonOperator();

	}
} //QueryastPackage
