package com.ibm.team.jfs.app.util.oauth;

import com.ibm.team.jfs.app.discovery.utils.RootServicesUtil;
import com.ibm.team.jfs.app.friendsconfig.IFriend;
import com.ibm.team.jfs.app.http.client.JazzHttpClient;
import com.ibm.team.jfs.app.oauth.OAuthAccessToken;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.oauth.OAuth;
import net.oauth.OAuthAccessor;
import net.oauth.OAuthConsumer;
import net.oauth.OAuthException;
import net.oauth.OAuthMessage;
import net.oauth.OAuthServiceProvider;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

/**
 * Keeps the users' OAuth access tokens for the friends, and starts the authorization of new ones.
 * Tokens are kept in memory, per friend consumer key and user.
 */
public class OAuthAccessTokenStorageService {

	private static final OAuthAccessTokenStorageService INSTANCE = new OAuthAccessTokenStorageService();

	private final Map<String, OAuthAccessToken> tokens = new ConcurrentHashMap<String, OAuthAccessToken>();

	public static OAuthAccessTokenStorageService instance() {
		return INSTANCE;
	}

	/**
	 * @param context not used; callers pass null
	 * @return the user's access token for the friend, or null if the user has none
	 */
	public OAuthAccessToken getOAuthAccess(IFriend friend, String userId, Object context) {
		return tokens.get(key(friend, userId));
	}

	/**
	 * Keeps the user's access token for the friend.
	 */
	public void storeOAuthAccess(IFriend friend, String userId, OAuthAccessToken token) {
		tokens.put(key(friend, userId), token);
	}

	/**
	 * Gets a request token from the friend (signed with the friend's consumer key) and answers the
	 * friend's authorization URL for it.
	 * 
	 * @param context not used; callers pass null
	 * @param callbackBase the scheme, authority and context path of this server
	 * @param chainedCallback where the user's browser goes after authorizing, or null for the
	 *            callback base
	 * @param legacyClient true for OAuth 1.0: the callback goes in the authorization URL instead
	 *            of the request token request
	 */
	public String requestAuthenticationURL(IFriend friend, String userId, Object context, String callbackBase, String chainedCallback,
			boolean legacyClient) throws IOException {
		RootServicesUtil rootServices = RootServicesUtil.instance(friend.getRootServicesLocation().toString());
		String requestTokenUrl = rootServices.getOauthRequestTokenUrl();
		String authorizationUrl = rootServices.getOauthUserAuthorizationUrl();
		if (requestTokenUrl == null || authorizationUrl == null) {
			throw new IOException("No OAuth URLs in " + friend.getRootServicesLocation()); //$NON-NLS-1$
		}
		String callback = chainedCallback != null ? chainedCallback : callbackBase;
		OAuthAccessor accessor = new OAuthAccessor(new OAuthConsumer(callback, friend.getOauthConsumerKey(), friend.getOauthConsumerSecret(),
				new OAuthServiceProvider(requestTokenUrl, authorizationUrl, rootServices.getOauthAccessTokenUrl())));
		List<Map.Entry<String, String>> parameters = new ArrayList<Map.Entry<String, String>>();
		if (!legacyClient) {
			parameters.add(new OAuth.Parameter(OAuth.OAUTH_CALLBACK, callback));
		}
		JazzHttpClient client = new JazzHttpClient();
		try {
			OAuthMessage message = accessor.newRequestMessage("POST", requestTokenUrl, parameters); //$NON-NLS-1$
			HttpPost post = new HttpPost(requestTokenUrl);
			post.setHeader("Authorization", message.getAuthorizationHeader(null)); //$NON-NLS-1$
			HttpResponse response = client.execute(post);
			String body = EntityUtils.toString(response.getEntity());
			if (response.getStatusLine().getStatusCode() != 200) {
				throw new IOException(requestTokenUrl + " answered " + response.getStatusLine()); //$NON-NLS-1$
			}
			String token = OAuth.newMap(OAuth.decodeForm(body)).get(OAuth.OAUTH_TOKEN);
			if (token == null) {
				throw new IOException(requestTokenUrl + " gave no request token"); //$NON-NLS-1$
			}
			if (legacyClient) {
				return OAuth.addParameters(authorizationUrl, OAuth.OAUTH_TOKEN, token, OAuth.OAUTH_CALLBACK, callback);
			}
			return OAuth.addParameters(authorizationUrl, OAuth.OAUTH_TOKEN, token);
		} catch (OAuthException e) {
			throw new IOException(e.getMessage(), e);
		} catch (URISyntaxException e) {
			throw new IOException(e.getMessage(), e);
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	private static String key(IFriend friend, String userId) {
		return friend.getOauthConsumerKey() + '\n' + userId;
	}
}
