package com.ibm.team.repository.service.internal.rdbmap;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Relationship</b></em>': the join between a parent
 * table map and a child table map.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface Relationship extends EObject {
	/**
	 * Returns the value of the '<em><b>Parent Columns</b></em>' reference list: the parent's
	 * columns of the join, in the order of the child columns.
	 * @return the value of the '<em>Parent Columns</em>' reference list.
	 * @model type="ColumnMap"
	 * @generated
	 */
	EList<ColumnMap> getParentColumns();

	/**
	 * Returns the value of the '<em><b>Child Columns</b></em>' reference list.
	 * @return the value of the '<em>Child Columns</em>' reference list.
	 * @model type="ColumnMap"
	 * @generated
	 */
	EList<ColumnMap> getChildColumns();

	/**
	 * Returns the value of the '<em><b>Parent</b></em>' reference.
	 * @return the value of the '<em>Parent</em>' reference.
	 * @see #setParent(TableMap)
	 * @model required="true"
	 * @generated
	 */
	TableMap getParent();

	/**
	 * Sets the value of the '{@link Relationship#getParent <em>Parent</em>}' reference.
	 * @param value the new value of the '<em>Parent</em>' reference.
	 * @see #getParent()
	 * @generated
	 */
	void setParent(TableMap value);

	/**
	 * Returns the value of the '<em><b>Child</b></em>' reference.
	 * @return the value of the '<em>Child</em>' reference.
	 * @see #setChild(TableMap)
	 * @model required="true"
	 * @generated
	 */
	TableMap getChild();

	/**
	 * Sets the value of the '{@link Relationship#getChild <em>Child</em>}' reference.
	 * @param value the new value of the '<em>Child</em>' reference.
	 * @see #getChild()
	 * @generated
	 */
	void setChild(TableMap value);

} // Relationship
