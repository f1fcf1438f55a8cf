package com.ibm.team.repository.common;

import com.ibm.team.repository.common.internal.ItemHandle;
import com.ibm.team.repository.common.internal.ItemHandleType;

/**
 * A user of the repository.
 */
public interface IContributor extends IAuditable, IContributorHandle {

	IItemType ITEM_TYPE = new ItemHandleType("Contributor", "com.ibm.team.repository", Handle::new); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * The handle created by {@link IContributor#ITEM_TYPE}.
	 */
	final class Handle extends ItemHandle implements IContributorHandle {
		Handle(IItemType type, UUID itemId, UUID stateId) {
			super(type, itemId, stateId);
		}
	}
}
