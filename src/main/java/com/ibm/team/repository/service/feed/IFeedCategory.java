package com.ibm.team.repository.service.feed;

/**
 * A category of a feed entry.
 */
public interface IFeedCategory {

	String getTerm();

	/**
	 * @return the URI of the categorization scheme, or <code>null</code>
	 */
	String getScheme();

	/**
	 * @return the human-readable label, or <code>null</code>
	 */
	String getLabel();
}
