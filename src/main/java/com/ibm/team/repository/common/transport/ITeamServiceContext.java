package com.ibm.team.repository.common.transport;

import com.ibm.team.repository.common.UUID;

import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Per-request context for a team service call: the caller's identity, the servlet objects of the
 * current HTTP request and the repository URLs.
 */
public interface ITeamServiceContext {


	/**
	 * Tells whether a service method is executing in this context; the accessors below describe
	 * that call.
	 */
	public boolean executingInMethod();
	
	public ITeamService getTeamService();
	
	public String getMethod();
	
	public String getUserid();

	/**
	 * @return aast-specific user id for logged in user
	 */
	public UUID getContributorUUID();
	
	/**
	 * @return the unique persisted handle for a contributor. This handle is guaranteed
	 * to be unique across authorization provider, authentication provider pairs.  For
	 * verions of the repository we are compatible with they contributor may not be
	 * found through their permanent unique id so we count the HandleID as being valid.
	 */
	public UUID getContributorRecordUUID();		
	
	/**
	 * @return an array UUIDs for the authenticated user. These are agreed upon by both the client and server so are more robust then
	 *         relying on the client or server to provide the values.
	 */
	public UUID[] getContributorIdentities();
	
	public HttpServlet getHttpServlet();

	public HttpServletRequest getHttpServletRequest();

	public HttpServletResponse getHttpServletResponse();
	
	public String getRepositoryURL();
	
	public String getRequestRepositoryURL();
	
	public String getLocalServerURL();
	
	/**
	 * Whether the requesting client is still connected.
	 */
	public boolean isClientConnected();
	
	/**
	 * Call to isUserInRole() for the current request user
	 * @param roleName
	 * @return true iff the current user is in the given role, false otherwise.
	 */
	public boolean isUserInRole(String roleName);
	
	public Enumeration<Locale> getLocales();


}
