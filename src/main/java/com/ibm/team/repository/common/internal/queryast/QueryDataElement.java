package com.ibm.team.repository.common.internal.queryast;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * An element of a query that yields a value: a field, a constant, an argument or a function.
 * <!-- end-user-doc -->
 *
 * @model abstract="true"
 * @generated
 */
public interface QueryDataElement extends EObject {
} // QueryDataElement
