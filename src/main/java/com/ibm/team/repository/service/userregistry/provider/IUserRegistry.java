package com.ibm.team.repository.service.userregistry.provider;

import com.ibm.team.repository.common.IExternalUser;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Operations a user registry provides. In AbstractUserRegistry, credential checks throw
 * UnsupportedOperationException and the search limit is -1 unless overridden.
 */
public interface IUserRegistry {
    
    public String[] listAllReadOnlyAttributes() throws TeamRepositoryException;
    
	public IExternalUser fetchUser(String userID) throws TeamRepositoryException;
    
    public String[] fetchGroupsForUser(String userID) throws TeamRepositoryException;

    /**
     * Check if user is a member of a group.
     *
     * @param groupId to check
     * @param userId of candidate user
     */
    public boolean isMember(String groupId, String userId) throws TeamRepositoryException;

    public IExternalUser[] findUsersByAnyName(String namePattern) throws TeamRepositoryException;
    
    public IExternalUser[] findUsersByName(String namePattern) throws TeamRepositoryException;
    
    /**
     * Return the max limit for queries
     * @return -1 if no max limit
     * @throws TeamRepositoryException
     */
    public int getMaxLimitForUserSearchQuery() throws TeamRepositoryException;
    
    public boolean isQueryable();
    
    public boolean isWriteable();

    public void addExternalUser(String userId, String password, String name, String emailAddress, String[] authoritativeGroups) throws TeamRepositoryException;

    /**
     * In AbstractUserRegistry the five-argument form delegates here with ignorePasswordPolicy
     * false.
     */
    public void addExternalUser(String userId, String password, String name, String emailAddress, String[] authoritativeGroups, boolean ignorePasswordPolicy) throws TeamRepositoryException;

    public void updateExternalUser(String userId, String name, String emailAddress, String[] authoritativeGroups) throws TeamRepositoryException;
    
	public void updateExternalUser2(String userId, String name, String emailAddress) throws TeamRepositoryException;
	
	public void changePassword(String userId, String currentPassword, String newPassword) throws TeamRepositoryException;

	/**
	 * In AbstractUserRegistry the three-argument form delegates here with ignorePasswordPolicy
	 * false.
	 */
	public void changePassword(String userId, String oldPassword, String newPassword, boolean ignorePasswordPolicy) throws TeamRepositoryException;
    
	public String resetPassword(String userId) throws TeamRepositoryException;
	
    /** 
     * Add user to a group.
     * @param groupId
     * @param userId
     */
    public void addToGroup(String groupId, String userId) throws TeamRepositoryException;

    public void removeFromGroup(String groupId, String userId) throws TeamRepositoryException;

    public void removeExternalUser(String userId) throws TeamRepositoryException;
    
	/**
	 * In AbstractUserRegistry this throws UnsupportedOperationException unless a subclass
	 * overrides it.
	 */
	public boolean validateUserCredentials(String userId, String password) throws TeamRepositoryException;
	
	public String getPassword(String userId) throws TeamRepositoryException;
	
    /***
     * Fetch the users which have the given role. 
     * @param role
     * @param startIndex
     * @param maxResults
     * @return the users
     * @throws TeamRepositoryException
     */
    public IExternalUser[] fetchUsersInRole(String role, int startIndex, int maxResults) throws TeamRepositoryException;	
}
