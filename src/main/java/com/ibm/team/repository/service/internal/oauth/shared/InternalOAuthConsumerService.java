/*
 * Sends an HTTP request carrying an OAuth authorization header and hands the response to a
 * caller-supplied processor. Both public methods build consumer properties and an access token,
 * then call the private send. send checks its arguments, signs the request, runs it on a new
 * client and shuts that client's connection manager down afterwards. sendWithId looks the
 * credentials up for a user id, while sendWithSecurity takes them as arguments; in both, failures
 * reach the caller as TeamRepositoryException.
 */
package com.ibm.team.repository.service.internal.oauth.shared;

import com.ibm.team.jfs.app.http.client.JazzHttpClient;
import com.ibm.team.jfs.app.oauth.IOAuthImplicitKeyService;
import com.ibm.team.jfs.app.oauth.OAuthAccessToken;
import com.ibm.team.jfs.app.oauth.OAuthConsumerProperties;
import com.ibm.team.jfs.app.oauth.OAuthHelper;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.transport.services.TeamServiceRegistry;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.oauth.IOAuthConsumerService;

import java.io.IOException;

import net.oauth.OAuthException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;

public class InternalOAuthConsumerService extends AbstractService implements IInternalOAuthConsumerService {

    public void sendWithSecurity(
        String consumerKey,
        String consumerSecret,
        String oauthToken,
        String oauthTokenSecret,
        HttpHost targetHost,
        HttpHost signatureHost,
        HttpRequest request,
        IOAuthConsumerService.IResponseProcessor processor) throws IOException, TeamRepositoryException {

        // Any other throwable, including the IllegalArgumentException from send's checks, is
        // wrapped in a TeamRepositoryException; one that is already a TeamRepositoryException is
        // rethrown unchanged.
        try {
            OAuthConsumerProperties oaConsumerProperties = new OAuthConsumerProperties(consumerKey, consumerSecret);
            OAuthAccessToken oaAccessToken = new OAuthAccessToken(oauthToken, oauthTokenSecret);

            send(targetHost, signatureHost, request, oaConsumerProperties, oaAccessToken, processor);
        } catch (TeamRepositoryException tre) {
            throw tre;
        } catch (Throwable t) {
            throw new TeamRepositoryException(t);
        }

    }

    private void send(
        HttpHost targetHost,
        HttpHost signatureHost,
        HttpRequest request,
        OAuthConsumerProperties oaConsumerProperties,
        OAuthAccessToken oaAccessToken,
        IOAuthConsumerService.IResponseProcessor responseProcessor) throws TeamRepositoryException, IOException {

        // These checks run before the client is created, so a bad argument opens no connection.
        if ((targetHost == null) || (signatureHost == null)) {
            throw new IllegalArgumentException("host must not be null");
        }
        if (request == null) {
            throw new IllegalArgumentException("request must not be null");
        }

        // A new client is made for each call, and the finally block shuts its connection manager
        // down whether the request succeeds or fails.
        JazzHttpClient jc = new JazzHttpClient();
        try {
            // The signature is computed for signatureHost, which may differ from targetHost, where
            // the request is actually sent; the header is added to the caller's request object.
            OAuthHelper.addAuthorizationHeader(request, signatureHost, oaConsumerProperties, oaAccessToken, true);
            HttpResponse response = jc.execute(targetHost, request);
            // The processor runs inside the try, so its exceptions are wrapped too, and it must
            // finish reading the response before the connection manager is shut down in finally.
            responseProcessor.processResponse(response);
        } catch (Exception ex) {
            throw new TeamRepositoryException(ex.getMessage(), ex);
        } finally {
            jc.getConnectionManager().shutdown();
        }
    }

    public void sendWithId(String asUser_id, HttpHost targetHost, HttpHost signatureHost, HttpRequest request, IOAuthConsumerService.IResponseProcessor processor) throws IOException,
            TeamRepositoryException {
        try {
            IOAuthImplicitKeyService oiks = TeamServiceRegistry.INSTANCE.getService(IOAuthImplicitKeyService.class);
            // Credentials are looked up under the fixed scope "com.ibm.team.repository" for the
            // given user id.
            IOAuthImplicitKeyService.KeyAndSecret ks = oiks.getKeyAndSecret("com.ibm.team.repository", asUser_id);
            OAuthConsumerProperties oaConsumerProperties = new OAuthConsumerProperties(ks.key, ks.secret);
            String accessToken = oiks.getAccessToken(ks.key, asUser_id);
            // The access token is paired with the consumer secret from the same lookup, which
            // serves as its token secret.
            OAuthAccessToken oaAccessToken = new OAuthAccessToken(accessToken, ks.secret);

            send(targetHost, signatureHost, request, oaConsumerProperties, oaAccessToken, processor);
        } catch (OAuthException exc) {
            throw new TeamRepositoryException(exc);
        } catch (TeamRepositoryException tre) {
            throw tre;
        } catch (Throwable t) {
            throw new TeamRepositoryException(t);
        }
    }

}
