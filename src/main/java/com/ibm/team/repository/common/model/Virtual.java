package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IVirtual;

import org.eclipse.emf.ecore.EObject;

/**
 * A model object that is never stored.
 */
public interface Virtual extends EObject, IVirtual {
}
