package com.ibm.team.links.common;

import java.net.URI;

/**
 * An endpoint of a link: a reference to an item or to a URI.
 */
public interface IReference {

	/**
	 * @return whether the reference points to an item (otherwise it points to a URI)
	 */
	boolean isItemReference();

	/**
	 * @return the URI of a URI reference, or null for an item reference
	 */
	URI getURI();
}
