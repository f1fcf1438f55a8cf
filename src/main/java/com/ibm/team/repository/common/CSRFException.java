package com.ibm.team.repository.common;

/**
 * Thrown when a permission is refused because the request might be a cross-site request forgery.
 */
public class CSRFException extends PermissionDeniedException {

	private static final long serialVersionUID = 1L;

	public CSRFException(String message) {
		super(message);
	}
}
