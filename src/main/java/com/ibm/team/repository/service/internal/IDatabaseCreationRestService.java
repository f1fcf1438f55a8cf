package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.transport.ITeamModelledRestService;

/**
 * REST service that creates the repository database tables.
 */
public interface IDatabaseCreationRestService extends ITeamModelledRestService {

	/**
	 * Starts creating the database, or rebuilding it when it is only partially created. Needs the
	 * JazzAdmins role.
	 *
	 * @return true if creation was started and its progress can be polled, false if the database
	 *         already exists
	 */
	boolean postInitalizeDatabase() throws TeamRepositoryException;
}
