/*
 * Declares the administrative REST operations for managing contributors. These cover creating one
 * or many contributors, archiving, listing with search and paging, fetching by UUID, and changing
 * or resetting passwords. They also read roles and user-registry info, trigger user
 * synchronization, remove admin roles and send a test email. Operations that need input take a
 * single parameter wrapper: a nested final class whose public fields carry the request values.
 * Each wrapper serves exactly one operation, and operations without input take no arguments.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.IExternalGroup;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.transport.IParameterWrapper;
import com.ibm.team.repository.common.transport.ITeamModelledRestService;
import com.ibm.team.repository.service.internal.dto.ContributorDTO;
import com.ibm.team.repository.service.internal.dto.CreateContributorResultDTO;
import com.ibm.team.repository.service.internal.dto.ResultSetDTO;
import com.ibm.team.repository.service.internal.dto.UserRegistryInfoDTO;

public interface IAdminRestService extends ITeamModelledRestService {

    public CreateContributorResultDTO postContributor(ParmsPostContributor parms) throws TeamRepositoryException;
    
    public void postRemoveAdminRoles() throws TeamRepositoryException;
    
    public String getAllowAdminAccess() throws TeamRepositoryException;
    
    public String postMultipleNewContributors(ParmsPostMultipleContributors parms) throws TeamRepositoryException;
    
    /**
     * Unlike every other operation here, this declares no checked exception, so an implementation
     * can report failure only through its String result or an unchecked exception.
     */
    public String postArchiveUser(ParmsPostArchiveUser parms);
    
    public ResultSetDTO getContributors(ParmsGetContributors parms) throws TeamRepositoryException;
    
    public IExternalGroup[] getAllRoles() throws TeamRepositoryException;
    
    public UserRegistryInfoDTO getUserRegistryInfo() throws TeamRepositoryException;
    
    public ContributorDTO getContributorByUUID(ParmsUUID parms) throws TeamRepositoryException;
    
    public void postUserPassword(ParmsPostUserPassword parms) throws TeamRepositoryException;
    
    public void postPerformUserSynchronization() throws TeamRepositoryException;
    
    public void postResetPassword(ParmsResetPassword parms) throws TeamRepositoryException;
    
    public void postSendTestEmail(ParmsEmailAddress parms) throws TeamRepositoryException;
    
    /**
     * The boxed fields such as archived, repoOnly and the photo values can be left null, so an
     * implementation can tell an omitted value from an explicit false or zero.
     */
    public static final class ParmsPostContributor implements IParameterWrapper {
        public Boolean archived;
        public Boolean repoOnly;
        public Long photoChecksum;
        public Long photoSize;
        public String emailAddress;
        public String itemId;
        public String stateId;
        public String jsonRoles;
        public String jsonLicenses;
        public String name;
        public String password;
        public String photoContentType;
        public String photoLocation;
        public String userId;
    }
    
    /**
     * Carries all the contributors to create in one string, so postMultipleNewContributors takes a
     * single wrapper however many users are sent.
     */
    public static final class ParmsPostMultipleContributors implements IParameterWrapper {
        public String jsonUserInfo;
    }
    
    public static final class ParmsPostArchiveUser implements IParameterWrapper {
        public String itemId;
        public Boolean archived;
    }
    
    public static final class ParmsGetContributors implements IParameterWrapper {
        public String searchTerm;
        public String searchField;
        /**
         * The Integer paging fields may be null when the caller gives no paging, unlike the
         * boolean filters below, which default to false when not set.
         */
        public Integer pageNum;
        public Integer pageSize;
        public String sortBy;
        public String sortOrder;
        
        public boolean hideAdmin;
        public boolean hideGuest;
        public boolean hideAdminGuest;
        public boolean hideUnassigned;
        public boolean hideArchivedUsers;
        public boolean isLicenseSearch;
        public boolean onlyArchivedUsers;
        public String filterOutUsers;
    }
    
    public static final class ParmsUUID implements IParameterWrapper {
        public String uuid;
    }
    
    public static final class ParmsPostUserPassword implements IParameterWrapper {
        public String userId;
        public String oldPassword;
        public String newPassword;
    }
    
    public static final class ParmsResetPassword implements IParameterWrapper {
        public String userId;
        /**
         * An array, so one reset request can name several addresses.
         */
        public String[] emailAddresses;
    }
    
    public static final class ParmsEmailAddress implements IParameterWrapper {
        public String emailAddress;
    }

}
