package com.ibm.team.repository.service.feed;

/**
 * A link of a feed entry.
 */
public interface IFeedLink {

	/**
	 * The relations of a link to its entry; each writes itself as its Atom <code>rel</code> value.
	 */
	enum Relation {
		ALTERNATE("alternate"), RELATED("related"), SELF("self"), ENCLOSURE("enclosure"), VIA("via"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

		private final String rel;

		private Relation(String rel) {
			this.rel = rel;
		}

		@Override
		public String toString() {
			return rel;
		}
	}

	String getHref();

	Relation getRelation();

	void setRelation(Relation rel);

	String getMediaType();

	void setMediaType(String type);

	String getLanguage();

	void setLanguage(String lang);

	String getTitle();

	void setTitle(String title);

	String getLength();

	void setLength(String length);
}
