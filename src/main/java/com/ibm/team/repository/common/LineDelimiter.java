package com.ibm.team.repository.common;

/**
 * The line delimiter stored text content is converted to, or none to keep it as it is.
 */
public enum LineDelimiter {

	LINE_DELIMITER_NONE(null),

	LINE_DELIMITER_LF("\n"), //$NON-NLS-1$

	LINE_DELIMITER_CR("\r"), //$NON-NLS-1$

	LINE_DELIMITER_CRLF("\r\n"); //$NON-NLS-1$

	private final String delimiter;

	private LineDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	/**
	 * @return the delimiter characters, or null for {@link #LINE_DELIMITER_NONE}
	 */
	public String getDelimiter() {
		return delimiter;
	}
}
