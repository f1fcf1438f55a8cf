package com.ibm.team.repository.service;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.Location;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Turns a {@link Location} into the item it locates: by the handle it carries, by a named
 * identifier of its item type, or by a path that the location resolver of the type's component
 * understands.
 */
public interface ILocationService {

	/**
	 * @return the handle of the located item
	 * @throws com.ibm.team.repository.common.ItemNotFoundException when no item has the name or path
	 */
	IItemHandle resolveItemHandle(Location location) throws TeamRepositoryException;

	/**
	 * @return the current state of the located item, with the given properties
	 */
	IItem resolveItem(Location location, String[] properties) throws TeamRepositoryException;

	/**
	 * @return the state the location names (the current state when it names none), with the given
	 *         properties
	 */
	IItem resolveState(Location location, String[] properties) throws TeamRepositoryException;
}
