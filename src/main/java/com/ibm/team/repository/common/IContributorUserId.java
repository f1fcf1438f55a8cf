package com.ibm.team.repository.common;

import com.ibm.team.repository.common.model.ContributorUserId;
import com.ibm.team.repository.common.model.RepositoryFactory;

/**
 * One user id (the name a user signs in with) of a user.
 */
public interface IContributorUserId {

	Factory FACTORY = new Factory();

	String getUserId();

	/**
	 * Creates user ids.
	 */
	final class Factory {

		Factory() {
		}

		/**
		 * @return a new user id (a helper that can be added to a contributor record)
		 */
		public ContributorUserId create(String userId) {
			if (userId == null) {
				throw new IllegalArgumentException("userId must not be null"); //$NON-NLS-1$
			}
			ContributorUserId result = RepositoryFactory.eINSTANCE.createContributorUserId();
			result.setUserId(userId);
			return result;
		}
	}
}
