/*
 * Decides whether a service call that reached this cluster node should be served by another node
 * instead, and if so sends the HTTP request there and writes the reply into the original response.
 * isRedirectedToAnotherClusterNode calls getRequestedNodeAddress, which reads a node-id query
 * parameter from the captured servlet request and resolves it to a member URL through the cluster
 * member service; a null address means the call is handled locally. executeRequest then rebuilds
 * the request from the original method, URI, query string and filtered headers. It sends the
 * request through the internal OAuth consumer service with the remote user's implicit key, secret
 * and access token, passing this object as the response processor. processResponse copies the
 * status, headers and body back. Subclasses supply the exception messages and may veto or rewrite
 * copied headers.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.jfs.app.http.util.HostUtil;
import com.ibm.team.jfs.app.oauth.IOAuthImplicitKeyService;
import com.ibm.team.jfs.app.oauth.OAuthAccessToken;
import com.ibm.team.jfs.app.oauth.OAuthHelper;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.internal.distributed.AllowProxyingToClusterNodes;
import com.ibm.team.repository.common.internal.marshal.MarshallingException;
import com.ibm.team.repository.common.internal.marshal.impl.WebServicesMarshaller;
import com.ibm.team.repository.common.transport.HostUnknownException;
import com.ibm.team.repository.common.transport.HttpUtil;
import com.ibm.team.repository.common.transport.ITeamServiceContext;
import com.ibm.team.repository.common.transport.ServiceNotAvailableException;
import com.ibm.team.repository.common.transport.services.TeamServiceRegistry;
import com.ibm.team.repository.service.internal.distributed.IClusterMemberService;
import com.ibm.team.repository.service.internal.dto.ClusterMemberDTO;
import com.ibm.team.repository.service.internal.oauth.shared.IInternalOAuthConsumerService;
import com.ibm.team.repository.service.oauth.IOAuthConsumerService;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.oauth.OAuthException;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHttpRequest;
import org.apache.log4j.lf5.util.StreamUtils;

/**
 * Holds the servlet request of the current call, captured from the team service context, so each
 * instance works for the one request it was built for.
 */
public abstract class AbstractRedirectToAnotherClusterNode implements IOAuthConsumerService.IResponseProcessor {
    private ITeamServiceContext m_teamServiceContext;

    private HttpServletRequest m_originalHttpSrvRequest;

	/**
	 * Annotation read from the invoked service method; null means proxying is not allowed and the
	 * default parameter name is used.
	 */
	private AllowProxyingToClusterNodes m_allowProxying = null;
    
    private String m_methodName;
    
    /**
     * Set by getRequestedNodeId lookup from the first value of the node-id query parameter.
     */
    private String m_requestedNodeId;

    public AbstractRedirectToAnotherClusterNode(ITeamServiceContext teamServiceContext, Method method) {
        setTeamServiceContext(teamServiceContext);
		// A null method leaves both the annotation and the method name null.
		m_allowProxying = (method == null) ? null : method.getAnnotation(AllowProxyingToClusterNodes.class);
		if (method != null) {
            setMethodName(method.getName());
		}
	}

	/**
	 * Also captures the servlet request, which every later step reads; the context is dereferenced
	 * here, so a null context fails with a NullPointerException.
	 */
	protected void setTeamServiceContext(ITeamServiceContext teamServiceContext) {
		m_teamServiceContext = teamServiceContext;
		m_originalHttpSrvRequest = m_teamServiceContext.getHttpServletRequest();		
	}

	protected void setMethodName(String name) {
		m_methodName = name;
	}
	
	public String getMethodName() {
        return m_methodName;
    }
	
	/**
	 * False means the caller should handle the request locally; true means it was sent to the
	 * other node with this object as the response processor. Any throwable other than
	 * TeamRepositoryException, errors included, is wrapped in one.
	 */
	public boolean isRedirectedToAnotherClusterNode() throws TeamRepositoryException {
		try {
			String theOtherAddress = getRequestedNodeAddress();
			if (theOtherAddress == null) {
				return false;
			} else {
				executeRequest(theOtherAddress);
				return true;
			}
		} catch (TeamRepositoryException tre) {
			throw tre;
		} catch (Throwable t) {
			throw new TeamRepositoryException(t);
		}
		
	}

	/**
	 * If this is a cluster install, and the original request specified the node id query parameter, and that
	 * node id doesn't match our own NodeId, we'll return the Address of the other node; otherwise we'll return null.
	 * If something odd happens like our node ID is unknown, proxying is not allowed for this method, or the node we
	 * were told to proxy to does not exist, we'll throw an exception.
	 * @throws TeamRepositoryException
	 */
	protected String getRequestedNodeAddress() throws TeamRepositoryException {
		String theOtherAddress = null;
		IClusterMemberService cms = getClusterMemberService();
		// Outside a cluster the node-id parameter is ignored and the call stays local.
		if (!cms.getIsInCluster()) {
			return null;
		}
		Map params = null;
		try {
			params = m_originalHttpSrvRequest.getParameterMap();
			if (params == null || params.isEmpty()) {
				return null;
			}
		} catch (RuntimeException e) {
			throw new TeamRepositoryException("Failed to retrieve parameters map from " + m_originalHttpSrvRequest.getRequestURL(), e); 
		}

		// For example, a request with ?humanReadableNodeId=node2 on an unannotated method yields
		// {"node2"} here; an annotated method uses its own parameter name instead.
		String qParamName = (m_allowProxying == null) ? "humanReadableNodeId" : m_allowProxying.value();
		String [] cNodeIdParams = (String[]) params.get(qParamName);
		if (cNodeIdParams == null || cNodeIdParams.length == 0) { 
			return null;
		}
		
		// Only the first value counts when the parameter is repeated.
		setRequestedNodeId(cNodeIdParams[0]);
		String myNodeId = cms.getNodeId();

		// An unknown own id is obtained by registering this node under its local server URL.
		if (myNodeId == null && m_teamServiceContext != null) {
			myNodeId = cms.addClusterMember(m_teamServiceContext.getLocalServerURL());
		}

		// The throw helper always throws, so the equals check below never sees a null id.
		if (myNodeId == null) {
			throwHostUnknownException();
		}
		
		if (myNodeId.equals(getRequestedNodeId())) {
			return null;
		}
		
		// Checked only once the request targets another node, so unannotated methods still work
		// when the parameter names this node.
		if (m_allowProxying == null) {
			throwProxyingNotAllowedException(getMethodName());
		}
		
		ClusterMemberDTO [] nodes = cms.getClusterMembers();
		// The first member whose human-readable id matches wins, and the loop stops as soon as an
		// address is found.
		for (int i=0; i<nodes.length && (theOtherAddress == null); i++) {
			if (nodes[i].getHumanReadableNodeId().equals(getRequestedNodeId())) {
				theOtherAddress = nodes[i].getUrl();
			}
		}
		
		// A requested id that matches no cluster member is an error rather than a local fallback.
		if (theOtherAddress == null) {
			throwNoIpForOtherNodeException(getRequestedNodeId());
		}
		return theOtherAddress;
	}

	private void executeRequest(String theOtherAddress) throws ServiceNotAvailableException, OAuthException, TeamRepositoryException, URISyntaxException {
		IInternalOAuthConsumerService oacs = getInternalOAuthConsumerService();
		String originalQueryString = getOriginalQueryString();
		// The query string is forwarded unchanged, node-id parameter included.
		StringBuilder newURIsb = new StringBuilder( getOriginalURI() );
		if (originalQueryString != null) {
			newURIsb.append("?");
			newURIsb.append(originalQueryString);
		}

		// Same HTTP method as the original; BasicHttpRequest carries no body, so only the request
		// line and headers are sent.
		HttpRequest httpRequest = new BasicHttpRequest(m_originalHttpSrvRequest.getMethod(), newURIsb.toString());
		setHeaders(httpRequest);
		
		try {
			// The key, secret and access token are looked up for the authenticated remote user
			// under the "com.ibm.team.repository" consumer name.
			String userId = m_originalHttpSrvRequest.getRemoteUser();
			IOAuthImplicitKeyService oiks = getOAuthImplicitKeyService();
			IOAuthImplicitKeyService.KeyAndSecret ks = oiks.getKeyAndSecret("com.ibm.team.repository", userId);
			String accessToken = oiks.getAccessToken(ks.key, userId);
			OAuthAccessToken oaAccessToken = new OAuthAccessToken(accessToken, ks.secret);
			// Both the target and the original request URL are reduced to hosts; IOException from
			// this exchange is wrapped in TeamRepositoryException.
			oacs.sendWithSecurity(ks.key, ks.secret, accessToken, oaAccessToken.secret, HostUtil.uriToHost(theOtherAddress), HostUtil.uriToHost(m_originalHttpSrvRequest.getRequestURL().toString()), httpRequest, this);
		} catch (IOException e) {
			throw new TeamRepositoryException(e);
		}
	}

	/**
	 * Copies all headers from the original request into the new one, with permission from any overriding implementations.
	 * if the "ensureAcceptHeaders" boolean flag is set then the resultant request is checked for Accept-Encoding and Accept
	 * headers and if none are present a JSON entry for them is injected.
	 * @param httpRequest
	 * @param ensureAcceptHeaders
	 */
	@SuppressWarnings("unchecked")
	protected void setHeaders(HttpRequest httpRequest,boolean ensureAcceptHeaders) {
		boolean hasAcceptEncoding = false;
		boolean hasAccept = false;
		
		Enumeration headers = m_originalHttpSrvRequest.getHeaderNames();		
		
		while (headers.hasMoreElements()) {
			String headerName = (String)headers.nextElement();
			Enumeration headerValues = m_originalHttpSrvRequest.getHeaders(headerName);
			// Each value of a multi-valued header is added separately after shouldCopyHeader,
			// which may drop or rewrite it.
			while (headerValues.hasMoreElements()) {
				String headerValue = shouldCopyHeader(headerName, (String)headerValues.nextElement());
				if (headerValue == null) {
	    			continue;
	    		}
	    		httpRequest.addHeader(headerName, headerValue);
				// The flags only record headers actually copied, so a vetoed Accept header still
				// gets the default value injected below.
				if (ensureAcceptHeaders) {
					if (headerName.equalsIgnoreCase("Accept-Encoding")) {
						hasAcceptEncoding = true;
					} else if (headerName.equalsIgnoreCase("Accept")) {
						hasAccept=true;
					}
				}
	    	}
		}
		if (ensureAcceptHeaders) {
			if (!hasAcceptEncoding) {
				// The injected defaults also pass through shouldCopyHeader, so a subclass can
				// suppress them.
				String headerValue = shouldCopyHeader("Accept-Encoding", "application/json");
	    		if (headerValue != null) {
	    			httpRequest.addHeader("Accept-Encoding",headerValue);
	    		}
			}
			if (!hasAccept) {
				// The value is the enum constant's name from HttpUtil.MediaType.JSON.
				String headerValue = shouldCopyHeader("Accept", HttpUtil.MediaType.JSON.name());
	    		if (headerValue != null) {
	    			httpRequest.addHeader("Accept",headerValue);
	    		}
			}
		}
	}

	/**
	 * Used by executeRequest; no default Accept headers are injected on this path.
	 */
	protected void setHeaders(HttpRequest httpRequest) {
		setHeaders(httpRequest,false);
	}
	
	/**
	 * Permits subclasses to veto the copying of particular headers; the default behavior in this base class is to exclude copying the "Authorization" header.
	 * @param headerName
	 * @param headerValue
	 * @return String - headerValue if the header may be copied
	 */
	protected String shouldCopyHeader(String headerName, String headerValue) {
		// Compared case-insensitively, so the original caller's Authorization header never reaches
		// the other node in any spelling.
		if (headerName.equalsIgnoreCase("Authorization")) {
			return null;
		}
		return headerValue;
	}

	protected String getOriginalQueryString() {
		return m_originalHttpSrvRequest.getQueryString();
	}

	protected String getOriginalURI() {
		return m_originalHttpSrvRequest.getRequestURI();
	}
	
	protected HttpServletRequest getOriginalHttpSrvRequest() {
		return m_originalHttpSrvRequest;
	}
	
	protected IOAuthImplicitKeyService getOAuthImplicitKeyService() {
		return TeamServiceRegistry.INSTANCE.getService(IOAuthImplicitKeyService.class);
	}
	
    protected abstract String getNoIpForOtherNodeExceptionMsg(String requestedNodeId);

	/**
	 * These helpers always throw; subclasses only provide the message text.
	 */
	protected void throwNoIpForOtherNodeException(String requestedNodeId) throws TeamRepositoryException {
		throw new TeamRepositoryException(getNoIpForOtherNodeExceptionMsg(requestedNodeId));
	}
	
	protected abstract String getProxyingNotAllowedExceptionMsg(String methodName);
	
	protected void throwProxyingNotAllowedException(String methodName) throws TeamRepositoryException {
		throw new TeamRepositoryException(getProxyingNotAllowedExceptionMsg(methodName));
	}

	protected abstract String getHostUnknownExceptionMsg();

	protected void throwHostUnknownException() throws HostUnknownException {
		throw new HostUnknownException(getHostUnknownExceptionMsg());
	}
	
	protected void throwServiceNotAvailableException(Class clazz) throws ServiceNotAvailableException {
		throw new ServiceNotAvailableException(getServiceNotAvailableExceptionMsg(clazz.getName()));
	}
	
	protected abstract String getServiceNotAvailableExceptionMsg(String className);
	
	/**
	 * A missing registry entry becomes ServiceNotAvailableException rather than a null return.
	 */
	protected IInternalOAuthConsumerService getInternalOAuthConsumerService() throws ServiceNotAvailableException {
		IInternalOAuthConsumerService oacs = TeamServiceRegistry.INSTANCE.getService(IInternalOAuthConsumerService.class);
		if (oacs == null) {
			throwServiceNotAvailableException(IInternalOAuthConsumerService.class);
		}
		return oacs;
	}

    protected IClusterMemberService getClusterMemberService() throws ServiceNotAvailableException {
        IClusterMemberService cms = TeamServiceRegistry.INSTANCE.getService(IClusterMemberService.class);
        if (cms == null) {
            throwServiceNotAvailableException(IClusterMemberService.class);
        }
        return cms;
    }
	
	@Override
	public void processResponse(HttpResponse response) throws IOException, TeamRepositoryException {
		// OAuth errors in the remote reply are checked before anything is written to the servlet
		// response.
		OAuthHelper.checkResponseForOAuthErrors(response);
		onProcessResponse(response,true);
	}

	/**
	 * With closeStream true both the remote content and the servlet output stream are closed after
	 * copying; false leaves them open so a caller can keep writing.
	 */
	protected void onProcessResponse(HttpResponse response,boolean closeStream) throws IOException {
		HttpServletResponse httpSrvRsp = m_teamServiceContext.getHttpServletResponse();
		int statusCode = response.getStatusLine().getStatusCode();
		httpSrvRsp.setStatus(statusCode);
		// setHeader replaces earlier values, so when the remote response repeats a header name
		// only its last value reaches the client.
		for(int i=0;i<response.getAllHeaders().length;i++) {
			Header hdr = response.getAllHeaders()[i];
			httpSrvRsp.setHeader(hdr.getName(), hdr.getValue());
		}
		if (closeStream) {
			StreamUtils.copyThenClose(response.getEntity().getContent(),httpSrvRsp.getOutputStream());
		} else {
			StreamUtils.copy(response.getEntity().getContent(),httpSrvRsp.getOutputStream());			
		}
         
	}
	
	public String getRequestedNodeId() {
        return m_requestedNodeId;
    }

    public void setRequestedNodeId(String requestedNodeId) {
        this.m_requestedNodeId = requestedNodeId;
    }

    /**
     * The Content-Type value is split on commas and each part's text before ';' goes to
     * fromString; the first recognised type wins, and null is returned when the header is missing
     * or nothing is recognised.
     */
    protected HttpUtil.MediaType negotiateContentType(HttpResponse response) {
		HttpUtil.MediaType mediaType = null;
		Header contentTypeHeader = response.getFirstHeader("Content-Type"); //$NON-NLS-1$
		if(contentTypeHeader != null) {
			String[] types = contentTypeHeader.getValue().split(","); //$NON-NLS-1$
			for (String type : types) {
				HttpUtil.MediaType mt = HttpUtil.MediaType.fromString(type.split(";")[0]); //$NON-NLS-1$
				if (mt != null) {
					mediaType = mt;
					break;
				}
			}
		}
		return mediaType;
	}

	protected <T> T deserialize(HttpResponse response,Class<T> expectedType) throws TeamRepositoryException {
		try {
			HttpUtil.MediaType  type = negotiateContentType(response);
			// Marshalling type 0 is used only for XML; JSON, other types and a null negotiation
			// all use 1.
			int marshallType = 1;
			if (type == HttpUtil.MediaType.XML) {
				marshallType= 0;
			}
	        // The body is always decoded as UTF-8 whatever charset the response declares; the cast
	        // below throws ClassCastException if the result is not of the expected type.
	        Object obj =WebServicesMarshaller.INSTANCE.demarshalInputStreamToReturnValue(response.getEntity().getContent(), Charset.forName("UTF-8"), expectedType,marshallType);  //$NON-NLS-1$
		return expectedType.cast(obj);
	} catch (MarshallingException e) {
			throw new TeamRepositoryException(e);
		} catch (IOException ex) {
			throw new TeamRepositoryException(ex);
		}
	}

}
