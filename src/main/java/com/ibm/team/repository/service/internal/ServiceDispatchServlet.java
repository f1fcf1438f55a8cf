package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.internal.registry.IServiceProviderElementDescriptor;
import com.ibm.team.repository.common.transport.internal.registry.OsgiServicesManager;
import com.ibm.team.repository.common.transport.internal.registry.ServiceProviderRegistry;
import com.ibm.team.repository.service.TeamRawService;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Carries <code>/service/&lt;service interface name&gt;/&lt;rest&gt;</code> requests to the service that provides the
 * named interface, with the request's {@link TeamServiceContext} set up around the call.
 */
public class ServiceDispatchServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String path = request.getPathInfo();
		if (path == null || path.length() < 2) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		int slash = path.indexOf('/', 1);
		String interfaceName = slash < 0 ? path.substring(1) : path.substring(1, slash);
		String uri = slash < 0 ? "" : path.substring(slash + 1); //$NON-NLS-1$

		Object service;
		try {
			service = findService(interfaceName);
		} catch (TeamServiceRegistryException e) {
			throw new ServletException(e);
		}
		if (!(service instanceof TeamRawService)) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND, interfaceName);
			return;
		}

		TeamServiceContext context = TeamServiceContext.getCurrent();
		context.clear();
		try {
			String repositoryURL = request.getScheme() + "://" + request.getServerName() + ':' + request.getServerPort() //$NON-NLS-1$
					+ request.getContextPath() + '/';
			context.setHttpServlet(this).setHttpServletRequest(request).setHttpServletResponse(response)
					.setMethod(request.getMethod()).setUri(uri).setServletUriQueryString(request.getQueryString())
					.setRepositoryURL(repositoryURL).setRequestRepositoryURL(repositoryURL).setLocalServerURL(repositoryURL);
			context.setLocales(request.getLocales());
			HttpSession session = request.getSession(false);
			String userid = request.getRemoteUser();
			if (userid == null && session != null) {
				userid = (String) session.getAttribute(TeamServiceContext.HTTP_SESSION_KEY_USERID);
			}
			context.setUserid(userid);
			final Object implementation = service;
			context.setTeamService(() -> implementation);
			((TeamRawService) service).service(request.getMethod(), uri, request, response);
		} finally {
			context.clear();
		}
	}

	/**
	 * The started implementation of the service that provides the interface, or null when none provides it.
	 */
	private Object findService(String interfaceName) throws TeamServiceRegistryException {
		IServiceProviderElementDescriptor descriptor = ServiceProviderRegistry.INSTANCE.getServiceProviderElementDescriptorForInterface(interfaceName);
		if (descriptor == null) {
			return null;
		}
		OsgiServicesManager.INSTANCE.getService(OsgiServicesManager.INSTANCE.getClassForInterface(interfaceName), null);
		return descriptor.getImplementation(false);
	}
}
