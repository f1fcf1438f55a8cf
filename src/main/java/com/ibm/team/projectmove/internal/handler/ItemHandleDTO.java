package com.ibm.team.projectmove.internal.handler;

import com.ibm.team.repository.common.IItemHandle;

/**
 * An item state a source handler hands out to be copied: its handle, and whether it is the current
 * state of the item.
 */
public class ItemHandleDTO {

	private final IItemHandle itemHandle;

	private final boolean current;

	public ItemHandleDTO(IItemHandle itemHandle, boolean current) {
		this.itemHandle = itemHandle;
		this.current = current;
	}

	public IItemHandle getItemHandle() {
		return itemHandle;
	}

	public boolean isCurrent() {
		return current;
	}
}
