package com.ibm.team.repository.common.internal.queryast;


/**
 * <!-- begin-user-doc -->
 * An ordering by the value a state extension holds under a key; the field is the extension
 * feature, whose entries have a key and a value.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface OrderByStateExtensions extends OrderBy {
	/**
	 * Returns the value of the '<em><b>Key</b></em>' reference: the key of the extension entry ordered by.
	 * @model
	 * @generated
	 */
	QueryDataElement getKey();

	/**
	 * Sets the value of the '{@link OrderByStateExtensions#getKey() <em>Key</em>}' reference.
	 * @generated
	 */
	void setKey(QueryDataElement value);

} // OrderByStateExtensions
