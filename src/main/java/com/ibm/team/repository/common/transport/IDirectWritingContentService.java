package com.ibm.team.repository.common.transport;

import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.IOException;
import java.io.InputStream;

/**
 * A content service that hands the bytes it reads straight to a receiver instead of copying them
 * into a buffer first.
 */
public interface IDirectWritingContentService extends ITeamContentService {

	/**
	 * Consumes the stream of bytes read from a content source.
	 */
	public interface ITeamContentReceiver {

		/**
		 * Reads the bytes of the content from the stream; the stream is closed by the caller.
		 */
		void receiveContent(InputStream contentStream) throws IOException, TeamRepositoryException;
	}
}
