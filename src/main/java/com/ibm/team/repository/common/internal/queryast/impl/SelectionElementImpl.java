package com.ibm.team.repository.common.internal.queryast.impl;

import com.ibm.team.repository.common.internal.queryast.QueryastPackage;
import com.ibm.team.repository.common.internal.queryast.SelectionElement;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>SelectionElement</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public abstract class SelectionElementImpl extends QueryDataElementImpl implements SelectionElement {
	/**
	 * @generated
	 */
	protected SelectionElementImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return QueryastPackage.Literals.SELECTION_ELEMENT;
	}

} //SelectionElementImpl
