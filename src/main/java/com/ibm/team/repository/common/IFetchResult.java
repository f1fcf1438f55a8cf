package com.ibm.team.repository.common;

import java.util.List;

/**
 * The result of a fetch that tells retrieved items apart from those the user may not read.
 */
public interface IFetchResult {

	/**
	 * @return the items fetched, in the order they were asked for
	 */
	List<IItem> getRetrievedItems();

	/**
	 * @return the handles of the items the user may not read
	 */
	List<IItemHandle> getPermissionDeniedItems();

	/**
	 * @return the handles of the items that do not exist
	 */
	List<IItemHandle> getNotFoundItems();
}
