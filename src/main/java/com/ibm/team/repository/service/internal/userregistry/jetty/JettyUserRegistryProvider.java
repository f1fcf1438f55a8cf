package com.ibm.team.repository.service.internal.userregistry.jetty;

import com.ibm.team.repository.common.IExternalUser;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UnknownUserException;
import com.ibm.team.repository.common.model.FetchUserDTO;
import com.ibm.team.repository.common.service.IExternalUserRegistryService;
import com.ibm.team.repository.service.userregistry.provider.AbstractUserRegistryProvider;
import com.ibm.team.repository.service.userregistry.provider.IUserRegistry;

import java.io.File;

/**
 * Provides the user registry over the realm file of the servlet container's BASIC sign-in. The launcher names the
 * file (the server properties' <code>server.realmFile</code>) in the system property {@value #REALM_FILE_PROPERTY}.
 * It also answers the external user registry service from that registry.
 */
public class JettyUserRegistryProvider extends AbstractUserRegistryProvider implements IExternalUserRegistryService {

	public static final String REALM_FILE_PROPERTY = "com.ibm.team.repository.server.realmFile"; //$NON-NLS-1$

	@Override
	protected IUserRegistry createRegistry() throws TeamRepositoryException {
		String path = System.getProperty(REALM_FILE_PROPERTY);
		if (path == null || !new File(path).isFile()) {
			throw new TeamRepositoryException("No realm file: " + path); //$NON-NLS-1$
		}
		return new JettyUserRegistry(new TeamRealmProxy(new File(path)));
	}

	@Override
	public FetchUserDTO fetchUser2(String userId) throws TeamRepositoryException {
		try {
			IExternalUser user = getRegistry().fetchUser(userId);
			return user == null ? null : new FetchUserDTO(user);
		} catch (UnknownUserException e) {
			return null;
		}
	}

	@Override
	public boolean isMember(String userId, String groupName) throws TeamRepositoryException {
		return getRegistry().isMember(userId, groupName);
	}
}
