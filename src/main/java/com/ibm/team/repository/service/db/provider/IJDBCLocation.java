package com.ibm.team.repository.service.db.provider;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * A database location as configured, with the forms a database provider derives from it.
 */
public interface IJDBCLocation {

	/**
	 * @return the JDBC URL to connect with
	 */
	String getJDBCString() throws TeamRepositoryException;

	/**
	 * @return the location with user and password left out, fit for logs
	 */
	String getMaskedLocationString() throws TeamRepositoryException;

	/**
	 * @return a form of the location that is the same for every way of writing the same database,
	 *         used to tell whether two servers use one database
	 */
	String getUniqueLocationString() throws TeamRepositoryException;
}
