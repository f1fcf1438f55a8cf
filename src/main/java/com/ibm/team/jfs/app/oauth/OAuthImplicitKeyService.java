package com.ibm.team.jfs.app.oauth;

import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.AbstractService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.oauth.OAuthException;
import net.oauth.OAuthProblemException;

/**
 * Makes one random consumer key and secret per id, and one access token per key and user, and keeps
 * them in memory for the life of the server.
 */
public class OAuthImplicitKeyService extends AbstractService implements IOAuthImplicitKeyService {

	private final Map<String, KeyAndSecret> keysById = new ConcurrentHashMap<String, KeyAndSecret>();
	private final Map<String, KeyAndSecret> keysByKey = new ConcurrentHashMap<String, KeyAndSecret>();
	private final Map<String, String> accessTokens = new ConcurrentHashMap<String, String>();

	@Override
	public KeyAndSecret getKeyAndSecret(String id, String userId) {
		return keysById.computeIfAbsent(id, i -> {
			KeyAndSecret ks = new KeyAndSecret(newToken(), newToken());
			keysByKey.put(ks.key, ks);
			return ks;
		});
	}

	@Override
	public String getAccessToken(String consumerKey, String userId) throws OAuthException {
		if (consumerKey == null || !keysByKey.containsKey(consumerKey)) {
			throw new OAuthProblemException("consumer_key_unknown"); //$NON-NLS-1$
		}
		return accessTokens.computeIfAbsent(consumerKey + '\n' + userId, k -> newToken());
	}

	private static String newToken() {
		return UUID.generate().getUuidValue();
	}
}
