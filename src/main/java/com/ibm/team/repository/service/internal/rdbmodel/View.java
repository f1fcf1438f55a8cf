package com.ibm.team.repository.service.internal.rdbmodel;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>View</b></em>': a database view defined by a
 * select statement.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface View extends DbElement {
	/**
	 * Returns the value of the '<em><b>Db Select</b></em>' attribute: the SELECT statement, in
	 * database names, that defines the view.
	 * @return the value of the '<em>Db Select</em>' attribute.
	 * @see #setDbSelect(String)
	 * @model
	 * @generated
	 */
	String getDbSelect();

	/**
	 * Sets the value of the '{@link View#getDbSelect <em>Db Select</em>}' attribute.
	 * @param value the new value of the '<em>Db Select</em>' attribute.
	 * @see #getDbSelect()
	 * @generated
	 */
	void setDbSelect(String value);

	/**
	 * Returns the value of the '<em><b>Schema</b></em>' container reference.
	 * It is bidirectional and its opposite is '{@link Schema#getViews <em>Views</em>}'.
	 * @return the value of the '<em>Schema</em>' container reference.
	 * @see #setSchema(Schema)
	 * @model opposite="views" transient="false"
	 * @generated
	 */
	Schema getSchema();

	/**
	 * Sets the value of the '{@link View#getSchema <em>Schema</em>}' container reference.
	 * @param value the new value of the '<em>Schema</em>' container reference.
	 * @see #getSchema()
	 * @generated
	 */
	void setSchema(Schema value);

} // View
