package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.UUID;

import org.eclipse.emf.ecore.EObject;

/**
 * A reference to an item, by its item id and optionally one of its states.
 */
public interface ItemHandle extends EObject, IItemHandle {

	UUID getItemId();

	void setItemId(UUID value);

	void unsetItemId();

	boolean isSetItemId();

	UUID getStateId();

	void setStateId(UUID value);

	void unsetStateId();

	boolean isSetStateId();

	boolean isImmutable();

	void setImmutable(boolean value);

	void unsetImmutable();

	boolean isSetImmutable();
}
