package com.ibm.team.repository.service.feed;

/**
 * A category of a feed entry, made by an {@link IFeedFactory}.
 */
public interface IFeedCategory {
}
