package com.ibm.team.repository.service.internal.scheduler;

import com.ibm.team.repository.common.transport.AbstractElementDescriptor;
import com.ibm.team.repository.common.transport.registry.ExtensionServiceElementDescriptor;
import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptor;
import com.ibm.team.repository.service.IAsynchronousTask;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Wraps an <code>&lt;asynchronousTask taskId=".." clusterPolicy="SCOPED_TO_CLUSTER|SCOPED_TO_NODE"&gt;</code>
 * element whose nested <code>&lt;extensionService componentId=".." implementationClass=".."&gt;</code>
 * names the implementation. The component id is that of the extension service; the cluster policy
 * defaults to SCOPED_TO_CLUSTER.
 */
class AsynchronousTaskDescriptor extends AbstractElementDescriptor implements IAsynchronousTaskDescriptor {

	static final String ELEMENT = "asynchronousTask"; //$NON-NLS-1$
	private static final String TASK_ID_ATTRIBUTE = "taskId"; //$NON-NLS-1$
	private static final String CLUSTER_POLICY_ATTRIBUTE = "clusterPolicy"; //$NON-NLS-1$
	private static final String EXTENSION_SERVICE_ELEMENT = "extensionService"; //$NON-NLS-1$

	private String taskId;
	private String clusterPolicyAttribute;
	private ClusterPolicy clusterPolicy;
	private IExtensionServiceElementDescriptor<IAsynchronousTask> extensionServiceElementDescriptor;

	/**
	 * @param inCluster whether the server is a node of a cluster; outside a cluster the node is the
	 *            whole cluster, so every task is kept node-scoped
	 * @throws IllegalArgumentException when the element is malformed
	 */
	AsynchronousTaskDescriptor(IConfigurationElement element, boolean inCluster) {
		super(element, ELEMENT);
		clusterPolicy = inCluster ? ClusterPolicy.valueOf(clusterPolicyAttribute) : ClusterPolicy.SCOPED_TO_NODE;
	}

	@Override
	protected void initialize() {
		super.initialize();
		taskId = getAttribute(TASK_ID_ATTRIBUTE);
		clusterPolicyAttribute = getAttribute(CLUSTER_POLICY_ATTRIBUTE, ClusterPolicy.SCOPED_TO_CLUSTER.name());
	}

	@Override
	protected void processChild(IConfigurationElement child) {
		if (child.getName().equalsIgnoreCase(EXTENSION_SERVICE_ELEMENT)) {
			extensionServiceElementDescriptor = new ExtensionServiceElementDescriptor<IAsynchronousTask>(child, IAsynchronousTask.class);
		} else {
			super.processChild(child);
		}
	}

	@Override
	protected void checkElement() {
		super.checkElement();
		checkAttributeIsSet(taskId, TASK_ID_ATTRIBUTE);
		checkAttributeIsLegal(clusterPolicyAttribute, CLUSTER_POLICY_ATTRIBUTE, true,
				new String[] { ClusterPolicy.SCOPED_TO_CLUSTER.name(), ClusterPolicy.SCOPED_TO_NODE.name() });
		if (extensionServiceElementDescriptor == null) {
			throw new IllegalArgumentException("The " + ELEMENT + " element " + taskId + " of bundle " + getBundleSymbolicName() //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ " has no nested " + EXTENSION_SERVICE_ELEMENT + " element"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public String getComponentId() {
		return extensionServiceElementDescriptor.getComponentIdAttribute();
	}

	public String getTaskId() {
		return taskId;
	}

	public ClusterPolicy getClusterPolicy() {
		return clusterPolicy;
	}

	public IExtensionServiceElementDescriptor<IAsynchronousTask> getExtensionServiceElementDescriptor() {
		return extensionServiceElementDescriptor;
	}

	@Override
	protected void printOn(StringBuffer buffer) {
		super.printOn(buffer);
		printOn(buffer, TASK_ID_ATTRIBUTE, taskId);
		printOn(buffer, CLUSTER_POLICY_ATTRIBUTE, clusterPolicy);
	}
}
