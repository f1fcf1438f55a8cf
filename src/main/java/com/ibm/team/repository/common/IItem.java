package com.ibm.team.repository.common;

/**
 * An item (a state of it).
 */
public interface IItem extends IItemHandle {

	/**
	 * @return a new handle to this item, without a state id
	 */
	IItemHandle getItemHandle();

	/**
	 * @return a new handle to this state of the item
	 */
	IItemHandle getStateHandle();
}
