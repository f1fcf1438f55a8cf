/*
 * Serves one server identifier shared across nodes as plain text on GET. getServerId keeps the
 * value in a distributed value holder, and the first caller that finds it empty generates a UUID
 * and publishes it with compare-and-set.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.jfs.app.distributed.SerializeableSerializer;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.transport.HttpUtil;
import com.ibm.team.repository.common.transport.ServerHttpUtil;
import com.ibm.team.repository.service.IDistributedOperationService;
import com.ibm.team.repository.service.TeamRawService;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServerIdentityRestService extends TeamRawService implements IServerIdentityRestService, ILocalServerIdentityService {

	public void perform_GET(String uri, HttpServletRequest request, HttpServletResponse response) throws IOException {
		try {
			String serverId = getServerId();
			
			ServerHttpUtil.setContentType(HttpUtil.MediaType.TEXT_PLAIN, HttpUtil.CharsetEncoding.UTF8, response);
			response.setStatus(HttpServletResponse.SC_OK);
			response.getWriter().append(serverId);
			response.flushBuffer();
			
		} catch (TeamRepositoryException e) {
			// Failures while obtaining the id are serialized to the client as a 500 response.
			ServerHttpUtil.serializeError(request, response, getRequestRepositoryURL(), e, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}
	
	public String getServerId() throws TeamRepositoryException {
		IDistributedOperationService service = getService(IDistributedOperationService.class);
		IDistributedOperationService.IDistributedValue<String> valueHolder = service.getValueHolder(ServerIdentityRestService.class.getName() + ".serverId", 
				new SerializeableSerializer<String>(getClass().getClassLoader()));
		String id = valueHolder.get();
		// If compareAndSet fails, another caller stored an id first, so that id is re-read and
		// used; the loop only repeats while the holder still reads null.
		while (id == null) {
			id = UUID.generate().getUuidValue();
			boolean success = valueHolder.compareAndSet(null, id);
			if (!success) {
				id = valueHolder.get();
			}
		}
		return id ;
	}

}
