package com.ibm.team.repository.migration.internal.dataaccess;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.UUID;

import java.sql.Timestamp;

import org.eclipse.emf.ecore.EClass;

/**
 * The migration queries of a transaction's mediator: which items of a type were deleted or
 * modified in a time window, and which of their states.
 */
public interface IMigrationMediator {

	UUID[] findAllItemIds(EClass itemClass) throws InternalRepositoryException;

	UUID[] findDeletedItemIds(EClass itemClass, Timestamp modifiedSinceTime, Timestamp modifiedBeforeTime) throws InternalRepositoryException;

	UUID[] findItemIdsModifiedBetween(EClass itemClass, Timestamp modifiedSinceTime, Timestamp modifiedBeforeTime)
			throws InternalRepositoryException;

	/**
	 * @return the handles of the item's states modified in the window; for auditables the current
	 *         state, if among them, comes first
	 */
	IItemHandle[] fetchModifiedStates(EClass itemClass, UUID itemId, Timestamp modifiedSinceTime, Timestamp modifiedBeforeTime)
			throws InternalRepositoryException;

	/**
	 * @return the handles of the item's states modified before the time; for auditables the current
	 *         state, if among them, comes first
	 */
	IItemHandle[] fetchModifiedStatesBefore(EClass itemClass, UUID itemId, Timestamp modifiedBeforeTime) throws InternalRepositoryException;
}
