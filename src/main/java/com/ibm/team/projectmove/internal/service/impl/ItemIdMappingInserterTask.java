package com.ibm.team.projectmove.internal.service.impl;

import com.ibm.team.projectmove.common.IProjectMoveStatusHandle;
import com.ibm.team.projectmove.service.IProjectMoveMappingService;
import com.ibm.team.projectmove.util.ProjectMoveUtils;
import com.ibm.team.repository.common.IItemHandle;

/**
 * Stores that an item of this repository is an item of the target repository, as the mapping of
 * the one's item URL to the other's.
 */
class ItemIdMappingInserterTask extends URLMappingInserterTask {

	ItemIdMappingInserterTask(IItemHandle sourceItem, IItemHandle targetItem, String sourceRepositoryURL, String targetRepositoryURL,
			IProjectMoveStatusHandle projectMoveStatus, IProjectMoveMappingService mappingService) {
		super(ProjectMoveUtils.getURLFromItemHandle(sourceItem, sourceRepositoryURL), ProjectMoveUtils.getURLFromItemHandle(targetItem,
				targetRepositoryURL), projectMoveStatus, mappingService);
	}
}
