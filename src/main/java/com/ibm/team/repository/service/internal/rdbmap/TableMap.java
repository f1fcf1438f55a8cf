package com.ibm.team.repository.service.internal.rdbmap;

import com.ibm.team.repository.service.internal.rdbmodel.Table;

import java.util.List;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Table Map</b></em>'.
 * <!-- end-user-doc -->
 *
 *
 * @model
 * @generated
 */
public interface TableMap extends AbstractORMap{
	/**
	 * Returns the value of the '<em><b>Table</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Table</em>' reference.
	 * @see #setTable(Table)
	 * @model
	 * @generated
	 */
	Table getTable();
	
	/**
	 * Sets the value of the '{@link com.ibm.team.repository.service.internal.rdbmap.TableMap#getTable <em>Table</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Table</em>' reference.
	 * @see #getTable()
	 * @generated
	 */
	void setTable( Table value );
	
	/**
	 * Returns the value of the '<em><b>Depth</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Depth</em>' attribute.
	 * @see #setDepth(int)
	 * @model
	 * @generated
	 */
	int getDepth();
	
	/**
	 * Sets the value of the '{@link com.ibm.team.repository.service.internal.rdbmap.TableMap#getDepth <em>Depth</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Depth</em>' attribute.
	 * @see #getDepth()
	 * @generated
	 */
	void setDepth( int value );
	
	/**
	 * @model
	 * @generated
	 */
	String getQualifiedName();
	
	/**
	 * @model
	 * @generated
	 */
	String getDbName();		
	
	/**
	 * @model
	 * @generated
	 */
	List<TableMap> withAllChildTables( EClass eClass, boolean inheritance );
	
	/**
	 * @model
	 * @generated
	 */
	void collectAllChildTables( List<ChildTableMap> childTables );
	
	/**
	 * @model
	 * @generated
	 */
	void collectChildTables( List<ChildTableMap> childTables );
	
	/**
	 * @model
	 * @generated
	 */
	void collectSubclassChildTables( List<ChildTableMap> childTables, EClass eClass );
	

	/**
	 * @model
	 * @generated
	 */
	boolean isInheritanceHierarchy();
	
	/**
	 * @model
	 * @generated
	 */
	ColumnMap getInheritanceDiscriminatorColumn();
	
	/**
	 * @model
	 * @generated
	 */
	List getPrimaryKeyColumns();	
	
	/**
	 * @model
	 * @generated
	 */
	boolean isItem();
	
	/**
	 * @model
	 * @generated
	 */
	boolean isHelperCollection();	
	
	/**
	 * @model
	 * @generated
	 */
	boolean isReferenceCollection();		

} // TableMap
