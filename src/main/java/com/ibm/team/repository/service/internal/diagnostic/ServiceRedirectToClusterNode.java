/*
 * Supplies the localized error messages used when a service call is redirected to another cluster
 * node. The constructor hands the service context and the invoked method to the base class.
 */
package com.ibm.team.repository.service.internal.diagnostic;

import com.ibm.team.repository.common.transport.ITeamServiceContext;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.internal.AbstractRedirectToAnotherClusterNode;
import com.ibm.team.repository.service.internal.nls.Messages;

import java.lang.reflect.Method;

class ServiceRedirectToClusterNode extends AbstractRedirectToAnotherClusterNode {

	public ServiceRedirectToClusterNode(ITeamServiceContext teamServiceContext, Method method) {
		super(teamServiceContext, method);
	}

	@Override
	public String getHostUnknownExceptionMsg() {
		// This message takes no arguments, unlike the others.
		return Messages.getServerString("DiagnosticRestService.NoActiveNodeId");
	}

	@Override
	public String getNoIpForOtherNodeExceptionMsg(String requestedNodeId) {
		return NLS.bind(Messages.getServerString("DiagnosticRestService.UnknownClusterNode"), requestedNodeId);
	}

	@Override
	public String getProxyingNotAllowedExceptionMsg(String methodName) {
		return NLS.bind(Messages.getServerString("DiagnosticRestService.ProxyingNotAllowedException"), methodName);
	}
	
	@Override
	public String getServiceNotAvailableExceptionMsg(String name) {
		// This template takes two arguments: first the requested node id held by the base class,
		// then the service name.
		return NLS.bind(Messages.getServerString("DiagnosticRestService.ServiceNotAvailableException"), getRequestedNodeId(), name);
	}

}
