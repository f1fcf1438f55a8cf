package com.ibm.team.projectmove.internal.service.impl;

import com.ibm.team.projectmove.common.IProjectMoveStatusHandle;
import com.ibm.team.projectmove.service.IProjectMoveMappingService;
import com.ibm.team.projectmove.util.ProjectMoveUtils;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Stores that an item of this repository is an item of the target repository, as the mapping of
 * the one's item URL to the other's.
 */
class ItemIdMappingInserterTask extends AbstractProjectMoveTask {

	private final String sourceURL;

	private final String targetURL;

	private final IProjectMoveStatusHandle projectMoveStatus;

	private final IProjectMoveMappingService mappingService;

	ItemIdMappingInserterTask(IItemHandle sourceItem, IItemHandle targetItem, String sourceRepositoryURL, String targetRepositoryURL,
			IProjectMoveStatusHandle projectMoveStatus, IProjectMoveMappingService mappingService) {
		this.sourceURL = ProjectMoveUtils.getURLFromItemHandle(sourceItem, sourceRepositoryURL);
		this.targetURL = ProjectMoveUtils.getURLFromItemHandle(targetItem, targetRepositoryURL);
		this.projectMoveStatus = projectMoveStatus;
		this.mappingService = mappingService;
	}

	@Override
	protected void execute() throws TeamRepositoryException {
		mappingService.addURLMapping(sourceURL, targetURL, projectMoveStatus);
	}
}
