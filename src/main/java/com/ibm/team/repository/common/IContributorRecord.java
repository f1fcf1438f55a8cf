package com.ibm.team.repository.common;

import com.ibm.team.repository.common.internal.ItemHandle;
import com.ibm.team.repository.common.internal.ItemHandleType;

/**
 * The record that joins the identities of one user.
 */
public interface IContributorRecord extends IAuditable, IContributorRecordHandle {

	IItemType ITEM_TYPE = new ItemHandleType("ContributorRecord", "com.ibm.team.repository", Handle::new); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * The handle created by {@link IContributorRecord#ITEM_TYPE}.
	 */
	final class Handle extends ItemHandle implements IContributorRecordHandle {
		Handle(IItemType type, UUID itemId, UUID stateId) {
			super(type, itemId, stateId);
		}
	}
}
