/*
 * Helpers for OAuth 1.0 on servlet requests: detecting whether a request carries OAuth
 * credentials, reading the consumer key from an OAuth Authorization header, and building a signed
 * Authorization header for an outgoing call from a consumer key and secret plus an access token
 * and secret. Detection checks the Authorization header, then the X-Jazz-Body header, then the
 * query string.
 */
package com.ibm.team.repository.service.auth;

import com.ibm.team.jfs.app.oauth.OAuthConsumerProperties;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;

import net.oauth.OAuth;
import net.oauth.OAuthAccessor;
import net.oauth.OAuthConsumer;
import net.oauth.OAuthException;
import net.oauth.OAuthMessage;
import net.oauth.server.OAuthServlet;

public class OAuthUtil {

	/**
	 * Its values are checked like a query string for OAuth parameters.
	 */
	public static final String AUTH_BODY_HEADER = "X-Jazz-Body";

	/**
	 * Returns at the first source that matches; an Authorization header counts by its
	 * case-insensitive "OAuth " scheme prefix alone, while the other two sources must pass
	 * isOAuthQuery.
	 */
	static public boolean hasOAuthAuthorization(HttpServletRequest request) {
		// look for the Authorization header
		Enumeration<String> availableHeaders = request
				.getHeaders("Authorization");
		while (availableHeaders.hasMoreElements()) {
			final String authStr = (String) availableHeaders.nextElement();
			if (authStr.toLowerCase().startsWith(
					"OAuth ".toLowerCase())) {
				return true;
			}
		}
		availableHeaders = request.getHeaders(AUTH_BODY_HEADER);
		while (availableHeaders.hasMoreElements()) {
			final String authStr = (String) availableHeaders.nextElement();
			if (isOAuthQuery(authStr)) {
				return true;
			}
		}
		String queryParams = request.getQueryString();
		return isOAuthQuery(queryParams);
	}

	/**
	 * Build the OAuth Authorization header to be used on a request. Generates a
	 * new OAuthAccessor and using this builds and formats the String. The
	 * request URL is used 'as is' when building the Authorization header.
	 * 
	 * @param url
	 * @param method
	 * @param consumerProps
	 * @param accessToken
	 * @param tokenSecret
	 * @return authorization header
	 * @throws IOException
	 *             wrap exceptions thrown by OAuth credentials generation
	 */
	public static String buildOAuthAuthorizationHeader(String url,
			String method, OAuthConsumerProperties consumerProps,
			String accessToken, String tokenSecret) throws IOException {
		try {
			List parameters = new ArrayList();
			// The nonce is the nanosecond clock plus a random long, written in decimal; the sum
			// may wrap on overflow and still gives a usable string.
			parameters.add(new OAuth.Parameter("oauth_nonce",
					String.valueOf(System.nanoTime() + randomNumberGenerator.nextLong())));
			// No callback URL or service provider is given because the message is only signed
			// here, not sent.
			OAuthConsumer consumer = new OAuthConsumer(null,
					consumerProps.consumerKey, consumerProps.consumerSecret,
					null);
			OAuthAccessor accessor = new OAuthAccessor(consumer);
			accessor.accessToken = accessToken;
			accessor.tokenSecret = tokenSecret;
			OAuthMessage message = null;
			message = accessor.newRequestMessage(method, url, parameters);

			return message.getAuthorizationHeader(null);
		} catch (OAuthException ex) {
			// Both checked exceptions are rewrapped as IOException carrying only the original
			// message text.
			throw new IOException(
					"Exception building OAuth Authorization Header."
							+ ex.getMessage());
		} catch (URISyntaxException e) {
			throw new IOException(
					"Exception building OAuth Authorization Header."
							+ e.getMessage());
		}
	}

	public static String getConsumerKeyFromRequest(HttpServletRequest request)
			throws IOException {
		String consumerKey = null;
		Enumeration<String> containedHeaders = request
				.getHeaders("Authorization");
		while (containedHeaders.hasMoreElements()) {
			final String headerValue = (String) containedHeaders
					.nextElement();

			// Only the first OAuth Authorization header is used, and the key comes from the OAuth
			// message the library builds from the whole request; null is returned when no such
			// header exists.
			if (headerValue.toLowerCase().startsWith(
					"OAuth ".toLowerCase())) {
				OAuthMessage oauthMessage = OAuthServlet.getMessage(request,
						null);
				consumerKey = oauthMessage.getConsumerKey();
				break;
			}
		}
		return consumerKey;
	}
	
    private static boolean isOAuthQuery(String queryParams) {
        if (queryParams == null) {
            return false;
        }
        // && binds tighter than ||, so this holds when oauth_signature= is present, or when
        // oauth_consumer_key= and oauth_nonce= both are; oauth_consumer_key=k alone gives false.
        if (queryParams.contains("oauth_signature=")
                        || queryParams.contains("oauth_consumer_key=")
                        && queryParams.contains("oauth_nonce=")) {
            return true;
        }
        return false;
    }


	/**
	 * One generator shared by every call, used only for the nonce.
	 */
	private static Random randomNumberGenerator = new Random();
}
