package com.ibm.team.projectmove.internal.handler.impl;

import com.ibm.team.projectmove.handler.ItemsToDeleteIterator;
import com.ibm.team.projectmove.internal.handler.ItemHandleDTO;
import com.ibm.team.projectmove.internal.handler.RepositoryIterator;
import com.ibm.team.projectmove.service.IProjectMoveHelperService;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.IServerQueryService;

import java.util.LinkedList;
import java.util.List;

/**
 * The item states to copy of the items of the given types in the contexts of the project areas
 * (the query adds the public context), type after type: of a simple item its current state, of an
 * auditable its earlier states and then its current one.
 */
public class RepositoryItemHandleQueryIterator<T> implements RepositoryIterator<T> {

	private final IProjectMoveHelperService helperService;

	private final RepositoryIterator<IItemHandle> items;

	private final LinkedList<ItemHandleDTO> pending = new LinkedList<ItemHandleDTO>();

	public RepositoryItemHandleQueryIterator(IServerQueryService queryService, IProjectMoveHelperService helperService, List<IItemType> itemTypes,
			List<IItemHandle> projectAreasMoved) {
		this.helperService = helperService;
		this.items = new ItemsToDeleteIterator<IItemHandle>(queryService, itemTypes, projectAreasMoved);
	}

	public boolean hasNext() throws TeamRepositoryException {
		if (pending.isEmpty() && items.hasNext()) {
			IItemHandle handle = items.next();
			if (handle.isAuditable()) {
				for (IItemHandle state : helperService.fetchModifiedStates(handle.getItemType(), handle.getItemId())) {
					pending.add(new ItemHandleDTO(state, false));
				}
			}
			pending.add(new ItemHandleDTO(handle, true));
		}
		return !pending.isEmpty();
	}

	@SuppressWarnings("unchecked")
	public T next() throws TeamRepositoryException {
		if (!hasNext()) {
			return null;
		}
		return (T) pending.removeFirst();
	}
}
