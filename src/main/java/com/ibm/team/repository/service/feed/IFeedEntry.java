package com.ibm.team.repository.service.feed;

/**
 * An entry of an Atom or RSS feed, made by an {@link IFeedFactory}.
 */
public interface IFeedEntry {
}
