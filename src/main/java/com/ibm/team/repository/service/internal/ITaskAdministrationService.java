package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.transport.ITeamModelledRestService;
import com.ibm.team.repository.service.internal.dto.TaskAdministrationDTO;

/**
 * Lists the asynchronous tasks the scheduler knows, with their states:
 * <code>GET .../taskAdministrationDTO</code>.
 */
public interface ITaskAdministrationService extends ITeamModelledRestService {

	/**
	 * @return the scheduled tasks and the post-transaction tasks
	 */
	TaskAdministrationDTO getTaskAdministrationDTO() throws TeamRepositoryException;
}
