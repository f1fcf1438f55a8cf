package com.ibm.team.repository.service.internal.distributed;

import com.ibm.team.jfs.app.distributed.members.IClusterMemberService.NodeDeleteStatus;
import com.ibm.team.jfs.app.distributed.members.IClusterMemberService.NodeStatus;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.internal.dto.ClusterMemberDTO;

import java.util.List;

/**
 * Knows whether this server runs in a cluster, its nodes and which of them are stale.
 */
public interface IClusterMemberService {

	boolean getIsInCluster();

	/**
	 * @return the names of the cluster nodes that stopped answering; empty when there are none
	 */
	List<String> getStaleNodes();

	/**
	 * @return the human readable id of this node
	 */
	String getNodeId() throws TeamRepositoryException;

	/**
	 * Registers this node under the URL it is reached at.
	 *
	 * @return the node's id
	 */
	String addClusterMember(String url) throws TeamRepositoryException;

	/**
	 * @return the nodes of the cluster, with their ids and URLs
	 */
	ClusterMemberDTO[] getClusterMembers() throws TeamRepositoryException;

	NodeStatus getNodeStatus(String nodeId) throws TeamRepositoryException;

	/**
	 * Forgets a node that no longer runs.
	 */
	NodeDeleteStatus deleteInactiveNode(String nodeId) throws TeamRepositoryException;
}
