package com.ibm.team.repository.common.model;

/**
 * One user id of a user.
 */
public interface ContributorUserId extends Helper {

	String getUserId();

	void setUserId(String value);

	void unsetUserId();

	boolean isSetUserId();
}
