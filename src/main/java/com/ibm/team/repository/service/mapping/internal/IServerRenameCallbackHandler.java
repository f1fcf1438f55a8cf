package com.ibm.team.repository.service.mapping.internal;

import com.ibm.team.jfs.app.util.urlmapping.ServerRenameApplicationStatus.MappingEventStatus.STATE;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.List;

import org.eclipse.core.runtime.IStatus;

/**
 * Hears the start, progress and end of a server rename.
 */
public interface IServerRenameCallbackHandler {

	/**
	 * @param mappingEventIds the ids of the mapping events the rename applies
	 */
	public void renameStarted(List<String> mappingEventIds) throws TeamRepositoryException;

	public void renameFinished() throws TeamRepositoryException;

	public void updateRenameStatus(String mappingEventId, IStatus status, int percentComplete, STATE state) throws TeamRepositoryException;

	public void updateRenameStatusWithoutPercentComplete(String mappingEventId, IStatus status, STATE state) throws TeamRepositoryException;

	/**
	 * @return whether the handler only serves tests
	 */
	public boolean isTestHandler() throws TeamRepositoryException;
}
