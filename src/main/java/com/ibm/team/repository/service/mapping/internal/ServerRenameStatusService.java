/*
 * Serves the current server-rename status over HTTP HEAD and GET as RDF/XML, and keeps a
 * per-mapping-event status that the rename process updates through renameStarted, the update
 * methods and renameFinished. The status map sits in a distributed value holder that is obtained
 * in activate and destroyed in deactivate. Every change copies the current map, edits the copy and
 * installs it with compareAndSet, retrying when another writer got there first. A local
 * AtomicBoolean tracks start and finish, but a call out of order only logs a warning. Updates for
 * an event ID not introduced by renameStarted fail.
 */
package com.ibm.team.repository.service.mapping.internal;

import com.hp.hpl.jena.rdf.model.Model;
import com.ibm.team.jfs.app.distributed.SerializeableSerializer;
import com.ibm.team.jfs.app.util.urlmapping.ServerRenameApplicationStatus;
import com.ibm.team.jfs.app.util.urlmapping.ServerRenameApplicationStatus.MappingEventStatus;
import com.ibm.team.jfs.app.util.urlmapping.ServerRenameApplicationStatus.MappingEventStatus.STATE;
import com.ibm.team.jfs.app.util.urlmapping.ServerRenameStatusUtil;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.IDistributedOperationService;
import com.ibm.team.repository.service.IDistributedOperationService.IDistributedValue;
import com.ibm.team.repository.service.TeamRawService;
import com.ibm.team.repository.service.mapping.IGlobalServerRenameProgressService;
import com.ibm.team.repository.service.mapping.IServerRenameProgressService;
import com.ibm.team.repository.service.mapping.nls.Messages;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;

public class ServerRenameStatusService extends TeamRawService implements IInternalServerRenameStatusService {

    //TODO: localize
    private static final String NLS_ERROR_UNRECOGNIZED_MAPPING_EVENT_ID = "The mapping event ID {0} is not recognized as part of this server rename"; //$NON-NLS-1$
    private static final String NLS_ERROR_RENAME_ALREADY_IN_PROGRESS = "A server rename is already in progress.  Only one rename can occur at a given time"; //$NON-NLS-1$
    private static final String NLS_ERROR_RENAME_NOT_IN_PROGRESS = "A server rename is not in progress so the rename status cannot be set to complete."; //$NON-NLS-1$
    private static final String NLS_ERROR_RENAME_DID_NOT_COMPLETE = "The mapping event ID {0} did not complete"; //$NON-NLS-1$
    /**
     * Unlike the literal patterns above, this value is a message key, resolved through Messages in
     * server and client locales.
     */
    private static final String NLS_ERROR_NO_MAPPING_EVENT_FILE = "ServerRenameStatusService.NoMappingEventExists"; //$NON-NLS-1$

    // Should be true if a rename is in progress, false otherwise
    private AtomicBoolean isRenameInProgress = new AtomicBoolean(false);

    // Map of the current status of the server rename on this JTS.  The first string is the
    //   MappingEvent uuid, and the MappingEventStatus is the aggregated status of that event.
    //   The map is held in a distributed value holder and is replaced as a whole on each update.
    private static final String EVENT_STATUS_MAP_NAME = "eventStatusMap";
    /**
     * Null before activate and after deactivate. The held map itself is null until the first
     * renameStarted, and it is never changed in place: each writer installs a new map.
     */
    private IDistributedValue<HashMap<String, MappingEventStatus>> eventStatusMap;

    /**
     * Uses the ServerRenameService logger category, so that logger's level settings also govern
     * this class; the static block sets INFO only when no level is configured.
     */
    private static final Logger LOGGER = Logger.getLogger(ServerRenameService.class);

    static {
        if (null == LOGGER.getLevel()) {
            LOGGER.setLevel(Level.INFO);
        }
    }

    /**
     * The holder name is qualified with this class name. The serializer is given this class's
     * class loader for stored values. A failure is logged and rethrown, which aborts activation.
     */
    @Override
    protected void activate() {
        super.activate();
        IDistributedOperationService distributedOperationService = getService(IDistributedOperationService.class);
        try {
            String mapName = getDistributedMapName(EVENT_STATUS_MAP_NAME);

            ClassLoader classloader = getClass().getClassLoader();
            eventStatusMap = distributedOperationService.getValueHolder(mapName, new SerializeableSerializer(classloader));
        } catch (TeamRepositoryException e) {
            LOGGER.error(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * A failure to destroy the holder is only logged; the field is still cleared, so later status
     * calls hit a null holder.
     */
    @Override
    protected void deactivate() {
        super.deactivate();
        if (null != eventStatusMap) {
            try {
                eventStatusMap.destroy();
            } catch (TeamRepositoryException e) {
                LOGGER.error(NLS.bind("Could not destroy distributed value holder {0}", EVENT_STATUS_MAP_NAME), e);
            }
            eventStatusMap = null;
        }
    }

    @Override
    public void perform_HEAD(String uri, HttpServletRequest request, HttpServletResponse response) throws IOException {
        doHeadOrGet(false, uri, request, response);
    }

    @Override
    public void perform_GET(String uri, HttpServletRequest request, HttpServletResponse response) throws IOException {
        doHeadOrGet(true, uri, request, response);
    }

    /**
     * HEAD and GET both run this method and build the same RDF model.
     */
    @SuppressWarnings("nls")
    private void doHeadOrGet(boolean doGet, String uri, HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        List<MappingEventStatus> eventStatuses = new ArrayList<MappingEventStatus>();

        try {

            // Without an application rename reported by the global progress service, the response
            // is a 500 carrying the client-locale message, while the server log gets the
            // server-locale text.
            if (!getGlobalServerRenameStatus().isApplicationRenameInProgress()) {
                String serverMessage = Messages.getServerString(NLS_ERROR_NO_MAPPING_EVENT_FILE);
                LOGGER.error(serverMessage);
                String clientMessage = Messages.getClientString(NLS_ERROR_NO_MAPPING_EVENT_FILE);
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, clientMessage);
                return;
            }

            // A null map, as before any renameStarted, leaves the list empty.
            HashMap<String, MappingEventStatus> currentStatusMap = eventStatusMap.get();
            if (null != currentStatusMap) {
                eventStatuses.addAll(currentStatusMap.values());
            }

            // If we are currently in a server rename, return the currently
            //   known aggregated status of this rename.
            // Otherwise, simply return without any status so that the caller
            //   can determine that the server rename has not yet started.
            if (getServerRenameProgressService().isServerRenameInProgress()) {
                // The placeholder event has a random ID, 0 percent and IN_PROGRESS, so a client
                // polling just before renameStarted sees that a rename is under way.
                if (0 == eventStatuses.size()) {
                    // If server rename is in progress but no eventStatuses are
                    //      set, return some dummy status.  This takes care of
                    //      the case where a rename is about to start, but the actual status
                    //      of that execution has not been calculated yet.
                    UUID randomMappingEventId = UUID.generate();
                    MappingEventStatus eventStatus = createInitialStatusEvent(randomMappingEventId.getUuidValue());
                    eventStatuses.add(eventStatus);
                }
            }
        } catch (TeamRepositoryException e) {
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
            return;
        }

        // When no rename is in progress and the map is empty, the body is a model with no event
        // statuses.
        ServerRenameApplicationStatus appStatus = new ServerRenameApplicationStatus(eventStatuses);
        Model model = ServerRenameStatusUtil.generateStatusUpdateModel(appStatus);
        OutputStream os = response.getOutputStream();
        try {
            response.setContentType("application/rdf+xml"); //$NON-NLS-1$
            response.setCharacterEncoding("UTF-8"); //$NON-NLS-1$
            response.setStatus(HttpServletResponse.SC_OK);
            model.write(os, "RDF/XML"); //$NON-NLS-1$
        } catch (Exception e) {
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
            return;
        } finally {
            // The stream is closed on both the success and the error path.
            os.close();
        }
    }


    /**
     * Replaces the whole map with fresh entries at 0 percent and IN_PROGRESS for each given ID,
     * discarding the statuses of any earlier rename. A repeated ID yields a single entry, and
     * starting while a rename is already in progress only logs a warning.
     */
    @Override
    @SuppressWarnings("nls")
    public void renameStarted(List<String> mappingEventIds) throws TeamRepositoryException {

        if (!isRenameInProgress.compareAndSet(false, true)) {
            LOGGER.warn(NLS_ERROR_RENAME_ALREADY_IN_PROGRESS);
        }

        HashMap<String, MappingEventStatus> newStatusMap = new HashMap<String, MappingEventStatus>(mappingEventIds.size());
        for (String mappingEventId : mappingEventIds) {

            MappingEventStatus eventStatus = createInitialStatusEvent(mappingEventId);
            newStatusMap.put(mappingEventId, eventStatus);
        }

        HashMap<String, MappingEventStatus> currentStatusMap;
        // The new map does not depend on the current one, so a retry simply re-reads and installs
        // the same new map.
        do {
            currentStatusMap = eventStatusMap.get();
        } while (!eventStatusMap.compareAndSet(currentStatusMap, newStatusMap));
    }

    /**
     * Marks every entry COMPLETED. Entries at 100 percent get a fresh status with code 0 and an
     * empty message; the others get an error status. A null map makes this a no-op apart from the
     * flag change.
     */
    @Override
    @SuppressWarnings("nls")
    public void renameFinished() throws TeamRepositoryException
    {
        if (!isRenameInProgress.compareAndSet(true, false)) {
            LOGGER.warn(NLS_ERROR_RENAME_NOT_IN_PROGRESS);
        }

        boolean swapped;
        do {
        swapped = true;
        HashMap<String, MappingEventStatus> currentStatusMap = eventStatusMap.get();
        if (currentStatusMap != null) {

            HashMap<String, MappingEventStatus> newStatusMap = new HashMap<String, MappingEventStatus>(currentStatusMap);

            for (String mappingEventId : currentStatusMap.keySet()) {

                MappingEventStatus currentEventStatus = currentStatusMap.get(mappingEventId);
                int percentComplete = currentEventStatus.getPercentComplete();
                // For example, an event at 75 percent gets an error status saying it did not
                // complete, unless its status is not OK and has a non-empty message, in which case
                // that message is used. Its percentage stays 75.
                if (100 != percentComplete) {

                    //TODO: localize
                    String errorMessage = NLS.bind(NLS_ERROR_RENAME_DID_NOT_COMPLETE, mappingEventId);

                    // If the current status carries an error message, use it instead.
                    if (!currentEventStatus.getStatus().isOK()) {
                        String message = currentEventStatus.getStatus().getMessage();
                        if (message != null && message.length() != 0) {
                            errorMessage = message;
                        }
                    }

                    // Keeps the exception from the previous status, so the original cause survives
                    // into the completed entry.
                    IStatus errorStatus = ServerRenameStatusUtil.createErrorStatus(errorMessage, currentEventStatus.getStatus().getException());
                    STATE state = STATE.COMPLETED;
                    MappingEventStatus newEventStatus = new MappingEventStatus(mappingEventId, errorStatus, percentComplete, state);
                    newStatusMap.put(mappingEventId, newEventStatus);
                } else {

                    IStatus status = ServerRenameStatusUtil.createStatus(0, ""); //$NON-NLS-1$
                    STATE state = STATE.COMPLETED;
                    MappingEventStatus eventStatus = new MappingEventStatus(mappingEventId, status, percentComplete, state);
                    newStatusMap.put(mappingEventId, eventStatus);
                }
            }

            // If another writer replaced the map since it was read, the whole pass is recomputed
            // from the newer map.
            swapped = eventStatusMap.compareAndSet(currentStatusMap, newStatusMap);
        }
        } while (!swapped);
    }


    @Override
    public void updateRenameStatus(String mappingEventId, IStatus status, int percentComplete, STATE state) throws TeamRepositoryException
    {
        doUpdateRenameStatus(mappingEventId, status, percentComplete, state);
    }

    @Override
    public void updateRenameStatusWithoutPercentComplete(String mappingEventId, IStatus status, STATE state) throws TeamRepositoryException
    {
        doUpdateRenameStatus(mappingEventId, status, -1, state);
    }

    /**
     * A percentComplete of -1 keeps the stored percentage; for example, an entry at 40 updated
     * without a percentage stays at 40. An unknown ID throws and leaves the map unchanged. A null
     * map drops the update silently, because the loop exits with swapped still true.
     */
    private void doUpdateRenameStatus(String mappingEventId, IStatus status, int percentComplete, STATE state) throws TeamRepositoryException
    {
        boolean swapped;
        do {
        swapped = true;
        HashMap<String, MappingEventStatus> currentStatusMap = eventStatusMap.get();
        if (currentStatusMap != null) {
            MappingEventStatus currentEventStatus = currentStatusMap.get(mappingEventId);
            if (null == currentEventStatus) {
                @SuppressWarnings("nls")
                String msg = NLS.bind(NLS_ERROR_UNRECOGNIZED_MAPPING_EVENT_ID, mappingEventId);
                throw new TeamRepositoryException(msg);
            }

            int newPercentComplete = (percentComplete == -1) ? currentEventStatus.getPercentComplete() : percentComplete;
            MappingEventStatus newEventStatus = createEventStatus(mappingEventId, status, newPercentComplete, state);
            HashMap<String, MappingEventStatus> newStatusMap = new HashMap<String, MappingEventStatus>(currentStatusMap);
            newStatusMap.put(mappingEventId, newEventStatus);

            // On a lost race, the loop re-reads the map and rechecks the ID against the newer map.
            swapped = eventStatusMap.compareAndSet(currentStatusMap, newStatusMap);
        }
        } while (!swapped);
    }

    @Override
    public boolean isTestHandler() throws TeamRepositoryException {
        // Returns false, marking this handler as not a test handler.
        return false;
    }


    private IServerRenameProgressService getServerRenameProgressService() {
        return getService(IServerRenameProgressService.class);
    }

    /**
     * Yields the class's fully qualified name, a dot and the simple name, for example
     * "…ServerRenameStatusService.eventStatusMap".
     */
    private String getDistributedMapName(String simpleName) {
        StringBuffer sb = new StringBuffer();
        sb.append(ServerRenameStatusService.class.getName());
        sb.append('.');
        sb.append(simpleName);
        return sb.toString();
    }

    /**
     * Builds a status with code 0 and an empty message at 0 percent and IN_PROGRESS; renameStarted
     * and the placeholder in doHeadOrGet both use it.
     */
    private MappingEventStatus createInitialStatusEvent(String mappingEventId) {

        IStatus status = ServerRenameStatusUtil.createStatus(0, "");
        int percentComplete = 0;
        STATE state = STATE.IN_PROGRESS;
        MappingEventStatus eventStatus = createEventStatus(mappingEventId, status, percentComplete, state);
        return eventStatus;
    }

    private MappingEventStatus createEventStatus(String mappingEventId, IStatus status, int percentComplete, STATE state) {
        MappingEventStatus eventStatus = new MappingEventStatus(mappingEventId, status, percentComplete, state);
        return eventStatus;
    }

    /**
     * Reports whether an application rename is in progress; doHeadOrGet checks this before it
     * reads the local map.
     */
    private IGlobalServerRenameProgressService getGlobalServerRenameStatus() {
        return getService(IGlobalServerRenameProgressService.class);
    }
}
