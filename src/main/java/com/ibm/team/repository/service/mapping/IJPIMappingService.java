package com.ibm.team.repository.service.mapping;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Maps the permanent identifiers (JPIs) stored in items to the URLs the server answers to now,
 * after the server was renamed, and back.
 */
public interface IJPIMappingService {

	/**
	 * @return whether any mapping is defined; without one every value maps to itself
	 */
	boolean hasMappings() throws TeamRepositoryException;

	/**
	 * @return the URL the stored identifier stands for now
	 */
	String jpiToUrl(String jpi) throws TeamRepositoryException;

	/**
	 * @return the identifier to store for the URL
	 */
	String urlToJpi(String url) throws TeamRepositoryException;
}
