package com.ibm.team.repository.service.internal;

public class AuthContext {
	
    /**
	 * A thread local variable that holds the AuthTokenContext.  This should never be null.
	 */
	private static ThreadLocal _threadLocal = new ThreadLocal();

	/*
	 * The token and secret that is used to authenticate a user's request to the web app.
	 */
	private String _authToken = null;
	private String _authSecret = null;
	
	/*
	 * The type of authentication that is being requested.  Allowed values are as follows:
	 * 
	 * 	oauth - standard oauth 1.0 request
	 * 	oauth10a - oauth 1.0a request
	 * 	jauth - jfs authtoken based authentication
	 */
	private String _authType = null;
    
    /*
     * The token and secret that is used to authenticate an application's request to the web app.
     */
    private String _appToken = null;
    private String _appSecret = null;
    
    public final static String SCHEME_OAUTH1 = "oauth"; //$NON-NLS-1$
    public final static String SCHEME_OAUTH10A = "oauth10a"; //$NON-NLS-1$
    public final static String SCHEME_JAUTH = "jauth"; //$NON-NLS-1$
    
    
    public static AuthContext getCurrent() {
    	AuthContext ac = (AuthContext)_threadLocal.get();
    	if (ac == null) {
    		ac = new AuthContext();
    		_threadLocal.set(ac);
    	}
		return ac;  	
    }
    
    public static void setCurrent(AuthContext context) {
    	_threadLocal.set(context);
    }
    
    public String getAuthType() { return _authType; }
    public String getToken() { return _authToken; }
    public String getSecret() { return _authSecret; }
    public String getAppToken() { return _appToken; }
    public String getAppSecret() { return _appSecret; }
    
    public void setAuthType(String authType) {
    	_authType = authType;
    	if (_authType != null) {
    		_authType = _authType.toLowerCase();
    	}
    }
    public void setToken(String token) { _authToken = token; }
    public void setSecret(String secret) { _authSecret = secret; }
    public void setAppToken(String appToken) { this._appToken = appToken; }
    public void setAppSecret(String appSecret) { this._appSecret = appSecret; }
	
}
