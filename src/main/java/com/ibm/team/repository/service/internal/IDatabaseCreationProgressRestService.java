package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.transport.ITeamModelledRestService;
import com.ibm.team.repository.service.internal.dto.StatusDTO;

/**
 * REST service that reports the progress of creating the repository database.
 */
public interface IDatabaseCreationProgressRestService extends ITeamModelledRestService {

	/**
	 * @return the state of the creation: 4 in progress, 6 complete, 2 failed (with the error), 5
	 *         not requested. Once a completed or failed state has been read, the state goes back to
	 *         not requested.
	 */
	StatusDTO getCreationStatus() throws TeamRepositoryException;
}
