package com.ibm.team.repository.common.internal.queryast;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * An ordering of the rows of a query by a field.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface OrderBy extends EObject {
	/**
	 * Returns the value of the '<em><b>Field</b></em>' reference: the field ordered by.
	 * @model
	 * @generated
	 */
	FeaturePath getField();

	/**
	 * Sets the value of the '{@link OrderBy#getField() <em>Field</em>}' reference.
	 * @generated
	 */
	void setField(FeaturePath value);

	/**
	 * Returns the value of the '<em><b>Asc</b></em>' attribute: whether the order is ascending.
	 * @model
	 * @generated
	 */
	boolean isAsc();

	/**
	 * Sets the value of the '{@link OrderBy#isAsc() <em>Asc</em>}' attribute.
	 * @generated
	 */
	void setAsc(boolean value);

	/**
	 * Returns the value of the '<em><b>UseLocale</b></em>' attribute: whether strings are ordered by the rules of the query's locale.
	 * @model
	 * @generated
	 */
	boolean isUseLocale();

	/**
	 * Sets the value of the '{@link OrderBy#isUseLocale() <em>UseLocale</em>}' attribute.
	 * @generated
	 */
	void setUseLocale(boolean value);

} // OrderBy
