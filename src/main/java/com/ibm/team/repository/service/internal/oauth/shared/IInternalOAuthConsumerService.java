package com.ibm.team.repository.service.internal.oauth.shared;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.oauth.IOAuthConsumerService;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;

/**
 * Sends one OAuth-signed request and hands the response to a processor. The two methods differ
 * only in where the credentials come from: looked up by user id, or passed in directly. targetHost
 * is where the request is sent, and signatureHost is the host the signature is computed for. Both
 * must be non-null, as must the request. The request is changed in place by adding an
 * Authorization header, and failures are reported as TeamRepositoryException.
 */
public interface IInternalOAuthConsumerService {

    /**
     * Sends a request to the given host, and processes a response from it.
     * 
     * @param asUser_id
     *            user id on whose behalf this is sent - key and secret will be pulled from OAuthImplicitKeyService.
     * @param targetHost
     *            host field - the host to send to (can be a hostname, not just ip)
     * @param signatureHost
     *            host field - the host used for sigining (if same as targetHost, set to the same value - can be a hostname, not just ip)
     * @param request
     *            request to send (headers may get modified to add OAuth headers)
     * @param processor
     *            response processor to process the response.
     * @throws IOException
     *             I/O exception
     * @throws TeamRepositoryException
     *             app exception
     */
    public void sendWithId(String asUser_id, HttpHost targetHost, HttpHost signatureHost, HttpRequest request, IOAuthConsumerService.IResponseProcessor processor) throws IOException,
            TeamRepositoryException;

    /**
     * Sends a request to the given host, and processes a response from it, signed with the given
     * consumer and token credentials.
     * 
     * @param consumerKey
     *            consumer key
     * @param consumerSecret
     *            consumer secret
     * @param oauthToken
     *            OAuth token
     * @param oauthTokenSecret
     *            OAuth token secret
     * @param targetHost
     *            host field - the host to send to (can be a hostname, not just ip)
     * @param signatureHost
     *            host field - the host used for sigining (if same as targetHost, set to the same value - can be a hostname, not just ip)
     * @param request
     *            request to send (headers may get modified to add OAuth headers)
     * @param processor
     *            response processor to process the response.
     * @throws IOException
     *             I/O exception
     * @throws TeamRepositoryException
     *             app exception
     */
    public void sendWithSecurity(
        String consumerKey,
        String consumerSecret,
        String oauthToken,
        String oauthTokenSecret,
        HttpHost targetHost,
        HttpHost signatureHost,
        HttpRequest request,
        IOAuthConsumerService.IResponseProcessor processor) throws IOException, TeamRepositoryException;

}
