package com.ibm.team.repository.common.internal;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.UUID;

/**
 * Base of the plain handles: carries the type and ids. Two handles are equal when they have the
 * same type, item id and state id.
 */
public abstract class ItemHandle implements IItemHandle {

	private final IItemType itemType;
	private final UUID itemId;
	private final UUID stateId;

	protected ItemHandle(IItemType itemType, UUID itemId, UUID stateId) {
		if (itemId == null) {
			throw new IllegalArgumentException("itemId must not be null"); //$NON-NLS-1$
		}
		this.itemType = itemType;
		this.itemId = itemId;
		this.stateId = stateId;
	}

	public IItemType getItemType() {
		return itemType;
	}

	public UUID getItemId() {
		return itemId;
	}

	public UUID getStateId() {
		return stateId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		ItemHandle other = (ItemHandle) obj;
		return itemType == other.itemType && itemId.equals(other.itemId)
				&& (stateId == null ? other.stateId == null : stateId.equals(other.stateId));
	}

	@Override
	public int hashCode() {
		return itemId.hashCode() * 31 + (stateId == null ? 0 : stateId.hashCode());
	}

	@Override
	public String toString() {
		return itemType.getName() + "[itemId=" + itemId + ", stateId=" + stateId + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
