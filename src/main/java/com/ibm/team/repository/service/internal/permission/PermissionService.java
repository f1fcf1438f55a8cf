package com.ibm.team.repository.service.internal.permission;

import com.ibm.team.repository.common.IContributorRecordHandle;
import com.ibm.team.repository.common.PermissionDeniedException;
import com.ibm.team.repository.common.model.ContributorRecord;
import com.ibm.team.repository.common.service.IPermissionService;
import com.ibm.team.repository.common.transport.ITeamServiceContext;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.internal.TeamServiceContext;
import com.ibm.team.repository.service.permission.SecurityHelper;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Permission Service implementation that checks the J2EE roles of the
 * current user.
 */
public class PermissionService  extends AbstractService implements IPermissionService
{
  private static final String NLS_UNKNOWN_USER = "_NoId.PermissionService.UnknownUser"; //$NON-NLS-1$
  private static final String NLS_USER_IS_NOT_AUTHORIZED_TO_PERFORM_THE_OPERATION = "_NoId.PermissionService.UserIsNotAuthorizedToPerformTheOperation"; //$NON-NLS-1$
  private static final String NLS_USER_IS_NOT_AUTHORIZED_TO_PERFORM_THE_OPERATION_GENERIC = "_NoId.PermissionService.UserIsNotAuthorizedToPerformTheOperationGeneric"; //$NON-NLS-1$
	
	private static final Logger LOGGER = Logger
			.getLogger(PermissionService.class);
	static
	{
		LOGGER.setLevel(Level.INFO);
	}

	public PermissionService()
	{
		super();
	}

	@Override
	public void assertPermission(String role) throws PermissionDeniedException
	 {
		 assertPermissionWithMessage(role,null);
	 }
	
	@Override
	public void assertPermissionWithMessage(String role, String message) throws PermissionDeniedException {
		
		// The guest role needs no check
		if (role.equals("JazzGuests")) {
			return;
		}
		
		assertPermissionUsingJ2EERoles(role,message);
	}
	
	private boolean isImpersonatingUser(){
		TeamServiceContext context = TeamServiceContext.getCurrent();
		return context.isImpersonatingUser();
	}
	private boolean isAdmin(){
		IContributorRecordHandle loggedInContributorHandle = getAuthenticatedContributorRecord();
		return loggedInContributorHandle.getItemId().equals(ContributorRecord.ADMIN_UUID);
	}
	private boolean isAdminRole(String role){
		boolean result = false;
		  if (role.equals("JazzAdmins")) {
			  result = true;
		  }
		  return result;
	}
	private boolean isProjectAdminRole(String role){
		boolean result = false;
		  if (role.equals("JazzProjectAdmins")) {
			  result = true;
		  }
		  return result;
	}
	
	private boolean isUserRole(String role){
		boolean result = false;
		  if (role.equals("JazzUsers")) {
			  result = true;
		  }
		  return result;
	}
	
	private  String constructPermissionDeniedExceptionMessage(String role, String message) {
    String currentUserName = getLoggedInContributorUserId();
    // When the context has no user id, the message names the localized unknown-user label instead.
    if (currentUserName == null) {
      currentUserName = Messages.getClientString(NLS_UNKNOWN_USER);
    }
    
    // Without a caller message, only the role is bound. Otherwise the message is bound first and
    // the role second.
    if (message == null) {
      return NLS.bind(Messages.getClientString(NLS_USER_IS_NOT_AUTHORIZED_TO_PERFORM_THE_OPERATION_GENERIC), currentUserName, new Object[] {role});
    }
    else {
      return NLS.bind(Messages.getClientString(NLS_USER_IS_NOT_AUTHORIZED_TO_PERFORM_THE_OPERATION), currentUserName, new Object[] {message, role});
    }
  }


	/**
	 * Verify the caller holds the role being asserted, using the J2EE roles
	 * of the current request.
	 * Note: JazzProject Admins and Jazz Admins are also checked.
	 * 
	 * @param role
	 * @throws PermissionDeniedException
	 */
	private void assertPermissionUsingJ2EERoles(String role, String message) throws PermissionDeniedException {
		ITeamServiceContext context = getContext();
		boolean userInRole = context.isUserInRole(role);
		// When the role is not held directly, the call passes if the caller is impersonating or is
		// the ADMIN_UUID contributor. It also passes if the caller is in JazzAdmins and the
		// asserted role is not JazzAdmins, or is in JazzProjectAdmins and the asserted role is
		// JazzUsers.
		if (!userInRole) {

			// User not in role checks to see if Admins belong
			boolean allowRoleAssert = false;
			
			if (isImpersonatingUser()) {
				// Calls made with impersonation are allowed
				allowRoleAssert = true;
			}
			if (isAdmin() ) {
				// Jazz Admin Contributor Record
				// Jazz Administrators always have rights
				allowRoleAssert = true;
			}
			if (!isAdminRole(role) && context.isUserInRole("JazzAdmins")) {
				// User in Jazz Server Roles
				// Jazz Administrators always have rights to access everything
				allowRoleAssert = true;
			}
			if (isUserRole(role) && context.isUserInRole("JazzProjectAdmins")) {
				// User may be in any project, so if Project Admin then allow
				// access to requires user access role check
				allowRoleAssert = true;
			}

			if (!allowRoleAssert) {
				String messageText = constructPermissionDeniedExceptionMessage(role,message);
				throw new PermissionDeniedException(messageText);
			}
		}
		// This check runs even when the role is held directly, but only for JazzAdmins and
		// JazzProjectAdmins.
		if(isRoleProtectedFromCSRF(role)){
			// Assert that this operation is being called using a non-forgeable
			// header that a browser would not set. This prevents CSRF
			// vulnerabilities.
			SecurityHelper.preventCSRF();
		}
	}
	// Cross-site-request-forgery check only for admin roles
	private boolean isRoleProtectedFromCSRF(String role) {
		if(!isAdminRole(role) &&
  		   !isProjectAdminRole(role)){
			return false;
		}
		return true;
	}

	private ITeamServiceContext getContext()
	{
		return TeamServiceContext.getCurrent();
	}


	private String getLoggedInContributorUserId(){
		String userId = getContext().getUserid();
		return userId;
	}

}
