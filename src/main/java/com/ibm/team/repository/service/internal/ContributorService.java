/*
 * Looks up the contributor item whose user id equals a given user id, using a query that ignores
 * read permissions, and gives either its handle or its item id; both methods return null when no
 * contributor matches.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.query.BaseContributorQueryModel;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.service.IContributorService;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IItemQueryResult;
import com.ibm.team.repository.service.IServerQueryService;

/**
 * Finds the contributor that a signed-in user id belongs to.
 */
public class ContributorService extends AbstractService implements IInternalContributorService, IContributorService {

	@Override
	public UUID fetchContributorItemIdByUserId(String userId) throws TeamRepositoryException {
		IContributorHandle contributor = fetchContributorByUserId(userId);
		return contributor == null ? null : contributor.getItemId();
	}

	@Override
	public IContributorHandle fetchContributorByUserId(String userId) throws TeamRepositoryException {
		BaseContributorQueryModel.ContributorQueryModel root = BaseContributorQueryModel.ContributorQueryModel.ROOT;
		// The filter is plain equality on the user id; if several contributors matched, only the
		// first row the query returns would be used.
		IItemQuery query = IItemQuery.FACTORY.newInstance(root).filter(root.userId()._eq(userId));
		// The user is not known yet, so no read context can apply to the lookup.
		IItemQueryResult result = getService(IServerQueryService.class).queryItemsPermissionsUnAware(query, new Object[0]);
		try {
			return result.hasNext() ? (IContributorHandle) result.nextHandle() : null;
		} finally {
			// Closing in finally releases the query result even when reading the handle throws.
			result.close();
		}
	}
}
