package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.model.Item;

import java.sql.Connection;
import java.util.List;

/**
 * A mediator service that can read items of several types in one go. Item caches hand all the
 * handles served by the same generic service to it together.
 */
public interface IGenericMediatorService {

	/**
	 * @return the current states of the items, in the order of the handles; null for an item that
	 *         does not exist
	 */
	List<Item> fetchItems(Connection connection, List<? extends IItemHandle> itemHandles) throws TeamRepositoryException;

	/**
	 * @return the states the handles refer to, in their order; null for a state that does not exist
	 */
	List<Item> fetchStates(Connection connection, List<? extends IItemHandle> stateHandles) throws TeamRepositoryException;
}
