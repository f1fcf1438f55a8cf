package com.ibm.team.repository.service.internal.rdbmap;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Item Table Map</b></em>': maps an item class (and
 * the subclasses contributing to it) to its own table.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface ItemTableMap extends TableMap {
	/**
	 * Returns the value of the '<em><b>Item Class</b></em>' reference.
	 * @return the value of the '<em>Item Class</em>' reference.
	 * @see #setItemClass(EClass)
	 * @model required="true"
	 * @generated
	 */
	EClass getItemClass();

	/**
	 * Sets the value of the '{@link ItemTableMap#getItemClass <em>Item Class</em>}' reference.
	 * @param value the new value of the '<em>Item Class</em>' reference.
	 * @see #getItemClass()
	 * @generated
	 */
	void setItemClass(EClass value);

	/**
	 * Returns the value of the '<em><b>Kind</b></em>' attribute.
	 * The literals are from the enumeration {@link ItemKind}.
	 * @return the value of the '<em>Kind</em>' attribute.
	 * @see ItemKind
	 * @see #setKind(ItemKind)
	 * @model required="true"
	 * @generated
	 */
	ItemKind getKind();

	/**
	 * Sets the value of the '{@link ItemTableMap#getKind <em>Kind</em>}' attribute.
	 * @param value the new value of the '<em>Kind</em>' attribute.
	 * @see ItemKind
	 * @see #getKind()
	 * @generated
	 */
	void setKind(ItemKind value);

	/**
	 * @model kind="operation"
	 * @generated
	 */
	boolean isAuditable();

	/**
	 * @model kind="operation"
	 * @generated
	 */
	boolean isSimple();

	/**
	 * @model kind="operation"
	 * @generated
	 */
	boolean isUnmanaged();

	/**
	 * True when the class is the item class of this map or one of its contributing subclasses.
	 * @model
	 * @generated
	 */
	boolean isMapForSelfOrSubclass(EClass aClass);

	/**
	 * True when this map holds an inheritance hierarchy whose root is the class.
	 * @model
	 * @generated
	 */
	boolean isRoot(EClass eClass);

	/**
	 * True when this map holds an inheritance hierarchy to which the class contributes.
	 * @model
	 * @generated
	 */
	boolean isSubclass(EClass eClass);

} // ItemTableMap
