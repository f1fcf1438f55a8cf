package com.ibm.team.repository.service.servermsg;

import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.servermsg.dto.ActiveServerMessages;
import com.ibm.team.repository.service.servermsg.dto.CreateServerMessage;
import com.ibm.team.repository.service.servermsg.dto.ServerMessage;

/**
 * The server messages administrators post for all users: stored, changed and read, with the set
 * of messages active now.
 */
public interface IServerMessageService {

	/**
	 * @param activeOnly whether to return only the messages active now
	 * @param maxCount the most messages to return, or zero (or less) for all
	 * @param subType the subtype of the messages to return, or <code>null</code> for any
	 * @return the messages, by start time
	 */
	ServerMessage[] getMessages(boolean activeOnly, int maxCount, String subType) throws TeamRepositoryException;

	ServerMessage getMessage(UUID itemId) throws TeamRepositoryException, ItemNotFoundException;

	/**
	 * @return the messages active now, with when the set was made and when it expires
	 */
	ActiveServerMessages getActiveServerMessages() throws TeamRepositoryException;

	void deleteAllMessages() throws TeamRepositoryException;

	ServerMessage createMessage(CreateServerMessage cm) throws TeamRepositoryException;

	void deleteMessage(UUID id) throws TeamRepositoryException;

	/**
	 * Ends the message now.
	 */
	void cancelMessage(UUID id) throws TeamRepositoryException;

	/**
	 * Replaces all fields of the message.
	 */
	ServerMessage updateMessage(UUID itemId, CreateServerMessage cm) throws TeamRepositoryException;
}
