/*
 * Answers cluster membership questions for a server running alone: it is never in a cluster, has
 * no stale nodes, and lists exactly one member, itself. The node id is asked afresh from the
 * distributed data service on every call. The URL recorded by addClusterMember is only a fallback,
 * used when the current request context supplies no local server URL.
 */
package com.ibm.team.repository.service.internal.distributed;

import com.ibm.team.jfs.app.distributed.IDistributedDataService;
import com.ibm.team.jfs.app.distributed.members.IClusterMemberService.NodeDeleteStatus;
import com.ibm.team.jfs.app.distributed.members.IClusterMemberService.NodeStatus;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.internal.TeamServiceContext;
import com.ibm.team.repository.service.internal.dto.ClusterMemberDTO;
import com.ibm.team.repository.service.internal.dto.DtoFactory;
import com.ibm.team.repository.service.internal.nls.Messages;

import java.util.Collections;
import java.util.List;

/**
 * The single-server {@link IClusterMemberService}: no cluster, so no stale nodes, and the only
 * member is this node, under the node id of the distributed data service and the URL the current
 * request reached it at.
 */
public class LocalClusterMemberService extends AbstractService implements IClusterMemberService {

	/**
	 * Set by addClusterMember and read from other threads without locking; volatile makes the last
	 * written URL visible to them.
	 */
	private volatile String url;

	public boolean getIsInCluster() {
		return false;
	}

	public List<String> getStaleNodes() {
		return Collections.emptyList();
	}

	public String getNodeId() {
		return getService(IDistributedDataService.class).humanReadableNodeId();
	}

	public String addClusterMember(String memberUrl) {
		url = memberUrl;
		return getNodeId();
	}

	public ClusterMemberDTO[] getClusterMembers() {
		ClusterMemberDTO member = DtoFactory.eINSTANCE.createClusterMemberDTO();
		member.setHumanReadableNodeId(getNodeId());
		TeamServiceContext context = TeamServiceContext.getCurrent();
		// The URL of the current request wins. Outside a request, or when the request has none,
		// the URL from addClusterMember is used, which is null if that was never called.
		String current = context != null ? context.getLocalServerURL() : null;
		member.setUrl(current != null ? current : url);
		// The status is stored as the enum's ordinal, so reordering the NodeStatus constants would
		// change the number stored here.
		member.setNodeStatus(NodeStatus.ONLINE.ordinal());
		return new ClusterMemberDTO[] { member };
	}

	public NodeStatus getNodeStatus(String nodeId) {
		return getNodeId().equals(nodeId) ? NodeStatus.ONLINE : NodeStatus.UNKNOWN;
	}

	/**
	 * This node runs, and there is no other.
	 */
	public NodeDeleteStatus deleteInactiveNode(String nodeId) throws TeamRepositoryException {
		if (getNodeId().equals(nodeId)) {
			return new NodeDeleteStatus(NodeDeleteStatus.Code.NODE_ACTIVE,
					new TeamRepositoryException(NLS.bind(Messages.getServerString("LocalClusterMemberService.NodeActive"), nodeId))); //$NON-NLS-1$
		}
		return new NodeDeleteStatus(NodeDeleteStatus.Code.NODE_UNKNOWN,
				new TeamRepositoryException(NLS.bind(Messages.getServerString("LocalClusterMemberService.NodeUnknown"), nodeId))); //$NON-NLS-1$
	}
}
