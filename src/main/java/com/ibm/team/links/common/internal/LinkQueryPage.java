package com.ibm.team.links.common.internal;

import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.ILinkQueryPage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The links of a find, in the order the link service returned them.
 */
public class LinkQueryPage implements ILinkQueryPage {

	private final List<ILink> links = new ArrayList<ILink>();

	public LinkQueryPage(Object[] links) {
		for (Object link : links) {
			this.links.add((ILink) link);
		}
	}

	public List<ILink> getLinks() {
		return Collections.unmodifiableList(links);
	}
}
