package com.ibm.team.repository.common;

/**
 * The line delimiter stored text content is converted to, or none to keep it as it is. The column
 * value is the code kept in the content storage table.
 */
public enum LineDelimiter {

	LINE_DELIMITER_NONE(null, 0),

	LINE_DELIMITER_LF("\n", 1), //$NON-NLS-1$

	LINE_DELIMITER_CR("\r", 2), //$NON-NLS-1$

	LINE_DELIMITER_CRLF("\r\n", 3), //$NON-NLS-1$

	/** The delimiter of the platform the content is read on. */
	LINE_DELIMITER_PLATFORM(System.lineSeparator(), 4);

	private final String delimiter;
	private final int columnValue;

	private LineDelimiter(String delimiter, int columnValue) {
		this.delimiter = delimiter;
		this.columnValue = columnValue;
	}

	/**
	 * @return the delimiter characters, or null for {@link #LINE_DELIMITER_NONE}
	 */
	public String getDelimiter() {
		return delimiter;
	}

	/**
	 * @return the value kept in the database for this delimiter
	 */
	public int columnValue() {
		return columnValue;
	}

	/**
	 * @param columnValue a value kept in the database
	 * @return the delimiter with that value
	 * @throws IllegalArgumentException if no delimiter has that value
	 */
	public static LineDelimiter getLineDelimiter(int columnValue) {
		for (LineDelimiter delimiter : values()) {
			if (delimiter.columnValue == columnValue) {
				return delimiter;
			}
		}
		throw new IllegalArgumentException("Unknown line delimiter " + columnValue); //$NON-NLS-1$
	}
}
