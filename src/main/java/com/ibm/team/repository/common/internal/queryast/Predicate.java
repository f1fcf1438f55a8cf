package com.ibm.team.repository.common.internal.queryast;

import com.ibm.team.repository.common.query.ast.IPredicate;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A condition on the rows of a query.
 * <!-- end-user-doc -->
 *
 * @model abstract="true"
 * @generated
 */
public interface Predicate extends EObject, IPredicate {
} // Predicate
