/*
 * Declares the same three calls as IOAuthConsumerService, with matching parameters, results and
 * exceptions, so an implementation can answer them in that service's place.
 */
package com.ibm.team.repository.service.oauth;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.oauth.IOAuthConsumerService.IResponseProcessor;
import com.ibm.team.repository.service.oauth.IOAuthConsumerService.ProviderStatus;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;

/**
 * The consumer service that {@link IOAuthConsumerService} hands every call to when the system property
 * <code>com.ibm.team.repository.service.oauth.legacyMode</code> is <code>true</code>.
 */
public interface ILegacyOAuthConsumerService {

	boolean hasAccessToken(HttpHost host, HttpRequest request) throws IOException, TeamRepositoryException;

	boolean hasAuthorizedRequestToken(HttpHost host, HttpRequest request) throws IOException, TeamRepositoryException;

	/**
	 * Returns IOAuthConsumerService's own ProviderStatus, so that service's caller can get the
	 * result without any conversion.
	 */
	ProviderStatus send(HttpHost host, HttpRequest request, boolean handleAuthResponse, IResponseProcessor responseProcessor)
			throws IOException, TeamRepositoryException;
}
