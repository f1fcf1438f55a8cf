package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IExternalUser;

/**
 * A user fetched from the external user registry.
 */
public class FetchUserDTO {

	private final IExternalUser user;

	public FetchUserDTO(IExternalUser user) {
		this.user = user;
	}

	/**
	 * @return the user as the registry knows it
	 */
	public IExternalUser getUser() {
		return user;
	}
}
