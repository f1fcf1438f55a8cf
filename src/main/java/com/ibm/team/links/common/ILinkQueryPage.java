package com.ibm.team.links.common;

import java.util.List;

/**
 * The links a find returned.
 */
public interface ILinkQueryPage {

	/**
	 * @return the links of the page
	 */
	List<ILink> getLinks();
}
