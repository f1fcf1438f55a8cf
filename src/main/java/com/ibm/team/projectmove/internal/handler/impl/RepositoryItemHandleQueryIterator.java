package com.ibm.team.projectmove.internal.handler.impl;

import com.ibm.team.projectmove.internal.handler.ItemHandleDTO;
import com.ibm.team.projectmove.internal.handler.RepositoryIterator;
import com.ibm.team.projectmove.service.IProjectMoveHelperService;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.service.IQueryService;
import com.ibm.team.repository.service.IItemQueryResult;
import com.ibm.team.repository.service.IServerQueryService;

import java.util.LinkedList;
import java.util.List;

/**
 * The item states to copy of the items of the given types in the contexts of the project areas
 * (the query adds the public context), type after type: of a simple item its current state, of an
 * auditable its earlier states and then its current one.
 */
public class RepositoryItemHandleQueryIterator<T> implements RepositoryIterator<T> {

	private final IServerQueryService queryService;

	private final IProjectMoveHelperService helperService;

	private final List<IItemType> itemTypes;

	private final UUID[] contextIds;

	private final LinkedList<ItemHandleDTO> pending = new LinkedList<ItemHandleDTO>();

	private int nextType = 0;

	private IItemQueryResult result;

	public RepositoryItemHandleQueryIterator(IServerQueryService queryService, IProjectMoveHelperService helperService, List<IItemType> itemTypes,
			List<IItemHandle> projectAreasMoved) {
		this.queryService = queryService;
		this.helperService = helperService;
		this.itemTypes = itemTypes;
		this.contextIds = new UUID[projectAreasMoved.size()];
		for (int i = 0; i < contextIds.length; i++) {
			contextIds[i] = projectAreasMoved.get(i).getItemId();
		}
	}

	public boolean hasNext() throws TeamRepositoryException {
		while (pending.isEmpty()) {
			if (result != null && result.hasNext()) {
				IItemHandle handle = result.nextHandle();
				if (handle.isAuditable()) {
					for (IItemHandle state : helperService.fetchModifiedStates(handle.getItemType(), handle.getItemId())) {
						pending.add(new ItemHandleDTO(state, false));
					}
				}
				pending.add(new ItemHandleDTO(handle, true));
				continue;
			}
			if (result != null) {
				result.close();
				result = null;
			}
			if (nextType >= itemTypes.size()) {
				return false;
			}
			ItemType itemType = (ItemType) itemTypes.get(nextType++);
			IItemQuery query = IItemQuery.FACTORY.newInstance(itemType.getQueryModel());
			result = queryService.queryItemsInContext(query, IQueryService.EMPTY_PARAMETERS, contextIds);
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	public T next() throws TeamRepositoryException {
		if (!hasNext()) {
			return null;
		}
		return (T) pending.removeFirst();
	}
}
