package com.ibm.team.repository.service.feed;

import com.ibm.team.repository.common.IChangeEvent;
import com.ibm.team.repository.common.IContributor;

import java.util.Map;

/**
 * Makes the parts of Atom and RSS feeds for the signed-in contributor.
 */
public interface IFeedFactory {

	/**
	 * @return an entry describing the change event, or an empty entry for <code>null</code>
	 */
	IFeedEntry createEntry(IChangeEvent event);

	/**
	 * @return a link to the URI; an absolute location of this repository is moved onto the public
	 *         URI root
	 */
	IFeedLink createLink(String uri);

	IFeedCategory createCategory(String term);

	IFeedText createText(String text, IFeedText.Type type);

	IFeedPerson createPerson(IContributor contributor);

	IContributor getAuthenticatedContributor();

	/**
	 * @return the feed's parameters, by name, read-only
	 */
	Map<String, String[]> getFeedParameters();
}
