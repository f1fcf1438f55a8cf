package com.ibm.team.repository.service.internal.diagnostic;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.util.ExtensionRegistryReader;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.diagnostic.IDiagnostic;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Reads the extension point <code>com.ibm.team.repository.service.diagnostics</code>: a
 * <code>&lt;diagnostic&gt;</code> element per diagnostic, whose nested extension service is
 * started when read and stopped when the contribution goes away.
 */
public class DiagnosticRegistry extends ExtensionRegistryReader<DiagnosticDescriptor> {

	private static final String PLUGIN_ID = "com.ibm.team.repository.service"; //$NON-NLS-1$
	private static final String EXTENSION_POINT = "diagnostics"; //$NON-NLS-1$
	private static final Log LOGGER = LogFactory.getLog(DiagnosticRegistry.class);

	public static final DiagnosticRegistry INSTANCE = new DiagnosticRegistry();

	/** The descriptors by diagnostic id. */
	private final Map<String, DiagnosticDescriptor> descriptors = new ConcurrentHashMap<String, DiagnosticDescriptor>();

	private DiagnosticRegistry() {
		super(PLUGIN_ID, EXTENSION_POINT);
	}

	/**
	 * A malformed element or an id already taken is logged and ignored.
	 */
	@Override
	protected DiagnosticDescriptor handleExtensionAdded(IConfigurationElement element) throws Exception {
		DiagnosticDescriptor descriptor;
		try {
			descriptor = new DiagnosticDescriptor(element);
		} catch (IllegalArgumentException e) {
			LOGGER.error(e.getMessage());
			return null;
		}
		String id = descriptor.getId();
		if (descriptors.putIfAbsent(id, descriptor) != null) {
			LOGGER.error(NLS.bind("The diagnostic ''{0}'' is contributed twice; the contribution of {1} is ignored.", id, descriptor.getBundleSymbolicName())); //$NON-NLS-1$
			return null;
		}
		try {
			descriptor.getExtensionServiceElementDescriptor().start();
		} catch (TeamServiceRegistryException e) {
			descriptors.remove(id, descriptor);
			throw e;
		}
		return descriptor;
	}

	@Override
	protected void handleExtensionRemoved(IConfigurationElement element, DiagnosticDescriptor descriptor) throws Exception {
		try {
			descriptor.getExtensionServiceElementDescriptor().stop();
		} finally {
			descriptors.remove(descriptor.getId(), descriptor);
		}
	}

	/**
	 * @return the descriptor of the diagnostic, or <code>null</code> if none has the id
	 */
	public DiagnosticDescriptor getDescriptionForId(String id) {
		return id == null ? null : descriptors.get(id);
	}

	public DiagnosticDescriptor[] getAllDiagnosticDescriptions() {
		return getDescriptors().toArray(new DiagnosticDescriptor[0]);
	}

	/**
	 * @return the diagnostic's implementation, activated, or <code>null</code> if none has the id
	 */
	public IDiagnostic getDiagnosticForId(String id) throws TeamServiceRegistryException {
		DiagnosticDescriptor descriptor = getDescriptionForId(id);
		return descriptor == null ? null : descriptor.getExtensionServiceElementDescriptor().getImplementation();
	}
}
