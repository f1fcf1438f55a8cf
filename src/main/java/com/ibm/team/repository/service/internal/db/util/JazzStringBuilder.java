package com.ibm.team.repository.service.internal.db.util;

import java.util.Iterator;

/**
 * Builds SQL text. Every method appends to the text and returns this builder, so calls chain:
 * <code>b.append("select ").append(col).commaSpace().append(col2)</code>.
 */
public class JazzStringBuilder {

	private final StringBuilder buffer;

	public JazzStringBuilder() {
		buffer = new StringBuilder();
	}

	/**
	 * @param text the text to start with
	 */
	public JazzStringBuilder(String text) {
		buffer = new StringBuilder(text);
	}

	/**
	 * Appends nothing; lets a chain go on where the text is already complete.
	 */
	public JazzStringBuilder append() {
		return this;
	}

	/**
	 * Appends the string form of the object ("null" for null).
	 */
	public JazzStringBuilder append(Object o) {
		buffer.append(o);
		return this;
	}

	public JazzStringBuilder append(String s) {
		buffer.append(s);
		return this;
	}

	public JazzStringBuilder append(int i) {
		buffer.append(i);
		return this;
	}

	public JazzStringBuilder space() {
		buffer.append(' ');
		return this;
	}

	public JazzStringBuilder comma() {
		buffer.append(',');
		return this;
	}

	public JazzStringBuilder commaSpace() {
		buffer.append(", "); //$NON-NLS-1$
		return this;
	}

	public JazzStringBuilder openParen() {
		buffer.append('(');
		return this;
	}

	public JazzStringBuilder closeParen() {
		buffer.append(')');
		return this;
	}

	/**
	 * Appends the text in parentheses.
	 */
	public JazzStringBuilder parens(String text) {
		return openParen().append(text).closeParen();
	}

	public JazzStringBuilder singleQuote() {
		buffer.append('\'');
		return this;
	}

	/**
	 * Appends the separator of the parts of a generated name, an underscore.
	 */
	public JazzStringBuilder bar() {
		buffer.append('_');
		return this;
	}

	/**
	 * Appends the elements the iterator gives, separated by a comma and a space.
	 */
	public JazzStringBuilder commaList(Iterator<?> elements) {
		while (elements.hasNext()) {
			buffer.append(elements.next());
			if (elements.hasNext()) {
				commaSpace();
			}
		}
		return this;
	}

	public int length() {
		return buffer.length();
	}

	@Override
	public String toString() {
		return buffer.toString();
	}
}
