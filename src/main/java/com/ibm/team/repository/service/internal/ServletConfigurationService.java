/*
 * Reads servlet and web-service settings from the component's configuration properties and answers
 * yes/no or string questions about them, mostly by a single property lookup through the inherited
 * config getters. The CSRF decision is the one layered path. shouldCheckForCSRF consults a
 * per-class-and-method cache, then isClassAndMethodInCSRFFilter, which matches against a map that
 * getFilterMap parses lazily from one property. activate must run before any CSRF query, since it
 * creates the cache. deactivate discards the parsed filter map, so a later activation parses the
 * property again.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.jfs.app.AppModeUtil;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.internal.util.RegularExpressionUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServletConfigurationService extends AbstractService implements
		IServletConfigurationService {

	private final static String REPO_URL_USE_REQUEST_HOSTNAME = "server.repourl.use-request-hostname"; //$NON-NLS-1$
	
	private final static String REPO_URL_HOSTNAME = "server.repourl.hostname"; //$NON-NLS-1$
	
	private final static String REPO_URL_USE_CANONICAL_HOSTNAME = "server.repourl.use-canonical-hostname"; //$NON-NLS-1$
	
	private final static String WS_ALLOW_ADMIN_ACCESS = "ws.allow.admin.access"; //$NON-NLS-1$
	
	private final static String WS_ALLOW_IDENTITY_ASSERTION = "ws.allow.identity.assertion"; //$NON-NLS-1$
	
	private final static String WS_EXCEPTION_LOGGED = "ws.exception.logged"; //$NON-NLS-1$
	
	private final static String WS_USE_GZIP = "ws.use.gzip"; //$NON-NLS-1$
	
	private final static String ALLOWED_URL_PREFIXES = "servlet.allowedAnonymousURLPrefixes"; //$NON-NLS-1$
	
	private final static String WS_PIPELINE_BATCH_REQUEST = "ws.pipeline.batch.request"; //$NON-NLS-1$
    
	private final static String WS_ALLOW_SELF_REGISTRATION = "ws.allow.self.registration"; //$NON-NLS-1$
	
	private final static String USE_DELEGATED_AUTHENTICATION= "servlet.useDelegatedAuthentication"; //$NON-NLS-1$

	private final static String DISABLE_CSRF_CHECK_FILTER= "servlet.disable.csrfCheck.filter"; //$NON-NLS-1$
	
	private final static String SELF_REGISTRATION_ADMIN_EMAIL_LIST = "self.registration.adminEmaiList"; //$NON-NLS-1$
	
	/**
	 * Service-name glob to method-name globs exempt from CSRF checks; null until getFilterMap
	 * first builds it, and reset to null by deactivate.
	 */
	private Map<String, Set<String>> disableCSRFCheckFilterMap = null;
	/**
	 * Memoises the CSRF decision per "className:methodName" key; created in activate, so
	 * shouldCheckForCSRF fails with a NullPointerException if called before activation.
	 */
	private ConcurrentMap<String, Boolean> csrfCheckCache = null;
    
	private static Log LOG = LogFactory.getLog(ServletConfigurationService.class);
		
	public String getHostName() {		
		String hostName = getStringConfigProperty(REPO_URL_HOSTNAME);
		return hostName;
	}

	
    @Override
    protected void deactivate() {
        
    	super.deactivate();
    	// Nulling the map, not just clearing it, makes getFilterMap reparse the property on the
    	// next activation.
    	if (disableCSRFCheckFilterMap != null) {
    		disableCSRFCheckFilterMap.clear();
    		disableCSRFCheckFilterMap = null;
    	}
    }
    
    @Override
	protected void activate() {
    	
   		// The cache is built before super.activate() so it already exists once the service becomes
   		// active.
   		csrfCheckCache = new ConcurrentHashMap<String, Boolean>();
    	super.activate();
    }
    
	public boolean isAdminAccessAllowed() {		
		boolean allowed = getBooleanConfigProperty(WS_ALLOW_ADMIN_ACCESS);
		return allowed;
	}

	/**
	 * Returns true only if urlPath starts with one of the configured prefixes; with no property
	 * set, every path is refused.
	 */
	public boolean isAnonymousAccessAllowed(String urlPath) {
		
        String urlPrefixes = getStringConfigProperty(ALLOWED_URL_PREFIXES);
        if (urlPrefixes != null) {
        	
        	// The property is a "|"-separated list, e.g. "/a | /b" yields prefixes "/a" and "/b",
        	// so "/b/c" is allowed and "/c" is not.
        	String[] prefixes = urlPrefixes.split("\\|"); //$NON-NLS-1$
        	
        	for (String prefix :  prefixes) {
        	
        	  prefix = prefix.trim();
        	  // Blank segments, as from "/a||/b", are skipped; an empty prefix would otherwise
        	  // match every path.
        	  if (prefix.length() > 0) {
        	    if (urlPath.startsWith(prefix)) {
        		  return true;
        	    }
        	  }
        	}
        	return false;
        }
        return false;
	}

	public boolean isIdentityAssertionAllowed() {		
		boolean allowed = getBooleanConfigProperty(WS_ALLOW_IDENTITY_ASSERTION);
		return allowed;
	}

	public boolean isLoggingExceptions() {
		
		boolean logging = getBooleanConfigProperty(WS_EXCEPTION_LOGGED);
		if (!logging) { 
			// When the property is off, debug logging on the logger named componentId +
			// ".ws.exception.logged" also turns exception logging on.
			logging = LogFactory.getLog(getComponentId()+'.'+WS_EXCEPTION_LOGGED).isDebugEnabled(); 
		}
		return logging;
	}
	
	public boolean isSelfRegistrationEnabled() {
		
		Boolean enabled = getBooleanConfigProperty(WS_ALLOW_SELF_REGISTRATION);
		if(enabled == null){
			// Default value is to disable self registration
			return false;
		}	
		return enabled;
	}

	public boolean useBatchRequestPipeline() {
		boolean allowed = getBooleanConfigProperty(WS_PIPELINE_BATCH_REQUEST);
		return allowed;
	}
	
	public boolean useCanonicalHostName() {
		boolean useCanon = getBooleanConfigProperty(REPO_URL_USE_CANONICAL_HOSTNAME);
		return useCanon;
	}
	
	public boolean useGzipConfiguration() {
		boolean gzip = getBooleanConfigProperty(WS_USE_GZIP);
		return gzip;
	}
	
	public boolean useRequestHostName() {
		boolean useRequest = getBooleanConfigProperty(REPO_URL_USE_REQUEST_HOSTNAME);
		return useRequest;
	}
	
	public boolean useDelegatedAuthentication() {
		// Either the application mode or the service property alone is enough to enable delegated
		// authentication.
		if(AppModeUtil.useDelegatedAuthentication() || getBooleanConfigProperty(USE_DELEGATED_AUTHENTICATION))
			return true;
		
		return false;
	}
	
	
	public String internalServicePathPrefix() {
		// Always returns null in this class.
		return null;
	}
	
	public boolean shouldCheckForCSRF(Class<?> serviceClass, String methodName) {
		
		// Two threads may both miss and compute the same answer; the second put just overwrites an
		// equal value.
		String    cacheKey = serviceClass.getName()+":"+methodName;
		Boolean   answer   = csrfCheckCache.get(cacheKey);
		
		if (answer == null) {
			
			answer = isClassAndMethodInCSRFFilter(serviceClass, methodName);
			csrfCheckCache.put(cacheKey, answer);
		}
		
		return answer;
	}
	
	/**
	 * Returns false only when some key glob matches the start of the class name and one of its
	 * method globs matches the start of methodName; otherwise the check stays on. Patterns are
	 * recompiled on every call, which is acceptable because shouldCheckForCSRF caches each result.
	 */
	private boolean isClassAndMethodInCSRFFilter(Class<?> serviceClass, String methodName) {

		Map<String,Set<String>> filterMap = getFilterMap();
		boolean shouldCheck = true;
		
		String serviceName = serviceClass.getName();
		
		for (Map.Entry<String, Set<String>> entry : filterMap.entrySet()) {
			
			Pattern p = Pattern.compile(RegularExpressionUtil.convertGlobToRegex(entry.getKey()));
     		
			// lookingAt anchors at the start but not the end, so a key that converts to "com.x"
			// also matches the class "com.x.Service".
			if (p.matcher(serviceName).lookingAt()) {
				
				Iterator iter = entry.getValue().iterator();
				
				while (iter.hasNext()) {
					
					String method = (String) iter.next();
		     		p = Pattern.compile(RegularExpressionUtil.convertGlobToRegex(method));
					
					if (p.matcher(methodName).lookingAt()) {
						
						return false;
					}
				}
			}			
		}

		
		return shouldCheck;
	}
	
	
	/**
	 * Synchronized so that concurrent first callers build the map only once. Entries are
	 * ";"-separated "service:method" pairs, and repeated service names merge their methods into
	 * one set. For example, "a.*:get*;a.*:put" gives {a.* -> {get*, put}}.
	 */
	private synchronized Map<String, Set<String>> getFilterMap() {
		
		if (disableCSRFCheckFilterMap == null) {

			disableCSRFCheckFilterMap = new HashMap<String, Set<String>>();
			String value = getStringConfigProperty(DISABLE_CSRF_CHECK_FILTER);
			
			if (value != null) {
				
				String entry;
				StringTokenizer st = new StringTokenizer(value, ";");
				
				while (st.hasMoreTokens()) {
					
					entry = st.nextToken();
					// String.split drops trailing empty strings, so "svc:" yields one part and is
					// logged as malformed, while "svc: " yields two and registers svc with no
					// methods.
					String[] interfaceNameAndMethod = entry.split(":");
					
					if (interfaceNameAndMethod.length == 2) {
						
						String interfaceName = interfaceNameAndMethod[0].trim();
						
						// A blank service name is ignored silently, without a warning.
						if (interfaceName.length() > 0) {
							
							Set<String> methods = disableCSRFCheckFilterMap.get(interfaceName);
							
							if (methods == null){
								
								methods = new HashSet<String>();
								disableCSRFCheckFilterMap.put(interfaceName, methods);					
							}
							
							String methodName = interfaceNameAndMethod[1].trim();
							
							if (methodName.length() > 0){
								
								methods.add(methodName);
							}
						}
					} else {
						
						LOG.warn(String.format("The value '%s' specified as a disable CSRF check filter entry is incorrectly formatted.  If must be in the format {service-name}:{method-name}", entry));
					}
				}
			}
		}
		
		return disableCSRFCheckFilterMap;
	}
	
	public String getSelfRegistrationAdminEmailList() {		
		return getStringConfigProperty(SELF_REGISTRATION_ADMIN_EMAIL_LIST);
	}
}
