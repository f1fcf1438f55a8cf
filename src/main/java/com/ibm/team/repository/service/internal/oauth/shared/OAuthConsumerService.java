/*
 * Sends outgoing HTTP requests from this server to a configured friend server on behalf of the
 * current user, adding an OAuth Authorization header when a stored access token exists. Each
 * public method first checks legacyMode(), which reads a system property once and caches it in a
 * static field; when it is set, the call is delegated to the legacy consumer service. Otherwise an
 * Operation is built, and its constructor resolves the friend, the current context, the token and
 * the consumer properties. Operation.send forwards filtered cookies, executes the request, and
 * classifies the response through isNotAuthorized and the OAuth error check. When authorization is
 * needed, it rewrites the caller's servlet response into a 401 that carries an authorization URL.
 */
package com.ibm.team.repository.service.internal.oauth.shared;

import com.ibm.team.jfs.app.discovery.utils.RootServicesUtil;
import com.ibm.team.jfs.app.friendsconfig.IFriend;
import com.ibm.team.jfs.app.http.client.JazzHttpClient;
import com.ibm.team.jfs.app.http.util.HostUtil;
import com.ibm.team.jfs.app.oauth.OAuthAccessToken;
import com.ibm.team.jfs.app.oauth.OAuthConsumerProperties;
import com.ibm.team.jfs.app.oauth.OAuthHelper;
import com.ibm.team.jfs.app.oauth.OAuthInvalidOrExpiredTokenException;
import com.ibm.team.jfs.app.oauth.OAuthProperties;
import com.ibm.team.jfs.app.oauth.OAuthProviderProperties;
import com.ibm.team.jfs.app.util.oauth.ICookieFilter;
import com.ibm.team.jfs.app.util.oauth.OAuthAccessTokenStorageService;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.internal.IInternalFriendsService;
import com.ibm.team.repository.service.internal.RepoServiceBundleActivator;
import com.ibm.team.repository.service.internal.TeamServiceContext;
import com.ibm.team.repository.service.oauth.ILegacyOAuthConsumerService;
import com.ibm.team.repository.service.oauth.IOAuthConsumerService;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class OAuthConsumerService extends AbstractService implements IOAuthConsumerService {

	static final String RESPONSE_HEADER_AUTH_REQUIRED = "X-com-ibm-team-repository-web-auth-msg";
	static final String AUTH_REQUIRED_KEY = "authrequired";
	static final String X_OAUTH_AUTHORIZATION_URL = "X-jazz-web-oauth-url";
	static final String OAUTH_CHAINED_CALLBACK = "X-jazz-proxy-chained-callback";
	
	/**
	 * Null means the system property has not been read yet; legacyMode() fills it on first use,
	 * and later calls reuse the cached value.
	 */
	static Boolean legacyMode;
	
	public static final String FOUNDATION_COMPONENT_CONFIG_ID = "com.ibm.team.jazz.foundation";
	
	/**
	 * One outgoing request; every field is fixed in the constructor, so send and updateResponse
	 * share the same friend, user context and token.
	 */
	class Operation {
		final HttpHost host;
		final HttpRequest request;
		final String uri;
		final TeamServiceContext context;
		final OAuthAccessToken accessToken;
		final OAuthConsumerProperties oauthConsumerProperties;
		final IFriend friend;

		public Operation(HttpHost host, HttpRequest request) throws TeamRepositoryException, IOException {
			this.host = host;
			this.request = request;

			if (host == null) {
				throw new IllegalArgumentException("host must not be null");
			}
			if (request == null) {
				throw new IllegalArgumentException("request must not be null");
			}
			try {
				// The absolute target URI is built from the host plus the request-line path; it is
				// used both to match a friend and as the target passed to the cookie filter.
				uri = HostUtil.hostToUri(host, request.getRequestLine().getUri()).toString();
			} catch (URISyntaxException e) {
				throw new RuntimeException(e);
			}

			friend = getFriendsService().getFriendsConfig().getFriendMatchForOauthDomain(uri);

			// A request to a URI that matches no friend is rejected before any token lookup or
			// network call.
			if (friend == null) {
				throw new TeamRepositoryException(String.format("The URI \"%s\" cannot be the target of a request, " +
						"as it is not a trusted friend.", uri));
			}
			
			context = TeamServiceContext.getCurrent();
			
			// The token may be null; the operation is still built, and send then goes out without
			// an Authorization header.
			accessToken = OAuthAccessTokenStorageService.instance().getOAuthAccess(
					friend, context.getUserid(), null );
			oauthConsumerProperties = getOAuthProperties(friend).getOauthConsumerProperties();
		}
		
		/**
		 * Does this operation have an access token for uri?
		 * 
		 * @return true if and only if an access token is available
		 * 
		 * @throws IOException
		 */
		boolean hasAccessToken() throws IOException {
			
			if (accessToken != null) {
				return true;
			}
			
			return false;
		}
		
		/**
		 * Send an HTTP request to an OAuth provider, as defined by the OAuth 1.0 RFC (in passing,
		 * referred to here as an "OAuth transaction"). Before sending the request, OAuth request
		 * parameters are added to the header of the request when the following are both true:
		 * <ul>
		 * 	<li>An OAuth access token is available.</li>
		 * <li>The URI is a trusted friend.</li>
		 * </ul>
		 * 
		 * Once the request is sent, the response will be inspected and the result will be reported.
		 * 
		 * @param responseProcessor 
		 * 			This processor is given a opportunity to examine an HTTP response if the result of
		 * 			the OAuth transaction is a {@link ProviderStatus#PROVIDER_RESPONDED}.
		 * 
		 * @return
		 * 			the result of the OAuth transaction, determined from the provider's response
		 * 
		 * @throws IOException
		 */
		ProviderStatus send(
				boolean handleAuthResponse,
				IResponseProcessor responseProcessor) throws TeamRepositoryException, IOException {

			// Any Cookie headers already on the request are dropped, so only the incoming servlet
			// request's cookies that pass the filter are sent; if no filter is registered, no
			// cookies are sent at all.
			request.removeHeaders("Cookie");
			
			HttpServletRequest httpServletRequest = context.getHttpServletRequest();
			Enumeration<String> cookieHeaders = httpServletRequest.getHeaders("Cookie");
	
			ICookieFilter cookieFilter = RepoServiceBundleActivator.getCookieFilter();
			if (cookieFilter!=null) {
				while(cookieHeaders.hasMoreElements()){
					String sourceCookieDef = cookieHeaders.nextElement();
					String filteredCookieDef = cookieFilter.filter(uri,sourceCookieDef);
					if (filteredCookieDef!=null){
						request.addHeader("Cookie", filteredCookieDef);
					}
				}
			}
			
			if (accessToken != null) {
				try {
					// The legacy mode will not add the oauth_callback parameter to the Authorization header.
					boolean legacyMode = false;
					OAuthHelper.addAuthorizationHeader(request, host, oauthConsumerProperties,
							accessToken, legacyMode);
				} catch (URISyntaxException e) {
					throw new RuntimeException(e);
				}
			}

			JazzHttpClient httpClient = new JazzHttpClient();
			try {
				HttpResponse response;

				try {
					response = httpClient.execute(host, request);
				} catch (IOException e) {
					// Network failures surface to callers as TeamRepositoryException rather than
					// IOException.
					throw new TeamRepositoryException(e);
				}

				try {
					// For example, a 401 carrying WWW-Authenticate gives PROVIDER_REQUIRES_AUTH
					// when handleAuthResponse is true and PROVIDER_DENIED_AUTH when it is false;
					// any response not judged unauthorized stays PROVIDER_RESPONDED.
					ProviderStatus result = ProviderStatus.PROVIDER_RESPONDED;
					if (isNotAuthorized(response)) {
						if (handleAuthResponse) {
							result = ProviderStatus.PROVIDER_REQUIRES_AUTH;
						}
						else {
							result = ProviderStatus.PROVIDER_DENIED_AUTH;													
						}
					}
					
					// validate OAuth response headers 
					try {
						// OAuth error headers are checked only when a token was sent; an invalid
						// or expired token is classified the same way as a not-authorized
						// response.
						if (accessToken != null) {
							OAuthHelper.checkResponseForOAuthErrors(response);
						}
					} catch (OAuthInvalidOrExpiredTokenException e) {
						if (handleAuthResponse) {
							result = ProviderStatus.PROVIDER_REQUIRES_AUTH;
						} 
						else {
							result = ProviderStatus.PROVIDER_DENIED_AUTH;													
						}
					}
					
					// The processor sees the response only on PROVIDER_RESPONDED, while the entity
					// is still unconsumed.
					if (result == ProviderStatus.PROVIDER_RESPONDED && responseProcessor != null) {
						responseProcessor.processResponse(response);
					} else if (result == ProviderStatus.PROVIDER_REQUIRES_AUTH && friend != null) {			
						// Only set the response if the requester wants the browser used for OAuth
						// and the target is actually a friend.
	
						updateResponse(httpServletRequest, context.getHttpServletResponse());
					}

					return result;

				} finally {
					// The entity is consumed even if the processor throws, and the outer finally
					// then shuts down the client, which is created anew for each send.
					EntityUtils.consume(response.getEntity());
				}

			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}

		void updateResponse(HttpServletRequest request, HttpServletResponse response)
				throws IOException {
			// The 401 status, the authorization URL and DownstreamAuth tell the calling browser
			// client to run the OAuth dance against the friend; flushBuffer commits these headers
			// immediately.
			response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);

			// Clients requesting a foundation configuration below 4.0 are treated as legacy when
			// the authorization URL is built.
			boolean legacyClient = !isRequestingConfigurationGreaterOrEqual(FOUNDATION_COMPONENT_CONFIG_ID,4,0);
			URI requestUri = URI.create(request.getRequestURL().toString());
			String callbackBase = new StringBuilder(String.valueOf(requestUri.getScheme())).append("://")
					.append(requestUri.getRawAuthority()).append(request.getContextPath()).toString();
			String redirectUrl = OAuthAccessTokenStorageService.instance().requestAuthenticationURL(friend, context.getUserid(), null, 
					callbackBase, request.getHeader(OAUTH_CHAINED_CALLBACK), legacyClient);

			response.setHeader(X_OAUTH_AUTHORIZATION_URL, redirectUrl);

			response.setHeader("WWW-Authenticate", "DownstreamAuth");
			
			response.flushBuffer();
		}
	}

	IInternalFriendsService getFriendsService() {
		return getService(IInternalFriendsService.class);
	}

	/**
	 * Consumer key and secret come from the friend entry, and the request-token, authorize and
	 * access-token URLs come from the friend's root services document.
	 */
	OAuthProperties getOAuthProperties(IFriend friend) throws TeamRepositoryException {
		RootServicesUtil rootServicesUtil = RootServicesUtil.instance(friend
				.getRootServicesLocation().toString());

		return new OAuthProperties(HostUtil.uriToHost(friend.getRootServicesLocation()),
				new OAuthConsumerProperties(friend.getOauthConsumerKey(), friend
						.getOauthConsumerSecret()), new OAuthProviderProperties(
						rootServicesUtil.getOauthRequestTokenUrl(), rootServicesUtil
								.getOauthUserAuthorizationUrl(), rootServicesUtil
								.getOauthAccessTokenUrl()));
	}

	@Override
	public boolean hasAccessToken(HttpHost host, HttpRequest request) 
			throws IOException, TeamRepositoryException {
		
		if (legacyMode()) {
			return legacyService().hasAccessToken(host, request);
		}
		
		return new Operation(host, request).hasAccessToken();
	}
	
	/**
	 * Only the exact string "true" enables legacy mode; a missing property or any other value,
	 * such as "TRUE", yields false.
	 */
	static boolean legacyMode() {
		if (legacyMode == null) {
			String value = System.getProperty("com.ibm.team.repository.service.oauth.legacyMode");
			legacyMode = Boolean.TRUE.toString().equals(value);
		}
		
		return legacyMode;
	}
		
	ILegacyOAuthConsumerService legacyService() {
		return getService(ILegacyOAuthConsumerService.class);
	}
	
	/**
	 * Does not support internal authorization, do not call.
	 */
	@Override
	public boolean hasAuthorizedRequestToken(HttpHost host, HttpRequest request)
			throws IOException, TeamRepositoryException {

		if (legacyMode()) {
			return legacyService().hasAuthorizedRequestToken(host, request);
		}
		
		// Outside legacy mode, request tokens are never reported as authorized.
		return false;
	}

	@Override
	public ProviderStatus send(HttpHost host, HttpRequest request, boolean handleAuthResponse,
			IResponseProcessor responseProcessor) throws IOException, TeamRepositoryException {
		
		if (legacyMode()) {
			return legacyService().send(host, request, handleAuthResponse, responseProcessor);
		}
		
		return new Operation(host, request).send(handleAuthResponse, responseProcessor);
	}

	/**
	 * Decides whether the provider demanded authentication: a 401 counts only when it also carries
	 * WWW-Authenticate or the OAuth URL header.
	 */
	static boolean isNotAuthorized(HttpResponse response) {
		switch (response.getStatusLine().getStatusCode()) {
		case HttpServletResponse.SC_UNAUTHORIZED:
			
			if (response.containsHeader("WWW-Authenticate") || 
					response.containsHeader(X_OAUTH_AUTHORIZATION_URL)) {			
				return true;
			}
			
			return false;

		case HttpServletResponse.SC_OK:
		case HttpServletResponse.SC_MOVED_TEMPORARILY:
			// A 200 or 302 counts as unauthorized when its auth message header equals
			// "authrequired", which covers login pages and redirects returned in place of the
			// resource; every other status returns false.
			Header authMsg = response.getFirstHeader(RESPONSE_HEADER_AUTH_REQUIRED);

			if (authMsg != null && AUTH_REQUIRED_KEY.equals(authMsg.getValue())) {
				return true;
			}

			return false;

		default:
			return false;
		}
	}
}
