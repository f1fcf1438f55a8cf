package com.ibm.team.repository.common.internal.queryast;


/**
 * <!-- begin-user-doc -->
 * An element a data query can select.
 * <!-- end-user-doc -->
 *
 * @model abstract="true"
 * @generated
 */
public interface SelectionElement extends QueryDataElement {

	/**
	 * @return the name of the column this element gives a data query result
	 */
	String toSelectionNameString();

} // SelectionElement
