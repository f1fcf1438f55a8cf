package com.ibm.team.repository.service.feed;

/**
 * A person (or organization) of a feed entry, such as its author.
 */
public interface IFeedPerson {

	String getName();

	void setName(String name);

	String getEmail();

	void setEmail(String email);

	String getUri();

	void setUri(String uri);
}
