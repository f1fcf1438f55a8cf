package com.ibm.team.repository.common.internal.queryast.impl;

import com.ibm.team.repository.common.internal.queryast.QueryDataElement;
import com.ibm.team.repository.common.internal.queryast.QueryastPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>QueryDataElement</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public abstract class QueryDataElementImpl extends MinimalEObjectImpl.Container implements QueryDataElement {
	/**
	 * @generated
	 */
	protected QueryDataElementImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return QueryastPackage.Literals.QUERY_DATA_ELEMENT;
	}

} //QueryDataElementImpl
