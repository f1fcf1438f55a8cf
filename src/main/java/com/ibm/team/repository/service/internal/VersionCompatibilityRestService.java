/*
 * Answers GET and HEAD requests with a JSON verdict on whether the version in the clientVersion
 * parameter may connect. The configured mode decides: TEST accepts any version; otherwise a
 * version equal to the server's own is accepted, and outside STRICT it may also match a fixed list
 * of older version patterns. An accepted version bumps a login counter kept for that version. A
 * rejected one gets a configured message, an update URI and the server version in the reply. Each
 * JSON reply also says whether this server is the Jazz Team Server.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.internal.util.ComponentConfigurationRegistry;
import com.ibm.team.repository.common.json.JSONObject;
import com.ibm.team.repository.common.transport.HttpUtil;
import com.ibm.team.repository.common.transport.ServerHttpUtil;
import com.ibm.team.repository.service.IServerModeService;
import com.ibm.team.repository.service.IVersionCompatibilityRestService;
import com.ibm.team.repository.service.TeamRawService;
import com.ibm.team.repository.service.internal.counters.ICounterService;
import com.ibm.team.repository.service.internal.counters.IScalarCounter;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VersionCompatibilityRestService extends TeamRawService implements
		IVersionCompatibilityRestService {

	private final static String CLIENT_VERSION = "clientVersion"; //$NON-NLS-1$
	private final static String MESSAGE_PROPERTY = "versionMismatchMessage"; //$NON-NLS-1$
	private final static String URI_PROPERTY     = "versionMismatchURI";     //$NON-NLS-1$
	private final static String JSON_PROP_COMPATIBLE    = "compatible";     //$NON-NLS-1$
	private final static String JSON_PROP_MESSAGE       = "message";        //$NON-NLS-1$
	private final static String JSON_PROP_URI           = "uri";            //$NON-NLS-1$
	private final static String JSON_PROP_SERVER_VERSION = "serverVersion"; //$NON-NLS-1$
	private final static String JSON_PROP_IS_JTS			 = "isJTS";         //$NON-NLS-1$
	private final static String FOUNDATION_COMPONENT_TAG = "com.ibm.team.jazz.foundation"; //$NON-NLS-1$
	private final static String RTC_COMPONENT_TAG = "com.ibm.team.rtc";  //$NON-NLS-1$
	/**
	 * The property name and the three mode values are protected so the property validator can
	 * check the configured setting against them.
	 */
	protected final static String COMPATIBILITY_MODE_PROPERTY = "versionCompatibiltyMode";             //$NON-NLS-1$
	protected final static String NORMAL_MODE = "NORMAL"; //$NON-NLS-1$
	protected final static String STRICT_MODE = "STRICT"; //$NON-NLS-1$
	protected final static String TEST_MODE   = "TEST";   //$NON-NLS-1$
	private final static String COMPATIBLE_COUNTER_GROUP = "Compatible client logins"; //$NON-NLS-1$
	private final static String COUNTER_FACET            = "Number of logins";         //$NON-NLS-1$  
	private final static List<Pattern> ALLOWABLE_OLD_VERSIONS = new ArrayList<Pattern>(3); 
	static {
		ALLOWABLE_OLD_VERSIONS.add(Pattern.compile("3\\.0"));      //$NON-NLS-1$
		ALLOWABLE_OLD_VERSIONS.add(Pattern.compile("3\\.0\\.0\\..*"));  //$NON-NLS-1$
		ALLOWABLE_OLD_VERSIONS.add(Pattern.compile("3\\.0\\.1"));  //$NON-NLS-1$
		ALLOWABLE_OLD_VERSIONS.add(Pattern.compile("4\\.0")); //$NON-NLS-1$
		ALLOWABLE_OLD_VERSIONS.add(Pattern.compile("4\\.0\\.0\\..*")); //$NON-NLS-1$
		ALLOWABLE_OLD_VERSIONS.add(Pattern.compile("4\\.0\\.1")); //$NON-NLS-1$
		ALLOWABLE_OLD_VERSIONS.add(Pattern.compile("4\\.0\\.1\\..*")); //$NON-NLS-1$
		ALLOWABLE_OLD_VERSIONS.add(Pattern.compile("4\\.0\\.2")); //$NON-NLS-1$
		ALLOWABLE_OLD_VERSIONS.add(Pattern.compile("4\\.0\\.2\\..*")); //$NON-NLS-1$
		ALLOWABLE_OLD_VERSIONS.add(Pattern.compile("4\\.0\\.2M2")); //$NON-NLS-1$
	}
	
	@Override
	public void perform_GET(String uriString, HttpServletRequest httpRequest,
			HttpServletResponse httpResponse) throws IOException {
		doGetOrHead(httpRequest, httpResponse);
	}

	@Override
	public void perform_HEAD(String uriString, HttpServletRequest httpRequest,
			HttpServletResponse httpResponse) throws IOException {
		doGetOrHead(httpRequest, httpResponse);
	}
	
	/**
	 * GET and HEAD share this path, so both build and write the same JSON body.
	 */
	private void doGetOrHead(HttpServletRequest httpRequest,
			HttpServletResponse httpResponse) throws IOException {
		String clientVersion = httpRequest.getParameter(CLIENT_VERSION);
		// A missing parameter ends the request with 400 before the mode is read or any counter is
		// touched.
		if (clientVersion == null) {
            getLog().trace("VersionCompatibilityRestService processed a request with a missing clientVersion argument"); //$NON-NLS-1$
			httpResponse.sendError(HttpServletResponse.SC_BAD_REQUEST,
					"Missing clientVersion argument"); //$NON-NLS-1$
			return;
		}
		boolean compatibleClient = false;
		// Only TEST and STRICT are compared against this value, so an absent or unrecognised
		// setting behaves like NORMAL.
		String compatibilityModeProperty = getStringConfigProperty(COMPATIBILITY_MODE_PROPERTY);
		// In Test mode all client versions are compatible
		if (TEST_MODE.equals(compatibilityModeProperty)) {
			getLog().trace("VersionCompatibilityRestService allowing all connections in " //$NON-NLS-1$
					+ TEST_MODE + " mode: " + clientVersion); //$NON-NLS-1$
			compatibleClient = true;
		// client with version same as server version
		} else if (getVersionString().equals(clientVersion)) {
			getLog().trace("VersionCompatibilityRestService processed a request with a matching version: " + clientVersion); //$NON-NLS-1$
			compatibleClient = true;
		// only check back compatible clients when not in STRICT mode
		} else if (! STRICT_MODE.equals(compatibilityModeProperty)) {
			// The loop stops at the first pattern that matches; order affects only which pattern
			// is logged.
			for (Pattern p : ALLOWABLE_OLD_VERSIONS) {
			  Matcher m = p.matcher(clientVersion);
			  if (m.matches()) {
				  getLog().trace("VersionCompatibilityRestService processed a request with a legal version: " //$NON-NLS-1$
						  + clientVersion + " matches " + p.toString()); //$NON-NLS-1$
				  compatibleClient = true;
				  break;
			  }
			}
		  } else {
				getLog().trace("VersionCompatibilityRestService not allowing any old versions in " //$NON-NLS-1$
						+ STRICT_MODE + " mode: " + clientVersion); //$NON-NLS-1$
		  }

		// An accepted client gets only compatible=true; a rejected one also gets message, uri and
		// serverVersion.
		JSONObject responseObj = new JSONObject();
		if (compatibleClient) {
			// Counters are only updated for accepted clients, and each distinct version string
			// gets its own counter within the group.
			updateCounters(clientVersion);
			responseObj.put(JSON_PROP_COMPATIBLE, true);
		} else {
			getLog().trace("VersionCompatibilityRestService rejected a request with an illegal version: " //$NON-NLS-1$
					+ clientVersion);
			String message = this.getVersionMismatchMessage(clientVersion);
			String updateUri = getStringConfigProperty(URI_PROPERTY);

			responseObj.put(JSON_PROP_COMPATIBLE, false);
			responseObj.put(JSON_PROP_MESSAGE, message);
			responseObj.put(JSON_PROP_URI, updateUri);
			responseObj.put(JSON_PROP_SERVER_VERSION, getVersionString());
		}

		// The JTS flag is added after either branch, so it appears in every JSON reply.
		boolean isJTS = isJTS();
		responseObj.put(JSON_PROP_IS_JTS, isJTS);

		// The content type and UTF-8 charset are set before getWriter() is called, because the
		// servlet writer takes its encoding from the charset in effect when it is obtained.
		ServerHttpUtil.setContentType(HttpUtil.MediaType.JSON, HttpUtil.CharsetEncoding.UTF8, httpResponse);
		PrintWriter writer = httpResponse.getWriter();
		responseObj.serialize(writer);
	}
	
	/**
	 * The RTC component's version is used when present; otherwise the foundation component's
	 * version, and null if the map holds neither.
	 */
	private String getVersionString() {
		Map<String, String>compatibilityMap = ComponentConfigurationRegistry.INSTANCE.getClientCompatibilityMap();
		String version = compatibilityMap.get(RTC_COMPONENT_TAG);
		if (version == null) {
			version = compatibilityMap.get(FOUNDATION_COMPONENT_TAG);
		}
		
		return version;
	}
	
	private void updateCounters(String clientVersion) {
		ICounterService counterService = getCounterService();
		// Creates the counter for the group, this client version and the login facet, then adds
		// one to it.
		IScalarCounter counter = counterService.createScalarCounter(COMPATIBLE_COUNTER_GROUP, clientVersion, COUNTER_FACET);
		counterService.incrementCounter(counter, 1L);
	}

	private String getVersionMismatchMessage(String clientVersion) {
		String message = getStringConfigProperty(MESSAGE_PROPERTY);
		String currentVersion = getVersionString();
		// Uses literal string replacement, not regex: with template "Need ${version}, have
		// ${clientVersion}", server "4.0.3" and client "2.0", the result is "Need 4.0.3, have
		// 2.0".
		return message.replace("${version}", currentVersion).replace("${clientVersion}", clientVersion);  //$NON-NLS-1$//$NON-NLS-2$
	}
	
	private boolean isJTS(){
		// The server mode service is looked up on every call rather than cached.
		return getServerModeService().isThisJazzTeamServer();
	}
	
	private  ICounterService getCounterService () {
		return getService(ICounterService.class);
	}

	private IServerModeService getServerModeService(){
		return getService(IServerModeService.class);
	}
}
