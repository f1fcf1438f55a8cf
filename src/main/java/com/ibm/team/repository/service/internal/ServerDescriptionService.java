package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IServerDescriptionService;
import com.ibm.team.repository.service.IServerModeService;

/**
 * Describes this server from its configuration: the public URI root that clients use, the Jazz Team Server it
 * belongs to, and whether it runs in development mode. Its mode comes from the server mode service.
 */
public class ServerDescriptionService extends AbstractService implements IServerDescriptionService {

	static final String PUBLIC_URI_ROOT_PROPERTY = "server.webapp.url"; //$NON-NLS-1$
	static final String JTS_URI_PROPERTY = "server.jts.url"; //$NON-NLS-1$
	static final String DEVELOPMENT_MODE_PROPERTY = "server.development.mode"; //$NON-NLS-1$

	@Override
	public String getPublicUriRoot() {
		return getStringConfigProperty(PUBLIC_URI_ROOT_PROPERTY);
	}

	@Override
	public String getConfiguredJazzTeamServerURI() {
		return getStringConfigProperty(JTS_URI_PROPERTY);
	}

	@Override
	public boolean isThisJazzTeamServer() {
		return getService(IServerModeService.class).isThisJazzTeamServer();
	}

	public String getJazzTeamServerURI() {
		String uri = getService(IServerModeService.class).isThisJazzTeamServer() ? getPublicUriRoot() : getConfiguredJazzTeamServerURI();
		if (uri == null || uri.endsWith("/")) { //$NON-NLS-1$
			return uri;
		}
		return uri + '/';
	}

	@Override
	public boolean getIsInDevelopmentMode() {
		return Boolean.TRUE.equals(getBooleanConfigProperty(DEVELOPMENT_MODE_PROPERTY));
	}

	@Override
	public boolean providesCoreIntegrationServices() {
		return getService(IServerModeService.class).providesCoreIntegrationServices();
	}
}
