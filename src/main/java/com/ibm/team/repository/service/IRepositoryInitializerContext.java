package com.ibm.team.repository.service;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Auditable;
import com.ibm.team.repository.common.model.SimpleItem;

/**
 * Given to the code that creates the initial items of a component when a repository is created.
 */
public interface IRepositoryInitializerContext {

	/**
	 * Saves a new auditable under the given item id.
	 */
	void addNewAuditable(Auditable newItem, UUID sentinel) throws TeamRepositoryException;

	/**
	 * Saves a new simple item under the given item id.
	 */
	void addNewSimpleItem(SimpleItem newItem, UUID sentinel) throws TeamRepositoryException;

	/**
	 * @return the service that stores the content the new items refer to
	 */
	IContentService getContentService() throws TeamRepositoryException;
}
