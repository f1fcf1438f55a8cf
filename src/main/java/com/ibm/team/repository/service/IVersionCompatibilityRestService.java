package com.ibm.team.repository.service;

import com.ibm.team.repository.common.AllowAnonymousAccess;
import com.ibm.team.repository.common.transport.ITeamRestService;

/**
 * REST service telling a client, before it logs in, whether its version may connect to this
 * server. GET or HEAD with the parameter <code>clientVersion</code>; answers a JSON object.
 */
@AllowAnonymousAccess
public interface IVersionCompatibilityRestService extends ITeamRestService {
}
