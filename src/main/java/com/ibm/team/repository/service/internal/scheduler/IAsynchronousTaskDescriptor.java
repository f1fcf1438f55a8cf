package com.ibm.team.repository.service.internal.scheduler;

import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptor;
import com.ibm.team.repository.service.IAsynchronousTask;

/**
 * An asynchronous task contributed to the extension point
 * <code>com.ibm.team.repository.service.asynchronousTask</code>.
 */
public interface IAsynchronousTaskDescriptor {

	/**
	 * Where the schedule of a task is kept, and so on which nodes it runs.
	 */
	public enum ClusterPolicy {
		/** Every node keeps its own schedule and runs the task itself. */
		SCOPED_TO_NODE,
		/** One schedule is shared by the cluster; each run happens on one node. */
		SCOPED_TO_CLUSTER
	}

	String getComponentId();

	String getTaskId();

	ClusterPolicy getClusterPolicy();

	/**
	 * @return the extension service that implements the task
	 */
	IExtensionServiceElementDescriptor<IAsynchronousTask> getExtensionServiceElementDescriptor();
}
