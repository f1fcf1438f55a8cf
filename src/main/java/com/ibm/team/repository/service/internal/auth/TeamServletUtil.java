package com.ibm.team.repository.service.internal.auth;

import com.ibm.team.jfs.app.AppModeUtil;
import com.ibm.team.jfs.app.http.util.UriUtil;
import com.ibm.team.jfs.app.servlet.util.AppServletUtil;
import com.ibm.team.repository.common.AllowAnonymousAccess;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.util.ComponentRegistry;
import com.ibm.team.repository.common.service.IPermissionService;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.internal.registry.OsgiServicesManager;
import com.ibm.team.repository.common.transport.internal.registry.ServiceProviderRegistry;
import com.ibm.team.repository.service.internal.IGuestAccessService;
import com.ibm.team.repository.service.internal.IInternalContributorService;
import com.ibm.team.repository.service.internal.IServletConfigurationService;
import com.ibm.team.repository.service.internal.identity.DelegatedHttpRequest;
import com.ibm.team.repository.service.internal.identity.UserIdentity;
import com.ibm.team.repository.service.internal.identity.UserIdentityHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mix of utility methods for several objects in this package.
 */
public class TeamServletUtil {
    
    /**
     * Prefix for the virtual "team" WAR folder.
     */
    public final static String PATH_TEAM   = "team/";

    /**
     * Prefix for the virtual "secure" WAR folder.
     */
    public final static String PATH_SECURE = "secure/";
    
    /**
     * Prefix for the virtual "public" WAR folder.
     */
    public final static String PATH_PUBLIC = "public/";

    public final static String SERVICE_SEGMENT = "service";
    
    public final static Pattern PATTERN_SLASH = Pattern.compile("/");

    private static final String EMPTY_STRING = new String();

    private static final char FORWARD_SLASH = '/';

    /**
     * Get the clean path (not starting with a '/', without the "team" etc. virtual folder) for the incoming request.
     *
     * @param request        the incoming HttpServletRequest
     *
     * @return the clean path, which does not start with a '/'. Never null; may be zero-length
     */
    public static String getCleanPath(HttpServletRequest request) {
        StringBuilder buffer = new StringBuilder(75);
        String internalServicePrefix = getInternalServicePathPrefix();

        String pathInfo = request.getPathInfo();
        if (pathInfo == null) {
            // Empty string (not null) is expected
            pathInfo = EMPTY_STRING;
        }

        buffer.append(pathInfo);
        
        // Take out the internal-services prefix
        if (internalServicePrefix.length() > 0 && buffer.indexOf(internalServicePrefix) == 0) {
            buffer.delete(0, internalServicePrefix.length());
        }
        
        // Take out the leading '/'
        
        if (buffer.length() > 0 && buffer.charAt(0) == FORWARD_SLASH) {
            buffer.deleteCharAt(0);
        }

        // Take out the virtual 'team/' folder
        if (buffer.indexOf(PATH_TEAM) == 0) {
            buffer.delete(0, PATH_TEAM.length());
        } 
        // Try to take out the virtual 'secure/' folder
        else if (buffer.indexOf(PATH_SECURE) ==  0) {
           buffer.delete(0, PATH_SECURE.length());
        }
        
        // Try to take out the virtual 'public/' folder
        else if (buffer.indexOf(PATH_PUBLIC) == 0) {
            buffer.delete(0, PATH_PUBLIC.length());
        }
        
        // Try to take out the virtual 'oauth/' folder
        else if (buffer.indexOf("oauth/") == 0) {
            buffer.delete(0, "oauth/".length());
        }
        
        return buffer.toString();
    }


    /**
     * Get the service name for an incoming HttpServletRequest. 
     *
     * @return The service name that corresponds to the incoming request
     */
     public static String getServiceName (HttpServletRequest request) {
         
         String uri = getCleanPath(request);
        /*
         * The first steps in this algorithm get the expected URI alias for 
         * the service:
         *   1) See if the URI starts with "service/"
         *   2) Take the first URI segment as the alias
         * The last step looks up the alias in the alias registry
         * to find the relevant service.
         */       
         String[] segments = PATTERN_SLASH.split(uri, 3);       
         if (segments.length > 0 && segments[0].equals(SERVICE_SEGMENT)) {
             if (segments.length > 1) {
               return segments[1];
             }
             return EMPTY_STRING;
         } else if (segments.length > 0) {
             String uriAlias = segments[0];
             String version = ComponentRegistry.INSTANCE.getServiceVersion(uriAlias);
             if (EMPTY_STRING.equals(version)) {
                 // Couldn't match service version: this is an unknown request.
                 return null;
             }
             String serviceName = ServiceProviderRegistry.INSTANCE.getServiceNameForAlias(uriAlias);
             // Couldn't match service name: this is an unknown request.
             if (serviceName == null) {
                 return null;
             }
             
             return serviceName;
         }
         return null;
     }


    /**
     * Given a service alias, prefix that alias according to the rules for REST URI sub-path. 
     */
    public static String getPathForServiceAlias(String serviceAlias) {
        // Must have a non-empty service alias, even if just so the prefix makes sense
        if (serviceAlias == null || serviceAlias.length() == 0) {
            throw new IllegalArgumentException("The serviceAlias argument must not be empty");
        }
        
        // Ensure that the separator characters at the start and end are nicely trimmed off
        serviceAlias = UriUtil.trimSlashes(serviceAlias);
                
        // Get the name of the service based on the service alias. 
        String serviceName = ServiceProviderRegistry.INSTANCE.getServiceNameForAlias(serviceAlias);
        
        // If we couldn't resolve a service corresponding to the alias, then return the alias as-is.
        if (serviceName == null) {
            return serviceAlias;
        }
        
        String prefix = getInternalServicePathPrefix();
        StringBuilder sb = new StringBuilder(prefix.length() + serviceAlias.length() + 1);
              
        // Do we need to prepend the servlet-mapping prefix to this URI sub-path?
        if (AppServletUtil.isServiceMapped(serviceAlias) || forceInternalServicePathPrefix(serviceAlias)) {
            sb.append(prefix);
            sb.append('/');
        }
        
        // Append the incoming alias. If we already appended the prefix, then this alias will necessarily not have a leading '/'.
        sb.append(serviceAlias);
        
        if (sb.charAt(0) == FORWARD_SLASH)
            sb.deleteCharAt(0);
        
        String returnString = sb.toString();
        
        return returnString;
    }


    /**
     * Should an HttpServletRequest be denied access if the user has not yet authenticated?
     * 
     * This code checks @AllowAnonymousAccess and the configured anonymous access setting for the path.
     *
     * @param request   the incoming HttpServletRequest
     *
     * @return true if necessary to authenticate the user
     */
    public static boolean requiresAuthentication(HttpServletRequest request) {
        String service = getServiceName(request);
        OsgiServicesManager serviceManager = OsgiServicesManager.INSTANCE;
        
        try {
            // Does the requested service have the AllowAnonymousAccess annotation?
            Class<?> serviceInterface = serviceManager.getClassForInterface(service);
            AllowAnonymousAccess annotation = serviceInterface.getAnnotation(AllowAnonymousAccess.class);
            if (annotation != null) {
                return false;
            }
            
            // Deny the request if anonymous access is not allowed for this path.
            String cleanPath = getCleanPath(request);
            boolean anonymousAccessAllowed = TeamServletUtil.getServletConfigurationService().isAnonymousAccessAllowed(cleanPath);
            if (!anonymousAccessAllowed) {
                return true;
            }
            
            return false;
        }
        catch (TeamServiceRegistryException e) {
            // unlisted services obviously require authentication
            return true;
        }
    }
    
    
    /**
     * Is it ok to attempt authentication with the incoming request?
     *
     * @see requiresAuthentication Type of access is similar but a slightly different question is being asked. requiresAuthentication determines if a service allows no authentication. This method
     *      determines if any authentication should be attempted.
     * @param request   the incoming HttpServletRequest
     *
     * @return true if authentication should be attempted
     */

    public static boolean shouldAttemptAuthentication(HttpServletRequest request) {
      
        if (requiresAuthentication(request)) {
            return true;
        }
        // No point in checking the service if in delegated auth mode since we can delegate if necessary
        if ( useDelegatedAuthentication() ) {
            return true;
        }
        String service = getServiceName(request);

        OsgiServicesManager serviceManager = OsgiServicesManager.INSTANCE;

        try {
            // get the service class for the interface to check the annotation
            Class<?> serviceInterface = serviceManager.getClassForInterface(service);

            AllowAnonymousAccess annotation = serviceInterface.getAnnotation(AllowAnonymousAccess.class);
            if (annotation == null) {
                return false;
            }

            return annotation.attemptOptionalAuthentication();
        }
        catch (TeamServiceRegistryException e) {
            return false;
        }
    }

    /**
     * Can we fetch the contributor for this service?
     *
     * @param request   the incoming HttpServletRequest
     *
     * @return true unless the service's AllowAnonymousAccess annotation disables fetching the contributor
     */
    public static boolean shouldFetchContributor(HttpServletRequest request) {
        boolean fetchContributor = true;
        String service = getServiceName(request);

        OsgiServicesManager serviceManager = OsgiServicesManager.INSTANCE;

        try {
            // get the service class for the interface to check the annotation
            Class<?> serviceInterface = serviceManager.getClassForInterface(service);

            AllowAnonymousAccess annotation = serviceInterface.getAnnotation(AllowAnonymousAccess.class);
            if (annotation != null) {
                fetchContributor = annotation.fetchContributor();
            }
        }
        catch (TeamServiceRegistryException e) {
            // unlisted services keep the default
        }

        return fetchContributor;
    }


    /**
     * If configured properly, look for an identity to assert
     *
     * @param request               the incoming HttpServletRequest
     *
     * @param authMethod            the incoming AuthType containing the authentication method detected by the filter chain
     *
     *         <P>
     *         This method uses the presence or absence of the following HTTP header:
     *         <ul>
     *         <li>X-com-ibm-team-userid
     *         </ul>
     *
     * @return the request carrying the asserted identity, or null if no identity is asserted
     *
     * @see    UserIdentityHelper
     */

    public static HttpServletRequest handleIdentityAssertion(HttpServletRequest request, UserIdentityHelper.AuthType authMethod, IInternalContributorService contribService) throws ServletException,
            UnsupportedEncodingException, IOException {

        HttpServletRequest result = null;
      
        // if we can't or shouldn't assert, then return
        if (isIdentityAssertionPossible(request, authMethod) == false) {
            return result;
        }

        String userId = request.getHeader("X-com-ibm-team-userid");
        if (userId != null) {
            userId = URLDecoder.decode(userId, "UTF-8");
             
            try {
                // if the user exists, it is allowed to do everything that a "normal" user is allowed to do
                Set<String> inRoles = new HashSet<String>();
                UUID contrib = contribService.fetchContributorItemIdByUserId(userId);
                if (contrib != null) {
                    for (String group : IPermissionService.ALL_GROUPS) {
                        inRoles.add(group);
                    }
                }
    
                UserIdentity identity = new UserIdentity(userId, inRoles);
                result = new DelegatedHttpRequest(request, identity);
            } catch (TeamRepositoryException e) {
                // Fall through - no identity assertion if we can't get to the database  
                // to look up user info
                _logger.warn("Identity assertion is turned on but the database " +
                              "cannot be contacted to look up requested user info", e);
            }
        }

        return result;
    }

    /**
     * Is identity assertion allowed by the configuration?
     *
     */
    public static boolean isIdentityAssertionConfigured() {
        IServletConfigurationService servletConfigService;
        try {
            servletConfigService = getServletConfigurationService();
        } catch (TeamServiceRegistryException e) {
            // Couldn't tell if identity assertion was allowed, so treat it as not allowed.
            _logger.debug("Unable to determine whether identity assertion is configured", e);
            return false;
        }
        return servletConfigService.isIdentityAssertionAllowed();
    }
    
    public static boolean isSelfRegistrationEnabled() throws TeamServiceRegistryException {
        IServletConfigurationService servletConfigService = TeamServletUtil.getServletConfigurationService();
        return servletConfigService.isSelfRegistrationEnabled();
    }
    
    public static String getSelfRegistrationAdminEmailList() throws TeamServiceRegistryException  {
        IServletConfigurationService servletConfigService = TeamServletUtil.getServletConfigurationService();
        return  servletConfigService.getSelfRegistrationAdminEmailList();
    }

    
    /**
     * Is it okay to try identity assertion
     *
     * @param request       the incoming HttpServletRequest
     * @param authMethod    the incoming AuthType containing the authentication method detected by the filter chain
     * @return true only if the request is incoming to an unsecure URL (i.e. not "/secure/"), the identity assertion is allowed in the configuration
     *         and the authentication method is unsecure
     */
    public static boolean isIdentityAssertionPossible(HttpServletRequest request, UserIdentityHelper.AuthType authMethod) {
        String pathInfo = request.getPathInfo();
        if (pathInfo == null) {
    		pathInfo = "";
    	}
    	boolean inSecureURL =  (pathInfo.startsWith("/" + PATH_SECURE));
           
    	// Is identity assertion allowed in the configuration?
    	boolean identityAssertionAllowed = isIdentityAssertionConfigured();
    	
    	if (inSecureURL == false && identityAssertionAllowed 
    	        && UserIdentityHelper.AuthType.Type.Unsecure.equals(authMethod.getType())){
    	    return true;
    	}
        return false;
    }

    /**
     * Is delegated authentication turned on?
     */
    public static boolean useDelegatedAuthentication() {
        IServletConfigurationService servletConfigService;
        try {
            servletConfigService = getServletConfigurationService();
        }
        catch (TeamServiceRegistryException e) {
            _logger.trace("Failure to determine whether to use delegated authentication", e);
            return false;
        }
        return useDelegatedAuthentication(servletConfigService);
    }

    public static boolean useDelegatedAuthentication(IServletConfigurationService servletConfigSvc) {
        return servletConfigSvc.useDelegatedAuthentication()
                // Delegated authentication can also be turned on by the application mode
                || AppModeUtil.useDelegatedAuthentication();
                
    }

    /**
     * REST services can be configured to be under an internal URL path, which is simply a prefix of the service alias.
     * @return The prefix used for internal services. Empty string if not specified.
     */
    public static String getInternalServicePathPrefix() {
        // The internal service path prefix is only used for transition mode applications.
        if (AppModeUtil.isTransitionModeApplication()) {
            try {
                IServletConfigurationService servletConfigurationService = getServletConfigurationService();
                String servicePathPrefix = servletConfigurationService.internalServicePathPrefix();
                return servicePathPrefix == null ? EMPTY_STRING : servicePathPrefix;
            } catch (Exception e) {
                // Nothing to do: the empty string to be returned below is just as good as anything else here.
            }
        }
        return EMPTY_STRING;
    }

    /**
     * When the internal service path prefix is forced, only requests under the service segment, the internal
     * prefix, or a few special URIs are accepted.
     * Returns true if the request should be rejected.
     */
    public static boolean rejectNonInternalServiceRequest(HttpServletRequest request) {
        // Only tested when the prefix is forced. Otherwise, let the request go through
        if (!forceInternalServicePathPrefix(null)) {
            return false;
        }
        
        String pathInfo = request.getPathInfo();
        if (pathInfo == null || pathInfo.length() == 0 || pathInfo.equals("/")) {
            return false;
        }
        
        // Discovery results are never prefixed
        if (pathInfo.endsWith("/rootservices")) {
            return false;
        }
        
        // The /authenticated_identity URI is accessed without the service prefix.
        if (pathInfo.endsWith("/authenticated_identity")) {
            return false;
        }
        
        String uri = UriUtil.trimLeadingSlash(pathInfo);
        
        String[] segments = PATTERN_SLASH.split(uri, 2);       
        if (segments.length > 0 && segments[0].equals(SERVICE_SEGMENT)) {
            return false;
        }
        
        if (segments.length > 0 && segments[0].equals(getInternalServicePathPrefix())) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Should all services be published inside the internal service path prefix?
     * @param serviceUri The incoming service URI. If null, then just check the sysprop. If not null, also return true only if the URI
     * is parsed for alias-based lookup.
     * @return True if the sysprop "com.ibm.team.repository.servlet.forceInternalServicePathPrefix" is true and the URI, if given, is an alias. 
     */
    private static boolean forceInternalServicePathPrefix(String serviceUri) {
        if (!Boolean.getBoolean("com.ibm.team.repository.servlet.forceInternalServicePathPrefix")) {
            return false;
        }
        if (serviceUri == null) {
            return true;
        }
        String uri = UriUtil.trimLeadingSlash(serviceUri);
        
        String[] segments = PATTERN_SLASH.split(uri, 2);       
        
        String serviceVersion = ComponentRegistry.INSTANCE.getServiceVersion(segments[0]);
        
        // Service is an alias if its version is found
        if (serviceVersion.length() > 0) {
            return true;
        }
        return false;
    }
    
    private static IServletConfigurationService getServletConfigurationService() throws TeamServiceRegistryException {
        IServletConfigurationService servletConfigService = OsgiServicesManager.INSTANCE.getService(IServletConfigurationService.class, null);
        if (servletConfigService == null) {
            throw new TeamServiceRegistryException("The servlet configuration settings could not be loaded, so incoming service requests cannot be processed.");
        }
        return servletConfigService;
    }
    
    private static IGuestAccessService getGuestAccessService() {
        try {
            return OsgiServicesManager.INSTANCE.getService(IGuestAccessService.class, null);
        } catch (TeamServiceRegistryException e) {
            _logger.trace("The guest access service could not be loaded.  Guest access will be disabled.", e);
        }
        return null;
    }
    
    public static boolean isGuestAccessEnabled() {
        IGuestAccessService svc = getGuestAccessService();
        
        // If no service, then guest access is disabled: requests must still authenticate.
        return svc != null ? svc.isGuestAccessEnabled() : false;
    }
    
    public static HttpServletRequest handleGuestUserAuthentication(HttpServletRequest request) {
        IGuestAccessService svc = getGuestAccessService();
        
        // If no service, then guest access is disabled: return null and continue with the normal request object.
        return svc != null ? svc.handleGuestUserAuthentication(request) : null;
    }

    private final static Log _logger = LogFactory.getLog(TeamServletUtil.class);
 }
