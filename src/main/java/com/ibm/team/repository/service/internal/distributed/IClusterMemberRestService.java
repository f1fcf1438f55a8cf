package com.ibm.team.repository.service.internal.distributed;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.transport.ITeamModelledRestService;
import com.ibm.team.repository.service.internal.dto.ClusterMemberDTO;
import com.ibm.team.repository.service.internal.dto.ClusterMemberInfoDTO;
import com.ibm.team.repository.service.internal.dto.StatusDTO;

/**
 * The cluster's nodes over REST: whether there is a cluster, its members, this node's details and
 * a node's status, and the deletion of an inactive node.
 */
public interface IClusterMemberRestService extends ITeamModelledRestService {

	/**
	 * The id of a node.
	 */
	public static final class ParamsID {
		public String id;
	}

	Boolean getIsInCluster() throws TeamRepositoryException;

	ClusterMemberDTO[] getClusterMembers() throws TeamRepositoryException;

	ClusterMemberInfoDTO getClusterMemberInfo();

	Integer getNodeStatus(ParamsID params) throws TeamRepositoryException;

	StatusDTO[] postDeleteInactiveNode(ParamsID params) throws TeamRepositoryException;
}
