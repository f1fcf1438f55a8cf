package com.ibm.team.repository.service.internal.permission.read.dataaccess;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.internal.permission.read.ContextMember;

import java.sql.Connection;
import java.util.List;

/**
 * The part of a mediator service that stores read contexts: their members (contributors and
 * subcontexts), whether they are public, and the URLs mapped to them. Contexts and members are
 * returned as the string form of their ids.
 */
public interface IItemContextMediatorService {

	/**
	 * Adds the contributors not yet in the context, directly or through a subcontext.
	 */
	void addUsersToContext(Connection connection, IContributorHandle[] contributors, UUID contextId) throws TeamRepositoryException;

	/**
	 * Adds the contributor unless it already is a direct member.
	 */
	void addUserToContext(Connection connection, UUID contributorId, UUID contextId) throws TeamRepositoryException;

	void removeUsersFromContext(Connection connection, IContributorHandle[] contributors, UUID contextId) throws TeamRepositoryException;

	void removeUserFromContext(Connection connection, IContributorHandle contributor, UUID contextId) throws TeamRepositoryException;

	/**
	 * Makes the context readable by everyone, or no longer so.
	 */
	void setPublic(Connection connection, UUID contextId, boolean isPublic) throws TeamRepositoryException;

	/**
	 * @return whether the contributor is in the context, directly or through a subcontext
	 */
	boolean isUserInContext(Connection connection, UUID contributorId, UUID contextId) throws TeamRepositoryException;

	/**
	 * @return the contexts the member belongs to, directly or through a subcontext
	 */
	List<String> fetchMemberContexts(Connection connection, ContextMember member) throws TeamRepositoryException;

	List<String> fetchAllContexts(Connection connection) throws TeamRepositoryException;

	/**
	 * @return the contexts that are public themselves
	 */
	List<String> fetchPublicContexts(Connection connection) throws TeamRepositoryException;

	/**
	 * @return the contexts that are public themselves or through a public subcontext
	 */
	List<String> fetchPubliclyVisibleContexts(Connection connection) throws TeamRepositoryException;

	/**
	 * @return the contributors in the context, directly or through a subcontext
	 */
	List<String> fetchContextMembers(Connection connection, UUID contextId) throws TeamRepositoryException;

	/**
	 * Maps the URL to the context, replacing the context it was mapped to before.
	 */
	void addContextURLMapping(Connection connection, String contextURL, UUID contextId) throws TeamRepositoryException;

	void removeContextURLMapping(Connection connection, String contextURL) throws TeamRepositoryException;

	/**
	 * Removes every URL mapped to the context.
	 *
	 * @return the URLs that were mapped to it
	 */
	List<String> removeContextURLMapping(Connection connection, UUID contextId) throws TeamRepositoryException;

	/**
	 * @return the context the URL is mapped to, or null if none
	 */
	UUID fetchContextId(Connection connection, String contextURL) throws TeamRepositoryException;

	List<String> fetchContextURLsForID(Connection connection, UUID contextId) throws TeamRepositoryException;

	/**
	 * @param considerIndirect whether membership through subcontexts counts
	 */
	boolean isMemberInContext(Connection connection, ContextMember member, UUID contextId, boolean considerIndirect)
			throws TeamRepositoryException;

	/**
	 * @param considerIndirect whether to include the members of subcontexts and subcontexts at every
	 *        level, rather than direct members only
	 * @return the contributors, then the subcontexts
	 */
	ContextMember[] getContextMembers(Connection connection, UUID contextId, boolean considerIndirect) throws TeamRepositoryException;

	/**
	 * Adds contributors and subcontexts; a subcontext that would make the contexts circular is
	 * refused.
	 */
	void addMembersToContext(Connection connection, ContextMember[] members, UUID contextId) throws TeamRepositoryException;

	void removeMembersFromContext(Connection connection, ContextMember[] members, UUID contextId) throws TeamRepositoryException;

	/**
	 * Removes the context's members and its place in other contexts.
	 */
	void removeContext(Connection connection, UUID contextId) throws TeamRepositoryException;

	/**
	 * Takes the lock that serializes changes to subcontexts, until the transaction ends.
	 */
	void acquireLock(Connection connection, UUID contextId) throws TeamRepositoryException;

	/**
	 * Stores the row {@link #acquireLock(Connection, UUID)} locks; done once, when the repository is
	 * created.
	 */
	void initializeLock(Connection connection) throws TeamRepositoryException;
}
