/*
 * Wraps a servlet request so that the remote user, role checks and principal come from a supplied
 * UserIdentity instead of the container, with the principal fixed at construction.
 */
package com.ibm.team.repository.service.internal.identity;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class DelegatedHttpRequest extends HttpServletRequestWrapper 
{

	private UserIdentity identity;
	private Principal	principal;

	public DelegatedHttpRequest(HttpServletRequest httpRequest, UserIdentity identity) 
	{
		super(httpRequest);
		// Must be set before the getRemoteUser call below, which reads it; a null identity throws
		// NullPointerException there.
		this.identity = identity;
		String userId = getRemoteUser();
		if (userId != null){
			principal = new DelegatedPrincipal(getRemoteUser());
		}
	}
	
	@Override
	public String getRemoteUser() {
		return this.identity.getUserId();
	}
	
	@Override
	public boolean isUserInRole(String role)
	{
		return this.identity.isUserInRole(role);
	}
	
	@Override
	public Principal getUserPrincipal()
	{
		// Null when the identity had no user id at construction.
		return principal;
	}
}
