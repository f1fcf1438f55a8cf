package com.ibm.team.projectmove.internal.service;

import com.ibm.team.projectmove.internal.handler.IProjectMoveDataHandler;
import com.ibm.team.projectmove.internal.handler.ProjectMoveHandlerDispatcher;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.List;

/**
 * The helper service as the mover uses it.
 */
public interface IInternalProjectMoveHelperService {

	ProjectMoveHandlerDispatcher getProjectMoveHandlerDispatcher();

	/**
	 * Posts the data the handler writes from the start marker to the target repository.
	 * 
	 * @return the marker the data written ends at, or null if the target did not take it
	 */
	String copyDataToTarget(IProjectMoveDataHandler dataHandler, String startMarker, List<IItemHandle> projectAreasToMove,
			String targetRepositoryURL) throws TeamRepositoryException;
}
