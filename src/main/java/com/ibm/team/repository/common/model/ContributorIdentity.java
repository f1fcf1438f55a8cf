package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IContributorIdentity;
import com.ibm.team.repository.common.UUID;

/**
 * One contributor item id (and state) under which a user is known.
 */
public interface ContributorIdentity extends Helper, IContributorIdentity {

	UUID getId();

	void setId(UUID value);

	void unsetId();

	boolean isSetId();

	UUID getStateId();

	void setStateId(UUID value);

	void unsetStateId();

	boolean isSetStateId();
}
