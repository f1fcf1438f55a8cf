package com.ibm.team.repository.service.internal.permission.read;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.IReadOnlyContextManagerService;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The service that keeps the read contexts in the repository database and decides whether the
 * current user may read what a context protects. A context's members are contributors and other
 * contexts (subcontexts), whose members all belong to it too; a public context may be read by
 * everyone. The ids of the current user's contributor identities count as contexts of the user.
 */
public interface IInternalDbContextManagerService extends IReadOnlyContextManagerService {

	/**
	 * @return whether reading items is restricted to the members of their contexts
	 */
	boolean isReadPermissionEnabled();

	/**
	 * Overrides the configured read permission setting for all threads; null removes the override.
	 *
	 * @return the setting in effect for the calling thread before
	 */
	boolean overrideReadPermissionConfiguration(Boolean enabled);

	/**
	 * Overrides the read permission setting for the calling thread; null removes the override.
	 *
	 * @return the previous override of the thread, or null
	 */
	Boolean overrideReadPermissionConfigurationForThisThread(Boolean enabled);

	/**
	 * @return whether the user of the current request may read items of the context
	 */
	boolean isUserInContext(UUID contextId) throws TeamRepositoryException;

	/**
	 * @return for each context, whether the user of the current request may read its items; null
	 *         for null
	 */
	Map<UUID, Boolean> isUserInContexts(Set<UUID> contextIds) throws TeamRepositoryException;

	/**
	 * @return whether the user of the current request may read items of the context the URL is
	 *         mapped to; false for a URL mapped to none, unless the user is an administrator
	 */
	boolean isUserInContextURL(String contextURL) throws TeamRepositoryException;

	/**
	 * @return whether the contributor is in the context, asked of the database directly; false if
	 *         it cannot be read
	 */
	boolean isUserInContext2(UUID contributorId, UUID contextId);

	/**
	 * @return whether the member is in the context, or the context can be read by everyone
	 */
	boolean isMemberInContext(ContextMember member, UUID contextId, boolean includeSubContexts) throws TeamRepositoryException;

	/**
	 * @return the contexts of the current user, together with the ids of the user's identities
	 */
	UUID[] getAllUserContexts() throws TeamRepositoryException;

	/**
	 * @return the contexts that are public themselves or through a public subcontext
	 */
	UUID[] getPubliclyVisibleContexts() throws TeamRepositoryException;

	/**
	 * @return whether the context is public itself
	 */
	boolean isPublic(UUID contextId) throws TeamRepositoryException;

	/**
	 * @return whether the context is public itself or through a public subcontext
	 */
	boolean isPubliclyVisible(UUID contextId) throws TeamRepositoryException;

	Map<UUID, Boolean> isPubliclyVisible(Set<UUID> contextIds) throws TeamRepositoryException;

	/**
	 * Makes the context readable by everyone, or no longer so.
	 */
	void setPublic(UUID contextId, boolean isPublic) throws TeamRepositoryException;

	/**
	 * @return whether the context exists
	 */
	boolean isValidContext(UUID context) throws TeamRepositoryException;

	void addUserToContext(IContributorHandle contributor, UUID contextId) throws TeamRepositoryException;

	void addUsersToContext(IContributorHandle[] contributors, UUID contextId) throws TeamRepositoryException;

	void removeUserFromContext(IContributorHandle contributor, UUID contextId) throws TeamRepositoryException;

	void removeUsersFromContext(IContributorHandle[] contributors, UUID contextId) throws TeamRepositoryException;

	/**
	 * Adds contributors and subcontexts to the context.
	 *
	 * @throws CircularContextException if a subcontext would make the context contain itself
	 */
	void addMembersToContext(ContextMember[] members, UUID contextId) throws TeamRepositoryException;

	/**
	 * @return the id of the new context with the given members
	 */
	UUID createContextWithMembers(ContextMember[] members) throws TeamRepositoryException;

	/**
	 * @param includeSubContexts whether to include the members of subcontexts at every level
	 * @return the contributors, then the subcontexts; empty if they cannot be read
	 */
	ContextMember[] getContextMembers(UUID contextId, boolean includeSubContexts) throws TeamRepositoryException;

	/**
	 * @return the contributors in the context, directly or through a subcontext
	 */
	IContributorHandle[] fetchMembersInContext(UUID contextId) throws TeamRepositoryException;

	void removeMembersFromContext(ContextMember[] members, UUID contextId) throws TeamRepositoryException;

	/**
	 * Removes the context's members and its place in other contexts.
	 */
	void removeContext(UUID contextId) throws TeamRepositoryException;

	/**
	 * Maps the URL to the context, replacing the context it was mapped to before.
	 */
	void addContextURLMapping(String contextURL, UUID contextId) throws TeamRepositoryException;

	void removeContextURLMapping(String contextURL) throws TeamRepositoryException;

	/**
	 * Removes every URL mapped to the context.
	 */
	void removeContextURLMappingForContext(UUID contextId) throws TeamRepositoryException;

	/**
	 * @return the context the URL is mapped to, or null if none
	 */
	UUID getContextIDFor(String contextURL) throws TeamRepositoryException;

	List<String> getContextURLsForID(UUID contextId) throws TeamRepositoryException;
}
