package com.ibm.team.repository.service.mapping.internal;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.model.AppRenameStatus;
import com.ibm.team.repository.common.model.MappingEvent;
import com.ibm.team.repository.common.model.query.BaseMappingEventQueryModel;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.query.ast.IPredicate;
import com.ibm.team.repository.common.service.IQueryService;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IItemQueryResult;
import com.ibm.team.repository.service.IServerModeService;
import com.ibm.team.repository.service.IServerQueryService;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.IInternalPrimitiveTransactionService;
import com.ibm.team.repository.service.internal.IMappingService;
import com.ibm.team.repository.service.internal.IRdbRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryRunnable;
import com.ibm.team.repository.service.internal.property.RepositoryServiceProperties;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;
import com.ibm.team.repository.service.internal.rdbmodel.Table;
import com.ibm.team.repository.service.internal.schemagen.IPersistentMappingService;
import com.ibm.team.repository.service.mapping.IGlobalServerRenameProgressService;
import com.ibm.team.repository.service.mapping.IServerRenameProgressService;
import com.ibm.team.repository.service.mapping.QueryDuringServerRenameAccessController;
import com.ibm.team.repository.service.mapping.nls.Messages;

import java.sql.Connection;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.osgi.util.NLS;

/**
 * The lookup provider service for maintaining a simple status for when a global server rename is in progress.
 * 
 * @see {@link IGlobalServerRenameProgressService}
 */
public class GlobalServerRenameProgressService extends AbstractService implements IGlobalServerRenameProgressService,
    IInternalGlobalServerRenameProgressService {

    /* Filter properties for whiteboarding */
    private static final String IN_PROGRESS_FILTER = "globalRenameInProgress"; //$NON-NLS-1$
    /**
     * Both names are published as service properties with the values "true" or "false", so other
     * services can filter on the rename state.
     */
    private static final String IN_VALIDATION_FILTER = "globalRenameInValidation"; //$NON-NLS-1$

    /**
     * Both are null until the first refreshGlobalServerRenameStateInternal call. Every path of
     * initializeGlobalRenameState that does not throw makes that call during activate.
     */
    private AtomicBoolean isInProgress;
    private AtomicBoolean isInValidation;

    private static final String NLS_NEW_GLOBAL_RENAME_STATE = "GlobalServerRenameProgressService.InfoNewState"; //$NON-NLS-1$

    private static final Logger LOGGER = Logger.getLogger(GlobalServerRenameProgressService.class);
    static {
        // In case there was no log level specified in the configuration
        if (LOGGER.getLevel() == null) {
            // INFO is the default level so the state-change message in
            // refreshGlobalServerRenameStateInternal is logged.
            LOGGER.setLevel(Level.INFO);
        }
    }

    @Override
    protected void activate() {
        super.activate();

        try {
            initializeGlobalRenameState();
        } catch (TeamRepositoryException e) {
            // Wrapping the checked exception makes activation fail instead of leaving the state
            // fields unset.
            throw new RuntimeException(e);
        }
    }

    /**
     * Retrieves the initial global rename state upon service activation
     * 
     * @throws TeamRepositoryException
     */
    public void initializeGlobalRenameState() throws TeamRepositoryException {
        // Do not do any processing when running a local repotools command
        if (!shouldInitializeGlobalRenameState()) {
            // Repotools commands still publish a not-in-progress state, so the fields and service
            // properties exist.
            refreshGlobalServerRenameStateInternal(false, false);
            return;
        }

        // If this server is not a Jazz Team Server, don't bother with checking the state. Instead, just
        // register the state as the current value of the IServerRenameProgressService.
        if (!isThisJazzTeamServer()) {
            // Non-JTS servers mirror IServerRenameProgressService and are never put in validation
            // mode here.
            refreshGlobalServerRenameStateInternal(getServerRenameProgressService().isServerRenameInProgress(), false);
            return;
        }

        AppRenameStatus overallMappingEventState = getOverallMappingEventStatus();

        // COMPLETED maps to (false, false), READ_ONLY to (true, true), and any other status to
        // (true, false).
        if (AppRenameStatus.COMPLETED_LITERAL == overallMappingEventState) {
            // just do a reset
            refreshGlobalServerRenameStateInternal(false, false);
        } else if (AppRenameStatus.READ_ONLY_LITERAL == overallMappingEventState) {
            // mark as in progress and in validation mode
            refreshGlobalServerRenameStateInternal(true, true);
        } else {
            // just set it to in-progress
            refreshGlobalServerRenameStateInternal(true, false);
        }
    }

    /**
     * Response whether to initialize global server rename state.
     * <p>
     * This returns <code>true</code> only if this process is not running any of the following:
     * <ul>
     * <li>A repo tools command</li>
     * </ul>
     */
    private boolean shouldInitializeGlobalRenameState() {
        /* Do not run on repotools commands */
        boolean isRunningLocalRepotoolsCommand =
            RepositoryServiceProperties.INSTANCE.getBooleanProperty(
                "com.ibm.team.repository.service.internal.executingLocalRepotoolsCommand", Boolean.FALSE.booleanValue()); //$NON-NLS-1$
        if (isRunningLocalRepotoolsCommand) {
            return false;
        }

        /* By default assume should initialize */
        return true;
    }

    /**
     * Retrieves the overall mapping event against all event states.
     * <p>
     * 
     * @return the overall mapping state
     * @throws TeamRepositoryException
     */
    private AppRenameStatus getOverallMappingEventStatus() throws TeamRepositoryException {
        AppRenameStatus overallMappingEventState;

        // First, check if this schema has the application migration package installed. If not, it is treated
        // as being in complete state.
        IPersistentMappingService mappingService = getPersistentMappingService();
        // A schema without the application migration package is treated as having completed.
        if (!mappingService.getInstalledPackages().contains("com.ibm.team.applicationmigration")) { //$NON-NLS-1$
            overallMappingEventState = AppRenameStatus.COMPLETED_LITERAL;
            return overallMappingEventState;
        }

        // Check to see if there is a table map for mapping events
        ItemTableMap mappingEventTableMap = getMappingService().getTableMapFor(MappingEvent.ITEM_TYPE);
        if (mappingEventTableMap == null) {
            // This is not expected, but we'll buffer it here
            overallMappingEventState = AppRenameStatus.COMPLETED_LITERAL;
            return overallMappingEventState;
        }

        Table mappingEventTable = mappingEventTableMap.getTable();
        if (mappingEventTable != null && doesTableExist(mappingEventTableMap.getTable())) {

            /**
             * Use unrestricted access in this call for app rename query during rename transaction
             */
            Boolean oldValue = QueryDuringServerRenameAccessController.setCurrentThreadAllowedAccess();

            try {
                IServerQueryService queryService = getServerQueryService();
                IItemQueryResult result;
                // Query for app rename status and see if there are any events whose status is neither 2 nor 5
                BaseMappingEventQueryModel.MappingEventQueryModel model = BaseMappingEventQueryModel.MappingEventQueryModel.ROOT;

                // Query order matters. Any event outside statuses 2 and 5 means IN_PROGRESS. Only
                // if there are none does the second query run, so events in status 5 alone mean
                // READ_ONLY.
                IPredicate completedRenameStatus =
                    model.appRenameStatus()._eq(2)._or(
                        model.appRenameStatus()._eq(5));
                IItemQuery query = (IItemQuery) IItemQuery.FACTORY.newInstance(model);
                query.filter(query.not(completedRenameStatus));

                result = queryService.queryItems(query, IQueryService.EMPTY_PARAMETERS);
                try {
                    if (result.hasNext()) {
                        // At least one is in progress
                        overallMappingEventState = AppRenameStatus.IN_PROGRESS_LITERAL;
                        return overallMappingEventState;
                    }
                } finally {
                    // The result is closed on the early return path as well.
                    result.close();
                }

                // Now query for events whose app rename status is not completed (2)
                completedRenameStatus = model.appRenameStatus()._eq(2);
                query = (IItemQuery) IItemQuery.FACTORY.newInstance(model);
                query.filter(query.not(completedRenameStatus));

                result = queryService.queryItems(query, IQueryService.EMPTY_PARAMETERS);
                try {
                    if (result.hasNext()) {
                        // At least one is not COMPLETED
                        overallMappingEventState = AppRenameStatus.READ_ONLY_LITERAL;
                        return overallMappingEventState;
                    }
                } finally {
                    result.close();
                }

                overallMappingEventState = AppRenameStatus.COMPLETED_LITERAL;
                return overallMappingEventState;
            } finally {
                QueryDuringServerRenameAccessController.resetCurrentThreadAllowedAccess(oldValue);
            }

        } else {
            overallMappingEventState = AppRenameStatus.COMPLETED_LITERAL;
        }

        return overallMappingEventState;
    }

    @Override
    public boolean isApplicationRenameInProgress() throws TeamRepositoryException {
        return this.isInProgress.get();
    }

    @Override
    public void setApplicationRenameProgress(boolean isAppRenameInProgress) {
        // Ending the rename also clears validation mode; starting or keeping it leaves the current
        // validation value unchanged.
        if (!isAppRenameInProgress) {
            // reset the state to not be consuming any validation mode, as well
            refreshGlobalServerRenameStateInternal(isAppRenameInProgress, false);
        } else {
            // perserve the in validation consumption state (DONT adjust or reset to false)
            refreshGlobalServerRenameStateInternal(isAppRenameInProgress, this.isInValidation.get());
        }
    }

    @Override
    public void resetApplicationRenameProgress() throws TeamRepositoryException {
        // Do the same as initialization, just refresh the state properly
        initializeGlobalRenameState();
    }

    @Override
    public void setValidationMode(boolean isValidationMode) throws TeamRepositoryException {
        // Validation mode requires a rename in progress, and setting it, even to false, keeps the
        // in-progress flag true.
        if (!this.isInProgress.get()) {
            throw new TeamRepositoryException(
                "The server cannot be put into a rename validation mode since there is no global rename in progress."); //$NON-NLS-1$
        }
        refreshGlobalServerRenameStateInternal(true, isValidationMode);
    }

    @Override
    public boolean isValidationMode() throws TeamRepositoryException {
        return this.isInValidation.get();
    }

    /**
     * Update the internal rename state of an application rename
     */
    private synchronized void refreshGlobalServerRenameStateInternal(boolean isGlobalServerRenameInProgress,
        boolean isGlobalServerRenameInValidation) {

        // The method is synchronized so both flags and the published properties change together.
        // Properties are republished only when a value changes, and always on the first call, when
        // the fields are created.
        boolean filterChanged = false;

        if (this.isInProgress == null) {
            this.isInProgress = new AtomicBoolean(isGlobalServerRenameInProgress);
            filterChanged = true;
        } else {
            boolean previousValue = this.isInProgress.getAndSet(isGlobalServerRenameInProgress);
            if (previousValue != isGlobalServerRenameInProgress)
                filterChanged = true;
        }

        if (this.isInValidation == null) {
            this.isInValidation = new AtomicBoolean(isGlobalServerRenameInValidation);
            filterChanged = true;
        } else {
            boolean previousValue = this.isInValidation.getAndSet(isGlobalServerRenameInValidation);
            if (previousValue != isGlobalServerRenameInValidation)
                filterChanged = true;
        }

        if (filterChanged) {
            // state changed, update the service properties with the new filter values
            String pattern = Messages.getServerString(NLS_NEW_GLOBAL_RENAME_STATE);
            LOGGER.info(NLS.bind(pattern, String.valueOf(isGlobalServerRenameInProgress),
                String.valueOf(isGlobalServerRenameInValidation)));

            Dictionary<String, String> properties = new Hashtable<String, String>();
            properties.put(IN_PROGRESS_FILTER, Boolean.toString(isGlobalServerRenameInProgress));
            properties.put(IN_VALIDATION_FILTER, Boolean.toString(isGlobalServerRenameInValidation));

            // The values replace the properties published for IGlobalServerRenameProgressService,
            // which other services filter on.
            setProvidedServiceProperties(IGlobalServerRenameProgressService.class, properties);
        }
    }

    /**
     * Checks if a particular table exists in the database
     * 
     * @param table
     *            the table in the database
     * 
     * @return true/false: The result of whether the given table exists in the database
     * 
     * @throws TeamRepositoryException
     */
    private boolean doesTableExist(final Table table) throws TeamRepositoryException {

        Boolean result = getPrimitiveTransactionService().runInTransaction(false, new IRepositoryRunnable<Boolean>() {
            @Override
            public Boolean run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
                IRdbRepositoryDataMediator mediator = (IRdbRepositoryDataMediator) txMediator;
                IDbProvider provider = mediator.getProvider();
                Connection connection = mediator.getTxConnection();

                // Return whether the table actually exists in the database schema
                return provider.doesTableExist(table, connection);
            }
        });

        return result.booleanValue();
    }

    /**
     * @return true or false: Returns whether this is a Jazz Team Server
     */
    private boolean isThisJazzTeamServer() {
        return getServerModeService().isThisJazzTeamServer();
    }

    private IServerModeService getServerModeService() {
        return this.getService(IServerModeService.class);
    }

    private IServerQueryService getServerQueryService() {
        return this.getService(IServerQueryService.class);
    }

    private IServerRenameProgressService getServerRenameProgressService() {
        return this.getService(IServerRenameProgressService.class);
    }

    private IPersistentMappingService getPersistentMappingService() {
        return this.getService(IPersistentMappingService.class);
    }

    private IMappingService getMappingService() {
        return this.getService(IMappingService.class);
    }

    private IInternalPrimitiveTransactionService getPrimitiveTransactionService() {
        return getService(IInternalPrimitiveTransactionService.class);
    }
}
