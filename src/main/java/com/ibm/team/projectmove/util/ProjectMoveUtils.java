package com.ibm.team.projectmove.util;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.Location;

import java.net.URI;

/**
 * Turns item handles into item URLs of a repository and back.
 */
public final class ProjectMoveUtils {

	private ProjectMoveUtils() {
	}

	/**
	 * @return the URL of the item (of the state, when the handle has a state id) in the repository
	 */
	public static String getURLFromItemHandle(IItemHandle itemHandle, String repositoryURL) {
		return Location.itemLocation(itemHandle, repositoryURL).toString();
	}

	/**
	 * @throws IllegalArgumentException if the URL is no item URL
	 */
	public static IItemHandle getItemHandleFromURL(String url) {
		IItemHandle handle = Location.location(URI.create(url)).getItemHandle();
		if (handle == null) {
			throw new IllegalArgumentException("Not an item URL: " + url); //$NON-NLS-1$
		}
		return handle;
	}
}
