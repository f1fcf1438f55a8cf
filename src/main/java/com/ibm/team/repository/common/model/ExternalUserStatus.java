package com.ibm.team.repository.common.model;

/**
 * Whether an external user is valid, and if not, why.
 */
public interface ExternalUserStatus {

	boolean isValid();

	void setValid(boolean value);

	String getMessage();

	void setMessage(String value);
}
