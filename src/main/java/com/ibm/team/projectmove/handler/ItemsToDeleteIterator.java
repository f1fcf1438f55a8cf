/*
 * Walks the item types in list order, running one context-scoped item query per type and handing
 * out the handles in its result. A drained result is closed before the next type's query runs, so
 * at most one result is open at a time. hasNext does all the advancing, and next relies on it.
 */
package com.ibm.team.projectmove.handler;

import com.ibm.team.projectmove.internal.handler.RepositoryIterator;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.service.IQueryService;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.service.IItemQueryResult;
import com.ibm.team.repository.service.IServerQueryService;

import java.util.List;

/**
 * The handles of the items of the given types in the contexts of the project areas (the query adds
 * the public context), type after type, for a source handler's items to delete.
 */
public class ItemsToDeleteIterator<T> implements RepositoryIterator<T> {

	private final IServerQueryService queryService;

	private final List<IItemType> itemTypes;

	/**
	 * Item ids of the project areas, copied once in list order and passed as the contexts of every
	 * query.
	 */
	private final UUID[] contextIds;

	/**
	 * Index of the next type to query; it only grows, so each type is queried once.
	 */
	private int nextType = 0;

	private IItemQueryResult result;

	public ItemsToDeleteIterator(IServerQueryService queryService, List<IItemType> itemTypes, List<IItemHandle> projectAreasMoved) {
		this.queryService = queryService;
		this.itemTypes = itemTypes;
		this.contextIds = new UUID[projectAreasMoved.size()];
		for (int i = 0; i < contextIds.length; i++) {
			contextIds[i] = projectAreasMoved.get(i).getItemId();
		}
	}

	public boolean hasNext() throws TeamRepositoryException {
		// Loops because a type's query can come back empty: with types A (no items) and B (two
		// items), the first call closes A's empty result and opens B's.
		while (result == null || !result.hasNext()) {
			if (result != null) {
				result.close();
				result = null;
			}
			// Once every type has been used, result stays null, so later calls return false again
			// without querying.
			if (nextType >= itemTypes.size()) {
				return false;
			}
			// The cast needs every type in the list to be an ItemType, for its query model.
			ItemType itemType = (ItemType) itemTypes.get(nextType++);
			IItemQuery query = IItemQuery.FACTORY.newInstance(itemType.getQueryModel());
			result = queryService.queryItemsInContext(query, IQueryService.EMPTY_PARAMETERS, contextIds);
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	public T next() throws TeamRepositoryException {
		if (!hasNext()) {
			// Gives null rather than throwing when nothing is left.
			return null;
		}
		return (T) result.nextHandle();
	}
}
