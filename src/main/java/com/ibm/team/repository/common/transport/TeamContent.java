package com.ibm.team.repository.common.transport;

import com.ibm.team.repository.common.LineDelimiter;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.utils.HashCode;

import java.io.InputStream;

/**
 * Content sent to or served by a content service ({@link ITeamContentService}): the bytes as a
 * stream together with what describes them.
 */
public class TeamContent {

	/** The content is not marked to be shown inline or saved as an attachment. */
	public static final String DISPOSITION_NONE = "none"; //$NON-NLS-1$

	private String contentDisposition = DISPOSITION_NONE;
	private String mediaType;
	private String characterEncoding;
	private InputStream inputStream;
	private HashCode contentHashCode;
	private long size = -1;
	private LineDelimiter lineDelimiter = LineDelimiter.LINE_DELIMITER_NONE;
	private String uri;

	public void setContentDisposition(String contentDisposition) {
		this.contentDisposition = contentDisposition;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	/**
	 * @return the charset of text content, or <code>null</code>
	 */
	public String getCharacterEncoding() {
		return characterEncoding;
	}

	public void setCharacterEncoding(String characterEncoding) {
		this.characterEncoding = characterEncoding;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public void setContentHashCode(HashCode contentHashCode) {
		this.contentHashCode = contentHashCode;
	}

	/**
	 * @return the number of bytes the stream holds, or -1 if unknown
	 */
	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setLineDelimiter(LineDelimiter lineDelimiter) {
		this.lineDelimiter = lineDelimiter;
	}

	/**
	 * @return the URI below the content service the content belongs to
	 */
	public String getURI() throws TeamRepositoryException {
		return uri;
	}

	public void setURI(String uri) {
		this.uri = uri;
	}
}
