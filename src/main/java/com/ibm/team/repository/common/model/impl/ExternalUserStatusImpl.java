/*
 * Plain bean pairing a validity flag with a message, without notifications; a new instance reports
 * invalid and a null message until the setters run.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.ExternalUserStatus;

/**
 * The implementation of the model object '<em><b>External User Status</b></em>'.
 */
public class ExternalUserStatusImpl implements ExternalUserStatus {
	private boolean valid;

	private String message;

	protected ExternalUserStatusImpl() {
		super();
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean newValid) {
		valid = newValid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String newMessage) {
		message = newMessage;
	}
}
