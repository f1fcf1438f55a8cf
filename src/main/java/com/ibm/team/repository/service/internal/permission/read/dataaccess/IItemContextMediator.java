package com.ibm.team.repository.service.internal.permission.read.dataaccess;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.internal.permission.read.ContextMember;

import java.util.List;

/**
 * The read contexts as a data mediator sees them: the operations of
 * {@link IItemContextMediatorService} on the connection of the mediator's transaction. Changes are
 * written when each call returns, so later reads of the transaction see them.
 */
public interface IItemContextMediator {

	/**
	 * Makes the context readable by everyone, or no longer so.
	 */
	void setPublic(UUID contextId, boolean isPublic) throws TeamRepositoryException;

	/**
	 * @return whether the contributor is in the context, directly or through a subcontext
	 */
	boolean isUserInContext(UUID contributorId, UUID contextId) throws TeamRepositoryException;

	/**
	 * @return the contexts the member belongs to, directly or through a subcontext, as id strings
	 */
	List<String> fetchMemberContexts(ContextMember member) throws TeamRepositoryException;

	/**
	 * @return the contexts that have members or subcontexts, as id strings
	 */
	List<String> fetchAllContexts() throws TeamRepositoryException;

	/**
	 * @return the contexts that are public themselves, as id strings
	 */
	List<String> fetchPublicContexts() throws TeamRepositoryException;

	/**
	 * @return the contributors in the context, directly or through a subcontext; the public marker
	 *         is among them when the context is public
	 */
	List<IContributorHandle> fetchContextMembers(UUID contextId) throws TeamRepositoryException;

	/**
	 * Maps the URL to the context, replacing the context it was mapped to before.
	 */
	void addContextURLMapping(String contextURL, UUID contextId) throws TeamRepositoryException;

	void removeContextURLMapping(String contextURL) throws TeamRepositoryException;

	/**
	 * Removes every URL mapped to the context.
	 *
	 * @return the URLs that were mapped to it
	 */
	List<String> removeContextURLMapping(UUID contextId) throws TeamRepositoryException;

	/**
	 * @return the context the URL is mapped to, or null if none
	 */
	UUID fetchContextId(String contextURL) throws TeamRepositoryException;

	List<String> fetchContextURLsForID(UUID contextId) throws TeamRepositoryException;

	/**
	 * @param includeSubContexts whether membership through subcontexts counts
	 */
	boolean isMemberInContext(ContextMember member, UUID contextId, boolean includeSubContexts) throws TeamRepositoryException;

	/**
	 * @param includeSubContexts whether to include the members of subcontexts at every level
	 * @return the contributors, then the subcontexts
	 */
	ContextMember[] getContextMembers(UUID contextId, boolean includeSubContexts) throws TeamRepositoryException;

	/**
	 * Adds contributors and subcontexts; a subcontext that would make the contexts circular is
	 * refused with a CircularContextException.
	 */
	void addMembersToContext(ContextMember[] members, UUID contextId) throws TeamRepositoryException;

	void removeMembersFromContext(ContextMember[] members, UUID contextId) throws TeamRepositoryException;

	/**
	 * Removes the context's members and its place in other contexts.
	 */
	void removeContext(UUID contextId) throws TeamRepositoryException;

	/**
	 * Takes the lock that serializes changes to subcontexts, until the transaction ends.
	 */
	void acquireLock(UUID contextId) throws TeamRepositoryException;
}
