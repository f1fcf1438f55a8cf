package com.ibm.team.repository.common;

/**
 * Content (a stored blob) referenced by an item.
 */
public interface IContent {

	/**
	 * @return the id the content is stored under
	 */
	UUID getContentId();
}
