package com.ibm.team.repository.service.internal;

import javax.servlet.http.HttpServletRequest;

/**
 * Decides whether requests may run as the guest user without logging in.
 */
public interface IGuestAccessService {

    /**
     * @return true when guest access is enabled
     */
    boolean isGuestAccessEnabled();

    /**
     * Lets an unauthenticated request run as the guest user.
     *
     * @param request the incoming request
     * @return the request to continue with, carrying the guest identity, or <code>null</code> to
     *         continue with the original request
     */
    HttpServletRequest handleGuestUserAuthentication(HttpServletRequest request);
}
