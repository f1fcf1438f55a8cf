package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.transport.ITeamModelledRestService;
import com.ibm.team.repository.service.internal.dto.ActiveServiceInfoDTO;
import com.ibm.team.repository.service.internal.dto.ServerInfoDTO;

/**
 * The state of this server over REST: its version, memory and uptime, and the service calls it
 * is serving.
 */
public interface IServerStatusRestService extends ITeamModelledRestService {

	ServerInfoDTO getServerInfo() throws TeamRepositoryException;

	ActiveServiceInfoDTO getActiveServiceInfo() throws TeamRepositoryException;
}
