/*
 * Plain value holder for an external user's ids, full names and email addresses plus a status,
 * with no change notification. The getters hand out the live lists, so callers fill the object by
 * adding to them. The status is held separately and is left out of toString.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.ExternalUser;
import com.ibm.team.repository.common.model.ExternalUserStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The implementation of the model object '<em><b>External User</b></em>'.
 */
public class ExternalUserImpl implements ExternalUser {
	/**
	 * Final and created empty with room for one entry; it is never null, so callers of the getters
	 * need no null check.
	 */
	private final List<String> userIds = new ArrayList<String>(1);

	private final List<String> fullNames = new ArrayList<String>(1);

	private final List<String> emailAddresses = new ArrayList<String>(1);

	private ExternalUserStatus status;

	protected ExternalUserImpl() {
		super();
	}

	public List<String> getUserIds() {
		return userIds;
	}

	public List<String> getFullNames() {
		return fullNames;
	}

	public List<String> getEmailAddresses() {
		return emailAddresses;
	}

	public ExternalUserStatus getStatus() {
		return status;
	}

	public void setStatus(ExternalUserStatus newStatus) {
		status = newStatus;
	}

	@Override
	public String toString() {
		return "ExternalUser (userIds: " + userIds + ", fullNames: " + fullNames + ", emailAddresses: " + emailAddresses + ')'; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
