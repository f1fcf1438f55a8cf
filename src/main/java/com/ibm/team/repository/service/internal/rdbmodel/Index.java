package com.ibm.team.repository.service.internal.rdbmodel;

import com.ibm.team.repository.service.db.provider.IIndex;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Index</b></em>'.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface Index extends DbElement, IIndex {
	/**
	 * Returns the value of the '<em><b>Columns</b></em>' reference list: the indexed columns in
	 * index order.
	 * @return the value of the '<em>Columns</em>' reference list.
	 * @model type="Column"
	 * @generated
	 */
	EList<Column> getColumns();

	/**
	 * Returns the value of the '<em><b>Unique</b></em>' attribute.
	 * @return the value of the '<em>Unique</em>' attribute.
	 * @see #setUnique(boolean)
	 * @model
	 * @generated
	 */
	boolean isUnique();

	/**
	 * Sets the value of the '{@link Index#isUnique <em>Unique</em>}' attribute.
	 * @param value the new value of the '<em>Unique</em>' attribute.
	 * @see #isUnique()
	 * @generated
	 */
	void setUnique(boolean value);

	/**
	 * Returns the value of the '<em><b>Table</b></em>' container reference.
	 * It is bidirectional and its opposite is '{@link Table#getIndices <em>Indices</em>}'.
	 * @return the value of the '<em>Table</em>' container reference.
	 * @see #setTable(Table)
	 * @model opposite="indices" transient="false"
	 * @generated
	 */
	Table getTable();

	/**
	 * Sets the value of the '{@link Index#getTable <em>Table</em>}' container reference.
	 * @param value the new value of the '<em>Table</em>' container reference.
	 * @see #getTable()
	 * @generated
	 */
	void setTable(Table value);

} // Index
