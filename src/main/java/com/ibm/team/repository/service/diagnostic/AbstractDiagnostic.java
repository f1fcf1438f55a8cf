package com.ibm.team.repository.service.diagnostic;

import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.LineDelimiter;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.common.utils.HashCode;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IContentService;
import com.ibm.team.repository.service.internal.IInternalTransactionService;
import com.ibm.team.repository.service.internal.IRdbRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryRunnable;
import com.ibm.team.repository.service.internal.dataaccess.RepositoryQueryRewriter;
import com.ibm.team.repository.service.internal.diagnostic.IDiagnosticResultService;
import com.ibm.team.repository.service.internal.nls.Messages;
import com.ibm.team.repository.service.internal.rdb.RepoProperties;
import com.ibm.team.repository.service.internal.schemagen.IPersistentMappingService;
import com.ibm.team.repository.service.internal.util.LoggedStackTraceTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Abstract subclass of {@link IDiagnostic} which other diagnostics should
 * extend. This class provides a default implementation where errors are reported
 * in place of the result, and handles saving diagnostic result items,
 * providing execution time, etc.
 * 
 * Subclasses should provide their own implementation of {@link #getId()}, or
 * else there will be one IDiagnostic for all subclasses.
 * 
 * Subclasses should implement {@link #executeTest(IDiagnosticTestResult, IProgressMonitor)}
 * to actually perform the diagnostic, taking care to 
 * update the appropriate fields of {@link IDiagnosticTestResult} during execution.
 * Subclasses should not save the result item, and this class will handle setting
 * the execution duration.  
 */
public abstract class AbstractDiagnostic extends AbstractService implements IDiagnostic {

	private static final String NLS_ERROR_DURING_EXECUTION = "AbstractDiagnostic.ErrorDuringExecution"; //$NON-NLS-1$
	private static final String NLS_EXCEPTION_THROWN_IN_DIAGNOSTIC = "AbstractDiagnostic.ExceptionThrownInDiagnostic"; //$NON-NLS-1$
	
	private static final String SUBCLASSES_SHOULD_NOT_SAVE_RESULT = "Subclasses of AbstractDiagnostic should not save the result item during executeTest()"; //$NON-NLS-1$

	/**
	 * Returns the default ID for this diagnostic, which is the fully-qualified name
	 * of the concrete class.  This ID is used to query the {@link IDiagnosticResultService}
	 * for previous results. Subclasses should provide their own implementation of this
	 * method.
	 * 
	 * @return The fully-qualified class name.
	 */
	@Override
	public String getId() {
		// The runtime class is used, so each concrete subclass, including a subclass of a
		// subclass, gets its own ID. The ID also keys the stored results and the user-disabled
		// property, so changing it leaves earlier results and an earlier disabled flag behind
		// under the old ID.
		return this.getClass().getName();
	}
	
	@Override
	public String getServiceFileExtension() {
		return "txt"; //$NON-NLS-1$
	}

	/**
	 * Returns a <code>List</code> of the classes of {@link IRepositoryService}s that are
	 * necessary for this diagnostic.  This method may be overridden to provide more services 
	 * in the subclasses, but a subclass implementation should always include the values returned by 
	 * <code>super.getRequiredPrerequisiteServiceClasses()</code>, i.e.
	 * <code>IDiagnosticResultService</code>, <code>IPersistentMappingService</code>, and
	 * <code>IInternalTransactionService</code>.
	 * 
	 * @return A <code>List</code> of the prerequisite service classes.
	 */
	public static List<Class<?>> getRequiredPrerequisiteServiceClasses() {
		// The capacity of 3 matches the three services added below. Overrides should add to this
		// list rather than replace it.
		List<Class<?>> classes = new ArrayList<Class<?>>(3);
		
		classes.add(IDiagnosticResultService.class);
		classes.add(IPersistentMappingService.class);
		classes.add(IInternalTransactionService.class);
		
		return classes;
	}
	
	/**
	 * Provides whether this diagnostic should execute at all. For example, if the diagnostic 
	 * requires a feature that is not enabled in this repository environment, this method will
	 * return <code>false</code>.  If <code>false</code> is returned, it will not be included in 
	 * IInternalDiagnosticService#getDiagnostics, and test results will not be saved because no 
	 * result item can be created. If another node queries the service, this diagnostic may be
	 * considered to be an enabled diagnostic for the cluster, but the user will not have the 
	 * ability to disable it through the UI as this repository never registers the disabled property.
	 * <p>
	 * Subclasses should override this method when they require a feature that may not always be
	 * present.
	 * 
	 * @return Whether this diagnostic is enabled in the current repository environment.
	 */
	@Override
	public boolean shouldExecute() {
		return true;
	}
	
	/**
	 * Provides whether this diagnostic is enabled in the current repository environment.
	 * For example, if the diagnostic requires a feature that is not enabled in this 
	 * repository environment, this method will return <code>false</code>.  
	 * If <code>false</code> is returned, it will not be included in 
	 * IInternalDiagnosticService#getDiagnostics, and test results will not be saved because 
	 * no result item can be created. If another node queries the service, this diagnostic may be
	 * considered to be an enabled diagnostic for the cluster, but the user will not have the 
	 * ability to disable it through the UI as this repository never registers the disabled property.
	 * <p>
	 * Subclasses should override this method when their test should only be available under
	 * certain repository configurations. However, it may be easier to override {@link #shouldExecute()}
	 * instead, giving the subclass access to internal services.
	 * @return Whether this diagnostic is enabled in the current repository environment.
	 */
	@Override
	public boolean isEnabled() {
		// Delegating means an override of shouldExecute() alone also changes isEnabled().
		return shouldExecute();
	}

	/**
	 * Returns <code>true</code> if this diagnostic has been disabled by user
	 * action through the {@link IRepositoryService}, and <code>false</code> if
	 * it has not.
	 */
	@Override
	public final boolean isDisabledByUser() throws TeamRepositoryException {
		IRepositoryRunnable<Boolean> runnable = new IRepositoryRunnable<Boolean>() {
			@Override
			public Boolean run(IRepositoryDataMediator txMediator)
					throws TeamRepositoryException {
				IRdbRepositoryDataMediator mediator = (IRdbRepositoryDataMediator) txMediator;
				RepoProperties properties = new RepoProperties(AbstractDiagnostic.this.getRewriter(), mediator.getTxConnection());
				String key = disabledRepoPropertyKey();
				// An absent key means the diagnostic has never been disabled, so it counts as
				// enabled.
				if (!properties.containsKey(key)) return false;
				String value = properties.get(key);
				// Only the exact string "true" disables. Any other stored value, such as "TRUE",
				// counts as enabled.
				if (value.equals("true")) return true; //$NON-NLS-1$
				return false;
			}
		};
		// This read path passes true here, while setDisabledByUser passes false for its write.
		return getInternalTransactionService().runInTransaction(true, runnable);
	}

	/**
	 * Sets whether this diagnostic is disabled by user action through the
	 * {@link IRepositoryService}. This method should not be called by
	 * application code in Jazz, as the only user interface for the
	 * diagnostic disabled by user property is the {@link IRepositoryService}.
	 * 
	 * @param disabled
	 *            Disabled
	 */
	@Override
	public final void setDisabledByUser(final boolean disabled)
		throws TeamRepositoryException {
		IRepositoryRunnable<Object> runnable = new IRepositoryRunnable<Object>() {
			@Override
			public Object run(IRepositoryDataMediator txMediator)
					throws TeamRepositoryException {
				IRdbRepositoryDataMediator mediator = (IRdbRepositoryDataMediator) txMediator;
				RepoProperties properties = new RepoProperties(AbstractDiagnostic.this.getRewriter(), mediator.getTxConnection());
				String key = disabledRepoPropertyKey();
				String value;
				// These literals must stay in step with the exact "true" comparison in
				// isDisabledByUser().
				if (disabled) value = "true"; else value = "false"; //$NON-NLS-1$ //$NON-NLS-2$
				properties.put(key, value);
				return null;
			}
		};
		getInternalTransactionService().runInTransaction(false, runnable);
	}

	private String disabledRepoPropertyKey() {
		// For example, an ID of "x.y.MyDiagnostic" gives the key "x.y.MyDiagnostic.disabled".
		// Diagnostics that return the same ID share one flag.
		return getId() + ".disabled"; //$NON-NLS-1$
	}

	private RepositoryQueryRewriter getRewriter() {
		// A new rewriter is built on every call from the schema current at that moment.
		return new RepositoryQueryRewriter(getPersistentMappingService().getSchema());
	}

	/**
	 * The default implementation of this method will check if this diagnostic is
	 * disabled by user action through the {@link IRepositoryService}, and if so,
	 * return <code>null</code>, meaning no test will be run and no result will be 
	 * generated.
	 * <p>
	 * If the test is currently enabled, if the test has been canceled, a new empty 
	 * result will be initialized and {@link #executeTest(IDiagnosticTestResult, IProgressMonitor)}
	 * will be invoked to perform the test.  Implementers of {@link #executeTest(IDiagnosticTestResult, IProgressMonitor)}
	 * should set fields in the result, but should not save it.
	 * <p>Subclasses can provide overriden implementations of this method, but should
	 * take care to invoke {@link #isDisabledByUser()} in them, as the 
	 * {@link DiagnosticService}, {@link InternalDiagnosticService} and controller code 
	 * determines if a diagnostic should be terminated explicitly using the result of 
	 * this method. In general, {@link #executeTest(IDiagnosticTestResult, IProgressMonitor)}
	 * is the preferred method for implementing the test, which avoids this diagnostic
	 * enablement check and result handling logic.
	 */
	@Override
	public IDiagnosticTestResult execute(IProgressMonitor monitor)
			throws TeamRepositoryException {

		// If this diagnostic is disabled by user, do not run the test
		//
		if (isDisabledByUser()) return null;

		// If the test is not disabled, but monitor is canceled, do not run the test
		//
		if (monitor.isCanceled()) return null;
		
		IDiagnosticTestResult workingCopy;
		
		// The catch below also covers a failure in creating the working copy. In that case
		// buildExceptionResult asks for another working copy, and if that also fails, its
		// exception leaves execute().
		try {
			workingCopy = getResultEmptyWorkingCopy();
			
			// find start time
			long startTimeMs = System.currentTimeMillis();
			
			// execute test
			executeTest(workingCopy, monitor);
			
			long endTimeMs = System.currentTimeMillis();
			
	        // A saved result is no longer a working copy. The exception thrown here is caught just
	        // below, so a subclass that saves its own result gets a saved ERROR result in its
	        // place.
	        if(!workingCopy.isWorkingCopy()) {
	        	throw new TeamRepositoryException(SUBCLASSES_SHOULD_NOT_SAVE_RESULT);
	        }
			// The long millisecond difference is divided before the cast, so the duration is
			// truncated to whole seconds. For example, 2999 ms gives 2, and any run under one
			// second gives 0.
			int durationSeconds = (int) ((endTimeMs - startTimeMs) / 1000);
			workingCopy.setExecutionDuration(durationSeconds);
		} catch (Throwable e) {
			discardServiceContent();
			String pattern = Messages.getServerString(NLS_ERROR_DURING_EXECUTION);
			String message = NLS.bind(pattern, getId(), new Object[]{e.getMessage()});
			loggedStackTraceTracker.logUniqueStack(getLog(), message, e);
			// A failing test still produces a saved ERROR result rather than an exception. The
			// cancellation check below is skipped on this path, so the error result is saved even
			// if the monitor was canceled.
			return buildExceptionResult(e);
		}
		
		// If the monitor was canceled while running the test, the result will be incomplete. Return null to indicate that the
		// test was canceled, rather than returning the incomplete result.
		//
		if (monitor.isCanceled()) return null;
		
		// otherwise save result
        IDiagnosticTestResult savedResult = saveResult(workingCopy);
		return savedResult;
	}
    /**
     * This is an instance field, so each diagnostic instance has its own tracker.
     */
    private LoggedStackTraceTracker loggedStackTraceTracker = new LoggedStackTraceTracker();
	
	/**
	 * Build an exception result from a provided <code>Throwable</code>.  This processing takes
	 * place outside of the normal result save mechanism.  We'll create an unsaved result and
	 * save it through the normal mechanism.
	 * 
	 * @param e A <code>Throwable</code> and the base for the returned result.
	 * @return A copy of the exception result.
	 * @throws TeamRepositoryException
	 */
	private IDiagnosticTestResult buildExceptionResult(Throwable e) throws TeamRepositoryException {
		
		IDiagnosticTestResult errorResult = getResultEmptyWorkingCopy();
		// The failed run is not timed, so the duration is fixed at 0.
		errorResult.setExecutionDuration(0);
		// This is the counterpart of the default "OK" status set in executeTest().
		errorResult.setStatus("ERROR"); //$NON-NLS-1$
		String longDescriptionPattern = Messages.getClientString(NLS_EXCEPTION_THROWN_IN_DIAGNOSTIC);
		// toString() includes the exception class name as well as its message.
		String longDescription = NLS.bind(longDescriptionPattern, e.toString(), new Object[0]);
		errorResult.setLongStatusDescription(longDescription);
		
		IDiagnosticTestResult savedResult = saveResult(errorResult);
		return savedResult;
	}

	/**
	 * Initializes a new empty result item and returns it. This result is not saved.
	 * 
	 * @return The newly initialized result.
	 * @throws TeamRepositoryException
	 */
	protected final IDiagnosticTestResult getResultEmptyWorkingCopy() throws TeamRepositoryException {
		
		// initialize new, empty working copy of result
		return getDiagnosticResultService().getResultEmptyWorkingCopy(this.getId());
		
	}
	
    /**
     * Subclasses should override this method to perform the actual test, saving the service file,
     * setting status, long status description, etc. on the given result item. All fields in the given
     * result item should be provided, including {@link IDiagnosticTestResult#setStatus(String)}. This
     * method has a default implementation which simply sets the status to <code>"OK"</code>.
     * <p>Implementers of this method should <strong>not</strong> save the given result item but should
     * update the appropriate fields. The execution time will be set by the outer implementation of 
     * {@link #execute(IProgressMonitor)}.
     * 
     * @param resultWorkingCopy The result item to be updated with this test's results. Cannot be <code>null</code>.
     * @throws TeamRepositoryException
     */
    protected void executeTest(IDiagnosticTestResult resultWorkingCopy, IProgressMonitor monitor) throws TeamRepositoryException {
    	// A subclass that overrides this without setting a status leaves the status unset.
    	resultWorkingCopy.setStatus("OK"); //$NON-NLS-1$
    }

    /**
     * Saves the provided diagnostic result and returns a <code>IDiagnosticTestResult</code> which reflects the 
     * state of the result item in the database if necessary.  Subclasses should call this method on the result 
     * of {@link #getResultEmptyWorkingCopy()} to save their result item.
     * <p>This method saves the result item through {@link IDiagnosticResultService} but should not be used in
     * diagnostic subclasses, but rather during the execution of their tests. Use {@link #getPreviousResult()}
     * to retrieve the previous result.
     * 
     * @param resultWorkingCopy The result item to save.
     * @return The saved result item.
     * @throws TeamRepositoryException
     */
    protected final IDiagnosticTestResult saveResult(IDiagnosticTestResult resultWorkingCopy)
    		throws TeamRepositoryException {

    	// if the execution time is not set, set it to right now.  
		// if it is null, we'd probably throw a null pointer at save time
    	if (resultWorkingCopy.getExecutionTime() == null) {
			// For results saved by execute(), this timestamp is taken at save time, which is after
			// the test has finished, not when it started.
			resultWorkingCopy.setExecutionTime(new Timestamp(System.currentTimeMillis()));
    	}
		
		return getDiagnosticResultService().saveResult(resultWorkingCopy); 
    }
    
    protected final OutputStream getStreamForServiceContent() throws TeamRepositoryException {
        // Only the lazy creation is locked. A stream that was closed has been dropped, so a new one
        // is created.
        synchronized (this) {
            if(serviceContentStream == null) {
            	getNewStreamForServiceContent();
            }
        }
        return serviceContentStream;
    }
    
    /**
     * Provides an output stream to stream some data associated with this diagnostic test to.  The caller must
     * call {@link #closeStreamForServiceContent(IContentService)} after writing data to the stream.
     * @return The stream writing to a new temporary file.
     * @throws TeamRepositoryException
     */
    protected final OutputStream getNewStreamForServiceContent() throws TeamRepositoryException {
        // Each call replaces both tempResultsFile and serviceContentStream. Only the most recent
        // stream can later be stored and its file deleted through closeStreamForServiceContent().
        try {
        	// We presume the system tmp dir
        	tempResultsFile = createTempFile(getId());
			serviceContentStream = new FileOutputStream(tempResultsFile);
		} catch (IOException e) {
			throw new TeamRepositoryException(e);
		} 
		return serviceContentStream;
    }
    
    protected final IContent closeStreamForServiceContent(IContentService contentService) throws TeamRepositoryException {
        try {
        	// The stream is closed first so that all buffered bytes are in the file before it is
        	// hashed and measured.
        	serviceContentStream.close();
        	
        	// Find the hash
        	InputStream hashStream = new FileInputStream(tempResultsFile);
        	
            HashCode contentHashCode;
            
            try {
    			// The hash needs its own full pass over the file, because storeContent3 takes the
    			// hash together with the content stream. The file is therefore read twice.
    			contentHashCode = HashCode.createHashCode(hashStream);
            } finally {
            	hashStream.close();
            }
            
            InputStream tempInputStream = new FileInputStream(tempResultsFile);

            try {
				// The content is stored as plain UTF-8 text with no line-delimiter conversion. Its
				// length is taken from the file on disk.
				return contentService.storeContent3("text/plain", "UTF-8", LineDelimiter.LINE_DELIMITER_NONE, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	            		tempInputStream, tempResultsFile.length(), null, contentHashCode);
            } finally {
            	tempInputStream.close();
            }
		} catch (IOException e) {
			throw new TeamRepositoryException(e);
		} finally {
			// The temporary file is deleted whether hashing or storing succeeds or throws.
			tempResultsFile.delete();
			serviceContentStream = null;
		}
    }
    
    private File tempResultsFile;
    
    private OutputStream serviceContentStream;

    private synchronized void discardServiceContent() {
        if (serviceContentStream == null) return;
        try {
            serviceContentStream.close();
        } catch (IOException ignored) {
            // nothing more can be done with this stream
        }
        tempResultsFile.delete();
        serviceContentStream = null;
    }

    private File createTempFile(String name) throws IOException {
        // A null suffix gives ".tmp". File.createTempFile rejects a prefix shorter than three
        // characters with IllegalArgumentException, so the ID must be at least three characters
        // long.
        File tempFile = File.createTempFile(name, null);
        return tempFile;
    }

    
    /**
     * Returns the most up-to-date result item that matches this diagnostic's ID and the correct node ID.
     * Note that because diagnostic results can also be retrieved from throughout the cluster, this likely
     * will <strong>not</strong> be a result item that is persisted in the same node. If a result does not exist in 
     * other nodes, this node's persisted result may be returned.
     * 
     * @return The latest result in the database for this diagnostic, or <code>null</code> if no result has been
     * persisted.
     */
	protected final IDiagnosticTestResult getPreviousResult()
			throws TeamRepositoryException {
		
		// retrieve result from database
		return getDiagnosticResultService().getResultForThisNode(getId());
	}

    /**
     * Get the internal diagnostic result service.
     * 
     * @return The {@link IDiagnosticResultService}
     */
	private IDiagnosticResultService getDiagnosticResultService() {
    	// Services are looked up on every call rather than cached.
    	return getService(IDiagnosticResultService.class);
    }
    
    /**
     * Get the internal persistent mapping service.
     * 
     * @return The {@link IPersistentMappingService}
     */
	private IPersistentMappingService getPersistentMappingService() {
    	return getService(IPersistentMappingService.class);
    }
	
	private IInternalTransactionService getInternalTransactionService() {
		return getService(IInternalTransactionService.class);
	}

}
