package com.ibm.team.repository.service.feed;

import java.util.Date;
import java.util.List;

/**
 * An entry of an Atom or RSS feed.
 */
public interface IFeedEntry {

	String getId();

	void setId(String id);

	IFeedText getTitle();

	void setTitle(IFeedText title);

	IFeedText getContent();

	void setContent(IFeedText content);

	Date getUpdated();

	void setUpdated(Date updated);

	List<IFeedPerson> getAuthors();

	List<IFeedLink> getLinks();

	List<IFeedCategory> getCategories();
}
