package com.ibm.team.repository.common.transport;

/**
 * A content service that hands the bytes it reads straight to a receiver instead of copying them
 * into a buffer first.
 */
public interface IDirectWritingContentService extends ITeamContentService {

	/**
	 * Consumes the stream of bytes read from a content source. No code of this server calls a
	 * receiver yet.
	 */
	public interface ITeamContentReceiver {
	}
}
