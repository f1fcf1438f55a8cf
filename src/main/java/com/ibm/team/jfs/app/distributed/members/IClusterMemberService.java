package com.ibm.team.jfs.app.distributed.members;

import com.ibm.team.jfs.app.distributed.DistributedOperationException;

/**
 * Knows the servers that are members of the cluster.
 */
public interface IClusterMemberService {

	/**
	 * @return the number of running cluster members, this server included
	 */
	int getMemberCount() throws DistributedOperationException;
}
