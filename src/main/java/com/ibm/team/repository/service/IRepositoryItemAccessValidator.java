package com.ibm.team.repository.service;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.service.IRepositoryItemAccessValidationService.ServerMode;

/**
 * Contributed by a component (extension point
 * <code>com.ibm.team.repository.service.itemAccessValidators</code>) to allow writes of some of its
 * items while the server is in a read-only mode.
 */
public interface IRepositoryItemAccessValidator {

	/**
	 * @return whether the item may be written while the server is in the mode
	 */
	boolean isWriteAllowed(ServerMode mode, IItemHandle item);
}
