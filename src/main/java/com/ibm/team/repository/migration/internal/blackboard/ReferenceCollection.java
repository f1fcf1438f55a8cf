package com.ibm.team.repository.migration.internal.blackboard;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The referenced objects kept as one property value.
 */
public interface ReferenceCollection extends EObject {

	@SuppressWarnings("rawtypes")
	EList getItems();
}
