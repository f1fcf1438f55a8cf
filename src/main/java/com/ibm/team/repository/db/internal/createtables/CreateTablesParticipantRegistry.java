package com.ibm.team.repository.db.internal.createtables;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.registry.ExtensionServiceElementDescriptor;
import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptor;
import com.ibm.team.repository.common.util.ExtensionRegistryReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Reads the extension point <code>com.ibm.team.repository.service.createTablesParticipants</code>.
 * Each <code>&lt;createTablesParticipant&gt;</code> element nests an
 * <code>&lt;extensionService&gt;</code> whose implementation is an {@link ICreateTablesParticipant}.
 * <p>
 * A participant's extension service is started once and stays started while its extension is
 * installed, so participants keep their services after this reader is stopped.
 */
public class CreateTablesParticipantRegistry extends ExtensionRegistryReader<IExtensionServiceElementDescriptor<ICreateTablesParticipant>> {

	private static final String PLUGIN_ID = "com.ibm.team.repository.service"; //$NON-NLS-1$

	private static final String EXTENSION_POINT = "createTablesParticipants"; //$NON-NLS-1$

	private static final String EXTENSION_SERVICE_ELEMENT = "extensionService"; //$NON-NLS-1$

	private static final Log LOGGER = LogFactory.getLog(CreateTablesParticipantRegistry.class);

	/** The started extension services, by their extensionService element. */
	private static final Map<IConfigurationElement, IExtensionServiceElementDescriptor<ICreateTablesParticipant>> STARTED = new ConcurrentHashMap<IConfigurationElement, IExtensionServiceElementDescriptor<ICreateTablesParticipant>>();

	public CreateTablesParticipantRegistry() {
		super(PLUGIN_ID, EXTENSION_POINT);
	}

	@Override
	protected IExtensionServiceElementDescriptor<ICreateTablesParticipant> handleExtensionAdded(IConfigurationElement element) throws Exception {
		IConfigurationElement[] children = element.getChildren(EXTENSION_SERVICE_ELEMENT);
		if (children.length == 0) {
			LOGGER.error("A create tables participant contributed by " + element.getNamespaceIdentifier() //$NON-NLS-1$
					+ " has no nested " + EXTENSION_SERVICE_ELEMENT + " element and is ignored"); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
		synchronized (STARTED) {
			IExtensionServiceElementDescriptor<ICreateTablesParticipant> descriptor = STARTED.get(children[0]);
			if (descriptor == null) {
				descriptor = new ExtensionServiceElementDescriptor<ICreateTablesParticipant>(children[0], ICreateTablesParticipant.class);
				descriptor.start();
				STARTED.put(children[0], descriptor);
			}
			return descriptor;
		}
	}

	/**
	 * Stops the participant's service only when its extension has really gone from the registry,
	 * not when this reader is merely stopped.
	 */
	@Override
	protected void handleExtensionRemoved(IConfigurationElement element, IExtensionServiceElementDescriptor<ICreateTablesParticipant> descriptor) throws Exception {
		if (element.isValid()) {
			return;
		}
		synchronized (STARTED) {
			STARTED.values().remove(descriptor);
		}
		descriptor.stop();
	}

	/**
	 * @return the activated participants, in the order their extensions were read; a participant
	 *         that cannot be activated is logged and left out
	 */
	public List<ICreateTablesParticipant> getCreateTablesParticipants() {
		List<ICreateTablesParticipant> participants = new ArrayList<ICreateTablesParticipant>();
		for (IExtensionServiceElementDescriptor<ICreateTablesParticipant> descriptor : getDescriptors()) {
			try {
				participants.add(descriptor.getImplementation());
			} catch (TeamServiceRegistryException e) {
				LOGGER.error("Failed to activate the create tables participant " + descriptor.getImplementationClassAttribute(), e); //$NON-NLS-1$
			}
		}
		return participants;
	}
}
