package com.ibm.team.repository.service.permission.read;

import com.ibm.team.repository.common.IChangeEvent;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

/**
 * Gives the read context of the change events about the items of a namespace, contributed to the
 * <code>changeEventContextResolver</code> extension point.
 */
public interface IChangeEventContextResolver {

	/**
	 * @return the id of the context the change event is read in, or <code>null</code> if it cannot be
	 *         told
	 */
	UUID getChangeEventContextId(IChangeEvent changeEvent) throws TeamRepositoryException;
}
