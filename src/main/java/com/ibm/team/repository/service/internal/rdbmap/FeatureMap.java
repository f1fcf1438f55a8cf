package com.ibm.team.repository.service.internal.rdbmap;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Feature Map</b></em>'.
 * <!-- end-user-doc -->
 *
 *
 * @model
 * @generated
 */
public interface FeatureMap extends AbstractORMap{

	/**
	 * Returns the value of the '<em><b>Kind</b></em>' attribute.
	 * The literals are from the enumeration {@link com.ibm.team.repository.service.internal.rdbmap.FeatureKind}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Kind</em>' attribute.
	 * @see com.ibm.team.repository.service.internal.rdbmap.FeatureKind
	 * @see #setKind(FeatureKind)
	 * @model
	 * @generated
	 */
	FeatureKind getKind();	
	
	/**
	 * Sets the value of the '{@link com.ibm.team.repository.service.internal.rdbmap.FeatureMap#getKind <em>Kind</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Kind</em>' attribute.
	 * @see com.ibm.team.repository.service.internal.rdbmap.FeatureKind
	 * @see #getKind()
	 * @generated
	 */
	void setKind( FeatureKind value );	
	
	/**
	 * Returns the value of the '<em><b>Feature</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Feature</em>' reference.
	 * @see #setFeature(EStructuralFeature)
	 * @model
	 * @generated
	 */
	EStructuralFeature getFeature();
	
	/**
	 * Sets the value of the '{@link com.ibm.team.repository.service.internal.rdbmap.FeatureMap#getFeature <em>Feature</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Feature</em>' reference.
	 * @see #getFeature()
	 * @generated
	 */
	void setFeature( EStructuralFeature value );
	
	/**
	 * Returns the value of the '<em><b>Parent</b></em>' container reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Parent</em>' container reference.
	 * @see #setParent(AbstractORMap)
	 * @model
	 * @generated
	 */
	AbstractORMap getParent();
	
	/**
	 * Sets the value of the '{@link com.ibm.team.repository.service.internal.rdbmap.FeatureMap#getParent <em>Parent</em>}' container reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Parent</em>' container reference.
	 * @see #getParent()
	 * @generated
	 */
	void setParent( AbstractORMap value );
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	EClass getEReferenceType();
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	boolean isMany();
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	ColumnMap getReferenceDiscriminatorColumn();
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	ColumnMap getFirstAttributeColumn();
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	boolean isAbstractReferenceType();
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	boolean isItemRef();
	
	/**
	 * True if this feature structurally is a Helper.
	 * @model
	 * @generated
	 */
	boolean isHelperRef();

    /**
     * @model
     * @generated
     */
	boolean isURLStringAttribute();

    /**
     * @model
     * @generated
     */
    boolean isURLStringAttributeToHash();
} // FeatureMap
