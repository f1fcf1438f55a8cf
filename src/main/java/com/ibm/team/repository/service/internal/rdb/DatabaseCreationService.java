/*
 * Creates or rebuilds the repository's database schemas and then runs the follow-up hooks that
 * registered participants provide. Each schema entry point does its table work inside
 * getTransactionService().runExclusive, using an anonymous ConnectionRunnable that hands the
 * transaction's connection to inherited helpers. After that transaction returns, it creates the
 * core bootstrap items, marks schema creation complete and returns the latch from
 * refreshDatabaseState. A rebuild first sets the database state to false through the internal
 * state service, then drops and recreates the schemas on one connection.
 * performPostCreateTablesAction runs every participant's postCreateTables hook in turn and gathers
 * their statuses into one MultiStatus.
 */
package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.db.internal.createtables.CreateTablesParticipantRegistry;
import com.ibm.team.repository.db.internal.createtables.ICreateTablesParticipant;

import java.sql.Connection;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public class DatabaseCreationService extends AbstractDatabaseService
        implements IDatabaseCreationService {

    /**
     * The component's identifier.
     */
    private static final String COMPONENT_ID = "com.ibm.team.repository.service"; //$NON-NLS-1$

    @Override
    public CountDownLatch createAllSchemas() throws TeamRepositoryException {
        boolean createIndices = true;
        return createAllSchemas(createIndices);
    }

    private CountDownLatch createAllSchemas(final boolean createIndices) throws TeamRepositoryException {
        getTransactionService().runExclusive(new ConnectionRunnable() {
            @Override
            protected void run(Connection txConnection) throws TeamRepositoryException {
                internalCreateAllSchemas(txConnection, createIndices);
            }
        });

        // Runs only after the exclusive transaction has returned normally; if runExclusive throws,
        // no bootstrap items are created and creation is not marked complete.
        createCoreBootstrapItems();
        markSchemaCreationComplete();
        return refreshDatabaseState();
    }

    protected void createSchemaForPackage(final String packageNsUri, final boolean createIndices) throws TeamRepositoryException {
        getTransactionService().runExclusive(new ConnectionRunnable() {
            @Override
            protected void run(Connection txConnection) throws TeamRepositoryException {
                internalCreateSchemaForPackage(packageNsUri, txConnection, createIndices);
            }
        });
    }

    @Override
    public CountDownLatch rebuildAllSchemasWithIndices() throws TeamRepositoryException {
        boolean includeIndices = true;
        return rebuildAllSchemas(includeIndices);
    }

    @Override
    public CountDownLatch rebuildAllSchemas(boolean createIndices)  throws TeamRepositoryException {
        return doRebuildSchemas(createIndices);
    }

    protected CountDownLatch doRebuildSchemas(final boolean buildIndices) throws TeamRepositoryException {
        // Publishes "database does not exist" before the tables are dropped, so the databaseExists
        // property already reads false while the rebuild runs; in a cluster this also signals the
        // other nodes when the value actually changes.
        getInternalDatabaseStateService().setDatabaseState(false);
        getTransactionService().runExclusive(new ConnectionRunnable() {
            @Override
            protected void run(Connection txConnection) throws TeamRepositoryException {
                internalRebuildAllSchemas(txConnection, buildIndices);
            }
        });
        createCoreBootstrapItems();
        markSchemaCreationComplete();
        return refreshDatabaseState();
    }

    private void internalRebuildAllSchemas(Connection txConnection, boolean buildIndices) throws TeamRepositoryException {
        // Drop and create get the same connection, so both happen inside the single exclusive
        // transaction opened by doRebuildSchemas.
        internalDropAllSchemas(txConnection);
        internalCreateAllSchemas(txConnection, buildIndices);
    }

    private IInternalDatabaseStateService getInternalDatabaseStateService() {
        return getService(IInternalDatabaseStateService.class);
    }

    @Override
    public IStatus performPostCreateTablesAction() {
        String msg = Messages.getServerString("DatabaseCreationService.PostCreateTablesAction"); //$NON-NLS-1$
        MultiStatus status = new MultiStatus(COMPONENT_ID, IStatus.OK, msg, null);
        CreateTablesParticipantRegistry registry = new CreateTablesParticipantRegistry();
        // The registry is started only to read the participant list and is stopped in the finally
        // block even if the lookup throws; the list is used after stop.
        registry.start();
        List<ICreateTablesParticipant> createTablesParticipants;
        try {
            createTablesParticipants = registry.getCreateTablesParticipants();
        } finally {
            registry.stop();
        }
        for (ICreateTablesParticipant createTablesParticipant : createTablesParticipants) {
            long startTime = System.currentTimeMillis();
            logStartRunningPostCreate(createTablesParticipant.getName());
            // A participant that throws still yields a status (ERROR), so one failing hook does
            // not stop the ones after it in the list.
            IStatus s = performPostCreateTablesAction(createTablesParticipant);
            status.add(s);
            logEndRunningPostCreate(createTablesParticipant.getName(), startTime);
        }
        return status;
    }

    private IStatus performPostCreateTablesAction(
            ICreateTablesParticipant createTablesParticipant) {
        try {
            return createTablesParticipant.postCreateTables();
        } catch (Exception e) {
            String message = NLS.bind(Messages.getServerString("DatabaseCreationService.ErrorRunningPostCreateTables"), //$NON-NLS-1$
                    createTablesParticipant.getName());
            getLog().error(message, e);
            return new Status(IStatus.ERROR, COMPONENT_ID, message);
        }
    }

    private void logStartRunningPostCreate(String name) {
        String message = NLS.bind(Messages.getServerString("DatabaseCreationService.RunningPostCreateTables"), name); //$NON-NLS-1$
        getLog().info(message);
    }

    private void logEndRunningPostCreate(String name, long startTime) {
        // Elapsed wall-clock milliseconds; for example a start of 1000 and a current time of 1250
        // logs 250.
        long duration = System.currentTimeMillis() - startTime;
        String message = NLS.bind(Messages.getServerString("DatabaseCreationService.PostCreateTablesStat"), name, duration); //$NON-NLS-1$
        getLog().info(message);
    }
}
