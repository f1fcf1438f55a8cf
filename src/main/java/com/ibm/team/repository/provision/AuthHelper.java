package com.ibm.team.repository.provision;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.SessionCookieConfig;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Helps servlets with authentication.
 */
public class AuthHelper {

    private static final String DEFAULT_SESSION_COOKIE = "JSESSIONID"; //$NON-NLS-1$

    /** The cookie single sign-on across the web applications of a container uses. */
    private static final String SSO_COOKIE = "JSESSIONIDSSO"; //$NON-NLS-1$

    private AuthHelper() {
        // static only
    }

    /**
     * Ends the caller's login: logs the request out of the container, invalidates the HTTP
     * session and expires the session and single sign-on cookies the request carries. Then
     * redirects (302) to <code>redirectUrl</code> when one is given, else answers 200 with a short
     * plain text body.
     *
     * @param serverInfo the description of the servlet container, used in the answer's body
     * @throws ServletException when the container fails to log the request out
     */
    public static void handleLogoutResponse(HttpServletRequest request, HttpServletResponse response, String serverInfo, String redirectUrl)
            throws ServletException, IOException {
        request.logout();
        HttpSession session = request.getSession(false);
        if (session != null) {
            try {
                session.invalidate();
            } catch (IllegalStateException e) {
                // already invalidated
            }
        }
        expireAuthCookies(request, response);

        if (redirectUrl != null && redirectUrl.length() > 0) {
            response.sendRedirect(redirectUrl);
            return;
        }
        response.setStatus(HttpServletResponse.SC_OK);
        response.setContentType("text/plain;charset=UTF-8"); //$NON-NLS-1$
        PrintWriter writer = response.getWriter();
        writer.print("Logged out"); //$NON-NLS-1$
        if (serverInfo != null && serverInfo.length() > 0) {
            writer.print(" of " + serverInfo); //$NON-NLS-1$
        }
        writer.println('.');
        writer.flush();
    }

    private static void expireAuthCookies(HttpServletRequest request, HttpServletResponse response) {
        Cookie[] cookies = request.getCookies();
        if (cookies == null) {
            return;
        }
        String sessionCookie = DEFAULT_SESSION_COOKIE;
        String path = null;
        ServletContext servletContext = request.getServletContext();
        SessionCookieConfig config = servletContext != null ? servletContext.getSessionCookieConfig() : null;
        if (config != null) {
            if (config.getName() != null) {
                sessionCookie = config.getName();
            }
            path = config.getPath();
        }
        if (path == null) {
            String contextPath = request.getContextPath();
            path = contextPath == null || contextPath.length() == 0 ? "/" : contextPath; //$NON-NLS-1$
        }
        for (Cookie cookie : cookies) {
            String name = cookie.getName();
            if (name.equals(sessionCookie) || name.equals(SSO_COOKIE)) {
                Cookie expired = new Cookie(name, ""); //$NON-NLS-1$
                expired.setMaxAge(0);
                expired.setPath(name.equals(SSO_COOKIE) ? "/" : path); //$NON-NLS-1$
                expired.setHttpOnly(true);
                expired.setSecure(request.isSecure());
                response.addCookie(expired);
            }
        }
    }
}
