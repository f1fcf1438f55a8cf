/*
 * Validates guest access settings when a configuration change enables guest access: the designated
 * guest user id must exist in the external user registry and must not be a JazzAdmins member.
 * Errors come back keyed by "guest.access.userId", and an empty map accepts the change.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.model.FetchUserDTO;
import com.ibm.team.repository.common.service.IExternalUserRegistryService;
import com.ibm.team.repository.service.internal.nls.Messages;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IStatus;

public class GuestAccessServiceConfigurationPropertyValidator extends AbstractRepositoryConfigurationPropertyValidator {
    private static final String GUEST_USER_HAS_ADMIN_ROLE_MSG = "GuestAccessService.GuestUserHasAdminRole"; //$NON-NLS-1$
    private static final String GUEST_USER_DOES_NOT_EXIST_MSG = "GuestAccessService.GuestUserDoesNotExist"; //$NON-NLS-1$
    private static final Log LOGGER = LogFactory.getLog(GuestAccessServiceConfigurationPropertyValidator.class);
    
    @Override
    public Map<String, IStatus> validateProperties(Map<String, Object> currentProperties,
            boolean validateAll) {
        // This two-argument form returns null; the checks are done only by the overload that
        // receives allServiceProperties.
        return null;
    }

    @Override
    public Map<String, IStatus> validateProperties(Map<String, Object> modifiedProperties,
            boolean validateAll, Map<String, Object> allServiceProperties) {
        Map<String, IStatus> errorMap = new HashMap<String, IStatus>();
        // Only the modified properties are read, so the checks run only when this change sets
        // guest.access.enabled to true; a null or false value skips them all.
        Boolean enableValue = (Boolean) modifiedProperties.get("guest.access.enabled"); //$NON-NLS-1$
        
        if ((enableValue != null) && enableValue.booleanValue()){
                
                // The registry service is looked up in allServiceProperties by its interface name;
                // without it no check is made and the change is accepted.
                IExternalUserRegistryService extUserRegService = (IExternalUserRegistryService) allServiceProperties.get(IExternalUserRegistryService.class.getName());
                if (extUserRegService != null) {
                    String userId = (String)modifiedProperties.get("guest.access.userId"); //$NON-NLS-1$
                    FetchUserDTO userDTO = null;
                    
                    // A missing user id or a failed fetch leaves userDTO null, which is reported
                    // as the user not existing.
                    if (userId != null) {
                        try {
                            userDTO = extUserRegService.fetchUser2(userId);
                        } catch (TeamRepositoryException ex) {
                            LOGGER.error("Error fetching the external user from external user registry service.  " +
                                    "Since the user cannot be validated, guest access will be disabled", ex);
                        }
                    }
                    if ( userDTO == null) {
                        errorMap.put("guest.access.userId", createError(Messages.getClientString(GUEST_USER_DOES_NOT_EXIST_MSG) ) ); //$NON-NLS-1$
                    }
                    else
                    {
                        try
                        {
                            // If the membership check throws, the user is treated as an admin and
                            // an error is added.
                            if ( extUserRegService.isMember(userId, "JazzAdmins") ) { //$NON-NLS-1$
                                errorMap.put("guest.access.userId", createError(Messages.getClientString(GUEST_USER_HAS_ADMIN_ROLE_MSG) ) );                             //$NON-NLS-1$
                            }
                        } catch (TeamRepositoryException ex) {
                            LOGGER.error("Error checking to see if the designated guest access user has JazzAdmins role.", ex);  //$NON-NLS-1$
                            errorMap.put("guest.access.userId", createError(Messages.getClientString(GUEST_USER_HAS_ADMIN_ROLE_MSG) ) ); //$NON-NLS-1$
                        }
                    }
                } 
                 
        }
        // Every failure path writes the same key, so the map holds at most one error.
        return errorMap;
    }

}
