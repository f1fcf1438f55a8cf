package com.ibm.team.jfs.app.util.urlmapping;

import com.ibm.team.jfs.app.util.jpimapping.URIPair;

import java.util.List;

/**
 * A mapping event of the team server's feed: the URL prefixes that change together.
 */
public interface IURLMappingEvent {

	/**
	 * The state of a rename as the team server's feed gives it.
	 */
	public enum RenameStatus {
		NOT_STARTED, IN_PROGRESS, READ_ONLY, COMPLETED
	}

	/**
	 * @return the id of the event
	 */
	public String getEventId();

	/**
	 * @return each old URL prefix with its new one
	 */
	public List<URIPair> getURLMappings();
}
