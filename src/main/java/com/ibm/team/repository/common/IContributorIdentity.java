package com.ibm.team.repository.common;

/**
 * One identity under which a user is known; identities are agreed on by client and server.
 */
public interface IContributorIdentity {

	Factory FACTORY = new Factory();

	UUID getIdentityId();

	/**
	 * Creates identities.
	 */
	final class Factory {
		Factory() {
		}

		public IContributorIdentity create(UUID identityId) {
			if (identityId == null) {
				throw new IllegalArgumentException("identityId must not be null"); //$NON-NLS-1$
			}
			return new Identity(identityId);
		}
	}

	/**
	 * The identity created by {@link Factory#create(UUID)}.
	 */
	record Identity(UUID identityId) implements IContributorIdentity {
		public UUID getIdentityId() {
			return identityId;
		}
	}
}
