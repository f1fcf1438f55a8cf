package com.ibm.team.repository.common.transport.registry;

/**
 * Told when the implementation of an extension service is activated or deactivated.
 *
 * @param <T> the interface the implementation is used through
 * @see IExtensionServiceElementDescriptor#addListener(IExtensionServiceElementDescriptorListener)
 */
public interface IExtensionServiceElementDescriptorListener<T> {

	void activated(IExtensionServiceElementDescriptor<T> service);

	void deactivated(IExtensionServiceElementDescriptor<T> service);
}
