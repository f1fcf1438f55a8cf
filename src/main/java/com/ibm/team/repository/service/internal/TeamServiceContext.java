/*
 * Holds per-thread state for the service request being handled: the caller's contributor identity,
 * the servlet objects and streams, the target service and URI, response headers and locales. Each
 * thread gets its own instance through a ThreadLocal. getCurrent creates one on demand, and
 * setCurrent swaps it and returns the previous one so callers can restore it in a finally block.
 * runAsAdmin and pushImpersonation build a copy with duplicateContext, change its identity and
 * install it; popImpersonation clears that copy and reinstates the saved one. The first repository
 * and request URLs ever set are also kept in statics under their own locks, so background tasks
 * can block until a request has supplied them.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Contributor;
import com.ibm.team.repository.common.model.ContributorRecord;
import com.ibm.team.repository.common.transport.ITeamContentService;
import com.ibm.team.repository.common.transport.ITeamRestService;
import com.ibm.team.repository.common.transport.ITeamService;
import com.ibm.team.repository.common.transport.ITeamServiceContext;
import com.ibm.team.repository.service.IScheduledTask;
import com.ibm.team.repository.service.ITransactionRunnable;
import com.ibm.team.repository.service.internal.util.IteratorEnumeration;
import com.ibm.team.repository.service.permission.SecurityHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Contains information about the current service request. (Is thread dependent!)
 * 
 */
public class TeamServiceContext implements ITeamServiceContext {

	// The current thread context
	private static ThreadLocal<TeamServiceContext> threadLocal = new ThreadLocal<TeamServiceContext>();

	/**
	 * Each lock guards the static URL below it and is also the monitor that setRepositoryURL or
	 * setRequestRepositoryURL notify and that the matching getFirst method waits on.
	 */
	private static Object firstRepoURLLock = new Object();
	private static String firstRepoURL = null;
	private static Object firstRequestURLLock = new Object();
	private static String firstRequestURL = null;

	/**
	 * @return the current thread context
	 */
	public static TeamServiceContext getCurrent() {
		// Lazily creates and installs a pristine context, so callers never get null;
		// executingInMethod on that new context is false until a marking setter runs.
		TeamServiceContext tsc = threadLocal.get();
		if (tsc == null) {
			tsc = new TeamServiceContext();
			threadLocal.set(tsc);
		}
		return tsc;
	}

	/**
	 * Unlike getCurrent, this may install null and may return null when the thread had no context;
	 * the returned value is meant to be passed back later to restore the earlier state.
	 */
	public static TeamServiceContext setCurrent(TeamServiceContext context) {
		TeamServiceContext oldValue = threadLocal.get();
		threadLocal.set(context);
		return oldValue;
	}

	public static <T> T runAsAdmin(ITransactionRunnable<T> runnable) throws TeamRepositoryException {
		// Works on a copy so the caller's context object is left as it was; servlet objects,
		// streams and URLs carry over and only the identity fields are replaced.
		TeamServiceContext adminContext = duplicateContext();
		adminContext.setUserid("ADMIN"); //$NON-NLS-1$
		adminContext.setContributorUUID(Contributor.ADMIN_UUID);
		adminContext.setContributorRecordUUID(ContributorRecord.ADMIN_UUID);
		adminContext.setContributorIdentities(new UUID[] { Contributor.ADMIN_UUID });
		// setCurrent returns whatever was installed (possibly null), and the outer finally puts it
		// back even if run throws.
		TeamServiceContext savedContext = setCurrent(adminContext);
		try {
			// The previous flag value returned here is restored in the inner finally, so the
			// change lasts only for the run and nested calls unwind in order.
			Boolean previousCSRFValue = SecurityHelper.setCouldBeSCRFAttack(false);
			try {
				return runnable.run();
			}
			finally {
				SecurityHelper.setCouldBeSCRFAttack(previousCSRFValue);
			}
		}
		finally {
			setCurrent(savedContext);
		}
	}

	/**
	 * Always return a non-null context.
	 * 
	 * @return the current context duplicated, or an empty one if the current context was <code>null</code>
	 */
	public static TeamServiceContext duplicateContext() {
		// Shallow copy: the identity arrays, header map, servlet objects and streams are shared by
		// reference, so adding a header to an existing map through one context shows up in the
		// other. Every setter used below clears pristine, so a copy of an installed context
		// reports executingInMethod true, while with no installed context the result stays
		// pristine.
		TeamServiceContext tsc = new TeamServiceContext();
		TeamServiceContext current = threadLocal.get();
		if (current != null) {
			// These getters fill in guest defaults, so the calls may write GUEST_UUID values into
			// the current context, and the copy never holds null contributor fields.
			tsc.setContributorUUID(current.getContributorUUID());
			tsc.setContributorRecordUUID(current.getContributorRecordUUID());
			tsc.setContributorIdentities(current.getContributorIdentities());
			tsc.setOrginalContributorUUID(current.getOriginalContributorUUID());
			tsc.setOriginalContributorRecordUUID(current.getOriginalContributorRecordUUID());
			tsc.setOriginalContributorIdentities(current.getOriginalContributorIdentities());
			tsc.setHttpServlet(current.getHttpServlet());
			tsc.setHttpServletRequest(current.getHttpServletRequest());
			tsc.setHttpServletResponse(current.getHttpServletResponse());
			tsc.setServletUriQueryString(current.getServletUriQueryString());
			tsc.setInputStream(current.getInputStream());
			tsc.setMethod(current.getMethod());
			tsc.setOuputStream(current.getOutputStream());
			tsc.setRepositoryURL(current.getRepositoryURL());
			tsc.setRequestRepositoryURL(current.getRequestRepositoryURL());
			tsc.setLocalServerURL(current.getLocalServerURL());
			tsc.setTeamService(current.getTeamService());
			tsc.setUri(current.getUri());
			tsc.setUserid(current.getUserid());
			tsc.setImpersonatingUser(current.isImpersonatingUser());
			tsc.setResponseHeaders(current.getResponseHeaders());
			// contentEncoding is not among the copied fields, so the copy starts with it null.
			tsc.setLocales(current.getLocales());
		}
		return tsc;
	}

	public static TeamServiceContext pushImpersonation(String userId, UUID contributorUUID, UUID contributorRecordUUID,
			UUID[] contributorIdentities) throws InternalRepositoryException {
		if (userId == null) {
			throw new InternalRepositoryException("userId is null"); //$NON-NLS-1$
		}
		if (contributorUUID == null) {
			throw new InternalRepositoryException("contributorUUID is null"); //$NON-NLS-1$
		}
		if (contributorRecordUUID == null) {
			throw new InternalRepositoryException("contributorRecordUUID is null"); //$NON-NLS-1$
		}
		if (contributorIdentities == null) {
			throw new InternalRepositoryException("contributorIdentities is null"); //$NON-NLS-1$
		}
		// Because the setters in duplicateContext clear pristine and getContributorUUID never
		// returns null, the check below passes exactly when the thread has an installed context
		// with a non-null userid.
		TeamServiceContext newCurrent = duplicateContext();
		// Check that we are inside a method
		if (!(newCurrent.executingInMethod() && newCurrent.getUserid() != null && newCurrent.getContributorUUID() != null)) {
			throw new InternalRepositoryException("Not in a valid method"); //$NON-NLS-1$
		}

		// Save the original identity
		newCurrent.setUserid(userId);
		// The identity active before this push is stored as the original; when pushes nest, that
		// is the previously impersonated identity. The previous userid is not kept here, only in
		// the returned context.
		newCurrent.setOrginalContributorUUID(newCurrent.getContributorUUID());
		newCurrent.setOriginalContributorRecordUUID(newCurrent.getContributorRecordUUID());
		newCurrent.setOriginalContributorIdentities(newCurrent.getContributorIdentities());

		// Set the contributor data
		newCurrent.setContributorUUID(contributorUUID);
		newCurrent.setContributorRecordUUID(contributorRecordUUID);
		newCurrent.setContributorIdentities(contributorIdentities);
		newCurrent.setImpersonatingUser(true);
		// Returns the context installed before the push, which the caller must keep and hand to
		// popImpersonation.
		return setCurrent(newCurrent);
	}

	public static void popImpersonation(TeamServiceContext saved) throws InternalRepositoryException {
		// getCurrent never returns null, so with no context installed a fresh pristine one is
		// created and the check below throws.
		TeamServiceContext current = getCurrent();
		if (!current.isImpersonatingUser()) {
			throw new InternalRepositoryException("Not currently impersonating"); //$NON-NLS-1$
		}
		// Clearing the impersonated copy before restoring empties it for anyone still holding it;
		// the saved context is a different instance and is reinstated unchanged.
		current.clear();
		setCurrent(saved);
	}

	public static String getFirstRepoURL(IScheduledTask task) {
		synchronized (firstRepoURLLock) {
			// Polls in 500 ms slices so cancellation is noticed even if no URL ever arrives; wait
			// releases the lock so setRepositoryURL can store the value and notify. Returns null
			// when the task is cancelled first.
			while (firstRepoURL == null && false == task.isCancelled()) {
				try {
					// Try to wait until we get a URL but don't wait forever
					firstRepoURLLock.wait(500);
				} catch (InterruptedException e) {
					// An interrupt ends the wait with an unchecked exception rather than a null
					// result.
					throw new RuntimeException("Failed to get a valid repo URL", e); //$NON-NLS-1$
				}
			}
			return firstRepoURL;
		}
	}

	public static String getFirstRequestURL(IScheduledTask task) {
		synchronized (firstRequestURLLock) {
			// Same polling scheme as getFirstRepoURL, woken by setRequestRepositoryURL.
			while (firstRequestURL == null && false == task.isCancelled()) {
				try {
					// Try to wait until we get a URL but don't wait forever
					firstRequestURLLock.wait(500);
				} catch (InterruptedException e) {
					throw new RuntimeException("Failed to get a valid request URL", e); //$NON-NLS-1$
				}
			}
			return firstRequestURL;
		}
	}

	/**
	 * True until a marking setter runs; clear sets it back. The three URL setters, the
	 * original-contributor setters and setLocales leave it unchanged.
	 */
	private boolean pristine;
	private boolean impersonatingUser;
	/**
	 * Null stands for the guest; the getters substitute the guest constants on first read.
	 */
	private UUID contributor;
	private UUID contributorRecord;
	private UUID[] contributorIdentities;
	/**
	 * Identity active before pushImpersonation; null unless impersonating or copied from a context
	 * that was.
	 */
	private UUID originalContributor;
	private UUID originalContributorRecord;
	private UUID[] originalContributorIdentities;
	private HttpServlet httpServlet;
	private HttpServletRequest httpServletRequest;
	private HttpServletResponse httpServletResponse;
	private String servletUriQueryString;
	private java.io.InputStream inputStream;
	private java.io.OutputStream outputStream;
	private String method;
	private String contentEncoding;
	private ITeamService teamService;
	private String uri;
	private String userid;
	private String repoURL;
	private String requestRepositoryURL;
	private String localServerURL;
	private Map<String, Set<String>> responseHeaderMap;

	public static final String HTTP_SESSION_KEY_USERID = "com.ibm.team.repository.common.services_Session_Userid"; //$NON-NLS-1$

	/**
	 * Constructor
	 */
	private TeamServiceContext() {
		super();
		// clear defines the empty state for both construction and popImpersonation.
		clear();
	}

	/**
	 * Resets every field except repoURL, requestRepositoryURL and localServerURL, which keep their
	 * values.
	 */
	public void clear() {
		pristine = true;
		impersonatingUser = false;
		contributor = null;
		contributorRecord = null;
		contributorIdentities = null;
		originalContributor = null;
		originalContributorRecord = null;
		originalContributorIdentities = null;
		httpServlet = null;
		httpServletRequest = null;
		httpServletResponse = null;
		servletUriQueryString = null;
		inputStream = null;
		outputStream = null;
		method = null;
		contentEncoding = null;
		teamService = null;
		uri = null;
		userid = null;
		responseHeaderMap = null;
		locales = null;
	}

	@Override
	public boolean executingInMethod() {
		return !pristine;
	}

	@Override
	public ITeamService getTeamService() {
		return teamService;
	}

	public TeamServiceContext setTeamService(ITeamService value) {
		pristine = false;
		teamService = value;
		return this;
	}

	@Override
	public String getMethod() {
		return method;
	}

	/**
	 * Sets the method
	 * 
	 * @param value
	 * @return
	 */
	public TeamServiceContext setMethod(String value) {
		pristine = false;
		method = value;
		return this;
	}

	public Map<String, Set<String>> getResponseHeaders() {
		return responseHeaderMap;
	}

	public void setResponseHeaders(Map<String, Set<String>> headers) {
		pristine = false;
		responseHeaderMap = headers;
	}

	/**
	 * Adds a response header value for the given name. If the header value is <code>null</code> then "" is used.
	 * 
	 * @param name
	 * @param value
	 */
	public void addResponseHeader(String name, String value) {
		// Headers without a name are dropped before the context is marked as in use.
		if (name == null || name.length() == 0) {
			return;
		}
		if (value == null) {
			value = ""; //$NON-NLS-1$
		}
		this.pristine = false;
		if (responseHeaderMap == null) {
			// The map is created on first use, so getResponseHeaders returns null until a header
			// is added or a map is set.
			responseHeaderMap = new HashMap<String, Set<String>>(7);
		}
		Set<String> values = responseHeaderMap.get(name);
		if (values == null) {
			values = new HashSet<String>(7);
			responseHeaderMap.put(name, values);
		}
		// Each name maps to a set, so repeated values collapse: adding X-A: 1, X-A: 1, X-A: 2
		// gives X-A -> {1, 2}, in no fixed order.
		values.add(value);
	}

	public String getContentEncoding() {
		return contentEncoding;
	}

	public TeamServiceContext setContentEncoding(String value) {
		pristine = false;
		contentEncoding = value;
		return this;
	}

	@Override
	public String getUserid() {
		return userid;
	}

	public TeamServiceContext setUserid(String value) {
		pristine = false;
		userid = value;
		return this;
	}

	@Override
	public UUID getContributorUUID() {
		// Stores the guest UUID without touching pristine, so reading the contributor of an empty
		// context does not mark it as in use.
		if (contributor == null) {
			contributor = Contributor.GUEST_UUID;
		}
		return contributor;
	}

	public TeamServiceContext setContributorUUID(UUID value) {
		pristine = false;
		contributor = value;
		return this;
	}

	@Override
	public UUID getContributorRecordUUID() {
		if (contributorRecord == null) {
			contributorRecord = ContributorRecord.GUEST_UUID;
		}
		return contributorRecord;
	}

	public TeamServiceContext setContributorRecordUUID(UUID value) {
		pristine = false;
		contributorRecord = value;
		return this;
	}

	@Override
	public UUID[] getContributorIdentities() {
		// The default is a new one-element array holding only the guest contributor. The stored
		// array itself is returned, so changes made by callers are seen by this context.
		if (contributorIdentities == null) {
			contributorIdentities = new UUID[] { Contributor.GUEST_UUID };
		}
		return contributorIdentities;
	}

	public TeamServiceContext setContributorIdentities(UUID[] value) {
		pristine = false;
		contributorIdentities = value;
		return this;
	}

	@Override
	public HttpServlet getHttpServlet() {
		return httpServlet;
	}

	public TeamServiceContext setHttpServlet(HttpServlet value) {
		pristine = false;
		httpServlet = value;
		return this;
	}

	@Override
	public HttpServletRequest getHttpServletRequest() {
		return httpServletRequest;
	}

	public TeamServiceContext setHttpServletRequest(HttpServletRequest value) {
		pristine = false;
		httpServletRequest = value;
		return this;
	}

	@Override
	public HttpServletResponse getHttpServletResponse() {
		return httpServletResponse;
	}

	public TeamServiceContext setHttpServletResponse(HttpServletResponse value) {
		pristine = false;
		httpServletResponse = value;
		return this;
	}

	public String getServletUriQueryString() {
		return servletUriQueryString;
	}

	public TeamServiceContext setServletUriQueryString(String parmString) {
		pristine = false;
		servletUriQueryString = parmString;
		return this;
	}

	@Override
	public String getRepositoryURL() {
		return repoURL;
	}

	public TeamServiceContext setRepositoryURL(String repoURL) {
		// Only the first URL stored through any instance becomes firstRepoURL; later calls change
		// only this instance. notifyAll wakes every thread waiting in getFirstRepoURL.
		this.repoURL = repoURL;
		synchronized (firstRepoURLLock) {
			if (firstRepoURL == null) {
				firstRepoURL = repoURL;
				firstRepoURLLock.notifyAll();
			}
		}
		return this;
	}

	/**
	 * <b>Internal</b> method.
	 * 
	 * @return The request repository URL. May be <code>null</code>.
	 */
	@Override
	public String getRequestRepositoryURL() {
		return requestRepositoryURL;
	}

	/**
	 * <b>Internal</b> method.
	 * 
	 * @param requestURL
	 *            The new request repository URL
	 * @return this context with updated request URL
	 */
	public TeamServiceContext setRequestRepositoryURL(String requestURL) {
		// As with setRepositoryURL, only the first value across all instances is published, waking
		// threads in getFirstRequestURL.
		this.requestRepositoryURL = requestURL;
		synchronized (firstRequestURLLock) {
			if (firstRequestURL == null) {
				firstRequestURL = requestURL;
				firstRequestURLLock.notifyAll();
			}
		}
		return this;
	}

	@Override
	public String getLocalServerURL() {
		return localServerURL;
	}

	public TeamServiceContext setLocalServerURL(String url) {
		this.localServerURL = url;
		return this;
	}

	public java.io.InputStream getInputStream() {
		return inputStream;
	}

	public TeamServiceContext setInputStream(java.io.InputStream value) {
		pristine = false;
		inputStream = value;
		return this;
	}

	public java.io.OutputStream getOutputStream() {
		return outputStream;
	}

	public TeamServiceContext setOuputStream(java.io.OutputStream value) {
		pristine = false;
		outputStream = value;
		return this;
	}

	public String getUri() {
		return uri;
	}

	public TeamServiceContext setUri(String value) {
		pristine = false;
		uri = value;
		return this;
	}

	@Override
	public boolean isUserInRole(String roleName) {
		// Worked cases: a role granted by the container gives true. With no authenticated remote
		// user, a null or GUEST userid belongs only to JazzGuests and any other userid to every
		// role, so userid bob asking for JazzAdmins gives true. An authenticated remote user
		// lacking the role gives false.
		HttpServletRequest req = getHttpServletRequest();
		if (req != null) {
			if (req.isUserInRole(roleName)) {
				return true;
			}
			// An authenticated remote user that is not in the role is refused
			if (req.getRemoteUser() == null) {
				if (userid == null || "GUEST".equals(userid))
					return "JazzGuests".equals(roleName);
				else
					return true;
			}
			return false;
		}
		// Without a request, a non-guest user is assumed to be in all roles
		if (userid != null && !"GUEST".equals(userid))
			return true;
		return "JazzGuests".equals(roleName);
	}

	/**
	 * @return the contributor that was active before impersonation started, or <code>null</code>
	 */
	public UUID getOriginalContributorUUID() {
		return originalContributor;
	}

	public TeamServiceContext setOrginalContributorUUID(UUID originalContributor) {
		this.originalContributor = originalContributor;
		return this;
	}

	public UUID getOriginalContributorRecordUUID() {
		return originalContributorRecord;
	}

	public TeamServiceContext setOriginalContributorRecordUUID(UUID originalContributorRecord) {
		this.originalContributorRecord = originalContributorRecord;
		return this;
	}

	public UUID[] getOriginalContributorIdentities() {
		return originalContributorIdentities;
	}

	public TeamServiceContext setOriginalContributorIdentities(UUID[] originalContributorIdentities) {
		this.originalContributorIdentities = originalContributorIdentities;
		return this;
	}

	public final boolean isImpersonatingUser() {
		return impersonatingUser;
	}

	public void setImpersonatingUser(boolean value) {
		pristine = false;
		impersonatingUser = value;
	}

	private List<Locale> locales;

	public void setLocales(Enumeration<Locale> localeEnum) {
		// A null enumeration is ignored and keeps any earlier list; otherwise the enumeration is
		// drained into a list so it can be read more than once.
		if (localeEnum != null)
			locales = Collections.list(localeEnum);
	}

	@Override
	public Enumeration<Locale> getLocales() {
		if (locales == null)
			return null;
		// A new enumeration is built on each call, so several callers can each walk the full list.
		return new IteratorEnumeration<Locale>(locales.iterator());
	}

	/**
	 * Checks whether the client is still there by writing a space to the response. Note that this method does not
	 * throw a client disconnected exception if it detects the client is no longer there, that is left to the caller.
	 * 
	 * @returns true if client is connected to the service
	 */
	@Override
	public boolean isClientConnected() {
		// Whenever the check cannot be made (no service, no implementation, a REST or content
		// service, or no response), the client is taken as connected.
		if (teamService == null)
			return true;
		Object impl = teamService.getImplementation();
		if (impl == null)
			return true;

		// Rest and content services are not checked.
		if (impl instanceof ITeamRestService)
			return true;
		if (impl instanceof ITeamContentService)
			return true;

		OutputStream oStream = null;
		java.io.Writer writer = null;
		HttpServletResponse hsr = getHttpServletResponse();
		if (hsr == null)
			return true;
		try {
			try {
				// The servlet API throws IllegalStateException here if getWriter was already used
				// on this response, so the writer is used instead.
				oStream = hsr.getOutputStream();
			} catch (IllegalStateException e) {
				writer = hsr.getWriter();
			}
			if (oStream != null) {
				// The first flush pushes pending output, the space is the probe byte, and the
				// second flush forces it onto the connection so a dropped client shows up as an
				// IOException.
				oStream.flush();
				oStream.write(' ');
				oStream.flush();

				return true;
			} else {
				writer.flush();
				writer.write(' ');
				writer.flush();

				return true;
			}
		} catch (IOException e) {
			// Any I/O failure while writing the probe is reported as a disconnected client.
			return false;
		}
	}

}
