package com.ibm.team.repository.service.feed;

/**
 * A text construct of a feed: the text and how it is to be read.
 */
public interface IFeedText {

	/**
	 * The kinds of text construct; each writes itself as its Atom type.
	 */
	enum Type {
		TEXT("text"), HTML("html"), XHTML("xhtml"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		private final String atomType;

		private Type(String atomType) {
			this.atomType = atomType;
		}

		@Override
		public String toString() {
			return atomType;
		}
	}

	Type getType();

	void setType(Type type);

	String getText();

	void setText(String text);
}
