package com.ibm.team.repository.service.servermsg;

import com.ibm.team.repository.common.transport.ITeamRestService;

/**
 * REST resource of the server messages.
 */
public interface IServerMessageRestService extends ITeamRestService {
}
