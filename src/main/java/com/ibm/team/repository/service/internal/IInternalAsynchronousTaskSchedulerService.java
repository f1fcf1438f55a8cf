package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import org.eclipse.emf.ecore.EObject;

/**
 * Internal side of the asynchronous task scheduler: runs the tasks queued to run after the
 * outermost transaction.
 */
public interface IInternalAsynchronousTaskSchedulerService {

	/**
	 * Runs the post-outermost-transaction task registered under the component and task id, as the
	 * contributor who queued it.
	 *
	 * @param componentId the id of the component the task belongs to
	 * @param taskId the id of the task
	 * @param parameters the parameters queued with the task
	 * @param success whether the transaction succeeded
	 * @param wasReadOnly whether the transaction was read-only
	 * @param contributorId the user id of the contributor who queued the task
	 * @param contributorHandle the contributor's item id
	 * @param contributorRecordHandle the contributor record's item id
	 * @param contributorIdentities the contributor's identities
	 */
	void executeTaskNow(String componentId, String taskId, EObject[] parameters, boolean success, boolean wasReadOnly,
			String contributorId, UUID contributorHandle, UUID contributorRecordHandle, UUID[] contributorIdentities)
			throws TeamRepositoryException;
}
