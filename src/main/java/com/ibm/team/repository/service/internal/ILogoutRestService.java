package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.AllowAnonymousAccess;
import com.ibm.team.repository.common.transport.ITeamRestService;

/**
 * REST service that releases the caller's licenses and ends the caller's session. GET or POST,
 * with an optional parameter <code>redirectURL</code>. A caller that is not logged in is answered
 * as well.
 */
@AllowAnonymousAccess
public interface ILogoutRestService extends ITeamRestService {
}
