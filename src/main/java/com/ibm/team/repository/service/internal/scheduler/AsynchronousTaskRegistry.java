package com.ibm.team.repository.service.internal.scheduler;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptor;
import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptorListener;
import com.ibm.team.repository.common.util.ExtensionRegistryReader;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.IAsynchronousTask;
import com.ibm.team.repository.service.IComponentService;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Reads the extension point <code>com.ibm.team.repository.service.asynchronousTask</code>. For each
 * task of a known component it starts the task's extension service, with the listener given to
 * the constructor told when the implementation is activated or deactivated. A removed task's
 * extension service is stopped.
 */
public class AsynchronousTaskRegistry extends ExtensionRegistryReader<IAsynchronousTaskDescriptor> {

	private static final String PLUGIN_ID = "com.ibm.team.repository.service"; //$NON-NLS-1$
	private static final String EXTENSION_POINT = "asynchronousTask"; //$NON-NLS-1$
	private static final Log LOGGER = LogFactory.getLog(AsynchronousTaskRegistry.class);

	private final IComponentService componentService;
	private final IExtensionServiceElementDescriptorListener<IAsynchronousTask> listener;
	private final boolean inCluster;
	/** The descriptors by [componentId, taskId]. */
	private final ConcurrentMap<List<String>, IAsynchronousTaskDescriptor> descriptors = new ConcurrentHashMap<List<String>, IAsynchronousTaskDescriptor>();

	/**
	 * @param componentService knows the valid component ids
	 * @param listener told when a task's implementation is activated or deactivated
	 * @param inCluster whether the server is a node of a cluster
	 */
	public AsynchronousTaskRegistry(IComponentService componentService,
			IExtensionServiceElementDescriptorListener<IAsynchronousTask> listener, boolean inCluster) {
		super(PLUGIN_ID, EXTENSION_POINT);
		this.componentService = componentService;
		this.listener = listener;
		this.inCluster = inCluster;
	}

	/**
	 * The descriptor is registered before the extension service starts, since the listener may be
	 * told of the activation during the start and then looks the descriptor up. A malformed
	 * element, an unknown component or a task id already taken is logged and ignored.
	 */
	@Override
	protected IAsynchronousTaskDescriptor handleExtensionAdded(IConfigurationElement element) throws Exception {
		AsynchronousTaskDescriptor descriptor;
		try {
			descriptor = new AsynchronousTaskDescriptor(element, inCluster);
		} catch (IllegalArgumentException e) {
			LOGGER.error(e.getMessage());
			return null;
		}
		String componentId = descriptor.getComponentId();
		String taskId = descriptor.getTaskId();
		if (!componentService.isValidComponent(componentId)) {
			LOGGER.error(NLS.bind("The asynchronous task ''{0}'' names the unknown component ''{1}'' and is ignored.", taskId, componentId)); //$NON-NLS-1$
			return null;
		}
		List<String> key = Arrays.asList(componentId, taskId);
		if (descriptors.putIfAbsent(key, descriptor) != null) {
			LOGGER.error(NLS.bind("The asynchronous task ''{0}'' of component ''{1}'' is contributed twice; the contribution of {2} is ignored.", //$NON-NLS-1$
					taskId, componentId, descriptor.getBundleSymbolicName()));
			return null;
		}
		IExtensionServiceElementDescriptor<IAsynchronousTask> service = descriptor.getExtensionServiceElementDescriptor();
		service.addListener(listener);
		try {
			service.start();
		} catch (TeamServiceRegistryException e) {
			service.removeListener(listener);
			descriptors.remove(key, descriptor);
			throw e;
		}
		return descriptor;
	}

	/**
	 * The descriptor stays registered while the extension service stops, so the listener can
	 * still look it up when told of the deactivation.
	 */
	@Override
	protected void handleExtensionRemoved(IConfigurationElement element, IAsynchronousTaskDescriptor descriptor) throws Exception {
		IExtensionServiceElementDescriptor<IAsynchronousTask> service = descriptor.getExtensionServiceElementDescriptor();
		try {
			service.stop();
		} finally {
			service.removeListener(listener);
			descriptors.remove(Arrays.asList(descriptor.getComponentId(), descriptor.getTaskId()), descriptor);
		}
	}

	/**
	 * @return the task's descriptor, or null if no such task is contributed
	 */
	public IAsynchronousTaskDescriptor getAsynchronousTaskDescriptor(String componentId, String taskId) {
		return descriptors.get(Arrays.asList(componentId, taskId));
	}
}
