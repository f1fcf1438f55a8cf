package com.ibm.team.repository.service.internal;

import com.ibm.team.jfs.app.discovery.utils.AboutServicesUtil;
import com.ibm.team.jfs.app.discovery.utils.RootServicesUtil;
import com.ibm.team.repository.service.AbstractConfigurationPropertyValidator;
import com.ibm.team.repository.service.IServerDescriptionService;
import com.ibm.team.repository.service.internal.nls.Messages;
import com.ibm.team.repository.service.internal.util.HttpClientUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public abstract class AbstractRepositoryConfigurationPropertyValidator extends AbstractConfigurationPropertyValidator {

    // Regex will match canonical IPv4 Addresses.
    @SuppressWarnings("nls")
    private static final String IPv4_ADDR_REGEXP =
        "\\b(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}"
            + "(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\b"; //$NON-NLS-1$

    // Matcher for the above pattern.
    private static final Pattern IPv4_ADDR_PATTERN = Pattern.compile(IPv4_ADDR_REGEXP);

    private static final String IPv6_MARKER = ":"; //$NON-NLS-1$

    private static final Pattern TRAILING_SEGMENT = Pattern.compile(".*[/]{1,}\\s*$"); //$NON-NLS-1$

    private static final Pattern SINGLE_SEGMENT = Pattern.compile("[/]{0,1}[^/]{1,}[/]{0,1}"); //$NON-NLS-1$

    private static final String SYSPROPERTY_ENABLE_MULTI_SEGMENTS = "com.ibm.team.repository.enableMultiSegments"; //$NON-NLS-1$

    // IPv4 Loopback Address
    private static final String IPv4_LOOPBACK = "127."; //$NON-NLS-1$

    // IPv6 Loopback Addresses
    private static final String IPv6_LOOPBACK_1 = "[0:0:0:0:0:0:0:1]"; //$NON-NLS-1$

    private static final String IPv6_LOOPBACK_2 = "[::1]"; //$NON-NLS-1$

    private static final String ROOTSERVICES = "rootservices"; //$NON-NLS-1$

    /**
     * Creates a MultiStatus for the list of specified Status objects. The status returned will be
     * IStatus.OK if the proposed Status list is empty or contains only OK statuses. The most severe
     * criticality (i.e. in order: error, warning) state encountered will be set as the overall
     * condition.
     * 
     * @param statuses
     *        the list of IStatus objects to validate (must be non-null).
     * 
     * @return an IStatus constructed as a MultiStatus containing all statuses from the proposed
     *         status list. If the status list is empty, then an IStatus.OK is returned.
     */
    protected MultiStatus createMultiStatus(List<IStatus> statuses) {
        int overallStatusCode = IStatus.OK;
        boolean hasErrors = hasErrors(statuses);
        boolean hasWarnings = hasWarnings(statuses);
        // set overall status code (e.g. ERROR supersedes WARNING)
        if (hasErrors && hasWarnings) {
            overallStatusCode = IStatus.ERROR;
        } else if (hasErrors) {
            overallStatusCode = IStatus.ERROR;
        } else if (hasWarnings) {
            overallStatusCode = IStatus.WARNING;
        }
        return new MultiStatus(getBundleSymbolicName(), overallStatusCode, statuses
            .toArray(new IStatus[statuses.size()]), null, null);
    }

    /**
     * @return the symbolic name of the bundle providing this plugin implementation
     */
    protected String getBundleSymbolicName() {
        return RepoServiceBundleActivator.getBundleSymbolicName();
    }

    /**
     * Creates an IStatus record that represents an ERROR condition for a property validation
     * failure.
     * 
     * @param message
     *        the status message to be displayed to the client
     * 
     * @return newly constructed Status object
     */
    protected IStatus createError(String message) {
        return new Status(IStatus.ERROR, getBundleSymbolicName(), message);
    }

    /**
     * Creates an IStatus record that represents an ERROR condition for a property validation
     * failure.
     * 
     * @param message
     *        the status message to be displayed to the client
     * 
     * @param code
     *        the status code associated with the error
     * 
     * @return newly constructed Status object
     */
    protected IStatus createError(String message, int code) {
        return createError(message, code, null);
    }

    /**
     * Creates an IStatus record that represents an ERROR condition for a property validation
     * failure.
     * 
     * @param message
     *        the status message to be displayed to the client
     * 
     * @param throwable
     *        the exception that caused this status condition to be generated
     * 
     * @return newly constructed IStatus object
     */
    protected IStatus createError(String message, Throwable throwable) {
        return new Status(IStatus.ERROR, getBundleSymbolicName(), message, throwable);
    }

    /**
     * Creates an IStatus record that represents an ERROR condition for a property validation
     * failure.
     * 
     * @param message
     *        the status message to be displayed to the client
     * 
     * @param code
     *        the status code associated with the error
     * 
     * @param throwable
     *        the exception that caused this status condition to be generated
     * 
     * @return newly constructed IStatus object
     */
    protected IStatus createError(String message, int code, Throwable throwable) {
        return new Status(IStatus.ERROR, getBundleSymbolicName(), code, message, throwable);
    }

    /**
     * Creates an IStatus record that represents a WARNING condition for a property validation
     * failure.
     * 
     * @param message
     *        the status message to be displayed to the client
     * 
     * @return newly constructed IStatus object
     */
    protected IStatus createWarning(String message) {
        return new Status(IStatus.WARNING, getBundleSymbolicName(), message);
    }

    /**
     * Validates the properties without using the supplied services; delegates to the two-argument
     * variant.
     * 
     * @see com.ibm.team.repository.service.AbstractConfigurationPropertyValidator#validateProperties(java.util.Map,
     *      boolean, java.util.Map)
     */
    public Map<String, IStatus> validateProperties(Map<String, Object> properties, boolean fast, Map<String, Object> services) {
        // Sometimes the RTC server will have multiple RTC apps running on the server, e.g. jts,
        // ccm, rm. So when doing validation we don't have a clue which one it is that we expect.
        // So we don't do a full validation using the /secure or whatever, but limit ourselves
        // to some synchronous simple syntax validation. If there is deeper validation needed
        // it should be implemented as a separate IConfigurationPropertyValidator that is
        // registered to the specific application's validation service factory. However, if the
        // service factory is fully deconfigured (no properties set), then the application does not
        // know that it is, in fact, the application the service factory is registered against.
        // Hence we will do the simple validation regardless.
        return validateProperties(properties, fast);
    }

    /**
     * @see com.ibm.team.repository.service.AbstractConfigurationPropertyValidator#shouldValidate(java.util.Map,
     *      boolean, java.util.Map)
     */
    protected boolean shouldValidate(Map<String, Object> properties, boolean fast, Map<String, Object> serviceDependencies) {
        // validate only if the IServerDescriptionService provides core integration services
        IServerDescriptionService descSvc = (IServerDescriptionService) serviceDependencies.get(IServerDescriptionService.class.getName());
        return descSvc.providesCoreIntegrationServices();
    }

    /**
     * Syntactically validates the public URI value for an external IP address.
     * 
     * @param statuses
     *        list of IStatus records to which the validation status should be added (must be
     *        non-null).
     * 
     * @param uri
     *        the URI string to validate (must be non-null)
     * 
     * @param requireSingleSegment
     *        true to validate that the URI has only 1 single path segment (e.g. '/jts'); false to
     *        do additional validation for /ccm and /qm, etc.
     * 
     * @param allowTrailingEmptySegment if the URI allow trailing empty segment like http://host:port/contextPath/.
     * 
     */
    protected void syntaxValidateUri(List<IStatus> statuses, String uri, boolean requireSingleSegment, boolean allowTrailingEmptySegment) {
        // bail if the URI could not be parsed
        URI rootUri = createURI(statuses, uri);

        if (rootUri == null) {
            return;
        }

        String scheme = rootUri.getScheme();
        if (scheme == null || (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https"))) { //$NON-NLS-1$ //$NON-NLS-2$
            String msg = NLS.bind(Messages.getClientString("RepositoryServicePropertyValidator.UriMissingScheme"), //$NON-NLS-1$
                uri);
            statuses.add(createError(msg));
            return;
        }

        // test separately for missing authority
        String authority = rootUri.getAuthority();
        if (authority == null) {
            String msg = NLS.bind(Messages.getClientString("RepositoryServicePropertyValidator.UriMissingAuthority"), //$NON-NLS-1$
                uri);
            statuses.add(createError(msg));

            return;
        }

        String path = rootUri.getPath();

        Boolean enableMultiSegmentsOverride = Boolean.getBoolean(SYSPROPERTY_ENABLE_MULTI_SEGMENTS);
        if (!enableMultiSegmentsOverride && requireSingleSegment) {

            // Allow the "/jazz/secure" context as a special case
            if (path.equals("/jazz/secure") || path.equals("/jazz/secure/") //$NON-NLS-1$ //$NON-NLS-2$
                || SINGLE_SEGMENT.matcher(path).matches()) {
                // ok
            } else {
                String msg = NLS.bind(Messages.getClientString("AbstractRepositoryConfigurationPropertyValidator.MultipleSegmentError"), //$NON-NLS-1$
                    uri);
                statuses.add(createError(msg));

                return;
            }
        } else {
            // allow multiple segments but not ending in empty segment
            if (!allowTrailingEmptySegment) {
                if (TRAILING_SEGMENT.matcher(path).matches()) {
                    String msg = NLS.bind(Messages.getClientString("AbstractRepositoryConfigurationPropertyValidator.0"), //$NON-NLS-1$
                        uri);
                    statuses.add(createError(msg));

                    return;
                }
            }
        }

        String hostname = rootUri.getHost();

        if (hostname == null || hostname.length() == 0) {
            String msg = NLS.bind(Messages.getClientString("RepositoryServicePropertyValidator.UriNullHostname"), //$NON-NLS-1$
                uri);
            statuses.add(createError(msg));
            return;
        }

        // hostnames can be DNS names or IP addresses (IPv4 or IPv6); IP addresses, localhost and
        // single-label DNS names (i.e. no dot separator) are accepted with a warning

        boolean isIPv4 = IPv4_ADDR_PATTERN.matcher(hostname).matches();

        // Only IPv6 addresses have ':' as a separator--for authority, those are
        // enclosed in '[', ']'
        boolean isIPv6 = hostname.contains(IPv6_MARKER);

        // if hostname is not IP address or hostname, then it is assumed to be relative name
        if (isIPv4 || isIPv6) {
            if (isIPv4 && hostname.startsWith(IPv4_LOOPBACK) ||
                isIPv6 && (hostname.equals(IPv6_LOOPBACK_1) || hostname.equals(IPv6_LOOPBACK_2))) {
                // allow loopback, but add a warning
                String msg = NLS.bind(Messages.getClientString("RepositoryServicePropertyValidator.UriLoopbackHostname"), //$NON-NLS-1$
                    hostname);
                statuses.add(createWarning(msg));
            } else {
                // allow IP addresses, but warn them not to use them
                String msg = NLS.bind(Messages.getClientString("RepositoryServicePropertyValidator.UriIPAddress"), //$NON-NLS-1$
                    hostname);
                statuses.add(createWarning(msg));
            }
        } else if ("localhost".equals(hostname)) { //$NON-NLS-1$
            // allow localhost, but add warning
            String msg = NLS.bind(Messages.getClientString("RepositoryServicePropertyValidator.UriLocalhost"), //$NON-NLS-1$
                hostname);
            statuses.add(createWarning(msg));
        } else if (!hostname.contains(".")) { //$NON-NLS-1$
            // relative hostnames treated as warnings
            String msg = NLS.bind(Messages.getClientString("RepositoryServicePropertyValidator.UriShortname"), //$NON-NLS-1$
                hostname);
            statuses.add(createWarning(msg));
        }
    }

    /**
     * Creates the URI for the syntax validation.
     * 
     * @param statuses
     *        the list to add statuses to.
     * @param uri
     *        the URI to be validated
     * @return the parsed URI, or null if the URI has a syntax error
     */
    protected URI createURI(List<IStatus> statuses, String uri) {
        URI rootUri = null;
        try {
            rootUri = new URI(uri);
        } catch (URISyntaxException e) {
            String msg = NLS.bind(Messages.getClientString("RepositoryServicePropertyValidator.UriSyntaxError"), //$NON-NLS-1$
                uri);
            statuses.add(createError(msg, e));
            return null;
        }
        return rootUri;
    }

    protected static IStatus okStatus() {
        return new Status(Status.OK, RepoServiceBundleActivator.getBundleSymbolicName(), null);
    }

    protected String getApplicationType(List<IStatus> statuses, String uri) {
        String appIdentifier = null;

        String rootServicesUri =
            uri.endsWith("/") ? //$NON-NLS-1$
                uri + ROOTSERVICES : uri + '/' + ROOTSERVICES;

        try {
            // get RootServicesUtil
            RootServicesUtil util;
            util = RootServicesUtil.instance(rootServicesUri);

            // initialize root service doc
            RootServicesUtil.IStatus rootServicesStatus = util.initRootServicesDoc();

            if (!rootServicesStatus.isOK()) {
                String msg =
                    NLS.bind(Messages.getClientString("RepositoryServicePropertyValidator.UriRootServicesError"), //$NON-NLS-1$
                        rootServicesUri);
                statuses.add(createError(msg));
            } else {
                // validate JTS base URI by getting identifier from JTS base's about service, this
                // verifies the root_services actually not only look good, but the JTS base
                // content is also correct
                String aboutServiceUri = util.getAboutServicesUrl();
                if (aboutServiceUri == null) {
                    String msg =
                        NLS.bind(Messages.getClientString("RepositoryServicePropertyValidator.UriRootServicesError2"), //$NON-NLS-1$
                            rootServicesUri, uri);
                    statuses.add(createError(msg));
                } else {
                    try {
                        AboutServicesUtil aboutUtil = AboutServicesUtil.instance(aboutServiceUri);
                        appIdentifier = aboutUtil.getIdentifier();
                        if (appIdentifier == null) {
                            String msg =
                                NLS.bind(
                                    Messages.getClientString("RepositoryServicePropertyValidator.UnknownApp"), uri); //$NON-NLS-1$
                            statuses.add(createError(msg));
                        }
                    } catch (Exception e) {
                        String msg =
                            NLS.bind(
                                Messages.getClientString("RepositoryServicePropertyValidator.UriAboutServicesError"), //$NON-NLS-1$
                                aboutServiceUri);
                        statuses.add(createError(msg));
                    }
                }
            }
        } catch (Exception ex) {
            String msg =
                NLS.bind(
                    Messages.getClientString("RepositoryServicePropertyValidator.UriUnknownValidationError"), //$NON-NLS-1$
                    uri, ex.getMessage());
            statuses.add(createError(msg));
        }
        return appIdentifier;
    }

    /**
     * Validates the connection to the URI.
     * 
     * @param statuses
     *        the list to add statuses to.
     * @param uri
     *        the URI to validate
     */
    protected void networkValidateUri(List<IStatus> statuses, String uri) {
        URI rootUri = null;
        try {
            rootUri = new URI(uri);
        } catch (URISyntaxException e) {
            String msg = NLS.bind(Messages.getClientString("RepositoryServicePropertyValidator.UriSyntaxError"), //$NON-NLS-1$
                uri);
            statuses.add(createError(msg, e));
            return;
        }
        HttpClient httpClient = HttpClientUtil.createTrustingClient();
        try {
            HttpGet getRequest = new HttpGet(rootUri);

            HttpConnectionParams.setConnectionTimeout(getRequest.getParams(), 7*1000);

            HttpResponse httpResponse = httpClient.execute(getRequest);

            HttpClientUtil.cleanupResponse(httpResponse);
            
        } catch (SSLPeerUnverifiedException pue) {
            String msg = NLS.bind(Messages.getClientString("RepositoryServicePropertyValidator.SSLPeerUnverifiedException"), //$NON-NLS-1$
                uri, pue.getLocalizedMessage());
            statuses.add(createError(msg, pue));
            return;
        } catch (Exception e) {
            String msg = NLS.bind(Messages.getClientString("RepositoryServicePropertyValidator.UriAboutServicesError"), //$NON-NLS-1$
                uri);
            statuses.add(createError(msg, e));
            return;
        }
        finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * @param propName
     *        the key to use on the propStatus if there's an error
     * @param propStatus
     *        the map of statuses
     * @param uri
     *        the URI to validate
     */
    protected void networkValidateUri(String propName, Map<String, IStatus> propStatus,
        String uri) {
        List<IStatus> statuses = new ArrayList<IStatus>();
        networkValidateUri(statuses, uri);
        if (statuses.size() > 0) {
            // just add the 1st error encountered to the list
            propStatus.put(propName, statuses.get(0));
        }
    }

    /**
     * Answers true if any of the IStatus entries in the argument map contains a status with error
     * severity
     * 
     * @param propStatus
     *        the map of property name to IStatus objects
     * 
     * @return true if any of the list entries contain a status with error severity; return false
     *         otherwise
     */
    protected boolean hasErrors(Map<String, IStatus> propStatus) {
        Iterator<IStatus> iterator = propStatus.values().iterator();
        while (iterator.hasNext()) {
            IStatus status = iterator.next();
            if (status.getSeverity() == IStatus.ERROR) {
                return true;
            }
        }
        return false;
    }

    /**
     * Answers true if any of the IStatus entries in the argument list contains a status with error
     * severity
     * 
     * @param statuses
     *        the list of status validation records
     * 
     * @return true if any of the list entries contain a status with error severity; return false
     *         otherwise
     */
    protected boolean hasErrors(List<IStatus> statuses) {
        Iterator<IStatus> iterator = statuses.iterator();
        while (iterator.hasNext()) {
            IStatus status = iterator.next();
            if (status.getSeverity() == IStatus.ERROR) {
                return true;
            }
        }
        return false;
    }

    /**
     * Answers true if any of the IStatus entries in the argument map contains a status with warning
     * severity
     * 
     * @param propStatus
     *        the map of property name to IStatus objects
     * 
     * @return true if any of the list entries contain a status with warning severity; return false
     *         otherwise
     */
    protected boolean hasWarnings(Map<String, IStatus> propStatus) {
        Iterator<IStatus> iterator = propStatus.values().iterator();
        while (iterator.hasNext()) {
            IStatus status = iterator.next();
            if (status.getSeverity() == IStatus.WARNING) {
                return true;
            }
        }
        return false;
    }

    /**
     * Answers true if any of the IStatus entries in the argument list contains a status with
     * warning severity
     * 
     * @param statuses
     *        the list of status records
     * 
     * @return true if any of the list entries contain a status with warning severity; return false
     *         otherwise
     */
    protected boolean hasWarnings(List<IStatus> statuses) {
        Iterator<IStatus> iterator = statuses.iterator();
        while (iterator.hasNext()) {
            IStatus status = iterator.next();
            if (status.getSeverity() == IStatus.WARNING) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("nls")
    protected String getStatusString(IStatus status, String propName) {
        StringBuffer sb = new StringBuffer();
        sb.append("\nProperty Name:\t" + propName);
        sb.append(getIndividualStatusString(status));

        if (status.isMultiStatus()) {
            IStatus[] statuses = status.getChildren();
            if (statuses != null && statuses.length > 0) {
                sb.append("\nChild Count:\t" + statuses.length);
                for (IStatus childStatus : statuses) {
                    sb.append("\nChild Status:");
                    sb.append(getIndividualStatusString(childStatus));
                }
            }
        }

        return sb.toString();
    }

    @SuppressWarnings("nls")
    private String getIndividualStatusString(IStatus status) {
        StringBuffer sb = new StringBuffer();
        sb.append("\nSeverity:\t" + mapSeverityToString(status.getSeverity()));
        sb.append("\nCode:\t" + status.getCode());
        sb.append("\nMessage:\t" + status.getMessage());
        sb.append("\nMultistatus?\t" + status.isMultiStatus());
        sb.append("\nIsOK?\t" + status.isOK());
        return sb.toString();
    }

    @SuppressWarnings("nls")
    private String mapSeverityToString(int severity) {
        switch (severity) {
            case IStatus.INFO: {
                return "INFO";
            }
            case IStatus.OK: {
                return "OK";
            }
            case IStatus.WARNING: {
                return "WARNING";
            }
            case IStatus.ERROR: {
                return "ERROR";
            }
        }
        return "";
    }

}
