package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.util.ExtensionRegistryReader;
import com.ibm.team.repository.service.IRepositoryItemAccessValidationService.ServerMode;
import com.ibm.team.repository.service.IRepositoryItemAccessValidator;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Reads the "itemAccessValidators" extension point of com.ibm.team.repository.service: each
 * <code>&lt;validator componentId="..." serverMode="APPLICATION_MIGRATION_MODE|SERVER_RENAME_MODE"
 * class="..."/&gt;</code> contributes the validator that decides which items of the component may
 * be written while the server is in the mode.
 */
class RepositoryItemAccessValidatorRegistry extends ExtensionRegistryReader<RepositoryItemAccessValidatorRegistry.Descriptor> {

	private static final String PLUGIN_ID = "com.ibm.team.repository.service"; //$NON-NLS-1$
	private static final String EXTENSION_POINT = "itemAccessValidators"; //$NON-NLS-1$
	private static final String COMPONENT_ID = "componentId"; //$NON-NLS-1$
	private static final String SERVER_MODE = "serverMode"; //$NON-NLS-1$
	private static final String CLASS = "class"; //$NON-NLS-1$

	/**
	 * The validator contributed for a component and a mode.
	 */
	static class Descriptor {
		final String componentId;
		final ServerMode mode;
		final IRepositoryItemAccessValidator validator;

		Descriptor(String componentId, ServerMode mode, IRepositoryItemAccessValidator validator) {
			this.componentId = componentId;
			this.mode = mode;
			this.validator = validator;
		}
	}

	RepositoryItemAccessValidatorRegistry() {
		super(PLUGIN_ID, EXTENSION_POINT);
	}

	@Override
	protected Descriptor handleExtensionAdded(IConfigurationElement element) throws Exception {
		String componentId = element.getAttribute(COMPONENT_ID);
		String mode = element.getAttribute(SERVER_MODE);
		if (componentId == null || mode == null) {
			return null;
		}
		return new Descriptor(componentId, ServerMode.valueOf(mode), (IRepositoryItemAccessValidator) element.createExecutableExtension(CLASS));
	}

	/**
	 * @return the validator of the component for the mode, or null if none is contributed
	 */
	IRepositoryItemAccessValidator getValidator(ServerMode mode, String componentId) {
		for (Descriptor descriptor : getDescriptors()) {
			if (descriptor.mode == mode && descriptor.componentId.equals(componentId)) {
				return descriptor.validator;
			}
		}
		return null;
	}
}
