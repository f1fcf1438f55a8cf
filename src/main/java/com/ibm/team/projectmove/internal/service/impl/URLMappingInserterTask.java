/*
 * A queued task that saves one source-to-target URL mapping through the mapping service, tied to
 * the run's status. Its base class runs it under the service context of the thread that created it
 * and hands any failure back to the thread waiting on it.
 */
package com.ibm.team.projectmove.internal.service.impl;

import com.ibm.team.projectmove.common.IProjectMoveStatusHandle;
import com.ibm.team.projectmove.service.IProjectMoveMappingService;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Stores a URL mapping of a project move.
 */
class URLMappingInserterTask extends AbstractProjectMoveTask {

	private final String sourceLocation;

	private final String targetLocation;

	private final IProjectMoveStatusHandle projectMoveStatus;

	private final IProjectMoveMappingService mappingService;

	URLMappingInserterTask(String sourceLocation, String targetLocation, IProjectMoveStatusHandle projectMoveStatus,
			IProjectMoveMappingService mappingService) {
		this.sourceLocation = sourceLocation;
		this.targetLocation = targetLocation;
		this.projectMoveStatus = projectMoveStatus;
		this.mappingService = mappingService;
	}

	@Override
	protected void execute() throws TeamRepositoryException {
		// Any exception from the mapping service propagates to the base class, which stores it for
		// waitForCompletion to rethrow.
		mappingService.addURLMapping(sourceLocation, targetLocation, projectMoveStatus);
	}
}
