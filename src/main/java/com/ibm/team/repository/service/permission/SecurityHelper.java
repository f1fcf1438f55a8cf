/*
 * Decides whether the current HTTP request might be a cross-site request forgery and acts on that
 * decision, by throwing CSRFException, downgrading a content type, or writing an HTML warning
 * page. The checks run in this order: a per-thread override of the decision; the prevent header,
 * or its per-thread override, containing the session id; any header starting with x-com-ibm-team-,
 * or X-Requested-With set to XMLHttpRequest; and a Referer whose host matches the server name. A
 * request that passes none of these is flagged. The two ThreadLocals hold per-thread state, and
 * their setters return the previous value. A separate check looks for the direct-fetch annotations
 * on a service class or its interfaces.
 */
package com.ibm.team.repository.service.permission;

import com.ibm.team.jfs.app.servlet.util.RequestStringAdapter;
import com.ibm.team.repository.common.CSRFException;
import com.ibm.team.repository.common.transport.HostUtil;
import com.ibm.team.repository.common.transport.HttpUtil;
import com.ibm.team.repository.service.internal.TeamServiceContext;
import com.ibm.team.repository.service.internal.permission.Messages;
import com.ibm.team.repository.service.internal.util.Template;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class SecurityHelper {
	
	private final static String XML_HTTP_REQUEST_VALUE = "XMLHttpRequest";
	private final static String X_REQUESTED_WITH = "X-Requested-With";
	
	public final static String CSRF_PREVENT_HEADER="X-Jazz-CSRF-Prevent"; //$NON-NLS-1$
	
	/**
	 * When set, this value is used in place of the prevent header read from the request; null
	 * falls back to the header.
	 */
	private static ThreadLocal<String> preventCSRFHeaderValue = new ThreadLocal<String> ();
	
	// Per-thread override of the CSRF decision; null means "decide from the request"
	private static ThreadLocal<Boolean> couldBeCSRFAttack = new ThreadLocal<Boolean>() {
		@Override
		protected Boolean initialValue() { return null; }
	};

	private static final Logger LOGGER = Logger.getLogger(SecurityHelper.class);
	
	/**
	 * Without a servlet request in the current context this returns false, even if a per-thread
	 * override is set.
	 */
	public static boolean couldBeCSRFAttack() {
		TeamServiceContext current = TeamServiceContext.getCurrent();
		final HttpServletRequest request = current.getHttpServletRequest();
		if (request == null) {
			return false;
		}
		return couldBeCSRFAttack(request);
	}

	/**
	 * Overrides the CSRF decision for the current thread.
	 * 
	 * @param possibleAttack
	 * @return the old value
	 */
	public static Boolean setCouldBeSCRFAttack(Boolean possibleAttack) {
		Boolean ret = couldBeCSRFAttack.get();
		couldBeCSRFAttack.set(possibleAttack);
		return ret;
	}
	
	private static boolean couldBeCSRFAttack(HttpServletRequest request) {		
		final String MSG_FMT = "A CSRF attack warning was triggered.";
		// A non-null override skips every header check; a true override is still logged at debug
		// level.
		if (couldBeCSRFAttack.get() != null) {
			if (couldBeCSRFAttack.get()) {
				debugLogCSRFAttack(MSG_FMT, request);
			}
			return couldBeCSRFAttack.get();
		}

		String preventCSRFValue = preventCSRFHeaderValue.get();
		if (preventCSRFValue ==null)
		{
			preventCSRFValue=request.getHeader(CSRF_PREVENT_HEADER);
		}
		
		
		// The check is a substring test, so a header value such as "JSESSIONID=abc" is accepted
		// for session id "abc".
		if (preventCSRFValue!=null && assertCorrectSessionId(request,preventCSRFValue))
		{
			return false; // valid
		}
		
		//If there is any RTC extension in the header, it's not a CSRF attack
		for (Enumeration<?> headerNames = request.getHeaderNames(); headerNames  .hasMoreElements();)
		{
			// The prefix test ignores the case of the header name, while X-Requested-With and its
			// value must match in exact case.
			String headerName = (String) headerNames.nextElement();
			String toupperHeaderName = headerName.toLowerCase();
			if (toupperHeaderName.startsWith("x-com-ibm-team-")) { //$NON-NLS-1$
				return false;
			}
			if (headerName.equals(X_REQUESTED_WITH) && XML_HTTP_REQUEST_VALUE.equals(request.getHeader(X_REQUESTED_WITH)))
			{
				return false;
			}
		}
		
		if (isReferedFromSameApplication(request))
		{
			return false;
		}

		// In the servlet API, getSession() creates a session when none exists, so a session id is
		// always available here.
		String sessionId = request.getSession().getId();
		String msg = String.format("A CSRF attack warning was triggered. SessionId: \"%s\", PreventCSRFValue: \"%s\"", sessionId, preventCSRFValue);
		debugLogCSRFAttack(msg, request);
		return true;
	}
	
	public static String setPreventCSRFHeaderOverride(String value)
	{
		String old = preventCSRFHeaderValue.get();
		preventCSRFHeaderValue.set(value);
		return old;
	}

	
	private static boolean assertCorrectSessionId(
			HttpServletRequest request, String preventCSRFValue) 
	{
		String sessionId = request.getSession().getId();
		return preventCSRFValue.contains(sessionId);
	}

	public static String getContentTypeForUntrustedRequest(String preferredContentType) {
		// A flagged request gets application/octet-stream instead of the preferred type.
		if (couldBeCSRFAttack()) {
			return "application/octet-stream"; //$NON-NLS-1$
		}
		return preferredContentType;
	}

	public static boolean isSafeToAllowDirectContentFetch(HttpServletRequest request)
	{
		// This overload takes the request directly, so the null-request shortcut of
		// couldBeCSRFAttack() does not apply.
		if (!SecurityHelper.couldBeCSRFAttack(request)) {
			return true;
		}
		return false;
	}
	
	/**
	 * If this method returns true the Referer header is not null and from a URL 
	 * which is on the same server as the request.
	 * 
	 */
	private static boolean isReferedFromSameApplication(
			HttpServletRequest request) {
		// A missing or unparsable Referer counts as not from this application; only the host is
		// compared, not the scheme or the port.
		String referrer = request.getHeader("Referer");
		
		if (referrer == null)
		{
			return false;
		}
		
		URI referrerURI;
		try
		{
			referrerURI = new URI(referrer);
		}
		catch (URISyntaxException e)
		{
			return false;
		}
		
		String host = request.getServerName();
		if (!HostUtil.hostsEquiv(referrerURI.getHost(), host))
		{
			return false;
		}
		
		return true;
	}
	
	public static boolean isSafeToAllowDirectContentFetch(Class serviceClass) {
		// Either of the two annotation types is enough to allow a direct fetch.
		if (classContainsAnnotation(serviceClass, com.ibm.team.repository.common.AllowDirectContentFetch.class)) {
			return true;
		}
		if (classContainsAnnotation(serviceClass, AllowDirectContentFetch.class)) {
			return true;
		}
		return false;
	}
	
	private static boolean classContainsAnnotation(Class serviceClass, Class< ? extends Annotation> annotation) {
		if (serviceClass.isAnnotationPresent(annotation)) {
			return true;
		}
		// Only interfaces that serviceClass declares directly are scanned here.
		for (Class interfase: serviceClass.getInterfaces()) {
			if (interfase.isAnnotationPresent(annotation)) {
				return true;
			}
		}
		return false;
	}
	
	public static void showContentWarningDialog(HttpServletRequest request, HttpServletResponse response)
	throws IOException
	{
		// The 400 status and the content type are set before any body bytes are written.
		response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
		response.setContentType(HttpUtil.contentTypeHeader(HttpUtil.MediaType.HTML.toString(), HttpUtil.CharsetEncoding.UTF8.toString()));
		Template contentAccessTemplate = Template.loadTemplate("allow-access.html",SecurityHelper.class); //$NON-NLS-1$
		contentAccessTemplate.substitute("context_root", request.getContextPath()); //$NON-NLS-1$
		
		contentAccessTemplate.substitute("title",Messages.getClientString("_NoId.SecurityHelper_ContentWarning_Title")); //$NON-NLS-1$ //$NON-NLS-2$
		contentAccessTemplate.substitute("warning_message", Messages.getClientString("_NoId.SecurityHelper_ContentWarning_Description")); //$NON-NLS-1$ //$NON-NLS-2$
		contentAccessTemplate.substitute("link_text",Messages.getClientString("_NoId.SecurityHelper.ContentWarning_LinkText")); //$NON-NLS-1$
		
		// The link reconstructs the full request URL and query, so following it repeats the same
		// request.
		StringBuffer url = request.getRequestURL();
		String query = request.getQueryString();
		if(query != null)
		{
			url.append('?');
			url.append(query);
		}
		contentAccessTemplate.substitute("link_url", url.toString()); //$NON-NLS-1$
		
		ServletOutputStream outputStream = response.getOutputStream();
		try {
		  outputStream.write(contentAccessTemplate.getBytes(HttpUtil.CharsetEncoding.UTF8.toString()));
		} finally {
			// The stream is closed even when the write fails.
			outputStream.close();
		}
	}	
	
	private static void debugLogCSRFAttack(String msg, HttpServletRequest request) 
	{
		try {
			// The check comes first, so the cost of formatting the request is paid only when debug
			// logging is enabled.
			if (!LOGGER.isDebugEnabled()) {
				return;
			}
			Object requestString = RequestStringAdapter.getInstance(request, TeamServiceContext.getCurrent().getHttpServlet());
			LOGGER.debug(String.format("%s\n%s", msg, requestString));
		} 
		catch (Exception ex) { // a failure while logging must not interrupt the operation
			LOGGER.debug(String.format("Error formatting request info: %s", ex.getMessage()));
		}
	}

	
	/**
	 * If there is a chance that this is a CSRF attack, throw an exception. The exception has a detailed message about how to manually pass through the security protection.
	 * 
	 * @throws CSRFException if the request might be a CSRF
	 */
	public static void preventCSRF() throws CSRFException
	{
		// The message tells the client to send the prevent header containing the session id, which
		// is the value the session-id check accepts.
		if (couldBeCSRFAttack())
		{
			//If calling this from a strange place, like a test case, override the preventCSRFHeader
			throw new CSRFException("The user has the roles required to perform this operation, but the permission has been denied because this request might have been forged by a malicous website. " +
									"To prove that this request is not part of a CSRF attack add a new HTTP header with the name '" + 
									CSRF_PREVENT_HEADER + "' and use the current JSESSIONID value as the value.");
		}
	}
	
	
}
