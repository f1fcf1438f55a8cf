package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IItemType;

/**
 * A registration of an OAuth consumer, by its name.
 */
public interface OAuthConsumerRegistration extends SimpleItem, OAuthConsumerRegistrationHandle {

	IItemType ITEM_TYPE = ItemType.getItemType(RepositoryPackage.Literals.O_AUTH_CONSUMER_REGISTRATION);

	String getName();

	void setName(String value);
}
