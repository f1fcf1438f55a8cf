/*
 * Records a project move's URL mapping by saving a new URL mapping item in the public context,
 * tied to the run's status, through the repository item service. Each call creates and saves a
 * separate item, so adding the same pair twice stores two mappings.
 */
package com.ibm.team.projectmove.internal.service.impl;

import com.ibm.team.projectmove.common.IProjectMoveStatusHandle;
import com.ibm.team.projectmove.internal.projectmove.URLMapping;
import com.ibm.team.projectmove.service.IProjectMoveMappingService;
import com.ibm.team.repository.common.IContext;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IRepositoryItemService;

/**
 * Stores URL mappings as public URL mapping items.
 */
public class ProjectMoveMappingService extends AbstractService implements IProjectMoveMappingService {

	public void addURLMapping(String sourceURL, String targetURL, IProjectMoveStatusHandle projectMoveStatus) throws TeamRepositoryException {
		URLMapping mapping = (URLMapping) URLMapping.ITEM_TYPE.createItem();
		mapping.setContextId(IContext.PUBLIC);
		mapping.setSourceURL(sourceURL);
		mapping.setTargetURL(targetURL);
		mapping.setProjectMoveStatus(projectMoveStatus);
		// A failed save reaches the caller as the thrown exception; when this runs inside a queued
		// task, the exception comes back to the waiting thread from waitForCompletion.
		getService(IRepositoryItemService.class).saveItem(mapping);
	}
}
