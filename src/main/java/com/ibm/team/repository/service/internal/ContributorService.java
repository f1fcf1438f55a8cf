package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.query.BaseContributorQueryModel;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IItemQueryResult;
import com.ibm.team.repository.service.IServerQueryService;

/**
 * Finds the contributor that a signed-in user id belongs to.
 */
public class ContributorService extends AbstractService implements IInternalContributorService {

	@Override
	public UUID fetchContributorItemIdByUserId(String userId) throws TeamRepositoryException {
		BaseContributorQueryModel.ContributorQueryModel root = BaseContributorQueryModel.ContributorQueryModel.ROOT;
		IItemQuery query = IItemQuery.FACTORY.newInstance(root).filter(root.userId()._eq(userId));
		// The user is not known yet, so no read context can apply to the lookup.
		IItemQueryResult result = getService(IServerQueryService.class).queryItemsPermissionsUnAware(query, new Object[0]);
		try {
			return result.hasNext() ? result.nextHandle().getItemId() : null;
		} finally {
			result.close();
		}
	}
}
