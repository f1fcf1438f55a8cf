package com.ibm.team.repository.migration.blackboard;

/**
 * Thrown when a named property is absent, or does not hold the kind of value asked for.
 */
public class PropertyNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public PropertyNotFoundException(String message) {
		super(message);
	}
}
