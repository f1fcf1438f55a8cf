package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.ISimpleItem;
import com.ibm.team.repository.common.UUID;

/**
 * An item of which only the current state is kept. The predecessor is the state a state was saved over; it is null for the first state.
 */
public interface SimpleItem extends ManagedItem, SimpleItemHandle, ISimpleItem {

	UUID getPredecessor();

	void setPredecessor(UUID value);

	void unsetPredecessor();

	boolean isSetPredecessor();

	/**
	 * @return whether this is the first state of the item, one saved over no other state
	 */
	boolean isInitialState();

	/**
	 * Sets the state this working copy is saved over; for a simple item that is its predecessor.
	 */
	void setWorkingCopyPredecessor(UUID value);
}
