package com.ibm.team.repository.common;

import com.ibm.team.repository.common.model.ContributorIdentity;
import com.ibm.team.repository.common.model.RepositoryFactory;

/**
 * One identity under which a user is known: the item id of a contributor. Identities are agreed on
 * by client and server.
 */
public interface IContributorIdentity {

	Factory FACTORY = new Factory();

	/**
	 * @return the item id of the contributor
	 */
	UUID getId();

	/**
	 * Creates identities.
	 */
	final class Factory {

		Factory() {
		}

		/**
		 * @return a new identity (a helper that can be added to a contributor record)
		 */
		public ContributorIdentity create(UUID identityId) {
			if (identityId == null) {
				throw new IllegalArgumentException("identityId must not be null"); //$NON-NLS-1$
			}
			ContributorIdentity identity = RepositoryFactory.eINSTANCE.createContributorIdentity();
			identity.setId(identityId);
			return identity;
		}
	}
}
