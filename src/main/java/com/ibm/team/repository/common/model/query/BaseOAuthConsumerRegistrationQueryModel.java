package com.ibm.team.repository.common.model.query;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.query.IItemQueryModel;

/**
 * The query model of OAuth consumer registrations.
 */
public interface BaseOAuthConsumerRegistrationQueryModel extends IItemQueryModel {

	/**
	 * The query model whose {@link #ROOT} queries all OAuth consumer registrations.
	 */
	interface OAuthConsumerRegistrationQueryModel extends BaseOAuthConsumerRegistrationQueryModel {

		OAuthConsumerRegistrationQueryModel ROOT = new OAuthConsumerRegistrationQueryModel() {
			public IItemType getItemType() {
				return ItemType.getItemType(RepositoryPackage.Literals.O_AUTH_CONSUMER_REGISTRATION);
			}
		};
	}
}
