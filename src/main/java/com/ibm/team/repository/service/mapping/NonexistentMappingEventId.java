package com.ibm.team.repository.service.mapping;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * No mapping event has the id asked for.
 */
public class NonexistentMappingEventId extends TeamRepositoryException {

	private static final long serialVersionUID = 1L;

	public NonexistentMappingEventId(String message) {
		super(message);
	}
}
