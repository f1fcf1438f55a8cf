/*
 * Dispatches raw servlet requests by HTTP method name: service upper-cases the name, maps it to a
 * short code through the static httpMethods table, and calls the matching perform_ method, while
 * unknown names go to perform_other. Each perform_ method by default answers 501 through
 * http501return, so subclasses override only the methods they support. An exception thrown by a
 * handler is logged and sent back as an error response by http500return. http501return writes a
 * full serialized error body only when the base server description service reports development
 * mode, and a bare status otherwise.
 */
package com.ibm.team.repository.service;

import com.ibm.team.repository.common.transport.ITeamRestService;
import com.ibm.team.repository.common.transport.ServerHttpUtil;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.internal.registry.OsgiServicesManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base class for services that handle raw {@link HttpServletRequest} and {@link HttpServletResponse} objects,
 * dispatching each request to a perform_ method by its HTTP method.
 */
public abstract class TeamRawService extends AbstractService implements ITeamRestService {


    /**
     * Filled once in the static initializer and only read afterwards. The capacity 19 exceeds 13
     * entries / 0.75 ≈ 17.3, so the map does not rehash.
     */
    private static HashMap<String, Short> httpMethods = new HashMap<String, Short>(19);
    
    /**
     * These codes are the case labels of the switch in service, so they must stay distinct
     * compile-time constants; -1 is kept free to mean an unknown method.
     */
    private static final short OPTIONS=0;
    private static final short GET =1;
    private static final short HEAD =2;
    private static final short POST =3;
    private static final short PUT =4;
    private static final short PATCH =5;
    private static final short COPY =6;
    private static final short MOVE =7;
    private static final short DELETE =8;
    private static final short LINK =9;
    private static final short UNLINK =10;
    private static final short TRACE =11;
    private static final short WRAPPED=12;
    
    static{
    	// Keys are upper case because service upper-cases the method before the lookup.
    	httpMethods.put("OPTIONS", new Short(OPTIONS));
    	httpMethods.put("GET", new Short(GET));
    	httpMethods.put("HEAD", new Short(HEAD));
    	httpMethods.put("POST", new Short(POST));
    	httpMethods.put("PUT", new Short(PUT));
    	httpMethods.put("PATCH", new Short(PATCH));
    	httpMethods.put("COPY", new Short(COPY));
    	httpMethods.put("MOVE", new Short(MOVE));
    	httpMethods.put("DELETE", new Short(DELETE));
    	httpMethods.put("LINK", new Short(LINK));
    	httpMethods.put("UNLINK", new Short(UNLINK));
    	httpMethods.put("TRACE", new Short(TRACE));
    	httpMethods.put("WRAPPED", new Short(WRAPPED));
    } 
    
	/**
	 * Handle a generic HTTP request.
	 */
	public final void service(String method, String uri, HttpServletRequest request, HttpServletResponse response) throws IOException {
		// A fixed locale keeps case conversion independent of the server's default locale; for
		// example "get" becomes "GET", maps to 1 and reaches perform_GET.
		method = method.toUpperCase(Locale.ENGLISH);
		Short methodId = httpMethods.get(method);
		
		// An unmapped name gets -1, which matches no case label; for example "PROPFIND" falls to
		// default, and perform_other receives the upper-cased name.
		short methodShort = (methodId != null) ? methodId.shortValue() : -1;
		
		// The catch covers IOException and runtime exceptions from any handler, turning them into
		// an error response; only an exception thrown by http500return itself propagates to the
		// caller.
		try {
			switch (methodShort) {
			case TRACE:
				perform_TRACE(uri, request, response);
				break;
			case POST:
				perform_POST(uri, request, response);
				break;
			case PUT:
				perform_PUT(uri, request, response);
				break;
			case PATCH:
				perform_PATCH(uri, request, response);
				break;
			case GET:
				perform_GET(uri, request, response);
				break;
			case HEAD:
				perform_HEAD(uri, request, response);
				break;
			case OPTIONS:
				perform_OPTIONS(uri, request, response);
				break;
			case DELETE:
				perform_DELETE(uri, request, response);
				break;
			case MOVE:
				perform_MOVE(uri, request, response);
				break;
			case COPY:
				perform_COPY(uri, request, response);
				break;
			case LINK:
				perform_LINK(uri, request, response);
				break;
			case UNLINK:
				perform_UNLINK(uri, request, response);
				break;
			case WRAPPED:
				perform_WRAPPED(uri, request, response);
				break;
			default:
				perform_other(method, uri, request, response);
			}
		} catch (Exception e) {
			http500return(request, response, e);
		}
	}

	
	/**
	 * All perform_ defaults below answer 501 Not Implemented; a subclass overrides just the
	 * methods it supports.
	 */
	public void perform_OPTIONS(String uri, HttpServletRequest request, HttpServletResponse response) throws IOException{
	    http501return(request, response);  
	}

	public void perform_GET(String uri, HttpServletRequest request, HttpServletResponse response) throws IOException{
	    http501return(request, response);  
	}

	public void perform_HEAD(String uri, HttpServletRequest request, HttpServletResponse response) throws IOException{
	    http501return(request, response);  
	}

	public void perform_POST(String uri, HttpServletRequest request, HttpServletResponse response) throws IOException{
	    http501return(request, response);  
	}

	public void perform_PUT(String uri, HttpServletRequest request, HttpServletResponse response) throws IOException{
	    http501return(request, response);  
	}

	public void perform_PATCH(String uri, HttpServletRequest request, HttpServletResponse response) throws IOException{
	    http501return(request, response);  
	}
	
	public void perform_DELETE(String uri, HttpServletRequest request, HttpServletResponse response) throws IOException{
	    http501return(request, response);  
	}

	public void perform_LINK(String uri, HttpServletRequest request, HttpServletResponse response) throws IOException{
	    http501return(request, response);  
	}

	public void perform_UNLINK(String uri, HttpServletRequest request, HttpServletResponse response) throws IOException{
	    http501return(request, response);  
	}

	public void perform_TRACE(String uri, HttpServletRequest request, HttpServletResponse response) throws IOException{
	    http501return(request, response);  
	}	
	
	public void perform_MOVE(String uri, HttpServletRequest request, HttpServletResponse response) throws IOException{
	    http501return(request, response);  
	}
	

	public void perform_COPY(String uri, HttpServletRequest request, HttpServletResponse response) throws IOException{
	    http501return(request, response);  
	}
	

	/**
	 * Handles the WRAPPED pseudo-method.
	 */
	public void perform_WRAPPED(String uri, HttpServletRequest request, HttpServletResponse response) throws IOException{
	    http501return(request, response);  
	}
	
	/**
	 * Handles any HTTP method not covered by the other perform_ methods.
	 */
	public void perform_other(String method, String uri, HttpServletRequest request, HttpServletResponse response) throws IOException{
	    http501return(request, response);  
	}
		


	protected void http501return(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// In development mode a serialized error body with status 501 and no exception is written;
		// otherwise only the 501 status is sent.
		if (isInDevelopmentMode()) {
			ServerHttpUtil.serializeError(request, response, 
			    getRepositoryURL(),
			    HttpServletResponse.SC_NOT_IMPLEMENTED, null);
		} else {
			ServerHttpUtil.sendError(response, HttpServletResponse.SC_NOT_IMPLEMENTED);
		}
	}


	/**
	 * Logs the exception and returns it to the client as an HTTP error.
	 */
	protected void http500return(HttpServletRequest request, HttpServletResponse response, Exception e) throws IOException {
	    // Logs at warn level and then serializes the exception; unlike serializeError below, it
	    // does not check whether the response is already committed.
	    getLog().warn("Unhandled Exception", e); //$NON-NLS-1$
	    ServerHttpUtil.serializeError(request, response, getRepositoryURL(), e);
	}

	/**
	 * If the response is not already committed, the exception is returned to the client through
	 * {@link ServerHttpUtil#serializeError(HttpServletRequest, HttpServletResponse, String, Exception)}.
	 * Otherwise this method does nothing.
	 */
	protected void serializeError(HttpServletRequest request, HttpServletResponse response, Exception e) throws IOException {
	    // Once a response is committed its status and headers can no longer be changed, so the
	    // error is written only while it is still open.
	    if (!response.isCommitted()) {
	        ServerHttpUtil.serializeError(request, response, getRepositoryURL(), e);
	    }
	}

	/**
	 * If the response is not already committed, the exception is returned to the client with the given status through
	 * {@link ServerHttpUtil#serializeError(HttpServletRequest, HttpServletResponse, String, Exception, Integer)}.
	 * Otherwise this method does nothing.
	 */
	protected void serializeError(HttpServletRequest request, HttpServletResponse response, Exception e, Integer status) throws IOException {
	    if (!response.isCommitted()) {
	        ServerHttpUtil.serializeError(request, response, getRepositoryURL(), e, status);
        }
	}

	/**
	 * A missing description service or a registry lookup failure both count as not in development
	 * mode, so http501return then sends the bare status.
	 */
	private boolean isInDevelopmentMode() {
		try {
			IBaseServerDescriptionService service = OsgiServicesManager.INSTANCE.getService(IBaseServerDescriptionService.class, null);
			if (service == null) {
				return false;
			}
			return service.getIsInDevelopmentMode();
		} catch (TeamServiceRegistryException e) {
			return false;
		}
	}
}
