package com.ibm.team.jfs.app.oauth;

import com.ibm.team.jfs.app.http.util.HostUtil;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.oauth.OAuth;
import net.oauth.OAuthAccessor;
import net.oauth.OAuthConsumer;
import net.oauth.OAuthException;
import net.oauth.OAuthMessage;
import net.oauth.OAuthProblemException;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;

/**
 * Signs outgoing requests with OAuth 1.0 (HMAC-SHA1) and reads OAuth problems from responses.
 */
public class OAuthHelper {

	private OAuthHelper() {
	}

	/**
	 * Sets the request's Authorization header to an OAuth header signed for the request's URI on the
	 * given host.
	 * 
	 * @param legacyMode when false, the signed parameters include an <code>oauth_callback</code>
	 *            of <code>oob</code> (OAuth 1.0a); when true they do not
	 */
	public static void addAuthorizationHeader(HttpRequest request, HttpHost host, OAuthConsumerProperties consumerProperties,
			OAuthAccessToken accessToken, boolean legacyMode) throws URISyntaxException, IOException {
		String url = HostUtil.hostToUri(host, request.getRequestLine().getUri()).toString();
		OAuthAccessor accessor = new OAuthAccessor(new OAuthConsumer(null, consumerProperties.consumerKey,
				consumerProperties.consumerSecret, null));
		accessor.accessToken = accessToken.token;
		accessor.tokenSecret = accessToken.secret;
		List<Map.Entry<String, String>> parameters = new ArrayList<Map.Entry<String, String>>();
		if (!legacyMode) {
			parameters.add(new OAuth.Parameter(OAuth.OAUTH_CALLBACK, "oob")); //$NON-NLS-1$
		}
		try {
			OAuthMessage message = accessor.newRequestMessage(request.getRequestLine().getMethod(), url, parameters);
			request.setHeader("Authorization", message.getAuthorizationHeader(null)); //$NON-NLS-1$
		} catch (OAuthException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	/**
	 * @throws OAuthInvalidOrExpiredTokenException if an OAuth WWW-Authenticate header of the response
	 *             reports the token expired, rejected or revoked
	 */
	public static void checkResponseForOAuthErrors(HttpResponse response) throws OAuthInvalidOrExpiredTokenException {
		for (Header header : response.getHeaders("WWW-Authenticate")) { //$NON-NLS-1$
			for (OAuth.Parameter parameter : OAuthMessage.decodeAuthorization(header.getValue())) {
				if (OAuthProblemException.OAUTH_PROBLEM.equals(parameter.getKey())
						&& (OAuth.Problems.TOKEN_EXPIRED.equals(parameter.getValue())
								|| OAuth.Problems.TOKEN_REJECTED.equals(parameter.getValue())
								|| OAuth.Problems.TOKEN_REVOKED.equals(parameter.getValue()))) {
					throw new OAuthInvalidOrExpiredTokenException(parameter.getValue());
				}
			}
		}
	}
}
