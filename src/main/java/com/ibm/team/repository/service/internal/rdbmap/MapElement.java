package com.ibm.team.repository.service.internal.rdbmap;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Map Element</b></em>': the common base of the
 * elements of a mapping from a model package to its database schema.
 * <!-- end-user-doc -->
 *
 * @model abstract="true"
 * @generated
 */
public interface MapElement extends EObject {
} // MapElement
