package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IContributorUserId;

/**
 * One user id of a user.
 */
public interface ContributorUserId extends Helper, IContributorUserId {

	String getUserId();

	void setUserId(String value);

	void unsetUserId();

	boolean isSetUserId();
}
