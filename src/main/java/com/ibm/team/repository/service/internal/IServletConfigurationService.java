package com.ibm.team.repository.service.internal;

/**
 * The servlet configuration service provides typed access to the configuration 
 * information for the servlet. Methods correspond to options on
 * the servlet as follows:
 * 
 * <li>{@link #getHostName()} - the com.ibm.team.repository.host option (null means auto-detect
 * <li>{@link #useRequestHostName()} - the com.ibm.team.repository.useRequestHostName option
 * <li>{@link #isAdminAccessAllowed()} - the com.ibm.team.repository.allowAdminAccess option
 * <li>{@link #isLoggingExceptions()} - the com.ibm.team.repository.logExceptions option
 * <li>{@link #isAnonymousAccessAllowed(String)} - the com.ibm.team.repository.allowAnonymousAccess option
 * 
 */
public interface IServletConfigurationService {
    
    /**
     * Returns the host name that the client-side is using to access the server. The object will be 
     * non-null only if we have a way to detect (or get from configuration) what the correct host
     * name is. Other interfaces must check for a null return before adding host names to URLs. 
     * @return a String representing the host name, or null if there is no host name information to add
     */
    public String getHostName();
   
    
    /**
     * Returns true or false depending on whether the administrator has
     * a servlet configuration property allowAdminAccess setting on web.xml.
     * @return true if administrator access is allowed, false otherwise.
     */
    public boolean isAdminAccessAllowed();
    
    /**
     * Indicates whether the provided anonymous access endpoint URL should be allowed.
     * @param endpointPath - The anonymous endpoint being tested (e.g. "/service/com.ibm.team.repository.transport.IRepositoryResponseRestService/feedback/userStatus")
     * @return true if anonymous access is allowed, false otherwise.
     */
    public boolean isAnonymousAccessAllowed(String endpointPath);
    
    /**
     * @return whether RESTful identity assertion requests should be permitted.
     */
    public boolean isIdentityAssertionAllowed();
    
    /**
     * Indicates whether or not exception logging is enabled. If true, all uncaught
     * exceptions will have their stacks logged.
     */
    public boolean isLoggingExceptions();
    
    
    /**
     * Indicates whether or not the batching feature is enabled. If true, batching services
     * will be installed. 
     */
    public boolean useBatchRequestPipeline();

    /**
     * Indicates whether or not the Gzip configuration is set. If true, gzip will be enabled for certain responses.
     */
    public boolean useGzipConfiguration();
    
    /**
     * Indicates whether the server should use a "canonical" hostname value or whether it should allow
     * for an auto-detected hostname value (see {@link #useRequestHostName()}).
     */
    public boolean useCanonicalHostName(); 
    
    /**
     * Whether the server uses the request's host name (vs. claiming that it's the configured domain name).
     */
    public boolean useRequestHostName();
    
    /**
     * Indicate if self-registration is enabled.
     * @return true if self-registration is enabled for this server, false otherwise.
     */
    public boolean isSelfRegistrationEnabled();
    
    /**
     * Indicate if delegated-authentication is enabled.
     * @return true if delegated-authentication is enabled for this server, false otherwise.
     */
    public boolean useDelegatedAuthentication();
    
    /**
     * Returns the servlet configuration property containing the internal service path prefix.
     */
    public String internalServicePathPrefix(); 
    
    /**
     * Returns true if the server should check for CSRF on the given service URL path. The path is everything that follows the current context root
     * that hosts the servlet configuration services.
     * @param serviceClass The service class
     * @param servicePath The path below the context root, starting with /service. For example: {@code /service/com.ibm.team.foo.serviceClass/path}
     */
    public boolean shouldCheckForCSRF(Class<?> serviceClass, String servicePath);
    
    /**
     * Returns server configuration property containing emails of users.
     * @return a String containing all emails for notification of self registration
     */
    public String getSelfRegistrationAdminEmailList();


    
}
