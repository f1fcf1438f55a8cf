package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.transport.ITeamRestService;

/**
 * REST service answering GET with the identifier of this server as plain text.
 */
public interface IServerIdentityRestService extends ITeamRestService {
}
