package com.ibm.team.projectmove.internal.handler;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.OutputStream;
import java.util.List;

/**
 * Writes the data of a component that is not held in items, for a project move to copy to the
 * target repository.
 */
public interface IProjectMoveDataHandler {

	void setName(String name);

	/**
	 * @return the id of the component whose data this handler writes
	 */
	String getComponentId();

	/**
	 * Writes the component's data of the project areas from the start marker on.
	 * 
	 * @param startMarker where to start, or null for the beginning
	 * @return the marker the data written ends at
	 */
	String writeData(OutputStream out, List<IItemHandle> projectAreasToMove, String startMarker) throws TeamRepositoryException;
}
