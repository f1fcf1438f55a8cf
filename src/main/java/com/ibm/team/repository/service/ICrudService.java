/*
 * Declares the create, read, update and delete operations of a service over items and virtuals
 * addressed by Location. Item operations take handles or working copies plus an argument map,
 * while virtual operations take locations, types or parameter maps. The serializer and
 * deserializer it returns carry the HTTP side of these calls.
 */
package com.ibm.team.repository.service;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.IType;
import com.ibm.team.repository.common.IVirtual;
import com.ibm.team.repository.common.IVirtualType;
import com.ibm.team.repository.common.Location;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.transport.HttpUtil;

import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

/**
 * A service that creates, reads, updates and deletes the items and virtuals at
 * {@link Location}s, and the serializer and deserializer of their representations.
 */
public interface ICrudService {

	IType getType(Location loc);

	/**
	 * Resolves the location to the handle that readItem and deleteItem take.
	 */
	IItemHandle getItemHandle(Location loc) throws TeamRepositoryException;

	/**
	 * @param item an item handle or a virtual
	 */
	Location getLocation(Object item) throws TeamRepositoryException, URISyntaxException;

	/**
	 * @return the item, virtual or list of them at the location
	 */
	Object read(Location loc) throws UnsupportedOperationException, TeamRepositoryException;

	IItem readItem(IItemHandle handle, Map<String, String[]> args) throws TeamRepositoryException;

	List<IItem> readItemCol(IItemType itemType, Map<String, String[]> parms) throws UnsupportedOperationException, TeamRepositoryException;

	/**
	 * Returns the handle of the stored item, not its new state; pass it to readItem to see that
	 * state.
	 */
	IItemHandle createItem(IItem workingCopy, Map<String, String[]> args) throws TeamRepositoryException;

	IItemHandle updateItem(IItem workingCopy, Map<String, String[]> args) throws TeamRepositoryException;

	void deleteItem(IItemHandle handle, Map<String, String[]> args) throws TeamRepositoryException;

	IVirtual readVirtual(Location loc) throws TeamRepositoryException;

	List<IVirtual> readVirtualCol(IVirtualType type, Map<String, String[]> parms) throws UnsupportedOperationException, TeamRepositoryException;

	/**
	 * Unlike createVirtual, the target comes from the location rather than from a parameter map.
	 */
	IVirtual create(IVirtual item, Location loc) throws UnsupportedOperationException, TeamRepositoryException;

	IVirtual createVirtual(IVirtual item, Map<String, String[]> parms) throws UnsupportedOperationException, TeamRepositoryException;

	IVirtual updateVirtual(Location loc, IVirtual item, Map<String, String[]> parms) throws UnsupportedOperationException, TeamRepositoryException;

	/**
	 * Unlike the other deletes, this one gets the media type of the request body and a reader of
	 * it, not a parsed object or an argument map.
	 */
	void deleteVirtual(Location loc, HttpUtil.MediaType type, InputStreamReader reader) throws TeamRepositoryException;

	ICrudSerializer getSerializer();

	/**
	 * Reads request bodies into the objects the create and update methods take, while
	 * getSerializer writes their results.
	 */
	ICrudDeserializer getDeserializer();
}
