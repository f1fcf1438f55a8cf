package com.ibm.team.repository.service.internal.distributed;

import java.util.List;

/**
 * Knows whether this server runs in a cluster and which of its nodes are stale.
 */
public interface IClusterMemberService {

	boolean getIsInCluster();

	/**
	 * @return the names of the cluster nodes that stopped answering; empty when there are none
	 */
	List<String> getStaleNodes();
}
