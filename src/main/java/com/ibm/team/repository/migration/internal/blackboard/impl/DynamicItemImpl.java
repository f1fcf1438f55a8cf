/*
 * Gets the property map of a DynamicItem from ArbitraryPropertiesImpl and repeats
 * DynamicItemHandleImpl's accessors, because a Java class has only one superclass. The handle
 * values sit in the reflective settings under the DYNAMIC_ITEM_HANDLE literals, which DynamicItem
 * inherits through its second supertype.
 */
package com.ibm.team.repository.migration.internal.blackboard.impl;

import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.migration.internal.blackboard.BlackboardPackage;
import com.ibm.team.repository.migration.internal.blackboard.DynamicItem;

/**
 * A state of an imported item of an unknown type: its handle and its properties.
 */
public class DynamicItemImpl extends ArbitraryPropertiesImpl implements DynamicItem {

	public UUID getItemId() {
		// eGet is given the inherited feature object rather than a number, so it works although
		// properties come first and shift the handle features' ids within DynamicItem.
		return (UUID) eGet(BlackboardPackage.Literals.DYNAMIC_ITEM_HANDLE__ITEM_ID);
	}

	public void setItemId(UUID value) {
		eSet(BlackboardPackage.Literals.DYNAMIC_ITEM_HANDLE__ITEM_ID, value);
	}

	public UUID getStateId() {
		return (UUID) eGet(BlackboardPackage.Literals.DYNAMIC_ITEM_HANDLE__STATE_ID);
	}

	public void setStateId(UUID value) {
		eSet(BlackboardPackage.Literals.DYNAMIC_ITEM_HANDLE__STATE_ID, value);
	}

	public String getNamespaceURI() {
		return (String) eGet(BlackboardPackage.Literals.DYNAMIC_ITEM_HANDLE__NAMESPACE_URI);
	}

	public void setNamespaceURI(String value) {
		eSet(BlackboardPackage.Literals.DYNAMIC_ITEM_HANDLE__NAMESPACE_URI, value);
	}

	public String getTypeName() {
		return (String) eGet(BlackboardPackage.Literals.DYNAMIC_ITEM_HANDLE__TYPE_NAME);
	}

	public void setTypeName(String value) {
		eSet(BlackboardPackage.Literals.DYNAMIC_ITEM_HANDLE__TYPE_NAME, value);
	}
}
