package com.ibm.team.repository.common.serialize;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Gives the URIs under which referenced items are written.
 */
public interface IURISerializer {

	/**
	 * @param reference an item handle or virtual
	 * @param repoUri the URI of the repository, or null
	 * @return the URI of the referenced resource
	 */
	String getURI(Object reference, String repoUri) throws TeamRepositoryException;
}
