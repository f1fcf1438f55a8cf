package com.ibm.team.repository.common.transport.registry;

import com.ibm.team.repository.common.transport.AbstractElementDescriptor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * An element that holds a nested <b>extensionService</b> element naming its implementation. The
 * subclass creates the descriptor of the extension service, and checks how many there are.
 *
 * @param <T> the interface the implementation is used through
 */
public abstract class ExtensionServiceContainerElementDescriptor<T> extends AbstractElementDescriptor {

	private static final String EXTENSION_SERVICE_ELEMENT = "extensionService"; //$NON-NLS-1$

	private static final Log LOGGER = LogFactory.getLog(ExtensionServiceContainerElementDescriptor.class);

	private IExtensionServiceElementDescriptor<T> extensionServiceElementDescriptor;

	private int numberOfChildren;

	protected ExtensionServiceContainerElementDescriptor(IConfigurationElement element, String elementName) {
		super(element, elementName);
	}

	@Override
	protected void processChild(IConfigurationElement child) {
		if (child.getName().equalsIgnoreCase(EXTENSION_SERVICE_ELEMENT)) {
			numberOfChildren++;
			extensionServiceElementDescriptor = createExtensionServiceElementDescriptor(child);
		} else {
			super.processChild(child);
		}
	}

	/**
	 * @return the descriptor of the nested <b>extensionService</b> element
	 */
	protected abstract IExtensionServiceElementDescriptor<T> createExtensionServiceElementDescriptor(IConfigurationElement element);

	public IExtensionServiceElementDescriptor<T> getExtensionServiceElementDescriptor() {
		return extensionServiceElementDescriptor;
	}

	/**
	 * @return the number of nested <b>extensionService</b> elements
	 */
	protected int getNumberOfChildren() {
		return numberOfChildren;
	}

	protected void logError(String message, Throwable exception) {
		LOGGER.error(message, exception);
	}
}
