package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IExternalUser;

/**
 * A user read from a user registry, with the status of its validity.
 */
public interface ExternalUser extends IExternalUser {

	ExternalUserStatus getStatus();

	void setStatus(ExternalUserStatus value);
}
