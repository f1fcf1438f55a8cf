package com.ibm.team.repository.service.internal.query.crud.util;

/**
 * Reads a string a character or a token at a time, for taking SQL statements apart.
 */
public class VapStringReader {

	private final String string;
	private int position;

	public VapStringReader(String string) {
		this.string = string;
	}

	/**
	 * @return whether all characters have been read
	 */
	public boolean atEnd() {
		return position >= string.length();
	}

	/**
	 * @return the next character without reading it, or 0 at the end
	 */
	public char peek() {
		return atEnd() ? 0 : string.charAt(position);
	}

	/**
	 * Reads the next character.
	 *
	 * @throws StringIndexOutOfBoundsException at the end
	 */
	public char next() {
		return string.charAt(position++);
	}

	/**
	 * Skips white space.
	 */
	public void skipSpaces() {
		while (!atEnd() && Character.isWhitespace(string.charAt(position))) {
			position++;
		}
	}

	/**
	 * Skips the next character if it is one of the given characters.
	 */
	public void skipChar(String chars) {
		if (!atEnd() && chars.indexOf(string.charAt(position)) >= 0) {
			position++;
		}
	}

	/**
	 * Reads up to the given character or the end; the character itself is left unread.
	 */
	public String gatherUntil(char c) {
		return gatherUntil(String.valueOf(c));
	}

	/**
	 * Reads up to the first of the given characters or the end; that character is left unread.
	 */
	public String gatherUntil(String chars) {
		int start = position;
		while (!atEnd() && chars.indexOf(string.charAt(position)) < 0) {
			position++;
		}
		return string.substring(start, position);
	}

	/**
	 * Reads a chunk in double quotes, which must be the next character, and returns it with its
	 * quotes. Two double quotes in a row inside the chunk stand for one and do not end it.
	 */
	public String nextDoubleQuotedChunk() {
		int start = position;
		if (next() != '"') {
			throw new IllegalStateException("A double quote was expected at " + start + " in: " + string); //$NON-NLS-1$ //$NON-NLS-2$
		}
		while (true) {
			char c = next();
			if (c == '"') {
				if (peek() == '"') {
					position++;
				} else {
					break;
				}
			}
		}
		return string.substring(start, position);
	}
}
