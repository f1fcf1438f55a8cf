package com.ibm.team.repository.service.internal;

import com.ibm.team.jfs.app.http.client.HttpClientBuilder;
import com.ibm.team.jfs.app.http.client.JazzHttpClient;
import com.ibm.team.jfs.app.http.util.HttpConstants;
import com.ibm.team.jfs.app.http.util.HttpResponseUtil;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.IServerModeService;
import com.ibm.team.repository.service.internal.nls.Messages;
import com.ibm.team.repository.service.mapping.internal.IInternalPrefixUrlLockService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.message.BasicHttpRequest;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.osgi.util.NLS;

/**
 * Implements validation for the public URI and/or the prefix/public URI lock service. This does
 * some simplistic URI validation in real-time, and does more intense validation on the public URI.
 * Thus, in order to perform the full amount of validation (which includes an attempted network
 * connection to the public URI), a server description service is assumed to be available. If this
 * service is not available, then only the simple synchronous validation will occur.
 */
public class BaseServerDescriptionServicePropertyValidator extends AbstractRepositoryConfigurationPropertyValidator {

    private static final String JTS_IDENTIFIER = "http://jazz.net/application/jts"; //$NON-NLS-1$

    /*
     * Path segment appended to the public URI to fetch the remote server identity.
     */
    @SuppressWarnings("nls")
    private static final String SERVER_IDENTIFIER_ALIAS = "serverId";

    @SuppressWarnings("nls")
    private static final String CONTENT_TYPE_PLAIN_TEXT = "text/plain";

    /**
     * Provides the full validation of the public URI that cannot be performed by a property
     * validator unless it has a reliance on a dependent IConfigurationPropertyValidator. This
     * implementation does not perform the additional validations. Subsequently, the
     * UnsupportedOperationException will be thrown if this method is invoked for a full validation.
     * 
     * @see com.ibm.team.repository.service.AbstractConfigurationPropertyValidator#validateProperties(java.util.Map,
     *      boolean)
     */
    public Map<String, IStatus> validateProperties(Map<String, Object> properties, boolean fast) {
        if (!fast) {
            throw new UnsupportedOperationException("The BaseServerDescriptionServicePropertyValidator cannot perform a full validation of properties without it's dependent services"); //$NON-NLS-1$
        }

        return validateProperties(properties, fast, new HashMap<String, Object>());
    }

    /**
     * Provides the full validation of the public URI if and only if the prefix/public URI lock
     * service allows the public URI to be changed. If the service has been initially set, then no
     * changes to the public URI are allowed and any modification will raise an error. This method
     * does the "fast" syntax validation, as well as the "real" validation attempts against the
     * public URI to verify that actually has a service deployed; i.e., check for application type
     * if jts, ccm, rm or qm.
     * 
     * @see com.ibm.team.repository.service.IConfigurationPropertyService
     * @see com.ibm.team.repository.service.IConfigurationPropertyValidationService
     * @see com.ibm.team.repository.service.AbstractConfigurationPropertyValidator#validateProperties(java.util.Map,
     *      boolean, java.util.Map)
     */
    @SuppressWarnings("nls")
    public Map<String, IStatus> validateProperties(Map<String, Object> properties, boolean fast, Map<String, Object> services) {
        List<IStatus> statuses = new ArrayList<IStatus>();
        boolean isPublicUriChange = false;

        // first perform the checks for the public URI
        String publicUri = (String) properties.get("server.webapp.url");
        if (publicUri != null && publicUri.trim().length() > 0) {
            // check to see if we are going to allow the public URI to be changed
            IInternalPrefixUrlLockService prefixUrlLockService =
                (IInternalPrefixUrlLockService) services.get(IInternalPrefixUrlLockService.class.getName());
            try {
                if (prefixUrlLockService != null && prefixUrlLockService.getPublicUrlPolicy() == IInternalPrefixUrlLockService.PUBLIC_URL_POLICY.POLICY_DISALLOW_PUBLIC_URL_CHANGES) {
                    // no need to try and parse if we can't make the change
                    String trimmedPublicUri = trimTrailingSlash(publicUri);
                    String currentPublicUri =
                        trimTrailingSlash(prefixUrlLockService.getPublicUrl());
                    if (currentPublicUri != null && !currentPublicUri.equals(trimmedPublicUri)) {
                        isPublicUriChange = true;
                        String msg =
                            NLS.bind(
                                Messages.getClientString("RepositoryServicePropertyValidator.PublicUriRename"), currentPublicUri, publicUri); //$NON-NLS-1$
                        statuses.add(createError(msg));
                    }
                }
            } catch (TeamRepositoryException e) {
                isPublicUriChange = true;
                // unknown problem, pass the message on
                String msg = Messages.getClientString("RepositoryServicePropertyValidator.ErrorRetrievingPublicUriFromDb"); //$NON-NLS-1$
                statuses.add(createError(msg, e));
            }

            // do the syntax and network validation
            if (!isPublicUriChange) {
                // do the simple synchronous validation, requires single segment for the public URI
                // that is now the context such as /jts, /ccm, /qm etc. and should not end with the
                // trailing "/"
                syntaxValidatePublicUri(statuses, publicUri, true, false);

                // test for current errors
                if (!hasErrors(statuses) && !fast) {
                    // attempt network validation; validates that server is up
                    networkValidateUri(statuses, publicUri);

                    // test for current errors
                    if (!hasErrors(statuses)) {
                        // validate types of server...if none are present, then no service exists
                        // at that context
                        String appIdentifier = getApplicationType(statuses, publicUri);
                        if (appIdentifier != null) {
                            // Only allow integration modes to point at another JTS server
                            IServerModeService serverModeService =
                                (IServerModeService) services.get(IServerModeService.class.getName());
                            if (serverModeService != null && !serverModeService.isThisApplication() && !JTS_IDENTIFIER.equals(appIdentifier)) {
                                // the identifier is not the JTS one, so only report an error
                                String msg =
                                    NLS.bind(
                                        Messages.getClientString("RepositoryServicePropertyValidator.PublicUriNotJTSApp"), publicUri); //$NON-NLS-1$
                                statuses.add(createError(msg));
                            }
                        }

                        // now validate the identity service
                        ILocalServerIdentityService localServerIdentityService =
                            (ILocalServerIdentityService) services.get(ILocalServerIdentityService.class.getName());
                        validateServerIdentity(statuses, publicUri, localServerIdentityService);
                    }
                }
            }
        }

        // get the error state and return
        MultiStatus multiStatus = createMultiStatus(statuses);
        Map<String, IStatus> propStatus = new HashMap<String, IStatus>(1);
        propStatus.put("server.webapp.url", multiStatus);
        return propStatus;
    }

    private void syntaxValidatePublicUri(List<IStatus> statuses, String uri, boolean requireSingleSegment, boolean allowTrailingEmptySegment) {
        syntaxValidateUri(statuses, uri, requireSingleSegment, allowTrailingEmptySegment);
        
        if(hasErrors(statuses)){
        	return;
        }

        URI rootUri = createURI(statuses, uri);

        if (rootUri == null) {
            return;
        }

        String scheme = rootUri.getScheme();
        if (!scheme.equals(scheme.toLowerCase())) {
            statuses.add(createWarning(NLS.bind(
                Messages.getClientString("BaseServerDescriptionServicePropertyValidator.SchemeIsNotLowerCase"), //$NON-NLS-1$
                scheme)));
        }

        String host = rootUri.getHost();
        if (!host.equals(host.toLowerCase())) {
            statuses.add(createWarning(NLS.bind(Messages.getClientString("BaseServerDescriptionServicePropertyValidator.HostIsNotLowerCase"), //$NON-NLS-1$
                host)));
        }
    }

    @SuppressWarnings("nls")
    private void validateServerIdentity(List<IStatus> statuses, String publicUri, ILocalServerIdentityService localServerIdentityService) {
        String serverIdentityUriStr;
        if (publicUri.endsWith("/")) {
            serverIdentityUriStr = publicUri + SERVER_IDENTIFIER_ALIAS;
        } else {
            serverIdentityUriStr = publicUri + '/' + SERVER_IDENTIFIER_ALIAS;
        }
        JazzHttpClient httpClient;
        String localServerId;
        String remoteServerId;

        httpClient = HttpClientBuilder.buildDefaultHttpClient();

        try {
            localServerId = localServerIdentityService.getServerId();

            URI serverIdentityUri = new URI(serverIdentityUriStr);

            HttpHost physicalHost = new HttpHost(serverIdentityUri.getHost(), serverIdentityUri.getPort(), serverIdentityUri.getScheme());

            HttpRequest serverIdRequest = new BasicHttpRequest(HttpConstants.HttpMethod.GET.toString(), serverIdentityUri.toString());

            serverIdRequest.addHeader("Accept", CONTENT_TYPE_PLAIN_TEXT);

            HttpResponse serverIdResponse;
            serverIdResponse = httpClient.execute(physicalHost, serverIdRequest);
            try {
                int statusCode = serverIdResponse.getStatusLine().getStatusCode();
                if (statusCode != 200) {
                    statuses.add(createError(NLS.bind(
                        Messages.getClientString("BaseServerDescriptionServicePropertyValidator.NoRemoteIdentityBecauseOfErrorCode"), //$NON-NLS-1$
                        serverIdentityUriStr, statusCode)));
                    return;
                }

                BufferedHttpEntity buffer = new BufferedHttpEntity(serverIdResponse.getEntity());
                BufferedReader reader = new BufferedReader(new InputStreamReader(buffer.getContent()));
                remoteServerId = reader.readLine();
            } finally {
                HttpResponseUtil.finalize(serverIdResponse);
            }
        } catch (Exception e) {
            statuses.add(createError(NLS.bind(
                Messages.getClientString("BaseServerDescriptionServicePropertyValidator.NoRemoteIdentityBecauseOfException"), //$NON-NLS-1$
                serverIdentityUriStr), e));
            return;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        if ((remoteServerId == null) || !localServerId.equals(remoteServerId)) {
            String msg =
                NLS.bind(
                    Messages.getClientString("RepositoryServicePropertyValidator.PublicUriIdentityCrisis"), publicUri); //$NON-NLS-1$
            statuses.add(createError(msg));
        }
    }

    /**
     * Removes a single trailing slash from the URI.
     * 
     * @param uri
     *        the URI string, may be null
     * @return the URI without a trailing slash, or null if uri is null
     */
    protected static String trimTrailingSlash(String uri) {
        if (uri == null) {
            return null;
        }

        if (uri.endsWith("/")) { //$NON-NLS-1$
            return uri.substring(0, uri.length() - 1);
        }

        return uri;
    }
}
