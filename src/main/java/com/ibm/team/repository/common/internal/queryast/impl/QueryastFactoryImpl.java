package com.ibm.team.repository.common.internal.queryast.impl;

import com.ibm.team.repository.common.UUID;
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
import com.ibm.team.repository.common.internal.queryast.PseudoVariable;
import com.ibm.team.repository.common.internal.queryast.QueryastFactory;
import com.ibm.team.repository.common.internal.queryast.QueryastPackage;
import com.ibm.team.repository.common.internal.queryast.ScalarFunction;
import com.ibm.team.repository.common.util.NLS;

import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class QueryastFactoryImpl extends EFactoryImpl implements QueryastFactory {
	/**
	 * Creates the default factory implementation.
	 * @generated
	 */
	public static QueryastFactory init() {
		try {
			QueryastFactory theQueryastFactory = (QueryastFactory) EPackage.Registry.INSTANCE.getEFactory(QueryastPackage.eNS_URI);
			if (theQueryastFactory != null) {
				return theQueryastFactory;
			}
		} catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new QueryastFactoryImpl();
	}

	/**
	 * @generated
	 */
	public QueryastFactoryImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case QueryastPackage.AST_QUERY: return createAstQuery();
			case QueryastPackage.STRING_TO_INPUT_ARG_MAP_ENTRY: return (EObject) new StringToInputArgMapEntryImpl();
			case QueryastPackage.FEATURE_PATH: return createFeaturePath();
			case QueryastPackage.LITERAL: return createLiteral();
			case QueryastPackage.INPUT_ARG: return createInputArg();
			case QueryastPackage.AGGREGATE_FUNCTION: return createAggregateFunction();
			case QueryastPackage.SCALAR_FUNCTION: return createScalarFunction();
			case QueryastPackage.NUMERIC_SCALAR_FUNCTION: return createNumericScalarFunction();
			case QueryastPackage.PSEUDO_VARIABLE: return createPseudoVariable();
			case QueryastPackage.COMPARISON: return createComparison();
			case QueryastPackage.AND: return createAnd();
			case QueryastPackage.OR: return createOr();
			case QueryastPackage.NOT: return createNot();
			case QueryastPackage.EXISTS: return createExists();
			case QueryastPackage.ORDER_BY: return createOrderBy();
			case QueryastPackage.ORDER_BY_STATE_EXTENSIONS: return createOrderByStateExtensions();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * @generated
	 */
	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
			case QueryastPackage.ELEMENT_TYPE:
				return createElementTypeFromString(eDataType, initialValue);
			case QueryastPackage.AGGREGATE_FUNCTION_TYPE:
				return createAggregateFunctionTypeFromString(eDataType, initialValue);
			case QueryastPackage.COMPARISON_OPERATOR:
				return createComparisonOperatorFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * @generated
	 */
	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case QueryastPackage.ELEMENT_TYPE:
				return convertElementTypeToString(eDataType, instanceValue);
			case QueryastPackage.AGGREGATE_FUNCTION_TYPE:
				return convertAggregateFunctionTypeToString(eDataType, instanceValue);
			case QueryastPackage.COMPARISON_OPERATOR:
				return convertComparisonOperatorToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * @generated
	 */
	public AstQuery createAstQuery() {
		AstQueryImpl astQuery = new AstQueryImpl();
		return astQuery;
	}

	/**
	 * @generated
	 */
	public FeaturePath createFeaturePath() {
		FeaturePathImpl featurePath = new FeaturePathImpl();
		return featurePath;
	}

	/**
	 * @generated
	 */
	public Literal createLiteral() {
		LiteralImpl literal = new LiteralImpl();
		return literal;
	}

	/**
	 * @generated
	 */
	public InputArg createInputArg() {
		InputArgImpl inputArg = new InputArgImpl();
		return inputArg;
	}

	/**
	 * @generated
	 */
	public AggregateFunction createAggregateFunction() {
		AggregateFunctionImpl aggregateFunction = new AggregateFunctionImpl();
		return aggregateFunction;
	}

	/**
	 * @generated
	 */
	public ScalarFunction createScalarFunction() {
		ScalarFunctionImpl scalarFunction = new ScalarFunctionImpl();
		return scalarFunction;
	}

	/**
	 * @generated
	 */
	public NumericScalarFunction createNumericScalarFunction() {
		NumericScalarFunctionImpl numericScalarFunction = new NumericScalarFunctionImpl();
		return numericScalarFunction;
	}

	/**
	 * @generated
	 */
	public PseudoVariable createPseudoVariable() {
		PseudoVariableImpl pseudoVariable = new PseudoVariableImpl();
		return pseudoVariable;
	}

	/**
	 * @generated
	 */
	public Comparison createComparison() {
		ComparisonImpl comparison = new ComparisonImpl();
		return comparison;
	}

	/**
	 * @generated
	 */
	public And createAnd() {
		AndImpl and = new AndImpl();
		return and;
	}

	/**
	 * @generated
	 */
	public Or createOr() {
		OrImpl or = new OrImpl();
		return or;
	}

	/**
	 * @generated
	 */
	public Not createNot() {
		NotImpl not = new NotImpl();
		return not;
	}

	/**
	 * @generated
	 */
	public Exists createExists() {
		ExistsImpl exists = new ExistsImpl();
		return exists;
	}

	/**
	 * @generated
	 */
	public OrderBy createOrderBy() {
		OrderByImpl orderBy = new OrderByImpl();
		return orderBy;
	}

	/**
	 * @generated
	 */
	public OrderByStateExtensions createOrderByStateExtensions() {
		OrderByStateExtensionsImpl orderByStateExtensions = new OrderByStateExtensionsImpl();
		return orderByStateExtensions;
	}

	/**
	 * @generated
	 */
	public ElementType createElementTypeFromString(EDataType eDataType, String initialValue) {
		ElementType result = ElementType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return result;
	}

	/**
	 * @generated
	 */
	public String convertElementTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * @generated
	 */
	public AggregateFunctionType createAggregateFunctionTypeFromString(EDataType eDataType, String initialValue) {
		AggregateFunctionType result = AggregateFunctionType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return result;
	}

	/**
	 * @generated
	 */
	public String convertAggregateFunctionTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * @generated
	 */
	public ComparisonOperator createComparisonOperatorFromString(EDataType eDataType, String initialValue) {
		ComparisonOperator result = ComparisonOperator.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return result;
	}

	/**
	 * @generated
	 */
	public String convertComparisonOperatorToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}


	/**
	 * @generated NOT
	 */
	public FeaturePath createFeaturePath(EClass rootEClass, String path) {
		FeaturePath featurePath = createFeaturePath();
		featurePath.setRootEClass(rootEClass);
		featurePath.setPath(path);
		featurePath.setKind(getElementType(featurePath.getTerminalFeature()));
		return featurePath;
	}

	/**
	 * References to items yield the item id.
	 */
	private static ElementType getElementType(EStructuralFeature feature) {
		if (feature instanceof EReference) {
			return ElementType.UUID_LITERAL;
		}
		if (feature.getEType() instanceof EEnum) {
			return ElementType.ENUMERATION_LITERAL;
		}
		Class<?> type = feature.getEType().getInstanceClass();
		if (type == String.class) {
			return ElementType.STRING_LITERAL;
		}
		if (type == java.sql.Timestamp.class || type == java.util.Date.class) {
			return ElementType.DATE_TIME_LITERAL;
		}
		if (type == int.class || type == Integer.class) {
			return ElementType.INT_LITERAL;
		}
		if (type == UUID.class) {
			return ElementType.UUID_LITERAL;
		}
		if (type == long.class || type == Long.class) {
			return ElementType.LONG_LITERAL;
		}
		if (type == java.math.BigDecimal.class) {
			return ElementType.BIG_DECIMAL_LITERAL;
		}
		if (type == boolean.class || type == Boolean.class) {
			return ElementType.BOOLEAN_LITERAL;
		}
		throw new IllegalArgumentException(NLS.bind("The values of {0} cannot be queried", feature.getName())); //$NON-NLS-1$
	}

	/**
	 * @generated NOT
	 */
	public Literal createLiteral(Object value, ElementType kind) {
		Literal literal = createLiteral();
		literal.setValue(value);
		literal.setKind(kind);
		return literal;
	}

	/**
	 * @generated
	 */
	public QueryastPackage getQueryastPackage() {
		return (QueryastPackage) getEPackage();
	}
} //QueryastFactoryImpl
