package com.ibm.team.jfs.app.friendsconfig;

import java.net.URI;

/**
 * A trusted server: its root services document and the OAuth consumer key and secret it is
 * called with.
 */
public interface IFriend {

	String getId();

	String getTitle();

	URI getRootServicesLocation();

	String getOauthConsumerKey();

	String getOauthConsumerSecret();

	/**
	 * @return whether the friend is an application of this server's own deployment
	 */
	boolean isInternal();
}
