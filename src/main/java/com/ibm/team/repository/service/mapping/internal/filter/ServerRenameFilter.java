package com.ibm.team.repository.service.mapping.internal.filter;

import com.ibm.team.jfs.app.util.renamestatus.RenameInProgressMessageGenerator;
import com.ibm.team.jfs.app.util.urlmapping.IURLMappingEvent;
import com.ibm.team.jfs.app.util.urlmapping.URLMappingException;
import com.ibm.team.jfs.app.util.urlmapping.URLMappingServiceFactory;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IServerDescriptionService;
import com.ibm.team.repository.service.IServerModeService;
import com.ibm.team.repository.service.internal.RepoServiceBundleActivator;
import com.ibm.team.repository.service.mapping.IServerRenameProgressService;
import com.ibm.team.repository.service.mapping.internal.IInternalGlobalServerRenameProgressService;
import com.ibm.team.repository.service.mapping.internal.IInternalServerRenameProgressService;
import com.ibm.team.repository.service.mapping.nls.Messages;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.StringTokenizer;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.osgi.util.NLS;

/**
 * Filter class that is only active when the server is renaming or when it is in a locked-down mode (i.e. configuring JTS or
 * naming schemes or creating mappings) waiting for the rename. There are 3 states:
 * <ol>
 * <li>this application is NOT the one that started the rename (local one was just a sub-process/thread of the original)</li>
 * <li>this application IS the one that started the rename</li>
 * <li>this application is the Jazz Team Server AND started the rename</li>
 * </ol>
 */
public class ServerRenameFilter extends AbstractService implements Filter, IInternalServerRenameFilter {
	/**
	 * Message for showing NLS for when we are registering the filter
	 */
	private static final String NLS_INFO_REGISTER_FILTER = "ServerRenameFilter.RegisteringFilter"; //$NON-NLS-1$
	/**
	 * Message for showing NLS for an error when we are registering the filter
	 */
	private static final String NLS_ERROR_REGISTER_FILTER = "ServerRenameFilter.ErrorRegisteringFilter"; //$NON-NLS-1$
	/**
	 * Message for showing NLS for when we unregister the filter. This should only happen when the rename is complete.
	 */
	private static final String NLS_INFO_UNREGISTER_FILTER = "ServerRenameFilter.UnregisteringFilter"; //$NON-NLS-1$
	/**
	 * Message for showing NLS for an error when we unregister the filter.
	 */
	private static final String NLS_ERROR_UNREGISTER_FILTER = "ServerRenameFilter.ErrorUnregisteringFilter"; //$NON-NLS-1$
	/**
	 * Message for showing NLS for an error when we are getting the local rename progress.
	 */
	private static final String NLS_ERROR_GETTING_PROGRESS = "ServerRenameFilter.ErrorGettingServerRenameProgressInfo"; //$NON-NLS-1$
	/**
	 * Message for showing NLS for an error when we are getting the rename progress from JTS.
	 */
	private static final String NLS_ERROR_GETTING_PROGRESS_JTS = "ServerRenameFilter.ErrorRetrievingTheRenameProgressFromJTS"; //$NON-NLS-1$
	/**
	 * Message for showing NLS for an error when we are getting the rename status URL.
	 */
	private static final String NLS_ERROR_GETTING_STATUS_URL = "ServerRenameFilter.ErrorRetrievingTheRenameStatusURL"; //$NON-NLS-1$
	/**
	 * Message for showing NLS for when the rename is complete.
	 */
	private static final String NLS_INFO_RENAME_FINISHED = "ServerRenameOverallStatusRestService.InfoRenameFinished"; //$NON-NLS-1$
	/**
	 * Message for debug when we are letting the request URL through for the rename to occur. In this case we allow certain
	 * rename URLs through (e.g. URLs that can call IServerRenameTestService)
	 */
	private static final String NLS_REQUEST_URL_ALWAYS_ALLOW = "Letting request URL through for rename: {0}"; //$NON-NLS-1$
	/**
	 * Message for debug when we are letting requests through because we are in read-only mode for validation.
	 */
	private static final String NLS_REQUEST_URL_READONLY_MODE = "Letting request URL through for read-only mode: {0}"; //$NON-NLS-1$
	/**
	 * Message for debug when the request is redirected or answered with a 503.
	 */
	private static final String NLS_REQUEST_URL_REDIRECT = "Request URL is being redirected or sending back a 503: {0}"; //$NON-NLS-1$
	/**
	 * Message for debug when we are letting requests through because the rename is complete.
	 */
	private static final String NLS_REQUEST_URL_RENAME_COMPLETE = "Letting request URL through rename is complete: {0}"; //$NON-NLS-1$

	/**
	 * We cannot check the state too often, so we have to maintain a reasonably small interval between calls or else we will
	 * swamp the JTS with un-necessary status requests
	 */
	private static final long INTERVAL_CHECK = 5000L;

	/**
	 * Additional URLs to permit to be hit during the rename. This is a comma-separated list.
	 */
	private static final String PERMIT_ADDITIONAL_URLS_SYSPROP = "com.ibm.team.repository.service.mapping.internal.filter"; //$NON-NLS-1$
	/**
	 * URI for the server rename status during the rename.
	 */
	private static final String RENAME_STATUS_ALIAS = "/serverRenameStatus"; //$NON-NLS-1$
	/**
	 * URI for the application about services during the rename.
	 */
	private static final String ABOUT_SERVICES_ALIAS = "/application-about"; //$NON-NLS-1$
	/**
	 * Prefix used for the discovery service during the rename.
	 */
	private static final String DISCOVERY_SERVICE_ALIAS = "/discovery"; //$NON-NLS-1$
	/**
	 * Prefix used for the oauth service during the rename.
	 */
	private static final String OAUTH_REQUEST_TOKEN_SERVICE_ALIAS = "/oauth-request-token"; //$NON-NLS-1$
	/**
	 * URI of the URL mappings feed used during the rename.
	 */
	private static final String URL_MAPPINGS_ALIAS = "/urlMappings/prefixes"; //$NON-NLS-1$
	/**
	 * URI to be able to send rename requests - mostly for tests
	 */
	private static final String SERVER_RENAME_TEST_ALIAS = "/service/com.ibm.team.repository.tests.service.mapping.IServerRenameTestService/serverRename"; //$NON-NLS-1$
	/**
	 * URI that is used during the rename to fetch the root services information from the JTS.
	 */
	private static final String ROOTSERVICES_ALIAS = "/rootservices"; //$NON-NLS-1$
	/**
	 * URI that is used during the rename to fetch the SCR information from the JTS.
	 */
	private static final String SCR_ALIAS = "/scr"; //$NON-NLS-1$
	/**
	 * URI that is used during the rename to fetch the jpi mappings
	 */
	private static final String JPI_SERVICE_ALIAS = "/com.ibm.team.repository.service.mapping.internal.jpiMappings"; //$NON-NLS-1$

	/**
	 * URI that is used during the rename to fetch the overall status of the rename returns an instance of
	 * {@link IURLMappingEvent.RenameStatus}
	 */
	private static final String GLOBAL_RENAME_PROGRESS_ALIAS = "/service/com.ibm.team.repository.service.mapping.internal.IInternalServerRenameOverallStatusRestService/serverRenameOverallStatus"; //$NON-NLS-1$

	/**
	 * URI for the floating license service so that it can report health. 
	 */
	private static final String FLOATING_LICENSE_SERVICE_ALIAS = "/service/com.ibm.team.repository.service.internal.license.IFloatingLicenseService"; //$NON-NLS-1$
	
	/**
	 * URI of the friends admin service; requests to it always check the rename status feed.
	 */
	private static final String FRIENDS_ADMIN_SERVICE_ALIAS = "/service/com.ibm.team.repository.service.internal.discovery.IFriendsAdminRestService/friends"; //$NON-NLS-1$
	/**
	 * URI for the server rename status of the application.
	 */
	private static final String APP_RENAME_STATUS_ALIAS = "/appServerRenameStatus"; //$NON-NLS-1$
	
	/**
	 * URI for determining the rename alternative URL.
	 */
	private static final String RENAME_VERIFICATION_SERVICE_ALIAS = "/service/com.ibm.team.repository.service.rename.rest.IServerRenameVerificationURLService"; //$NON-NLS-1$

	/**
	 * URI used to let web "static" resources be served during a rename
	 */
	private static final String WEB_ALIAS = "/web"; //$NON-NLS-1$

	/**
	 * URI used to let RCP custom styling features (i.e. icons) be served during a rename
	 */
	private static final String SPRITE_ALIAS = "/sprite"; //$NON-NLS-1$

	/**
	 * URI used to let renamer continue to serve the splash redirect upon successful login/logout
	 */
	private static final String AUTH_ALIAS = "/auth"; //$NON-NLS-1$

	/**
	 * Starting at 0 makes the first request always read the feed. Both fields are read and written
	 * without a lock. volatile only makes each write visible, so concurrent requests past the
	 * interval may each query the feed.
	 */
	private volatile long lastTimeStamp = 0;
	private volatile IURLMappingEvent.RenameStatus currentState;

	private static final Logger LOGGER = Logger.getLogger(ServerRenameFilter.class);
	static {
		// set to info by default if someone has not already set it
		if (LOGGER.getLevel() == null) {
			LOGGER.setLevel(Level.INFO);
		}
	}

	/**
	 * This separate logger lets per-request tracing be enabled without raising the level of the
	 * main logger.
	 */
	private static final Logger DEBUG_LOGGER = Logger.getLogger("com.ibm.team.repository.service.mapping.internal.filter.debug"); //$NON-NLS-1$

	/**
	 * Registers this class as the filter to use in case server rename starts. Before this method is called, this filter will
	 * <i>NOT</i> do anything. In other words if someone wanted to use reflection to create an instance of this without calling
	 * this method, it would not take effect until this method was called.
	 * @throws TeamRepositoryException on error
	 */
	public void registerServletFilter() throws TeamRepositoryException {
		try {
			LOGGER.info(Messages.getServerString(NLS_INFO_REGISTER_FILTER));
			// The null receiver only works if setFilter is static; otherwise the
			// NullPointerException is caught below and wrapped. Here this is passed as the single
			// argument.
			getSetFilterMethod().invoke(null, this);
		} catch (Throwable e) {
			String message = Messages.getServerString(NLS_ERROR_REGISTER_FILTER);
			throw new TeamRepositoryException(message, e);
		}
	}

	/**
	 * Un-Registers this class as <i>NOT</i> being the filter.
	 * @throws ServletException on error
	 */
	private void unregisterServletFilter() throws ServletException {
		try {
			LOGGER.info(Messages.getServerString(NLS_INFO_UNREGISTER_FILTER));
			// Passing a bare null here would be taken as the whole argument array, giving zero
			// arguments to a one-parameter method and an IllegalArgumentException. A one-element
			// array holding null calls setFilter with a null filter.
			getSetFilterMethod().invoke(null, new Object[1]); // array so null element, 1 length
		} catch (Throwable e) {
			String message = Messages.getServerString(NLS_ERROR_UNREGISTER_FILTER);
			throw new ServletException(message, e);
		}
	}

	/**
	 * Returns the method to register the filter in.
	 * @return the method to register the filter in
	 * @throws ClassNotFoundException on error
	 * @throws SecurityException on error
	 * @throws NoSuchMethodException on error
	 */
	private Method getSetFilterMethod() throws ClassNotFoundException, SecurityException, NoSuchMethodException {
		// use reflection, so I don't have to import other OSGi bundle
		Class clazz = RepoServiceBundleActivator.getBundleContext().getBundle(0).loadClass("com.ibm.team.repository.server.servletbridge.BridgeFilter"); //$NON-NLS-1$
		// Bundle 0 is the OSGi system bundle, so the bridge class is resolved through its class
		// loader rather than through this bundle's imports.
		return clazz.getMethod("setFilter", new Class[] { Filter.class }); //$NON-NLS-1$
	}

	/**
	 * See {@link Filter#init(FilterConfig)}
	 */
	public void init(FilterConfig filterConfig) throws ServletException {
		// I have nothing to configure
	}

	/**
	 * See {@link Filter#doFilter(ServletRequest, ServletResponse, FilterChain)}
	 */
	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws java.io.IOException,
			ServletException {

		// check with the server rename progress service to determine whether or not the
		// application is being renamed, and hence the type of response we should
		// send back.
		// Otherwise handle it as a global rename (i.e. at the root in JTS)

		boolean isLocalServerRenameInProgress = false;
		try {
			// If the progress cannot be read, the request fails with a ServletException instead of
			// being let through.
			isLocalServerRenameInProgress = getServerRenameProgressService().isServerRenameInProgress();
		} catch (TeamRepositoryException e) {
			throw new ServletException(Messages.getServerString(NLS_ERROR_GETTING_PROGRESS), e);
		}

		// if there is a local rename in progress and this is an application, then we
		// should only respond based on that.
		if (isLocalServerRenameInProgress && getServerModeService().isThisApplication()) {
			if (shouldAllowRequestInApplication(req)) {
				chain.doFilter(req, resp);
				return;
			}

			// An application in local rename mode is never treated as the JTS here, so the status
			// URL comes from the internal progress service.
			setRedirectOr503Response(false, req, resp);
		} else {
			// flag that is a global one (i.e. a mode of the application). this application may or may not be the one that
			// started this rename.
			getGlobalServerRenameProgressService().setApplicationRenameProgress(true);
			doFilterForGlobalServerRename(req, resp, chain);
		}
	}

	/**
	 * Called when we are at a global rename mode -- i.e. either we're at the root or everything in the application is being
	 * renamed
	 * @param req the request
	 * @param resp the response
	 * @param chain the filter chain
	 * @throws IOException on error
	 * @throws ServletException
	 */
	private void doFilterForGlobalServerRename(ServletRequest req, ServletResponse resp, FilterChain chain)
			throws IOException, ServletException {
		/*
		 * The only requests allowed in for a rename are the
		 * ones which perform the rename and check the status of the rename. All other requests need to block until the rename
		 * has completed.
		 */

		// check the state of the rename. if it is not complete then redirect.
		HttpServletRequest request = (HttpServletRequest) req;
		String path = request.getPathInfo();
		boolean isJTS = getServerModeService().isThisJazzTeamServer();

		// Allowed paths are checked before the state is fetched. They therefore pass even when the
		// feed cannot be reached or the state lookup throws.
		if (shouldAllowRequest(req, isJTS)) {
			logRequestURL(NLS_REQUEST_URL_ALWAYS_ALLOW, path);
			chain.doFilter(req, resp);
			return;
		}

		// These paths bypass the INTERVAL_CHECK cache, so each request to them reads the feed.
		boolean isAlwaysCheckFeed = isAlwaysCheckFeed(req);

		IURLMappingEvent.RenameStatus newState = getGlobalServerRenameState(isJTS, isAlwaysCheckFeed);
		if (IURLMappingEvent.RenameStatus.READ_ONLY == newState) {
			// if we are a local service, then we have to update the status here to validation
			// only needed in apps (in JTS we don't need this to be set)
			if (!isJTS) {
				try {
					// A failure to set validation mode fails this request as an IOException, and
					// the request is not passed down the chain.
					validateGlobalRename();
				} catch (TeamRepositoryException e) {
					throw new IOException(e);
				}
			}
			logRequestURL(NLS_REQUEST_URL_READONLY_MODE, path);
			chain.doFilter(req, resp);
		} else if (IURLMappingEvent.RenameStatus.COMPLETED == newState) {
			// Completion runs before the request goes down the chain. If it throws a
			// ServletException, this request is not passed on. It runs again for any later request
			// that still reaches this filter with a COMPLETED state.
			doCompleteGlobalRename();
			logRequestURL(NLS_REQUEST_URL_RENAME_COMPLETE, path);
			chain.doFilter(req, resp);
		} else {
			logRequestURL(NLS_REQUEST_URL_REDIRECT, path);
			setRedirectOr503Response(isJTS, req, resp);
		}
	}

	private boolean shouldAllowRequest(ServletRequest req, boolean isJTS) {
		if (isJTS) {
			return shouldAllowRequestInJTS(req);
		}

		return shouldAllowRequestInApplication(req);
	}

	private boolean shouldAllowRequestInApplication(ServletRequest req) {
		HttpServletRequest request = (HttpServletRequest) req;
		String path = request.getPathInfo();
		// A null path info matches none of these and is refused. Unlike the JTS list, there is no
		// system property to add paths here.
		if (APP_RENAME_STATUS_ALIAS.equals(path) || ROOTSERVICES_ALIAS.equals(path) || SCR_ALIAS.equals(path)) {
			return true;
		}

		return false;
	}

	private boolean shouldAllowRequestInJTS(ServletRequest req) {
		HttpServletRequest request = (HttpServletRequest) req;
		String path = request.getPathInfo();
		if (path == null)
			path = "";

		// Every alias in the first group must equal the whole path info. Only the last four are
		// prefix tests, so "/web" lets through "/web/app.js" and also "/webdav". A null path was
		// turned into "" above so startsWith cannot throw; "" matches none of these.
		boolean allowRequestsWithURIs = URL_MAPPINGS_ALIAS.equals(path) || RENAME_STATUS_ALIAS.equals(path) //
				|| JPI_SERVICE_ALIAS.equals(path) //
				|| SERVER_RENAME_TEST_ALIAS.equals(path) //
				|| ROOTSERVICES_ALIAS.equals(path) //
				|| GLOBAL_RENAME_PROGRESS_ALIAS.equals(path) //
				|| SCR_ALIAS.equals(path) //
				|| ABOUT_SERVICES_ALIAS.equals(path) //
				|| DISCOVERY_SERVICE_ALIAS.equals(path)
				|| OAUTH_REQUEST_TOKEN_SERVICE_ALIAS.equals(path) //
				|| path.startsWith(WEB_ALIAS) //allow the web to be served up
				|| path.startsWith(SPRITE_ALIAS) //allow rcp sprites to be served up
				|| path.startsWith(AUTH_ALIAS) //allow the results of successful login/logout to be served to the user
				|| path.startsWith(FLOATING_LICENSE_SERVICE_ALIAS);

		if (!allowRequestsWithURIs) {
			// The property is read on every request, so a changed value applies without a restart.
			// Tokens are trimmed. A token made only of spaces trims to "", and every path starts
			// with "", so it admits every request.
			String additionalPrefixes = System.getProperty(PERMIT_ADDITIONAL_URLS_SYSPROP, null);
			if (additionalPrefixes != null) {
				StringTokenizer st = new StringTokenizer(additionalPrefixes, ","); //$NON-NLS-1$
				// The loop stops at the first matching prefix.
				while (!allowRequestsWithURIs && st.hasMoreTokens()) {
					String token = st.nextToken().trim();
					// allow requests whose path starts with one of the configured prefixes
					allowRequestsWithURIs = path.startsWith(token);
				}
			}
		}

		return allowRequestsWithURIs;
	}

	private boolean isAlwaysCheckFeed(ServletRequest req) {
		// some URLs should always try and call out to the server to check the status, rather than
		// using a cached value. an example of this might be important health checks.
		HttpServletRequest request = (HttpServletRequest) req;
		String path = request.getPathInfo();
		// Exact matches only. A null path info matches neither, so such requests use the cached
		// state.
		return FRIENDS_ADMIN_SERVICE_ALIAS.equals(path) || RENAME_VERIFICATION_SERVICE_ALIAS.equals(path);

	}

	private IURLMappingEvent.RenameStatus getGlobalServerRenameState(boolean isJTS, boolean alwaysCheckFeed) throws ServletException {
		// we only want to check the state once every fixed interval. this is because if
		// you run it all the time it may swamp JTS, or even take long enough that it
		// would actually slow down your local calls (when in JTS case).
		long elapsedTime = now() - lastTimeStamp;

		// The cache is skipped either when the caller asks for a fresh read or when at least
		// INTERVAL_CHECK ms have passed. For example, with lastTimeStamp at 10000 and now at
		// 14999, the 4999 ms elapsed returns the cached state. At 15000, the feed is read again.
		if (alwaysCheckFeed == false && elapsedTime < INTERVAL_CHECK) {
			return currentState;
		} else {
			// The timestamp moves before the fetch. If the fetch below throws, requests in the
			// next 5000 ms get the previous currentState. Before any successful fetch that is
			// null, and null matches neither READ_ONLY nor COMPLETED, so the caller redirects or
			// answers 503.
			lastTimeStamp = now();
		}

		// system property switch to turn off the status check; when it is off the rename
		// is treated as complete.
		String value = System.getProperty("com.ibm.team.serverrename.checkGlobalServerRenameStatus", Boolean.TRUE.toString()); //$NON-NLS-1$
		boolean shouldCheckServerRenameStatus = Boolean.parseBoolean(value);
		if (!shouldCheckServerRenameStatus) {
			this.currentState = IURLMappingEvent.RenameStatus.COMPLETED;
		} else {
			try {
				String urlMappingServiceURL = getURLMappingServiceURL(isJTS);
				// The fetched status replaces the cached one for all threads until the next
				// refresh.
				this.currentState = URLMappingServiceFactory.getMappingEventFeedStatus(urlMappingServiceURL);
			} catch (URLMappingException e) {
				throw new ServletException(Messages.getServerString(NLS_ERROR_GETTING_PROGRESS_JTS), e);
			}
		}

		return this.currentState;
	}

	public void validateGlobalRename() throws TeamRepositoryException {
		// reset the timer as well, so that it forces the rename state check so that the rename-status picks it
		// up faster
		getGlobalServerRenameProgressService().setValidationMode(true);
		// Setting 0 makes the next elapsed time exceed INTERVAL_CHECK, so the next request reads
		// the feed. This runs after setValidationMode; if that throws, the timer is left as it
		// was. Because the READ_ONLY branch calls this on every request in an application, each
		// such request there re-reads the feed.
		this.lastTimeStamp = 0;
	}

	/**
	 * Completes the global rename.
	 * @throws TeamRepositoryException on error
	 */
	public void completeGlobalRename() throws TeamRepositoryException {
		// Any exception from completion, including the ServletException from unregistering,
		// reaches callers as a TeamRepositoryException.
		try {
			doCompleteGlobalRename();
		} catch (Exception e) {
			throw new TeamRepositoryException(e);
		}
	}

	private void doCompleteGlobalRename() throws ServletException {
		// This needs to be done early so that if the status is fetched
		// by the app it will not again rebooted into rename mode.
		getInternalServerRenameProgressService().deleteMappingEventFile();
		// The filter is unregistered only after the mapping event file is gone. If unregistering
		// throws, the application rename flag below stays true.
		unregisterServletFilter();
		getGlobalServerRenameProgressService().setApplicationRenameProgress(false);
		String message = Messages.getServerString(NLS_INFO_RENAME_FINISHED);
		LOGGER.info(message);
	}

	/**
	 * Sets a redirect or 503 response after getting the response headers and the request
	 * @param isJTS <code>true</code> if can talk to a JTS directly for the rename status
	 * @param req the servlet request
	 * @param resp the servlet response
	 * @throws ServletException on error
	 * @throws IOException on error
	 */
	private void setRedirectOr503Response(boolean isJTS, ServletRequest req, ServletResponse resp) throws ServletException,
			IOException {
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) resp;
		// If no status URL can be built, the ServletException propagates and this method writes
		// nothing to the response.
		String serverRenameStatusURL = getServerRenameStatusURL(isJTS);
		RenameInProgressMessageGenerator.generateInProgressMessage(request, response, serverRenameStatusURL);
	}

	/**
	 * Returns the URL for the rename status to be used to determine if the status is running or complete.
	 * @param isJts <code>true</code> if this is a JTS
	 * @return the URL for the rename status to be used to determine if the status is running or complete
	 * @throws ServletException if no rename status URL can be found
	 */
	private String getServerRenameStatusURL(boolean isJts) throws ServletException {
		// we have to go from something like
		// /context-path/urlMappings
		// to /context-path/serverRenameStatus

		String urlMappingServiceURL = getURLMappingServiceURL(isJts);
		int indexOfUrlMappings = urlMappingServiceURL.indexOf("urlMappings");
		String urlRenameStatusUrl = urlMappingServiceURL.substring(0, indexOfUrlMappings) + RENAME_STATUS_ALIAS.substring(1);

		// protect against trimming
		return urlRenameStatusUrl.trim();
	}

	/**
	 * Returns the URL for the URL Mapping Feed for this server
	 * @param isJts <code>true</code> if this is a JTS and the relative URL to the feed is obtained
	 * @return the URL for the URL Mapping Feed for this server
	 * @throws ServletException if no URL Mapping Feed URL can be found
	 */
	private String getURLMappingServiceURL(boolean isJts) throws ServletException {
		try {
			String urlMappingServiceURL;
			if (isJts) {
				urlMappingServiceURL = getServerDescriptionService().getJazzTeamServerURI();

				// hack, for JTS servers. go from something like
				// https://jts.example:443/ccm/
				// to what we want which is:
				// https://jts.example:443/ccm/urlMappings/prefixes

				// I do a substring here of length minus one to chop off the trailing "/"
				urlMappingServiceURL = urlMappingServiceURL.substring(0, urlMappingServiceURL.length() - 1) + URL_MAPPINGS_ALIAS;
			} else {
				// get directly from service
				urlMappingServiceURL = getInternalServerRenameProgressService().getURLMappingServiceURL();
			}

			return urlMappingServiceURL;
		} catch (TeamRepositoryException e) {
			throw new ServletException(Messages.getServerString(NLS_ERROR_GETTING_STATUS_URL), e);
		}
	}

	/**
	 * See {@link Filter#destroy()}
	 */
	public void destroy() {
		// I have nothing to do
	}

	private long now() {
		return System.currentTimeMillis();
	}

	/**
	 * Logs by binding the message to the request URL - debug logger used
	 * @param message the message
	 * @param requestURL the request URL
	 */
	private void logRequestURL(String message, String requestURL) {
		// The guard skips the NLS.bind formatting on every request while debug is off.
		if (DEBUG_LOGGER.isDebugEnabled()) {
			DEBUG_LOGGER.debug(NLS.bind(message, requestURL));
		}
	}

	/**
	 * Returns the server rename progress service
	 * @return the server rename progress service
	 */
	private IServerRenameProgressService getServerRenameProgressService() {
		return getService(IServerRenameProgressService.class);
	}

	/**
	 * Returns the internal server rename progress service
	 * @return the internal server rename progress service
	 */
	private IInternalServerRenameProgressService getInternalServerRenameProgressService() {
		return getService(IInternalServerRenameProgressService.class);
	}

	/**
	 * Returns the server mode service.
	 * @return the server mode service
	 */
	private IServerModeService getServerModeService() {
		return getService(IServerModeService.class);
	}

	/**
	 * Returns the server description service.
	 * @return the server description service
	 */
	private IServerDescriptionService getServerDescriptionService() {
		return getService(IServerDescriptionService.class);
	}

	/**
	 * Returns the global server rename progress service
	 * @return the global server rename progress service
	 */
	private IInternalGlobalServerRenameProgressService getGlobalServerRenameProgressService() {
		return getService(IInternalGlobalServerRenameProgressService.class);
	}
}
