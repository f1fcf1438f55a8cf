package com.ibm.team.projectmove.internal.service.impl;

import com.ibm.team.projectmove.internal.handler.IProjectMoveDataHandler;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.http.entity.ContentProducer;

/**
 * The body of a component's data posted to the target repository: what the data handler writes
 * from the start marker on. The marker the data ends at is known once the body is written.
 */
class DataHandlerContentProducer implements ContentProducer {

	private final IProjectMoveDataHandler dataHandler;

	private final List<IItemHandle> projectAreasToMove;

	private final String startMarker;

	private String endMarker;

	DataHandlerContentProducer(IProjectMoveDataHandler dataHandler, List<IItemHandle> projectAreasToMove, String startMarker) {
		this.dataHandler = dataHandler;
		this.projectAreasToMove = projectAreasToMove;
		this.startMarker = startMarker;
	}

	public void writeTo(OutputStream out) throws IOException {
		try {
			endMarker = dataHandler.writeData(out, projectAreasToMove, startMarker);
		} catch (TeamRepositoryException e) {
			throw new IOException(e);
		}
	}

	String getEndMarker() {
		return endMarker;
	}
}
