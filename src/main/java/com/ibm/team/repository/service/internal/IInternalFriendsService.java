package com.ibm.team.repository.service.internal;

import com.ibm.team.jfs.app.friendsconfig.FriendsConfig;
import com.ibm.team.jfs.app.friendsconfig.IFriend;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.internal.dto.FriendDTO;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

/**
 * The set of OAuth Consumers that this server trusts for Service Provider access
 * 
 * The purpose of the service is to allow for CRUD of the friends configuration.
 * 
 */
public interface IInternalFriendsService {

	/**
	 * Only this method declares URISyntaxException. testAddFriend can be called first to check a
	 * friend without adding it.
	 */
	void addNewFriend(IFriend newFriend) throws IOException,
			TeamRepositoryException, URISyntaxException;

	/**
	 * Tests whether the given friend could be added.
	 * 
	 * @param friend
	 * @throws TeamRepositoryException
	 * @throws IOException
	 */
	void testAddFriend(IFriend friend) throws TeamRepositoryException, IOException;

	/**
	 * Returns the configured friends as DTOs.
	 * 
	 * @param shouldDeepClone
	 * 
	 * @throws TeamRepositoryException
	 * @throws IOException 
	 */
	FriendDTO[] getFriends(boolean shouldDeepClone) throws TeamRepositoryException, IOException;


	/**
	 * Removes the friend identified by the given JSON consumer key.
	 *
	 * @throws TeamRepositoryException on persistence failure
	 * @throws IOException on deserialization failure
	 */
	void removeFriend(String jsonConsumerKey) throws IOException,
			TeamRepositoryException;

	
	/**
	 * Persist any state changes.
	 *  
	 * @param friend
	 * @throws TeamRepositoryException on persistence failure
	 * @throws IOException on serialization failure
	 */
	void updateFriend(IFriend friend) throws TeamRepositoryException,
			IOException;

	/**
	 * Returns the server's FriendsConfig.
	 * 
	 * @return
	 * @throws TeamRepositoryException
	 */
	FriendsConfig getFriendsConfig() throws TeamRepositoryException;

	/**
	 * Looks a friend up by host consumer key. removeFriend takes a JSON consumer key instead, so
	 * use the matching form of key for each method.
	 */
	IFriend getFriendByHostConsumerKey(String hostConsumerKey)
			throws TeamRepositoryException;
	
	
	/**
	 * Returns the friends matching the given filter.
	 * 
	 * @param filter
	 * @param includeTrusted 
	 * @param includeUntrusted
	 * @param includeDisabled
	 * @return
	 * @throws TeamRepositoryException
	 */
	List<IFriend> getFriendsWithFilter(String filter, boolean includeTrusted, boolean includeUntrusted,
			boolean includeDisabled) throws TeamRepositoryException;

	/**
	 * @param oauthDomain identifies an IFriend, if any, which will then be checked for this domain's privileges
	 * @return
	 * @throws TeamRepositoryException
	 */
	IFriend getFriendMatchForOauthDomain(String oauthDomain)
			throws TeamRepositoryException;

}
