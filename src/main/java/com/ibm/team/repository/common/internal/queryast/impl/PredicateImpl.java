package com.ibm.team.repository.common.internal.queryast.impl;

import com.ibm.team.repository.common.internal.queryast.And;
import com.ibm.team.repository.common.internal.queryast.Or;
import com.ibm.team.repository.common.internal.queryast.Predicate;
import com.ibm.team.repository.common.internal.queryast.QueryastFactory;
import com.ibm.team.repository.common.internal.queryast.QueryastPackage;
import com.ibm.team.repository.common.query.ast.IPredicate;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Predicate</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public abstract class PredicateImpl extends MinimalEObjectImpl.Container implements Predicate {
	/**
	 * @generated
	 */
	protected PredicateImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return QueryastPackage.Literals.PREDICATE;
	}


	public IPredicate _or(IPredicate predicate) {
		Or or = QueryastFactory.eINSTANCE.createOr();
		or.setLeft(this);
		or.setRight((Predicate) predicate);
		return or;
	}

	public IPredicate _and(IPredicate predicate) {
		And and = QueryastFactory.eINSTANCE.createAnd();
		and.setLeft(this);
		and.setRight((Predicate) predicate);
		return and;
	}

} //PredicateImpl
