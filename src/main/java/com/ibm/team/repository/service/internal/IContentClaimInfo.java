package com.ibm.team.repository.service.internal;

/**
 * Whether a piece of stored content is claimed, and by which item.
 */
public interface IContentClaimInfo {

	/**
	 * @return the item id of the owner, or null if there is none
	 */
	String getOwnerItemId();

	/**
	 * @return the DBID of the owner's item type, or -1 if there is no owner
	 */
	int getOwnerItemTypeDBId();

	boolean isClaimed();
}
