package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

/**
 * Internal access to contributors.
 */
public interface IInternalContributorService {

    /**
     * @param userId the user id of a contributor
     * @return the item id of the contributor with that user id, or <code>null</code> when there is
     *         none
     */
    UUID fetchContributorItemIdByUserId(String userId) throws TeamRepositoryException;
}
