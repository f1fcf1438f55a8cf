package com.ibm.team.repository.service.internal.distributed;

import com.ibm.team.repository.service.internal.dto.ClusterMemberInfoDTO;

/**
 * Describes this node: its id, memory, uptime, address and host name.
 */
public interface IClusterMemberDetailsService {

	ClusterMemberInfoDTO getClusterMemberInfo();
}
