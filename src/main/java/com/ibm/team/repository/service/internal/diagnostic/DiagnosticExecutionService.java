/*
 * Coordinates diagnostic runs across server nodes by keeping each diagnostic's state in a shared
 * distributed map. The state is "INACTIVE", or a fresh execution UUID followed by ".RUNNING" or
 * ".CANCELLED". Every transition is a compare-and-replace, so only the caller whose replace
 * succeeds starts the run; other callers wait on a distributed signal named after the diagnostic,
 * node and execution UUID. A finishing or timed-out run resets the state to INACTIVE and triggers
 * that signal. activate must run before any other call, since it creates the shared map and the
 * list of executed ids that cancelAll walks.
 */
package com.ibm.team.repository.service.internal.diagnostic;

import com.ibm.team.jfs.app.distributed.IDistributedMap;
import com.ibm.team.jfs.app.distributed.SerializeableSerializer;
import com.ibm.team.jfs.app.distributed.StringValueSerializer;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IBaseServerDescriptionService;
import com.ibm.team.repository.service.IDistributedOperationService;
import com.ibm.team.repository.service.diagnostic.IDiagnostic;
import com.ibm.team.repository.service.diagnostic.IDiagnosticTestResult;
import com.ibm.team.repository.service.diagnostic.diagnostictests.DiagnosticTestResultItem;
import com.ibm.team.repository.service.internal.TeamServiceContext;
import com.ibm.team.repository.service.internal.nls.Messages;
import com.ibm.team.repository.service.internal.util.LoggedStackTraceTracker;
import com.ibm.team.repository.service.internal.util.ThreadHelper;

import java.util.ArrayList;

public class DiagnosticExecutionService extends AbstractService implements IDiagnosticExecutionService {

    private static final String NLS_ERROR_DURING_TEST_EXECUTION = "DiagnosticExecutionService.ErrorDuringExecution"; //$NON-NLS-1$
    private static final String NLS_WAITED_TOO_LONG_FOR_DIAGNOSTIC = "DiagnosticExecutionService.WaitedTooLongForDiagnostic"; //$NON-NLS-1$
    /**
     * The running and cancelled suffixes are appended to the execution UUID, so endsWith tells the
     * phase and the first UUID_CHAR_LENGTH characters give the execution id.
     */
    private static final String STATE_CANCELLED = ".CANCELLED"; //$NON-NLS-1$
    private static final String STATE_RUNNING = ".RUNNING"; //$NON-NLS-1$
    private static final String STATE_INACTIVE = "INACTIVE"; //$NON-NLS-1$
    /**
     * Maximum amount of time we wait for a diagnostic to complete. We do not allow test to run more
     * than this.
     */
    private static final long MAX_DIAGNOSTIC_EXECUTION_TIME_MS = 5 * 60 * 1000;  // 5mins
    /**
     * Number of leading characters of a state string taken as the execution id, which assumes
     * every generated UUID value has exactly this length; e.g. "<23 chars>.RUNNING" yields the
     * same prefix as "<23 chars>.CANCELLED".
     */
    private static final int UUID_CHAR_LENGTH = 23;


    private LoggedStackTraceTracker loggedStackTraceTracker = new LoggedStackTraceTracker();

    /**
     * Key is the diagnostic id, or "diagnosticId nodeId" for node-scoped diagnostics; the value is
     * the state string described above.
     */
    private IDistributedOperationService.IDistributedMap<String, String> activeDiagnostics;
    /**
     * Ids that have ever been started, kept so cancelAll can reach diagnostics started on any
     * node.
     */
    private IDistributedOperationService.IDistributedValue<ArrayList<String>> executedDiagnosticIds;

    @Override
	protected void activate() {
        super.activate();
        try {
            activeDiagnostics = getDistributedOperationService().getStringKeyedMap(
                    DiagnosticExecutionService.class.getName() +
                    ".activeDiagnostics", //$NON-NLS-1$
                    (IDistributedMap.Serializer) new StringValueSerializer());
            ClassLoader classloader = this.getClass().getClassLoader();
            executedDiagnosticIds = getDistributedOperationService().getValueHolder(DiagnosticExecutionService.class.getName() +
                    ".executedDiagnosticIds", //$NON-NLS-1$
                    new SerializeableSerializer(classloader));
            // Only the first activating node installs the empty list; later nodes see a non-null
            // value, the compare fails, and the shared list is kept.
            executedDiagnosticIds.compareAndSet(null, new ArrayList<String>(20));
        } catch (TeamRepositoryException e) {
            throw new RuntimeException(e);
        }
	}

	@Override
	protected void deactivate() {
		// We are deactivating, so clear the cache of diagnostic state.
		try {
		    // Runs before the destroy calls so waiters are released while the map and signals
		    // still exist.
		    cancelAll(5000); // only allow 5 seconds per diagnostic to be cancelled.
            executedDiagnosticIds.destroy();
            activeDiagnostics.destroy();
        } catch (TeamRepositoryException e) {
            throw new RuntimeException(e);
        }
		executedDiagnosticIds = null;
		activeDiagnostics = null;
		super.deactivate();
	}


    @Override
    public boolean isDiagnosticCancelled(String id) throws TeamRepositoryException {
        String diagnosticState = getDiagnosticStateForThisNode(id);
        return diagnosticState.endsWith(STATE_CANCELLED);
    }


    /**
     * Only a RUNNING state moves to CANCELLED under the same execution id; if the replace loses a
     * race the call silently does nothing.
     */
    @Override
    public void setDiagnosticCancelled(String id) throws TeamRepositoryException {
        String currentState = getDiagnosticStateForThisNode(id);
        if(currentState.endsWith(STATE_RUNNING)) {
            String executionId = currentState.substring(0, UUID_CHAR_LENGTH);
            String newCancelledState = executionId + STATE_CANCELLED;
            replaceActiveDiagnosticValueForThisNode(id, currentState, newCancelledState);
        }
    }

    @Override
    public void setDiagnosticFinishedExecution (String id) throws TeamRepositoryException {
        String previousState = getDiagnosticStateForThisNode(id);
        if(previousState.equals(STATE_INACTIVE))
            return;
        if(previousState.endsWith(STATE_RUNNING)) {
            // A failed replace means the state changed underneath; the only change handled is a
            // cancel of this same execution, which is then finished through the CANCELLED branch
            // below.
            if(!replaceActiveDiagnosticValueForThisNode(id, previousState, STATE_INACTIVE)) {
                // something else completed first
                String newState = getDiagnosticStateForThisNode(id);
                if(!stateTransitionToCancelled(previousState, newState))
                    return;
                previousState = newState;
            }
        }
        if(previousState.endsWith(STATE_CANCELLED)) {
            if(!replaceActiveDiagnosticValueForThisNode(id, previousState, STATE_INACTIVE)) {
                // something else completed first (in the finish case above, someone has cleared the cancelled state)
                return;
            }
        }
        // The signal name uses only the execution id prefix, so it is the same whether the
        // execution was RUNNING or CANCELLED, and waiters on either state are woken.
        String signalName = getSignalNameForThisNode(id, previousState);
        IDistributedOperationService.IDistributedSignal signal = getDistributedOperationService().getSignal(signalName);
        signal.trigger();
    }

    /**
     * Always appends this node's id, even for diagnostics whose state key is cluster-wide, so a
     * signal only reaches waiters on the same node.
     */
    private String getSignalNameForThisNode(String diagnosticId, String previousState) {
        String nodeId = getDistributedOperationService().humanReadableNodeId();
        return getSignalName(diagnosticId, nodeId, previousState);
    }

    private String getSignalName(String diagnosticId, String nodeId, String previousState) {
        String id = combineIds(diagnosticId, nodeId);
        // Example: diagnostic "d" on node "n" with state "<uuid>.RUNNING" gives the signal name "d
        // n<uuid>".
        return id + previousState.substring(0, UUID_CHAR_LENGTH);
    }

    @Override
    public IDiagnosticTestResult execute(IDiagnostic diagnostic) throws TeamRepositoryException {
        if(!diagnostic.isEnabled()) {
            return null;
        }
    	String id = diagnostic.getId();
    	IDiagnosticTestResult oldResult = getResult(id);

    	String state = getDiagnosticStateForThisNode(id);
    	if(state.equals(STATE_INACTIVE)) {
    	    String newRunningState = UUID.generate().getUuidValue() + STATE_RUNNING;
        	// Compare-and-replace from INACTIVE decides which caller runs the diagnostic; a loser
        	// falls through to wait on whatever state won.
        	boolean runHere = replaceActiveDiagnosticValueForThisNode(id, state, newRunningState);
    	    if(runHere) {
    	        addToExecutedList(id);
                DiagnosticsMonitor monitor = new DiagnosticsMonitor(id, this);
        	    try {
        	        IDiagnosticTestResult newResult = diagnostic.execute(monitor);
        	        return newResult;
        	    } finally {
        	        monitor.done();
        	    }
    	    } else {
    	        // Another caller won the replace; if it has already finished, its stored result is
    	        // returned without waiting.
    	        state = getDiagnosticStateForThisNode(id);
    	        if(state.equals(STATE_INACTIVE)) {
    	            IDiagnosticTestResult newResult = getResult(id);
    	            return newResult;
    	        }
    	    }
    	}
    	if(state.endsWith(STATE_CANCELLED)){
            // already cancelled
            waitForStateChange(state, id);
            return null;
    	}
    	// Here this call waits on another caller's run instead of starting a second one.
    	if(state.endsWith(STATE_RUNNING)) {
        	// wait for result
        	if(!waitForStateChange(state, id)) {
        	    // it took too long completely - rerun and get new result
        	    return execute(diagnostic);
        	}
        	IDiagnosticTestResult newResult = getResult(id);
        	if(oldResult == null) {
        	    if(newResult == null)
        	        return null;
        	    else
        	        return newResult;
        	}
        	else if(newResult.getStateId().equals(oldResult.getStateId()))
        	    return null;
        	else
        	    return newResult;
        }
    	throw new TeamRepositoryException("Unknown state: " + state);
    }

    private boolean waitForStateChange(String state, String id) throws TeamRepositoryException {
        return waitForStateChange(state, id, MAX_DIAGNOSTIC_EXECUTION_TIME_MS);
    }

    /**
     * Returns true when the state left the given value before the timeout, and false when this
     * call had to force it back to INACTIVE.
     */
    private boolean waitForStateChange(String state, String id, long timeout) throws TeamRepositoryException {
        if(!state.endsWith(STATE_RUNNING) && !state.endsWith(STATE_CANCELLED)) {
            throw new IllegalArgumentException("State must be either running or cancelled, not " + state);
        }
        String signalName = getSignalNameForThisNode(id, state);
        IDistributedOperationService.IDistributedSignal signal = getDistributedOperationService().getSignal(signalName);
        long waitTimeOut = System.currentTimeMillis() + timeout;
        boolean waitCompleted = false;
        do {
            try {
                // Remaining time is recomputed on each pass so an interrupt does not extend the
                // total wait; when it reaches zero or below the loop ends without waiting.
                long waitTime = waitTimeOut - System.currentTimeMillis();
                if(waitTime > 0) {
                    signal.waitFor(waitTime);
                }
                waitCompleted = true;
            } catch (InterruptedException ex) {
                // keep waiting until the timeout has passed
            }
        } while(!waitCompleted);
        // Succeeds only if nobody changed the state during the whole wait, meaning the run is
        // treated as stuck; the reset lets a later execute start again.
        if(replaceActiveDiagnosticValueForThisNode(id, state, STATE_INACTIVE)) {
            // still in the same state after the timeout, so it has been reset here
            signal.trigger();
            String pattern = Messages.getServerString( NLS_WAITED_TOO_LONG_FOR_DIAGNOSTIC);
            String message = NLS.bind(pattern, id);
            getLog().warn(message);
            return false;
        }
        return true;
    }


    /**
     * Execute a diagnostic, and do not wait for it to complete (it is up to the caller to
     * determine whether the diagnostic has completed or not).
     * @param diagnostic
     * @throws TeamRepositoryException
     */
    @Override
    public void executeAsynchronously(IDiagnostic diagnostic) throws TeamRepositoryException {
        if(!diagnostic.isEnabled()) {
            return;
        }
        final String id = diagnostic.getId();
        // The monitor and the runnable are built before the state check, but the runnable is only
        // used if this call wins the INACTIVE to RUNNING replace; otherwise the method returns
        // without running or waiting.
        final DiagnosticsMonitor monitor = new DiagnosticsMonitor(id, this);
        // Duplicated on the calling thread so the diagnostic thread sees the caller's service
        // context.
        final TeamServiceContext context = TeamServiceContext.duplicateContext();
        Runnable diagnosticRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    if(monitor.isCanceled()) {
                        return;
                    }
                    // drop the request and response of the originating call from the duplicated context
                    context.setHttpServletRequest(null);
                    context.setHttpServletResponse(null);
                    // The previous context of the worker thread is restored in the finally block
                    // below.
                    TeamServiceContext saved = TeamServiceContext.setCurrent(context);
                    try {
                        diagnostic.execute(monitor);
                    } finally {
                        TeamServiceContext.setCurrent(saved);
                    }
                } catch(TeamRepositoryException e) {
                    logDiagnosticFailure(id, e);
                } finally {
                    // Runs on cancel, success and failure alike; a TeamRepositoryException is
                    // logged, while other exceptions are not caught here.
                    monitor.done();
                }
            }

        };
        String state = getDiagnosticStateForThisNode(id);
        if(state.equals(STATE_INACTIVE)) {
            String newRunningState = UUID.generate().getUuidValue() + STATE_RUNNING;
            boolean runHere = replaceActiveDiagnosticValueForThisNode(id, STATE_INACTIVE, newRunningState);
            if(runHere) {
                addToExecutedList(id);
                String threadName = "Diagnostic " + id;
                Thread t = ThreadHelper.createThread(diagnosticRunnable, threadName, getBaseServerDescriptionService());
                t.start();
            }
        }
    }

    /**
     * Optimistic update of the shared list: fetch, copy, add, then compareAndSet against the copy
     * of what was fetched, retrying if another node changed the list in between; an id already
     * present ends the loop with no write.
     */
    private void addToExecutedList(String id) throws TeamRepositoryException {
        ArrayList<String> fetchedList;
        ArrayList<String> oldValue;
        do {
            fetchedList = executedDiagnosticIds.get();
            if(fetchedList.contains(id))
                return;
            // The clone is taken before the add so the expected value passed to compareAndSet
            // still matches the unmodified stored list.
            oldValue = (ArrayList<String>) fetchedList.clone();
            fetchedList.add(id);
        } while(!executedDiagnosticIds.compareAndSet(oldValue, fetchedList));
    }


    @Override
    public boolean cancel(String id) throws TeamRepositoryException {
        if(id == null) {
            throw new IllegalArgumentException("id must not be null");
        }
        return cancelAndWait(id, MAX_DIAGNOSTIC_EXECUTION_TIME_MS);
    }



    @Override
    public boolean cancelAll() throws TeamRepositoryException {
        return cancelAll(MAX_DIAGNOSTIC_EXECUTION_TIME_MS);
    }

    @Override
    public Integer getExecutionProgress(String diagnosticId) throws TeamRepositoryException {
        if(diagnosticId == null) {
            throw new IllegalArgumentException("id must not be null");
        }
        String state = getDiagnosticStateForThisNode(diagnosticId);
        return executionProgressFromState(state);
    }

    @Override
    public Integer getExecutionProgressForThisNode(String diagnosticId, String nodeId) throws TeamRepositoryException {
        if(diagnosticId == null) {
            throw new IllegalArgumentException("diagnosticId must not be null");
        }
        if(nodeId == null) {
            throw new IllegalArgumentException("nodeId must not be null");
        }
        String state = getDiagnosticState(diagnosticId, nodeId);
        return executionProgressFromState(state);
    }

    /**
     * There is no real progress tracking: any non-INACTIVE state (running or cancelled) reports a
     * fixed 50, and INACTIVE reports null.
     */
    private Integer executionProgressFromState(String state) {
        if(state.equals(STATE_INACTIVE)) {
            return null;
        } else
            return 50;
    }

    /**
     * Blocks until any current execution of a diagnostics with the given id has finished and then returns.
     *
     * @throws TeamRepositoryException
     */
    @Override
    public void joinWithDiagnosticInProgress(String id) throws TeamRepositoryException {
        if(id == null) {
            throw new IllegalArgumentException("id must not be null");
        }
        String state = getDiagnosticStateForThisNode(id);
        if(state.equals(STATE_INACTIVE))
            return;
        // The first wait ends when the run finishes or is cancelled; a cancel of the same
        // execution needs a second wait until that cancel completes.
        waitForStateChange(state, id);
        String newState = getDiagnosticStateForThisNode(id);
        if(stateTransitionToCancelled(state, newState)) {
            waitForStateChange(newState, id);
        }
    }

    /**
     * True only when a RUNNING state became CANCELLED for the same execution id; a CANCELLED state
     * from a newer execution does not count.
     */
    private boolean stateTransitionToCancelled(String origState, String newState) {
        if(!origState.endsWith(STATE_RUNNING))
            return false;
        if(!newState.endsWith(STATE_CANCELLED))
            return false;
        String origId = origState.substring(0, UUID_CHAR_LENGTH);
        String newId = newState.substring(0, UUID_CHAR_LENGTH);
        return origId.equals(newId);
    }

    /**
     * Returns false if any listed diagnostic was INACTIVE or could not be cancelled, so with an
     * idle diagnostic in the list the result is false even though nothing failed.
     */
    private boolean cancelAll(long timeout) throws TeamRepositoryException {
        ArrayList<String> fetchedList = executedDiagnosticIds.get();
        boolean allWereCancelled = true;
        for(String id : fetchedList) {
            if(!cancelAndWait(id, timeout)) {
                allWereCancelled = false;
            }
        }
        return allWereCancelled;
    }

    /**
     * Returns true once a cancel is in place for the current execution and the wait has ended,
     * even if the wait timed out and forced the reset.
     */
    private boolean cancelAndWait(String id, long timeout) throws TeamRepositoryException {
        String state = getDiagnosticStateForThisNode(id);
        if(state.equals(STATE_INACTIVE))
            return false;
        if(state.endsWith(STATE_RUNNING))   {
            String executionId = state.substring(0, UUID_CHAR_LENGTH);
            String newCancelledState = executionId + STATE_CANCELLED;
            if(replaceActiveDiagnosticValueForThisNode(id, state, newCancelledState)) {
                state = newCancelledState;
            } else {
                // The replace lost a race: the run finished, a new run started, or the run was
                // cancelled by someone else, and only the last of these still leads to a wait.
                String newState = getDiagnosticStateForThisNode(id);
                if(newState.equals(STATE_INACTIVE))
                    return false;
                if(newState.endsWith(STATE_RUNNING))
                    return false;
                if(!stateTransitionToCancelled(state, newState))
                    return false;
                state = newState;
            }
        } // otherwise it is already STATE_CANCELLED
        // wait for done state
        waitForStateChange(state, id, timeout);
        return true;
    }

    /**
     * Whether the diagnostic's state is kept separately for each node.
     * @param diagnosticId
     * @return
     */
    private boolean isNodeScopedDiagnostic(String diagnosticId) {
        DiagnosticDescriptor descriptor =
            DiagnosticRegistry.INSTANCE.getDescriptionForId(diagnosticId);
        if(descriptor == null) {
            // this must be a diagnostic we don't know about yet, so it is
            // treated as not node scoped
            return false;
        }
        // Unknown ids and every other cluster policy share one state key across all nodes.
        if(descriptor.getClusterPolicy() == DiagnosticDescriptor.ClusterPolicy.SCOPED_TO_NODE) {
            return true;
        } else
            return false;
    }


    /**
     * Gets the diagnostic state for current execution for this node.
     * @param diagnosticId
     * @return
     * @throws TeamRepositoryException
     */
    private String getDiagnosticStateForThisNode(String diagnosticId) throws TeamRepositoryException {
        String nodeId = null;
        if(isNodeScopedDiagnostic(diagnosticId))
            nodeId = getDistributedOperationService().humanReadableNodeId();
        return getDiagnosticState(diagnosticId, nodeId);
    }

    private String getDiagnosticState(String diagnosticId, String nodeId) throws TeamRepositoryException {
        String key;
        if(nodeId == null) {
            key = diagnosticId;
        } else {
            key = combineIds(diagnosticId, nodeId);
        }
        String state = activeDiagnostics.get(key);

        // First access inserts INACTIVE so that later replace calls have an entry to match; if
        // another caller inserted first, its value is returned instead.
        if(state == null) {
            state = activeDiagnostics.putIfAbsent(key, STATE_INACTIVE);
            if(state == null)
                state = STATE_INACTIVE;
        }
        return state;
    }

    /**
     * Like {@link IDistributedOperationService.IDistributedMap#replace(Object, Object, Object)} but uses
     * this node's id in the key when the diagnostic is node scoped.
     * @param diagnosticId
     * @param currentState
     * @param newState
     * @return
     * @throws TeamRepositoryException
     */
    private boolean replaceActiveDiagnosticValueForThisNode(String diagnosticId, String currentState, String newState) throws TeamRepositoryException {
        String nodeId = null;
        if(isNodeScopedDiagnostic(diagnosticId))
            nodeId = getDistributedOperationService().humanReadableNodeId();
        return replaceActiveDiagnosticValue(diagnosticId, nodeId, currentState, newState);
    }

    private boolean replaceActiveDiagnosticValue(String diagnosticId, String nodeId, String currentState, String newState) throws TeamRepositoryException {
        String key;
        if(nodeId == null)
            key = diagnosticId;
        else key = combineIds(diagnosticId, nodeId);
        // Atomic compare-and-set on the shared map; false means the stored state was no longer
        // currentState.
        return activeDiagnostics.replace(key, currentState, newState);
    }

    private String combineIds(String diagnosticId, String nodeId) {
        // Uses a space separator, so diagnostic "d" on node "n" becomes key "d n".
        return diagnosticId + " " + nodeId;
    }

    private DiagnosticTestResultItem getResult(String id) throws TeamRepositoryException {
        return getDiagnosticResultService().getResultForThisNode(id);
    }

    private void logDiagnosticFailure(String id, Exception e) {
        String pattern = Messages.getServerString(NLS_ERROR_DURING_TEST_EXECUTION);
        String message = NLS.bind(pattern, id);
        // Passes the message and exception to the tracker rather than logging directly; the
        // tracker is a single instance kept by this service.
        loggedStackTraceTracker.logUniqueStack(getLog(), message, e);
    }



    private IBaseServerDescriptionService getBaseServerDescriptionService() {
        return getService(IBaseServerDescriptionService.class);
    }

    private IDiagnosticResultService getDiagnosticResultService() {
        return getService(IDiagnosticResultService.class);
    }

    private IDistributedOperationService getDistributedOperationService() {
        return getService(IDistributedOperationService.class);
    }

}
