/*
 * Fills a ClusterMemberInfoDTO describing this node: its id, memory and uptime figures, active
 * service count, IP address and a host name. Each group of fields sits in its own try block that
 * logs and moves on. A failure in one group leaves only that group's fields unset, and the DTO is
 * still returned.
 */
package com.ibm.team.repository.service.internal.distributed;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.internal.IServerStatusRestService;
import com.ibm.team.repository.service.internal.TeamServiceContext;
import com.ibm.team.repository.service.internal.dto.ClusterMemberInfoDTO;
import com.ibm.team.repository.service.internal.dto.DtoFactory;
import com.ibm.team.repository.service.internal.dto.ServerInfoDTO;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URI;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class ClusterMemberDetailsService extends AbstractService implements IClusterMemberDetailsService {

	@Override
	public ClusterMemberInfoDTO getClusterMemberInfo() {
		ClusterMemberInfoDTO info =  DtoFactory.eINSTANCE.createClusterMemberInfoDTO();
		
		info.setOnlineState(true); // being able to run this function means its online
		
		try {
			info.setHumanReadableNodeId(getNodeId());
		} catch (Throwable e) {
			getLog().error(e);
		}
		
		try {
			IServerStatusRestService serverStatusSvc = getService(IServerStatusRestService.class);
			
			ServerInfoDTO srvInfo = serverStatusSvc.getServerInfo();
			
			// Stores free memory as a whole percentage of total, using long arithmetic: 256 MB
			// free of 1024 MB gives 25. A total of zero throws ArithmeticException, which is
			// logged at the outer catch, and the remaining memory fields stay unset.
			info.setMemoryUsage((int)((srvInfo.getFreeMemory()*100L)/srvInfo.getTotalMemory()));
			info.setFreeMemory(srvInfo.getFreeMemory());
			info.setTotalMemory(srvInfo.getTotalMemory());
			info.setMaxMemory(srvInfo.getMaxMemory());
			info.setNodeUptime(srvInfo.getUptime());
		
			try {
				info.setActiveServicesCount(serverStatusSvc.getActiveServiceInfo().getServices().size());
			} catch (TeamRepositoryException tre) {
				getLog().error(tre);
			}
		} catch (Throwable t) {
			getLog().error(t);
		}
		
		try {
			// The host comes from the configured local server URL, and the IP is resolved from it
			// by name lookup.
			URI uri = new URI(TeamServiceContext.getCurrent().getLocalServerURL());
			String host = uri.getHost();
			String ip =  InetAddress.getByName(host).getHostAddress();  //$NON-NLS-1$
			info.setIp(ip);
			// Non-null only when the configured host is a literal IPv4 or IPv6 address; only then
			// is a real host name looked for on the local interfaces.
			Class ipClz = getAddressClass(host);

			if (ipClz != null) {
				// look for a host name of the same address family that differs from the configured one
				try{
					Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
					while ((en!= null ) && en.hasMoreElements()) {  
						Enumeration<InetAddress> naen = en.nextElement().getInetAddresses();
						while(naen.hasMoreElements()){
							InetAddress na = naen.nextElement();
	
							String newIp = na.getHostAddress();
							if (ipClz.equals(getAddressClass(newIp))){
								String newHost = na.getHostName();
								// Skips names equal to the configured host, and names that are
								// just the address text, which InetAddress.getHostName returns
								// when the reverse lookup fails.
								if (!newHost.equals(host) && !newHost.equals(newIp)){
									host = newHost;
									// Nulling the enumeration ends the outer loop once break
									// leaves the inner one, so the first matching name wins.
									en=null;
									break;
								}
	
								}
						}
					}
				}catch(Throwable t){
					getLog().warn(t);
				}
			}
			info.setHostName(host);
		} catch (Throwable e) {
			getLog().error(e);
		}
			
		return info;
	}

	@SuppressWarnings("unchecked")
	private Class getAddressClass(String host) {
		if(InetAddressUtils.isIPv4Address(host)) {
			return Inet4Address.class;
		}
		if(InetAddressUtils.isIPv6Address(host)) {
			return Inet6Address.class;
		}
		int scope_id = host.indexOf('%');
		if (scope_id != -1){
			if(InetAddressUtils.isIPv6Address(host.substring(0, scope_id))) { //IPv6 with scope_id
				return Inet6Address.class;
			}
		}
		return null;
	}

	private String getNodeId() throws TeamRepositoryException {
		IClusterMemberService svc = getService(IClusterMemberService.class);
		
		return svc.getNodeId();
	}
}
