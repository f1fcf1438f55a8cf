package com.ibm.team.repository.service.internal.permission.read;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

/**
 * Gives code that is not a service, such as mediator services, the read permission checks of the
 * context manager service. The service registers itself when it is activated.
 */
public final class ContextManagerUtil {

	public static final ContextManagerUtil INSTANCE = new ContextManagerUtil();

	private volatile IInternalDbContextManagerService contextManagerService;

	private ContextManagerUtil() {
	}

	public void setContextManagerService(IInternalDbContextManagerService service) {
		this.contextManagerService = service;
	}

	/**
	 * @see IInternalDbContextManagerService#isReadPermissionEnabled()
	 */
	public boolean isReadPermissionEnabled() {
		return getContextManagerService().isReadPermissionEnabled();
	}

	/**
	 * @see IInternalDbContextManagerService#isUserInContext(UUID)
	 */
	public boolean isUserInContext(UUID contextId) throws TeamRepositoryException {
		return getContextManagerService().isUserInContext(contextId);
	}

	/**
	 * @throws IllegalStateException before the context manager service is activated; without it no
	 *         read permission can be decided
	 */
	private IInternalDbContextManagerService getContextManagerService() {
		IInternalDbContextManagerService service = contextManagerService;
		if (service == null) {
			throw new IllegalStateException("The context manager service is not active"); //$NON-NLS-1$
		}
		return service;
	}
}
