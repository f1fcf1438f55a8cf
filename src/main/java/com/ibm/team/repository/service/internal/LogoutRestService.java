/*
 * Logs the caller out over REST. GET and POST behave the same: first the authenticated
 * contributor's license leases are ended, then a redirect URL is chosen and
 * AuthHelper.handleLogoutResponse writes the response. A failure to release licenses is only
 * logged, so logout goes ahead either way. In delegated-authentication mode the redirect points
 * back to the Jazz Team Server's own logout service and carries any redirectURL parameter encoded.
 * Otherwise the redirectURL request parameter is used as is.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.jfs.app.AppModeUtil;
import com.ibm.team.jfs.app.http.util.UriUtil;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.ILicenseAdminService2;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.provision.AuthHelper;
import com.ibm.team.repository.service.IServerDescriptionService;
import com.ibm.team.repository.service.TeamRawService;

import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * LogoutRestService - REST service that releases the caller's licenses and logs the caller out
 * 
 */
 
public class LogoutRestService extends TeamRawService implements ILogoutRestService {
    
    private static final Log LOG = LogFactory.getLog(LogoutRestService.class);

    /**
     * The path argument is ignored; POST and GET run the same logout.
     */
    @Override
    public void perform_POST(String path, final HttpServletRequest request, final HttpServletResponse response) throws IOException {
        logout(request, response);
    }

    @Override
    public void perform_GET(String path, final HttpServletRequest request, final HttpServletResponse response) throws IOException {     
        logout(request, response);
    }
    
    private void logout(final HttpServletRequest request, final HttpServletResponse response) throws IOException {
        ILicenseAdminService2 licenseAdminService2 = getService(ILicenseAdminService2.class);
		try {
			IContributorHandle authenticatedContributor = getAuthenticatedContributor();
			// A null contributor means the caller is unauthenticated, so there are no leases to
			// end.
			if (authenticatedContributor != null) {
		        LOG.debug(NLS.bind("perform_POST was called with an authenticated user, itemId={0}, so the licenses will be released.", authenticatedContributor.getItemId())); //$NON-NLS-1$
		        licenseAdminService2.terminateLeases(authenticatedContributor);			
			} else {
				LOG.debug("perform_POST was not called with an authenticated user, so no licenses will be released."); //$NON-NLS-1$
			}
		} catch (TeamRepositoryException e) {
			// Logged at debug level and swallowed, so a lease failure never stops the logout
			// response.
			LOG.debug("An error occurred while trying to release licenses.", e); //$NON-NLS-1$
		}
        
        // Stays empty when there is no session or servlet context.
        String serverInfo = ""; //$NON-NLS-1$
        try {
            HttpSession session = request.getSession();
            if (session != null) {
                ServletContext servletContext = session.getServletContext();
                if (servletContext != null) {
                    serverInfo = servletContext.getServerInfo();
                }
            }
            String redirectUrl;
            if (AppModeUtil.useDelegatedAuthentication()) {
                // We need to encode the redirectUrl to protect its parameters (if any)
                // This url always points to the LogOut REST service in the Jazz Team Server
                redirectUrl = getJazzTeamServerURI() + "/service/" + "com.ibm.team.repository.service.internal.ILogoutRestService"; //$NON-NLS-1$ //$NON-NLS-2$
                // Only the first redirectURL value is kept, encoded, and appended; other query
                // parameters are dropped. For example, "redirectURL=x&redirectURL=y&a=1" yields
                // ".../ILogoutRestService?redirectURL=" followed by the encoded x.
                String queryString = request.getQueryString();
                if (queryString != null) {
                    Map<String, String[]> queryParms = UriUtil.parseQueryParameters(queryString);
                    String[] uris = queryParms.get("redirectURL"); //$NON-NLS-1$
                    if (uris != null && uris.length > 0) {
                        redirectUrl = String.format("%s?%s=%s", redirectUrl, "redirectURL", UriUtil.encode(uris[0])); //$NON-NLS-1$ //$NON-NLS-2$
                    } 
                    
                }                
            } else {
                // Null when the parameter is absent; that null is passed straight to AuthHelper.
                redirectUrl = request.getParameter("redirectURL"); //$NON-NLS-1$
            } 
            AuthHelper.handleLogoutResponse(request, response, serverInfo, redirectUrl);
        } catch (ServletException e) {
            // Wrapped because the perform methods may only throw IOException; the ServletException
            // is kept as the cause.
            IOException ioe = new IOException();
            ioe.initCause(e);
            throw ioe;
        }
    }
    
    /**
     * @return the configured Jazz Team Server URI
     */
    private String getJazzTeamServerURI() {
        // The IllegalStateException for an unset URI is not caught in logout, so it escapes to the
        // caller.
        IServerDescriptionService descriptionService = getService(IServerDescriptionService.class);        
        String jazzTeamServerURI = descriptionService.getConfiguredJazzTeamServerURI();
        if (jazzTeamServerURI == null)
            throw new IllegalStateException("JazzTeamServer URI not set");
        return jazzTeamServerURI;
    }
}
