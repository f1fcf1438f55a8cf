package com.ibm.team.repository.service;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Decides whether items may be read or written in the current mode of the server. While the
 * server is in a read-only mode (an application migration or a server rename) writes are refused
 * unless a validator registered for the mode and the item's component allows them.
 */
public interface IRepositoryItemAccessValidationService {

	/**
	 * The modes of the server in which item access is restricted.
	 */
	enum ServerMode {
		APPLICATION_MIGRATION_MODE, SERVER_RENAME_MODE
	}

	/**
	 * @throws TeamRepositoryException if the item may not be read now
	 */
	void assertRead(IItemHandle item) throws TeamRepositoryException;

	/**
	 * @throws TeamRepositoryException if the item may not be written now
	 */
	void assertWrite(IItemHandle item) throws TeamRepositoryException;
}
