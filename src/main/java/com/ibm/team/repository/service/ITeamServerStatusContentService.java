package com.ibm.team.repository.service;

import com.ibm.team.repository.common.transport.ITeamContentService;
import com.ibm.team.repository.common.transport.TeamContent;

import java.io.IOException;

/**
 * Serves the server's status page and single status values by URI:
 * <code>GET .../&lt;name&gt;</code> answers the named value, an empty name the whole page.
 */
public interface ITeamServerStatusContentService extends ITeamContentService {

	/**
	 * @param uri the part of the request path after the service name
	 * @return the content at the URI, or <code>null</code> if there is none
	 */
	TeamContent get(String uri) throws IOException;

	/**
	 * Stores content sent to the URI the content carries.
	 */
	void put(TeamContent content) throws IOException;
}
