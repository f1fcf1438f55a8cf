package com.ibm.team.repository.common.internal.queryast;

import com.ibm.team.repository.common.internal.queryast.impl.QueryastFactoryImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model: a create method for each non-abstract class.
 * <!-- end-user-doc -->
 * @see com.ibm.team.repository.common.internal.queryast.QueryastPackage
 * @generated
 */
public interface QueryastFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 * @generated
	 */
	QueryastFactory eINSTANCE = QueryastFactoryImpl.init();

	/**
	 * @return a new object of class '<em>AstQuery</em>'
	 * @generated
	 */
	AstQuery createAstQuery();

	/**
	 * @return a new object of class '<em>FeaturePath</em>'
	 * @generated
	 */
	FeaturePath createFeaturePath();

	/**
	 * @return a new object of class '<em>Literal</em>'
	 * @generated
	 */
	Literal createLiteral();

	/**
	 * @return a new object of class '<em>InputArg</em>'
	 * @generated
	 */
	InputArg createInputArg();

	/**
	 * @return a new object of class '<em>AggregateFunction</em>'
	 * @generated
	 */
	AggregateFunction createAggregateFunction();

	/**
	 * @return a new object of class '<em>ScalarFunction</em>'
	 * @generated
	 */
	ScalarFunction createScalarFunction();

	/**
	 * @return a new object of class '<em>NumericScalarFunction</em>'
	 * @generated
	 */
	NumericScalarFunction createNumericScalarFunction();

	/**
	 * @return a new object of class '<em>PseudoVariable</em>'
	 * @generated
	 */
	PseudoVariable createPseudoVariable();

	/**
	 * @return a new object of class '<em>Comparison</em>'
	 * @generated
	 */
	Comparison createComparison();

	/**
	 * @return a new object of class '<em>And</em>'
	 * @generated
	 */
	And createAnd();

	/**
	 * @return a new object of class '<em>Or</em>'
	 * @generated
	 */
	Or createOr();

	/**
	 * @return a new object of class '<em>Not</em>'
	 * @generated
	 */
	Not createNot();

	/**
	 * @return a new object of class '<em>Exists</em>'
	 * @generated
	 */
	Exists createExists();

	/**
	 * @return a new object of class '<em>OrderBy</em>'
	 * @generated
	 */
	OrderBy createOrderBy();

	/**
	 * @return a new object of class '<em>OrderByStateExtensions</em>'
	 * @generated
	 */
	OrderByStateExtensions createOrderByStateExtensions();

	/**
	 * @return a new field of a query model: the path from the root class, with the kind of value the
	 *         feature at its end holds
	 * @throws IllegalArgumentException if the path does not lead to a feature whose values can be
	 *             queried
	 * @generated NOT
	 */
	FeaturePath createFeaturePath(EClass rootEClass, String path);

	/**
	 * @return a new constant
	 * @generated NOT
	 */
	Literal createLiteral(Object value, ElementType kind);

	/**
	 * @return the package supported by this factory
	 * @generated
	 */
	QueryastPackage getQueryastPackage();
} //QueryastFactory
