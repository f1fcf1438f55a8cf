package com.ibm.team.repository.common.transport.internal.registry;

/**
 * Told when an extension service is activated and deactivated.
 */
public interface IExtensionServiceActivationHandler {

	void handleServiceActivated();

	/**
	 * Called before the service is deactivated, while it can still be used.
	 */
	void handleServiceDeactivating();

	void handleServiceDeactivated();
}
