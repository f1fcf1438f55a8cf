package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Finds the items of a component's types by a path, for the location service. Contributed through
 * the <code>locationResolvers</code> extension point.
 */
public interface ILocationResolver {

	/**
	 * @param path the segments of the item path
	 * @param uri the whole location, as text
	 * @return the handle of the item at the path, or <code>null</code> when there is none
	 */
	IItemHandle fetchItemByPath(IItemType itemType, String[] path, String uri) throws TeamRepositoryException;
}
