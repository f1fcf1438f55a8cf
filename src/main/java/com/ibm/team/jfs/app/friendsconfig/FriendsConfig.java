package com.ibm.team.jfs.app.friendsconfig;

import java.util.Collections;
import java.util.List;

/**
 * The server's trusted friends.
 */
public class FriendsConfig {

	private final List<IFriend> friends;

	public FriendsConfig(List<IFriend> friends) {
		this.friends = Collections.unmodifiableList(friends);
	}

	public List<IFriend> getFriends() {
		return friends;
	}

	/**
	 * A friend's OAuth domain is the URI its root services document sits in (the location without
	 * its last path segment).
	 * 
	 * @return the friend whose OAuth domain holds the URI (the longest domain if several do), or null
	 */
	public IFriend getFriendMatchForOauthDomain(String uri) {
		IFriend match = null;
		int matchLength = -1;
		for (IFriend friend : friends) {
			String domain = getOauthDomain(friend);
			if (uri.startsWith(domain) && domain.length() > matchLength
					&& (uri.length() == domain.length() || "/?#".indexOf(uri.charAt(domain.length())) >= 0)) { //$NON-NLS-1$
				match = friend;
				matchLength = domain.length();
			}
		}
		return match;
	}

	static String getOauthDomain(IFriend friend) {
		String location = friend.getRootServicesLocation().toString();
		return location.substring(0, location.lastIndexOf('/'));
	}
}
