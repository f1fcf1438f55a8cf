/*
 * Builds status DTOs for a REST caller. getServerInfo fills a server info DTO from the product
 * registry, Runtime memory figures and Java system properties, and takes uptime from the bundle
 * activator's start time. getActiveServiceInfo stamps the current time and, when the current
 * service context holds an HTTP request, adds one entry describing that request.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.internal.dto.ActiveServiceDTO;
import com.ibm.team.repository.service.internal.dto.ActiveServiceInfoDTO;
import com.ibm.team.repository.service.internal.dto.DtoFactory;
import com.ibm.team.repository.service.internal.dto.ServerInfoDTO;
import com.ibm.team.repository.service.productregistry.ProductRegistry;

import javax.servlet.http.HttpServletRequest;

/**
 * Reports this server's version, build, JVM and memory and its uptime since the bundle started.
 * The active service calls it knows of are the call asking, served on the current thread.
 */
public class ServerStatusRestService extends AbstractService implements IServerStatusRestService {

	public ServerInfoDTO getServerInfo() {
		ServerInfoDTO info = DtoFactory.eINSTANCE.createServerInfoDTO();
		Runtime runtime = Runtime.getRuntime();
		info.setVersion(ProductRegistry.getProductVersion());
		info.setBuildId(ProductRegistry.getBuildId());
		// Uptime is in milliseconds: a start time of 1,000 and a current time of 61,000 give
		// 60,000.
		info.setUptime(System.currentTimeMillis() - RepoServiceBundleActivator.getStartTime());
		info.setFreeMemory(runtime.freeMemory());
		info.setTotalMemory(runtime.totalMemory());
		info.setMaxMemory(runtime.maxMemory());
		info.setJavaVersion(System.getProperty("java.version")); //$NON-NLS-1$
		info.setVmVendor(System.getProperty("java.vm.vendor")); //$NON-NLS-1$
		info.setVmName(System.getProperty("java.vm.name")); //$NON-NLS-1$
		return info;
	}

	public ActiveServiceInfoDTO getActiveServiceInfo() {
		ActiveServiceInfoDTO info = DtoFactory.eINSTANCE.createActiveServiceInfoDTO();
		info.setCurrentTime(System.currentTimeMillis());
		HttpServletRequest request = TeamServiceContext.getCurrent().getHttpServletRequest();
		// Without a request in the context the services list stays empty.
		if (request != null) {
			ActiveServiceDTO call = DtoFactory.eINSTANCE.createActiveServiceDTO();
			call.setService(request.getRequestURI());
			call.setMethod(request.getMethod());
			call.setUserId(request.getRemoteUser());
			call.setThreadId(Thread.currentThread().getId());
			call.setThreadName(Thread.currentThread().getName());
			// The start time reuses the report's current time rather than the moment the request
			// began, so the call's age always reads as zero.
			call.setStartTime(info.getCurrentTime());
			info.getServices().add(call);
		}
		return info;
	}
}
