package com.ibm.team.repository.service.internal.distributed;

import com.ibm.team.repository.service.AbstractService;

import java.util.Collections;
import java.util.List;

/**
 * The single-server {@link IClusterMemberService}: no cluster, so no stale nodes.
 */
public class LocalClusterMemberService extends AbstractService implements IClusterMemberService {

	public boolean getIsInCluster() {
		return false;
	}

	public List<String> getStaleNodes() {
		return Collections.emptyList();
	}
}
