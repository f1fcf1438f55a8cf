package com.ibm.team.repository.service;

import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

/**
 * Reads the items and virtuals sent to a {@link ICrudService}.
 */
public interface ICrudDeserializer {

	/**
	 * @return the item, virtual or list of them in the body of the request
	 */
	Object deserialize(HttpServletRequest request) throws IOException, TeamRepositoryException;
}
