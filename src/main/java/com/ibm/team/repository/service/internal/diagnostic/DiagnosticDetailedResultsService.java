package com.ibm.team.repository.service.internal.diagnostic;

import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.PermissionDeniedException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.service.IPermissionService;
import com.ibm.team.repository.common.transport.ServiceNotAvailableException;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.IContentService;
import com.ibm.team.repository.service.IServerDescriptionService;
import com.ibm.team.repository.service.TeamRawService;
import com.ibm.team.repository.service.diagnostic.IDiagnostic;
import com.ibm.team.repository.service.diagnostic.diagnostictests.DiagnosticTestResultItem;
import com.ibm.team.repository.service.internal.RepoServiceBundleActivator;
import com.ibm.team.repository.service.internal.TeamServiceContext;
import com.ibm.team.repository.service.internal.distributed.IClusterMemberService;
import com.ibm.team.repository.service.internal.dto.ClusterMemberDTO;
import com.ibm.team.repository.service.internal.nls.Messages;
import com.ibm.team.repository.service.permission.SecurityHelper;
import com.ibm.team.repository.service.productregistry.ProductRegistry;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public class DiagnosticDetailedResultsService extends TeamRawService implements IDiagnosticDetailedResultsService {

	/**
	 * NLS bindings
	 */
	private static final String NLS_ERROR_DURING_DIAGNOSTIC_EXECUTION = "DiagnosticDetailedResultsService.ErrorExecutingDiagnostic"; //$NON-NLS-1$
	private static final String NLS_ERROR_FINDING_DIAGNOSTIC_DESCRIPTIONS = "DiagnosticDetailedResultsService.ErrorProcessingDiagnostic"; //$NON-NLS-1$
	private static final String NLS_METADATA_BUILD_ID = "DiagnosticDetailedResultsService.MetadataBuildId"; //$NON-NLS-1$
	private static final String NLS_METADATA_EXECUTED_AT = "DiagnosticDetailedResultsService.MetadataExecutedAt"; //$NON-NLS-1$
	private static final String NLS_METADATA_PUBLIC_URI = "DiagnosticDetailedResultsService.MetadataPublicURI"; //$NON-NLS-1$
	private static final String NLS_METADATA_SERVER_STATUS = "DiagnosticDetailedResultsService.MetadataServerStatus"; //$NON-NLS-1$
	private static final String NLS_METADATA_SERVER_VERSION = "DiagnosticDetailedResultsService.MetadataServerVersion"; //$NON-NLS-1$
	private static final String NLS_METADATA_TEST_STATUS = "DiagnosticDetailedResultsService.MetadataTestStatus"; //$NON-NLS-1$
	private static final String NLS_METADATA_UNKNOWN_NODE = "DiagnosticDetailedResultsService.MetadataUnknownNode"; //$NON-NLS-1$
	private static final String NLS_METADATA_UPTIME = "DiagnosticDetailedResultsService.MetadataUptime"; //$NON-NLS-1$
	private static final String NLS_METADATA_WHICH_NODE = "DiagnosticDetailedResultsService.MetadataWhichNode"; //$NON-NLS-1$
	private static final String NLS_ERROR_SERVICE_NOT_AVAILABLE = "DiagnosticRestService.ServiceNotAvailableException"; //$NON-NLS-1$

	private static final String ERROR_GETTING_DIAGNOSTICS_RESULTS = "Error getting diagnostics results";
	private static final String DIAGNOSTIC_RESULTS_REQUESTED = "Received request for diagnostic detailed results";
	private static final String DIAGNOSTIC_RESULTS_PROCESSED = "Completed request for diagnostic detailed results";

	private static final String DISPOSITION_HEADER = "Content-Disposition"; //$NON-NLS-1$
	private static final String DISPOSITION_ATTATCHMENT = "attachment; filename=diagnostics.zip"; //$NON-NLS-1$
	private static final String METADATA_DISPOSITION_ATTATCHMENT = "attachment; filename=metadata.txt"; //$NON-NLS-1$
	private static final String METADATA_ONLY_URI_SEGMENT = "metadata"; //$NON-NLS-1$

	private static final String LINE_SEPARATOR = "\r\n"; //$NON-NLS-1$

	private static final Log LOGGER = LogFactory.getLog(DiagnosticDetailedResultsService.class);

	/**
	 * Executes a diagnostic test on all cluster nodes.
	 */
	class NodeScopedTestExecutor extends ServiceRedirectToClusterNode {

		private IClusterMemberService m_clusterMemberService;
		private ClusterMemberDTO m_currentNode = null;
		private String m_testId;

		private volatile int m_runningCounter = 0;

		public NodeScopedTestExecutor() throws ServiceNotAvailableException {
			super(TeamServiceContext.getCurrent(), null);
			try {
				m_clusterMemberService = getClusterMemberService();
			} catch (ServiceNotAvailableException e) {
				// Reports the failure as IClusterMemberService being unavailable.
				throwServiceNotAvailableException(IClusterMemberService.class);
			}
		}

		/**
		 * Synchronized so that increments from execute and decrements from onProcessResponse never
		 * lose an update.
		 */
		synchronized void updateCounter(int increment) {
			m_runningCounter += increment;
		}

		public void execute(IDiagnostic test, String id, IProgressMonitor monitor) throws TeamRepositoryException {
			m_testId = id;

			//run the tests on all cluster nodes that are up
			ClusterMemberDTO[] nodes = m_clusterMemberService.getClusterMembers();
			for (int i = 0; i < nodes.length; i++) {
				// Must be set before the redirect, because getRequestedNodeAddress reads the node
				// being visited.
				m_currentNode = nodes[i];
				String nodeId = m_currentNode.getHumanReadableNodeId();
				try {
					// The node whose id matches this server runs the test in-process; every other
					// node is reached through an HTTP redirect.
					if (nodeId.equals(m_clusterMemberService.getNodeId())) {
						// On the current node
						test.execute(monitor);
					} else {
						// On another node
						updateCounter(1);
						// Each remote node adds one to the counter, and onProcessResponse takes it
						// back when that node answers. When no redirect takes place, the count is
						// taken back here so the wait below does not block on it.
						if (!isRedirectedToAnotherClusterNode()) {
							updateCounter(-1);
						}
					}
				} catch (TeamRepositoryException e) {
					// A failure on one node is logged and the loop goes on to the next node.
					String pattern = Messages.getServerString(NLS_ERROR_DURING_DIAGNOSTIC_EXECUTION); 
					String message = NLS.bind(pattern, id);
					LOGGER.error(message, e);
				}
			}

			// Block until we know that the diagnostics have run on all of the
			// nodes.
			while (m_runningCounter > 0) {
				try {
					// Polls every 100 ms until every redirected node has answered.
					Thread.sleep(100);
				} catch (InterruptedException ie) {
					// The interrupt status is restored and the wait ends.
					Thread.currentThread().interrupt();
					break;
				}
			}
			// Clears any leftover count before this executor is used for another test.
			m_runningCounter = 0;
		}

		/**
		 * Logs an error if the other node did not answer with a success status.
		 */
		@Override
		protected void onProcessResponse(HttpResponse response, boolean closeStream) throws IOException {
			// Counted down first, for every answer including error statuses, so the wait in
			// execute ends either way.
			updateCounter(-1);
			int retcode = response.getStatusLine().getStatusCode();
			// Any status outside 200..299, such as 404 or 500, is only logged; nothing is thrown.
			if (retcode < 200 || retcode > 299) {
				String msg = Messages.getServerString("DiagnosticDetailedResultsService.ErrorExecutingDiagnosticOnOtherNode");	
				 // {0} is the HTTP status code, {1} is the status message, {2} is the ID of the diagnostic test.
				msg = NLS.bind(msg, retcode, response.getStatusLine().getReasonPhrase(), m_testId);
				LOGGER.error(msg);
			}
			// Reads the entity to its end so the response content is released.
			EntityUtils.consume(response.getEntity());
		}

		@Override
		protected String getOriginalQueryString() {
			// The test id is the only query parameter; for test id abc this gives "id=abc".
			return new StringBuilder("id=").append(m_testId).toString();
		}
		
		@Override
		protected String getOriginalURI() {
			return "/jazz/service/com.ibm.team.repository.common.internal.diagnostic.IDiagnosticRestService/newDiagnosticResultOnNode";
		}
		
		@Override
		protected String getRequestedNodeAddress() throws TeamRepositoryException {
			return m_currentNode.getUrl();
		}
		
		@Override
		public String getMethodName() {
			return "getNewDiagnosticResultOnNode";
		}
	}
	
	@Override
	public void perform_GET(String uri, HttpServletRequest request, HttpServletResponse response) throws IOException {
		if (couldBeCSRFAttack(request)) {
			SecurityHelper.showContentWarningDialog(request, response);
			return;
		}
		
		// The request has already passed the token check above, so the flag is switched off only
		// for the permission assertion. The finally block restores the previous value whether or
		// not permission is denied.
		Boolean previousCSRFValue = SecurityHelper.setCouldBeSCRFAttack(false);
		try {
			// Only JazzAdmins members get results; everyone else receives 403 with the denial
			// message.
			getPermissionService().assertPermission("JazzAdmins");
		} catch (PermissionDeniedException e) {
			response.sendError(HttpServletResponse.SC_FORBIDDEN, e.getMessage());
			return;
		} finally {
			SecurityHelper.setCouldBeSCRFAttack(previousCSRFValue);
		}
		

		LOGGER.debug(DIAGNOSTIC_RESULTS_REQUESTED);
		
		try {
			// Failures while running tests are only logged; the response is still built from the
			// stored results.
			runInvisibleTests();
		} catch (TeamServiceRegistryException e) {
			String message = Messages.getServerString(NLS_ERROR_FINDING_DIAGNOSTIC_DESCRIPTIONS);
			LOGGER.error(message, e);
		} catch (ServiceNotAvailableException snae) {
			String message = Messages.getServerString(NLS_ERROR_SERVICE_NOT_AVAILABLE);
			LOGGER.error(message, snae);
		}
		
		// Suffix match: any URI ending in "metadata" gets only the text file.
		if (shouldRespondWithMetadataOnly(uri)) {
			respondWithMetadataOnly(response);
		} else {
			respondWithFullZip(response);
		}
		
		LOGGER.debug(DIAGNOSTIC_RESULTS_PROCESSED);
	}

	private boolean shouldRespondWithMetadataOnly(String uri) {
		return uri.endsWith(METADATA_ONLY_URI_SEGMENT);
	}

	/**
	 * Retrieves the latest metadata for all diagnostic tests and returns them as a plain text file.
	 */
	private void respondWithMetadataOnly(HttpServletResponse response) throws IOException 
	{
		// Failures before any header is set become a 500 carrying the exception message. Failures
		// while copying propagate instead.
		File metadataFile;
		try {
			List<DiagnosticTestResultItem> results = getDiagnosticResultService().getAllResults();
			metadataFile = createMetadataFile(results);
		} catch (TeamRepositoryException e) {
			LOGGER.debug(ERROR_GETTING_DIAGNOSTICS_RESULTS, e);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					e.getMessage());
			return;
		} catch (IOException e) {
			LOGGER.debug(ERROR_GETTING_DIAGNOSTICS_RESULTS, e);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					e.getMessage());
			return;
		}
		
		try
		{
			response.setHeader(DISPOSITION_HEADER, METADATA_DISPOSITION_ATTATCHMENT);
			response.setContentType("text/plain"); //$NON-NLS-1$
	
			OutputStream responseStream = response.getOutputStream();
	
			readFileIntoStream(metadataFile, responseStream);
	
			responseStream.flush();
		}
		finally
		{
			// The temp file is deleted even when copying to the response fails.
			metadataFile.delete();
		}
	}

	/**
	 * Retrieves the latest results for all diagnostic tests and returns them as a zip file.
	 */
	private void respondWithFullZip(HttpServletResponse response) throws IOException
	{
		File responseTempFile = null;
		try {
			responseTempFile = buildResponseInTempFile();
		} catch (TeamRepositoryException e) {
			LOGGER.debug(ERROR_GETTING_DIAGNOSTICS_RESULTS, e);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					e.getMessage());
			return;
		} catch (IOException e) {
			LOGGER.debug(ERROR_GETTING_DIAGNOSTICS_RESULTS, e);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					e.getMessage());
			return;
		}
		
		try
		{
			response.setHeader(DISPOSITION_HEADER, DISPOSITION_ATTATCHMENT);
			response.setContentType("application/octet-stream"); //$NON-NLS-1$
	
			OutputStream responseStream = response.getOutputStream();
	
			readFileIntoStream(responseTempFile, responseStream);
	
			responseStream.flush();
		}
		finally
		{
			// The temp file is deleted even when copying to the response fails.
			responseTempFile.delete();
		}
	}

	
	private void runInvisibleTests() throws TeamServiceRegistryException, ServiceNotAvailableException {
		// First, execute any test that has not been marked "Visible in the
		// UI".
		DiagnosticDescriptor[] descriptions = DiagnosticRegistry.INSTANCE.getAllDiagnosticDescriptions();
		for (DiagnosticDescriptor description : descriptions) {
			if (!description.isVisible()) {
				// Find and execute the Diag.
				String id = description.getId();
				IDiagnostic test = DiagnosticRegistry.INSTANCE.getDiagnosticForId(id);
				IProgressMonitor monitor = new NullProgressMonitor();
				// Created before the try, so a missing cluster member service ends the whole loop
				// rather than one test; perform_GET logs it and still responds.
				NodeScopedTestExecutor nste = new NodeScopedTestExecutor();
				// Node-scoped tests run on all cluster nodes.
				try {
					if (description.getClusterPolicy().equals(DiagnosticDescriptor.ClusterPolicy.SCOPED_TO_NODE)) {
						nste.execute(test, id, monitor);
					} else {
						test.execute(monitor);
					}
				} catch (TeamRepositoryException e) {
					String pattern = Messages.getServerString(NLS_ERROR_DURING_DIAGNOSTIC_EXECUTION); 
					String message = NLS.bind(pattern, id);
					LOGGER.error(message, e);
				}
			}
		}
	}

	/**
	 * Looks for the correct CSRF token in the request http session id.  If 
	 * not found, also checks to see if being called from within the server.
	 * Needs to check the token is being explicitly set in the URL like this
	 * due to some endpoints expecting their respective POST bodies to be 
	 * readable during the CSRF check, which would otherwise be false if we
	 * used the standard framework way of doing the CSRF check in this method.
	 */
	private boolean couldBeCSRFAttack(HttpServletRequest request) {
		// When the security helper reports no CSRF risk, no token is required.
		if (!(SecurityHelper.couldBeCSRFAttack()))  {
			return false;
		}
		
		String csrfParameter = request.getParameter(CSRF_PARAMETER_NAME);
		// A missing token, or one shorter than REQUIRED_CSRF_LENGTH (for example "abcd"), is
		// treated as a possible attack.
		if(csrfParameter == null || csrfParameter.length() < REQUIRED_CSRF_LENGTH) {
			return true; // Other parts of the check won't work so just return true.
		}
		
		String jsessionId = request.getSession().getId();
		// The token must be a suffix of the session id. For example, a session id ending in
		// "1A2B3C" accepts "A2B3C" or any longer suffix.
		if(!jsessionId.endsWith(csrfParameter)) {
			return true;
		}
		
		return false;
	}

	private File buildResponseInTempFile() throws TeamRepositoryException, IOException {
		File responseTempFile = createTempFile("DiagnosticRestService_buildResponseInTempFile", "zip"); //$NON-NLS-1$ //$NON-NLS-2$
		FileOutputStream stream = new FileOutputStream(responseTempFile);
		try {
			// The inner finally closes the file stream before the file is returned or deleted.
			try {
				createResponseZipFile(stream);
			} finally {
				stream.close();
			}
			return responseTempFile;
		} catch (TeamRepositoryException e) {
			responseTempFile.delete();
			throw e;
		} catch (IOException e) {
			responseTempFile.delete();
			throw e;
		}
	}

	/**
	 * Creates a zip file containing files for each diagnostic service test, including a metadata file 'metadata.txt'.
	 * @param fileOutputStream the output stream for the zip file.
	 */
	private void createResponseZipFile(FileOutputStream fileOutputStream) throws TeamRepositoryException, IOException {
		List<DiagnosticTestResultItem> results = getDiagnosticResultService().getAllResults();
		
		ZipOutputStream zipStream = new ZipOutputStream(fileOutputStream);
		
		File metadataFile = createMetadataFile(results);
		try {
			// metadata.txt is always the first entry and is stamped with the current time.
			readFileIntoZipStream(metadataFile, zipStream, "metadata.txt", new Date().getTime()); //$NON-NLS-1$
		} finally {
			metadataFile.delete();
		}
		
		try {
			
			for (DiagnosticTestResultItem result : results) {
				String id = result.getTestId();
				DiagnosticDescriptor desc = DiagnosticRegistry.INSTANCE.getDescriptionForId(id);
				// Results whose test id is no longer registered are skipped, the same filter
				// createMetadataFile applies.
				if (desc == null) {
					continue;
				}
				writeDetailedOutput(result, zipStream);
			}
		} finally {
			zipStream.close();
		}
	}

	/**
	 * @return a file containing metadata for this test run in text format.
	 */
	private File createMetadataFile(List<DiagnosticTestResultItem> results) throws IOException, TeamRepositoryException {
		File file = createTempFile("DiagnosticRestService_createMetadataFile", "txt"); //$NON-NLS-1$ //$NON-NLS-2$
		FileOutputStream stream = new FileOutputStream(file);
		try {
			writeMetadataFileHeader(stream, results);
			
			for (DiagnosticTestResultItem result : results) {
				String id = result.getTestId();
				DiagnosticDescriptor desc = DiagnosticRegistry.INSTANCE.getDescriptionForId(id);
				if (desc == null) {
					continue;
				}
				
				write("\r\n-----------------------------------------\r\n", stream); //$NON-NLS-1$
				write(desc.getTitle(), stream);
				write(LINE_SEPARATOR, stream);
				write(desc.getDescription(), stream);
				write(LINE_SEPARATOR, stream);
				Timestamp executionTime = result.getExecutionTime();
				// Formatted with the server's default locale and time zone.
				String dateString = DateFormat.getDateTimeInstance().format(executionTime);
				String pattern = Messages.getClientString(NLS_METADATA_EXECUTED_AT); 
				String message = NLS.bind(pattern, dateString);
				write(message, stream);
				write(LINE_SEPARATOR, stream);
				String nodeId = result.getNodeId();
				// The node line appears only for results that carry a node id.
				if (nodeId != null) {
					pattern = Messages.getClientString(NLS_METADATA_WHICH_NODE); 
					message = NLS.bind(pattern, nodeId);
					write(message, stream);
					write(LINE_SEPARATOR, stream);
				}
				String status = result.getStatus();
				pattern = Messages.getClientString(NLS_METADATA_TEST_STATUS); 
				message = NLS.bind(pattern, status);
				write(message, stream);
				write(LINE_SEPARATOR, stream);
				String longStatusDescription = result.getLongStatusDescription();
				if (longStatusDescription != null) {
					write(longStatusDescription, stream);
					write(LINE_SEPARATOR, stream);
				}
				// Results with a null node id never get the unknown-node line.
				if (!isKnownNodeId(nodeId)) {
					pattern = Messages.getClientString(NLS_METADATA_UNKNOWN_NODE); 
					message = NLS.bind(pattern, nodeId);
					write(message, stream);
					write(LINE_SEPARATOR, stream);
				}
			}
		} finally {
			stream.close();
		}
		return file;
	}

	/**
	 * Writes the header info in a diagnostic metadata file.
	 */
	private void writeMetadataFileHeader(FileOutputStream stream, List<DiagnosticTestResultItem> results) throws IOException {
		IServerDescriptionService serverDescriptionService = getServerDescriptionService();
		
		String publicUriRoot = serverDescriptionService.getPublicUriRoot();
		if (publicUriRoot == null) {
			// The literal text "null" is written when no public URI is set.
			publicUriRoot = "null"; //$NON-NLS-1$
		}
		String pattern = Messages.getClientString(NLS_METADATA_PUBLIC_URI); 
		String message = NLS.bind(pattern, publicUriRoot);
		write(message, stream);
		write(LINE_SEPARATOR, stream);
		
		pattern = Messages.getClientString(NLS_METADATA_SERVER_VERSION); 
		message = NLS.bind(pattern, ProductRegistry.getProductVersion());
		write(message, stream);
		write(LINE_SEPARATOR, stream);
		
		pattern = Messages.getClientString(NLS_METADATA_BUILD_ID); 
		message = NLS.bind(pattern, ProductRegistry.getBuildId());
		write(message, stream);
		write(LINE_SEPARATOR, stream);
		
		pattern = Messages.getClientString(NLS_METADATA_SERVER_STATUS); 
		message = NLS.bind(pattern, worstStatus(results));
		write(message, stream);
		write(LINE_SEPARATOR, stream);
		
		long startTime = RepoServiceBundleActivator.getStartTime();
		// Uptime in milliseconds; a start at 1000 and a current time of 61000 give 60000.
		long uptime = System.currentTimeMillis() - startTime;
		pattern = Messages.getClientString(NLS_METADATA_UPTIME); 
		message = NLS.bind(pattern, uptime);
		write(message, stream);
		write("\r\n=========================================\r\n", stream); //$NON-NLS-1$
	}

	/**
	 * 
	 * @return the 'worst' status value among all results ("OK", "WARN", or "ERROR" are the possible values).
	 */
	private String worstStatus(List<DiagnosticTestResultItem> results) {
		// ERROR returns at once, WARN is remembered, and any other value leaves the result
		// unchanged. An empty list gives "OK".
		String worst = "OK"; //$NON-NLS-1$
		for (DiagnosticTestResultItem result : results) {
			// If the test wasn't even executed, ignore its result.
			if (result.getStatus() == null) {
				continue;
			}
			if (result.getStatus().equals("ERROR")) { //$NON-NLS-1$
				return "ERROR"; //$NON-NLS-1$
			}
			if (result.getStatus().equals("WARN")) { //$NON-NLS-1$
				worst = "WARN";  //$NON-NLS-1$
			}
		}
		return worst;
	}

	private void write(String text, OutputStream outputStream) throws IOException {
		// All metadata text is written as UTF-8.
		outputStream.write(text.getBytes("UTF-8")); //$NON-NLS-1$
	}

	/**
	 * Appends the detailed output from a diagnostic test to the given zip file
	 * @param testResult the result of a diagnostic test
	 * @param zip the zip file for the response
	 * @throws IOException if an error occurred while writing to the zip file
	 * @throws TeamRepositoryException if there was an error from the repository
	 */
	private void writeDetailedOutput(DiagnosticTestResultItem testResult, ZipOutputStream zip) throws IOException, TeamRepositoryException {
		IContent serviceFileOutput = testResult.getServiceFileOutput();
		if (serviceFileOutput != null) {
			String nodeId = testResult.getNodeId();
			// Results from nodes that are no longer cluster members are left out of the zip.
			if (isKnownNodeId(nodeId)) {
				String zipEntryPrefix;
				// Node "n1" gives the prefix "n1_"; a null node id gives no prefix.
				if (nodeId == null) {
					zipEntryPrefix = ""; //$NON-NLS-1$
				} else {
					zipEntryPrefix = new StringBuilder(nodeId).append("_").toString(); //$NON-NLS-1$
				}
				String zipEntryBaseName = testResult.getTestId();
				String zipEntryExtension = getZipEntryExtension(testResult);
				String zipEntryName = new StringBuilder(zipEntryPrefix).append(zipEntryBaseName).toString();
				// With extension "log" this yields "n1_test.log"; with no extension the entry is
				// named by the prefix and test id alone.
				if (zipEntryExtension != null) {
					zipEntryName = new StringBuilder(zipEntryName).append(".").append(zipEntryExtension).toString();  //$NON-NLS-1$
				}
				// The entry carries the test's execution time rather than the time the zip was
				// built.
				long zipEntryTime = testResult.getExecutionTime().getTime();
				appendContent(serviceFileOutput, zip, zipEntryName, zipEntryTime);
			}
		}
	}
	
	/**
	 * 
	 * @param testResult the result of a diagnostic test
	 * @return the file extension for the detailed output.
	 * @throws TeamRepositoryException if the diagnostic could not be retrieved
	 */
	private String getZipEntryExtension(DiagnosticTestResultItem testResult) throws TeamRepositoryException {
		String id = testResult.getTestId();
		IDiagnostic diagnostic;
		try {
			diagnostic = DiagnosticRegistry.INSTANCE.getDiagnosticForId(id);
		} catch (TeamServiceRegistryException e) {
			throw new TeamRepositoryException(e);
		}
		// An unregistered test id yields no extension.
		if (diagnostic == null) {
			return null;
		}
		return diagnostic.getServiceFileExtension();
	}

	/**
	 * Append content from an internal file to a zip file
	 * @param serviceFileContent the internal file
	 * @param zip the zip file
	 * @param zipEntryName the name of the new zip entry
	 * @param zipEntryTime the time stamp of the new zip entry
	 * @throws IOException if there was an error while processing the content
	 * @throws TeamRepositoryException if there was an error retrieving data from the repository
	 */
	private void appendContent(IContent serviceFileContent, ZipOutputStream zip, String zipEntryName, long zipEntryTime) throws IOException, TeamRepositoryException {
		// The content UUID goes into the prefix to tell content temp files apart; a null suffix
		// makes File.createTempFile use ".tmp".
		File contentTempFile = createTempFile(new StringBuilder("DiagnosticRestService_appendContent").append(serviceFileContent.getContentId().getUuidValue()).toString(), null); //$NON-NLS-1$
		try {
			OutputStream stream = new BufferedOutputStream(new FileOutputStream(contentTempFile));
			try {
				// The content is written to a temp file first, so its length is known before the
				// zip entry is opened.
				getContentService().retrieveContent(serviceFileContent, stream);
			} finally {
				stream.close();
			}
			readFileIntoZipStream(contentTempFile, zip, zipEntryName, zipEntryTime);
		} finally {
			contentTempFile.delete();
		}
	}

	private File createTempFile(String prefix, String suffix) throws IOException {
		File tempFile = File.createTempFile(prefix, suffix);
		return tempFile;
	}

	private void readFileIntoStream(File inFile, OutputStream out)
			throws IOException {
		long length = inFile.length();
		WritableByteChannel outChannel = Channels.newChannel(out);
		FileInputStream in = new FileInputStream(inFile);
		try {
			FileChannel inputChannel = in.getChannel();
			try {
				long bytesCopied = 0;
				// transferTo may copy fewer bytes than asked, so the loop runs until the length
				// read at the start has been sent.
				while (bytesCopied < length) {
					bytesCopied += inputChannel.transferTo(bytesCopied, length - bytesCopied, outChannel);
				}
			} finally {
				inputChannel.close();
			}
		} finally {
			in.close();
		}
	}

	private void readFileIntoZipStream(File inFile, ZipOutputStream zip, String zipEntryName, long time) throws IOException {
		long length = inFile.length();
		
		ZipEntry entry = new ZipEntry(zipEntryName);
		entry.setTime(time);
		entry.setMethod(ZipEntry.DEFLATED);
		// For DEFLATED entries, ZipOutputStream compares this size with the bytes written when the
		// entry is closed and throws ZipException on a mismatch. The file must therefore not
		// change during the copy.
		entry.setSize(length);
		
		zip.putNextEntry(entry);
		try {
			WritableByteChannel zipChannel = Channels.newChannel(zip);
			FileInputStream input = new FileInputStream(inFile);
			try {
				FileChannel inputChannel = input.getChannel();
				try {
					long bytesCopied = 0;
					while (bytesCopied < length) {
						bytesCopied += inputChannel.transferTo(bytesCopied, length - bytesCopied, zipChannel);
					}
				} finally {
					inputChannel.close();
				}
			} finally {
				input.close();
			}
		} finally {
			// The entry is closed even after a failed copy.
			zip.closeEntry();
		}
	}

	/**
	 * A null node id counts as known, because such results are not tied to any node.
	 */
	private boolean isKnownNodeId(String nodeId) throws TeamRepositoryException {
		if (nodeId == null) {
			return true;
		} else {
			for (ClusterMemberDTO node : getClusterMemberService().getClusterMembers()) {
				if (nodeId.equals(node.getHumanReadableNodeId())) {
					return true;
				}
			}
			return false;
		}
	}
	
	private IClusterMemberService getClusterMemberService() {
		return (IClusterMemberService) getService(IClusterMemberService.class);
	}
	
	private IContentService getContentService() {
		return (IContentService) getService(IContentService.class);
	}
	
	private IDiagnosticResultService getDiagnosticResultService() {
		return (IDiagnosticResultService) getService(IDiagnosticResultService.class);
	}

	private IPermissionService getPermissionService() {
		return (IPermissionService) getService(IPermissionService.class);
	}
	
	private IServerDescriptionService getServerDescriptionService() {
		return (IServerDescriptionService) getService(IServerDescriptionService.class);
	}

	/**
	 * Minimum length of the token passed in the request parameter named by CSRF_PARAMETER_NAME.
	 */
	private static final int REQUIRED_CSRF_LENGTH = 5;
	private static final String CSRF_PARAMETER_NAME = "S";
}
