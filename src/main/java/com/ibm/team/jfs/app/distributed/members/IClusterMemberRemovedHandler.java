package com.ibm.team.jfs.app.distributed.members;

import java.lang.reflect.InvocationTargetException;

/**
 * Told when a node has left the cluster, so that work that node owned can be taken over.
 */
public interface IClusterMemberRemovedHandler {

	/**
	 * @param nodeId the readable id of the node that left
	 * @throws InvocationTargetException wrapping the failure of the handler
	 */
	void clusterNodeRemoved(String nodeId) throws InvocationTargetException;
}
