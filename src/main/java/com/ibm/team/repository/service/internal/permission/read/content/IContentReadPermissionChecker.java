package com.ibm.team.repository.service.internal.permission.read.content;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.internal.db.filestorage.StoredContent;

/**
 * Decides whether the current user may read a piece of stored content.
 */
public interface IContentReadPermissionChecker {

	/**
	 * @throws com.ibm.team.repository.common.PermissionDeniedException if the user may not read it
	 */
	void assertPermission(StoredContent content) throws TeamRepositoryException;
}
