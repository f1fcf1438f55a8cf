package com.ibm.team.repository.service.oauth;

import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;

/**
 * Sends requests to trusted servers (friends) on behalf of the signed-in user, signed with the
 * user's OAuth access token for the friend when there is one.
 */
public interface IOAuthConsumerService {

	/**
	 * The outcome of a request sent to a friend.
	 */
	enum ProviderStatus {
		/** The friend answered; the response went to the processor. */
		PROVIDER_RESPONDED,
		/** The friend asks for authorization; the caller's response tells where to authorize. */
		PROVIDER_REQUIRES_AUTH,
		/** The friend refused the request for lack of authorization. */
		PROVIDER_DENIED_AUTH
	}

	/**
	 * Examines the friend's response; it must read what it needs before it returns.
	 */
	interface IResponseProcessor {
		void processResponse(HttpResponse response) throws IOException, TeamRepositoryException;
	}

	/**
	 * @return whether the signed-in user has an access token for the request's friend
	 */
	boolean hasAccessToken(HttpHost host, HttpRequest request) throws IOException, TeamRepositoryException;

	/**
	 * @return whether the signed-in user holds an authorized request token for the request's friend
	 */
	boolean hasAuthorizedRequestToken(HttpHost host, HttpRequest request) throws IOException, TeamRepositoryException;

	/**
	 * Sends the request to the friend at the host.
	 * 
	 * @param handleAuthResponse whether an authorization challenge is reported as
	 *            {@link ProviderStatus#PROVIDER_REQUIRES_AUTH} (and answered on the caller's response)
	 *            rather than {@link ProviderStatus#PROVIDER_DENIED_AUTH}
	 * @param responseProcessor gets the response when the friend answered, may be null
	 */
	ProviderStatus send(HttpHost host, HttpRequest request, boolean handleAuthResponse, IResponseProcessor responseProcessor)
			throws IOException, TeamRepositoryException;
}
