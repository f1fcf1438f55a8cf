/*
 * Holds one feed category and writes it as an Atom or RSS category element, with every value
 * escaped through FeedUtils.quote. The term is required, while scheme and label are optional and
 * are left out when null.
 */
package com.ibm.team.repository.service.feed.internal;

import com.ibm.team.repository.service.feed.IFeedCategory;

/**
 * A default implementation of a feed category.
 */
class FeedCategory implements IFeedCategory {

	private final String _term;

	private final String _scheme;

	private final String _label;

	/**
	 * @param term the category, must not be null
	 */
	FeedCategory(String term, String scheme, String label) {
		if (term == null) {
			throw new IllegalArgumentException("term must not be null"); //$NON-NLS-1$
		}
		_term = term;
		_scheme = scheme;
		_label = label;
	}

	/**
	 * Atom writes all three as attributes of an empty element: term "build" with scheme and label
	 * null gives <category term="build" />.
	 */
	String toAtom() {
		StringBuffer buf = new StringBuffer(128);
		buf.append(String.format("<category term=\"%s\" ", FeedUtils.quote(_term))); //$NON-NLS-1$
		if (_scheme != null) {
			buf.append(String.format("scheme=\"%s\" ", FeedUtils.quote(_scheme))); //$NON-NLS-1$
		}
		if (_label != null) {
			buf.append(String.format("label=\"%s\" ", FeedUtils.quote(_label))); //$NON-NLS-1$
		}
		buf.append("/>"); //$NON-NLS-1$
		return buf.toString();
	}

	/**
	 * RSS keeps the scheme as the domain attribute and the term as element text, and drops the
	 * label.
	 */
	String toRSS() {
		String domain = _scheme == null ? "" : String.format(" domain=\"%s\"", FeedUtils.quote(_scheme)); //$NON-NLS-1$ //$NON-NLS-2$
		return String.format("<category%s>%s</category>", domain, FeedUtils.quote(_term)); //$NON-NLS-1$
	}
}
