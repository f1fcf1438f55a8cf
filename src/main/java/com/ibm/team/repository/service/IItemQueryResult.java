package com.ibm.team.repository.service;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.query.IQueryResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The handles an item query found, read one after the other. Must be closed when no longer read.
 */
public interface IItemQueryResult extends IQueryResult {

	/**
	 * @return whether there is another handle
	 */
	boolean hasNext() throws TeamRepositoryException;

	/**
	 * @return the next handle
	 * @throws java.util.NoSuchElementException if there is none
	 */
	IItemHandle nextHandle() throws TeamRepositoryException;

	/**
	 * @return the handles not read yet, in order
	 */
	default IItemHandle[] toHandleArray() throws TeamRepositoryException {
		List<IItemHandle> handles = new ArrayList<IItemHandle>();
		while (hasNext()) {
			handles.add(nextHandle());
		}
		return handles.toArray(new IItemHandle[handles.size()]);
	}

	/**
	 * Releases what the result holds.
	 */
	void close();
}
