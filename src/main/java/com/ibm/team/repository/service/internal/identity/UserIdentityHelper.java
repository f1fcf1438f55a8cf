package com.ibm.team.repository.service.internal.identity;

import com.ibm.team.repository.common.service.IPermissionService;
import com.ibm.team.repository.common.transport.UriUtil;
import com.ibm.team.repository.common.util.IComponentProperties;
import com.ibm.team.repository.service.internal.TeamServiceContext;
import com.ibm.team.repository.service.internal.property.RepositoryServiceProperties;
import com.ibm.team.repository.service.internal.util.HttpClientUtil;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

public class UserIdentityHelper 
{
	private static final String HEADER_FORM_AUTH_MSG = "X-com-ibm-team-repository-web-auth-msg";  //$NON-NLS-1$
	private static final char	AMPERSAND = '&'; 
	private static final String	EMPTY_STRING = ""; //$NON-NLS-1$
	private static final String WEBSPHERE_ID = "WebSphere"; //$NON-NLS-1$
	private static final String FORM_AUTH_URL = "/auth/authrequired"; //$NON-NLS-1$	

	/**
	 * A simple Auth Type holder class.
	 * 
	 */
	public static class AuthType {
		public enum Type {Form, Basic, Unsecure};
		private final String authenticateHeaderValue;
		private final Type type;
		private AuthType secondaryMethod;
		
		private AuthType(Type type, String authenticateHeaderValue) {
			this.authenticateHeaderValue = authenticateHeaderValue;
			this.type = type;
		}
		
		private AuthType(Type type) {
			this(type, "Jazz"); //$NON-NLS-1$
		}
		
		public Type getType() {
			return type;
		}
		
		public String getAuthenticateHeaderValue() {
			return authenticateHeaderValue;
		}
		
		public void setSecondaryMethod(AuthType secondaryAuthMethod) {
			this.secondaryMethod = secondaryAuthMethod;
		}
		
		public AuthType getSecondaryMethod() {
			return this.secondaryMethod;
		}
	}
	
	private AtomicReference<ThreadSafeClientConnManager> sharedConnectionManager = new AtomicReference<ThreadSafeClientConnManager>();
	private static AuthType	cachedMethod;
	
	/**
	 * A request on /authenticated/identity will either return a 200, a 401 or a redirect depending on if
	 * 1) The server is unsecure, 2) the server is using basic auth, or 3) the server is using form auth.
	 * 
	 * We do a quick probe request against the identity to determine if we are running in an unsecure
	 * environment and, if that is the case, execute a subsequent request against the secure realm;
	 * that way we can properly determine if we will need to use basic auth or not.
	 */
	private AuthType determineAuthMethod(HttpServletRequest req) throws IOException, URISyntaxException
	{
		AuthType primaryAuthMethod = determineAuthMethod(req, "/authenticated/identity"); //$NON-NLS-1$
		if (AuthType.Type.Unsecure.equals(primaryAuthMethod.getType())) {
			// See if the secured area is a different auth method
			AuthType secondaryAuthMethod = determineAuthMethod(req, "/secure/authenticated/identity"); //$NON-NLS-1$
			primaryAuthMethod.setSecondaryMethod(secondaryAuthMethod);
		}
		return primaryAuthMethod;
	}

	private URI buildURLBase(HttpServletRequest req, String url) throws URISyntaxException {
		return new URI(req.getScheme(), null, req.getLocalName(), req.getLocalPort(), req.getContextPath() + url, null, null);
	}

	private AuthType determineAuthMethod(HttpServletRequest req, String url) throws IOException, URISyntaxException
	{
		DefaultHttpClient client = getTrustingHttpClient(); 

		URI credentialURL = buildURLBase(req, url);

		HttpGet formAuth = new HttpGet(credentialURL);
		HttpParams params = formAuth.getParams();
		HttpClientParams.setRedirecting(params, false);
		
		HttpResponse response = client.execute(formAuth);
		try {
			AuthType serverAuthMethod;
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 401)
			{
				String headerValue = null;
				Header header = response.getFirstHeader("WWW-Authenticate");
				if (header != null) {
					headerValue = header.getValue();
				}
				serverAuthMethod = new AuthType(AuthType.Type.Basic, headerValue);
			}
			else if (response.getStatusLine().getStatusCode() == 200){
				// Need to check header to see if application is not secured
				if (response.getFirstHeader(HEADER_FORM_AUTH_MSG) != null) {
					// The header is present so assume authrequired
					serverAuthMethod = new AuthType(AuthType.Type.Form);
				} else {
					serverAuthMethod = new AuthType(AuthType.Type.Unsecure);
				}
			}
			else { // form auth
				serverAuthMethod = new AuthType(AuthType.Type.Form);
			}
			return serverAuthMethod;
		}
		finally {
			HttpClientUtil.cleanupResponse(response);
		}
	}
	
	public void forceAuthenticate(HttpServletRequest request, HttpServletResponse response, String serverInfo) throws ServletException, IOException
	{
		AuthType authMethod = getAuthMethod(request);
		if (AuthType.Type.Unsecure.equals(authMethod.getType())) {
			// If we detected that the server is unsecured we
			// use the secondary setting.
			authMethod = authMethod.getSecondaryMethod();
		}
		// Create a session unless running on WebSphere.
		if (serverInfo.indexOf(WEBSPHERE_ID) == -1) 
		{
			request.getSession(true);
		}
		if (AuthType.Type.Form.equals(authMethod.getType()))
		{
			response.setHeader(HEADER_FORM_AUTH_MSG, "authrequired"); //$NON-NLS-1$
			redirectToAuthenticatedIdentity(request, response);   
		}
		else { // Basic
			// Credentials were sent but rejected: redirect once to the identity page,
			// using a cookie to avoid a redirect loop.
			boolean hasLoopAvoidanceCookie = Boolean.parseBoolean(findCookieValue(request, "X-com-ibm-team-foundation-auth-loop-avoidance")); //$NON-NLS-1$
			if (request.getHeader("Authorization") != null &&                              //$NON-NLS-1$
				!hasLoopAvoidanceCookie)
			{
				Cookie cookie = new Cookie("X-com-ibm-team-foundation-auth-loop-avoidance", Boolean.TRUE.toString()); //$NON-NLS-1$
				response.addCookie(cookie);
				redirectToAuthenticatedIdentity(request, response);
			}
			else
			{
				Cookie cookie = new Cookie("X-com-ibm-team-foundation-auth-loop-avoidance", Boolean.FALSE.toString()); //$NON-NLS-1$
				response.addCookie(cookie);
				
				String headerValue;
				if (authMethod.getAuthenticateHeaderValue() != null) {
					headerValue = authMethod.getAuthenticateHeaderValue();
				} else {
					headerValue =  "Basic realm=\"Jazz\""; //$NON-NLS-1$
				}
				response.setHeader("WWW-Authenticate", headerValue); //$NON-NLS-1$
				response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
			}
		}
	}

	private void redirectToAuthenticatedIdentity(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String redirectURL = buildRedirectURL(request);

		String requestRepoURL = TeamServiceContext.getCurrent().getRequestRepositoryURL();
		if (!requestRepoURL.endsWith("/")) //$NON-NLS-1$
			requestRepoURL = requestRepoURL + '/';

		sendRedirect(response, request,
				requestRepoURL + "authenticated/identity" + ('?') + "redirectPath" + ('=') + UriUtil.encode(redirectURL)); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	private void sendRedirect(HttpServletResponse response,
			HttpServletRequest request, String url) throws IOException
	{
		// Optionally turn a server-relative URL into an absolute one using the Host header.
		url = convertServerRelativePathToAbsolute(request, url);
		response.sendRedirect(url);
	}

	private String convertServerRelativePathToAbsolute(
			HttpServletRequest request, String url)
	{
		IComponentProperties repoProperties = RepositoryServiceProperties.INSTANCE;
		if (repoProperties.getBooleanProperty("com.ibm.team.repository.service.internal.manuallyProcessHostHeader") && url != null && url.startsWith("/")) { //$NON-NLS-1$ //$NON-NLS-2$
			String hostHeader = request.getHeader("Host"); //$NON-NLS-1$
			if (hostHeader != null) {
				String scheme = request.getScheme();
				url = scheme + "://" + hostHeader + url; //$NON-NLS-1$
			}
		}
		return url;
	}
	
	public AuthType getAuthMethod(HttpServletRequest request) throws ServletException
	{
		synchronized (this) {
			if (cachedMethod == null) {
				try
				{
					cachedMethod = determineAuthMethod(request);
				}
				catch (Exception e)
				{
					String url = getStringURL(request);
					throw new ServletException("Failed to determine authentication method.  The URL from the request is: " + url, e);
				}
			}
			return cachedMethod;
		}
	}
	
	private String getStringURL(HttpServletRequest request) {
		try {
			return buildURLBase(request, "").toString(); //$NON-NLS-1$
		} catch (URISyntaxException e) {
			return String.format(Locale.ENGLISH, "%s://%s:%d%s", request.getScheme(), request.getLocalName(), request.getLocalPort(), request.getContextPath()); //$NON-NLS-1$
		}		
	}
	
	public static UserIdentity getUserIdentity(HttpServletRequest request) throws ServletException {
		if (FORM_AUTH_URL.equals(request.getPathInfo())) {
			throw new ServletException(MessageFormat.format("The AuthServlet is not processing the {0} requests. Something is wrong with your server configuration", FORM_AUTH_URL)); //$NON-NLS-1$
		}
		
		Set<String> userGroups = new HashSet<String>(IPermissionService.ALL_GROUPS.length * 2);
		for (String group : IPermissionService.ALL_GROUPS) {
			if (request.isUserInRole(group)) {
				userGroups.add(group);
			}
		}
		return new UserIdentity(request.getRemoteUser(), userGroups);
	}
	
	/**
	 * 
	 * @param request
	 * @return A resource(path) indicating the authentication hurdle should be cleared.
	 */
	private static String buildRedirectURL(HttpServletRequest request) {
		//
		// Possible request_uri attributes for retrieving the query parameters
		//
		final String FORWARD_REQUEST_URI = (String)request.getAttribute("javax.servlet.forward.request_uri"); //$NON-NLS-1$				
		final String FORWARD_QUERY_STRING = "javax.servlet.forward.query_string"; //$NON-NLS-1$
		final boolean	forwarded = (FORWARD_REQUEST_URI != null);
	       
		//
	    // Construct a buffer that will hold the redirect URL, the layout of which is as follows
	    //
	    // <FORWARD_REQUEST_URI>?[<name>=<value>{&}]<fragment> 
	    //
	    StringBuilder urlBuffer = new StringBuilder(255);

		if (forwarded) {
			urlBuffer.append(FORWARD_REQUEST_URI);
		} else {
			urlBuffer.append(request.getRequestURI());
		}
	        
		//
		// The query string is only kept for GET requests.
		//
		String queryString;
		if (!request.getMethod().equalsIgnoreCase("GET")) {  //$NON-NLS-1$
			return urlBuffer.toString();
		}
			  
		//
		// If the query string is not present, then, exit
		//
		if (forwarded) {
			queryString = (String)request.getAttribute(FORWARD_QUERY_STRING);
		} else {
			queryString = request.getQueryString();
		}
		if (queryString == null || queryString.trim().length() == 0) {
				return urlBuffer.toString();
		}
	       
	    urlBuffer.append('?');
	        
	    //
	    // The following is the state for building up parameters of the URL query
	    // fragment
	    //
	    int		masterNdx = 0;
	    boolean	handlingFirstParm = true;
	    String	parm = EMPTY_STRING;
	    int		startNdx, endNdx;
	        
	    // Rebuild the query string parameter by parameter.
	    if (queryString.charAt(0) != AMPERSAND) {
	    	queryString = AMPERSAND + queryString;
	    }
	    while (masterNdx < queryString.length()) {
	        masterNdx += 1;
	        parm = EMPTY_STRING;
	        startNdx = masterNdx;
	        endNdx = queryString.indexOf(AMPERSAND, startNdx);
	        if (endNdx == -1) {
	            parm = queryString.substring(startNdx);
	            masterNdx = queryString.length();
	        } else {
	            parm = queryString.substring(startNdx, endNdx);
	            masterNdx = endNdx;
	        }
	            
	        if (!handlingFirstParm) {
	        	urlBuffer.append(AMPERSAND);
	        } else {
	        	handlingFirstParm = false;
	        }
	        	
	        urlBuffer.append(parm);
	    }
	        
	    //
	    // We have ourselves a redirect URL
	    //
	    return urlBuffer.toString();
	}	

	private String findCookieValue(HttpServletRequest request, String cookieName)
	{
		Cookie[] cookies = request.getCookies();
		if (cookies == null) {
			return null;
		}
		for (Cookie cookie : cookies) {
			if (cookieName.equals(cookie.getName())) {
				return cookie.getValue();
			}
		}
		return null;
	}
	
	private DefaultHttpClient getTrustingHttpClient()
	{
		HttpParams params = HttpClientUtil.createDefaultHttpParams();
		
		ThreadSafeClientConnManager connectionManager = sharedConnectionManager.get();
		while (connectionManager == null) {
			connectionManager = HttpClientUtil.createTrustingConnectionManager(params);
			if (!sharedConnectionManager.compareAndSet(null, connectionManager)) {
				connectionManager = sharedConnectionManager.get();
			}
		}

		return new DefaultHttpClient(connectionManager, params);
	}
	
	public void shutdown()
	{
		ThreadSafeClientConnManager connManager = sharedConnectionManager.getAndSet(null);
		if (connManager != null) {
			connManager.shutdown();
		}
	}
}
