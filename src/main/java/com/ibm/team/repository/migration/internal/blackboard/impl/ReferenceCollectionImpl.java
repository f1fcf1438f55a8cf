/*
 * Exposes the many-valued items reference as a raw EList read through eGet; the list refers to
 * objects without owning them, since the reference is not containment.
 */
package com.ibm.team.repository.migration.internal.blackboard.impl;

import com.ibm.team.repository.migration.internal.blackboard.BlackboardPackage;
import com.ibm.team.repository.migration.internal.blackboard.ReferenceCollection;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The referenced objects kept as one property value.
 */
public class ReferenceCollectionImpl extends EObjectImpl implements ReferenceCollection {

	@SuppressWarnings("rawtypes")
	public EList getItems() {
		return (EList) eGet(BlackboardPackage.Literals.REFERENCE_COLLECTION__ITEMS);
	}
}
