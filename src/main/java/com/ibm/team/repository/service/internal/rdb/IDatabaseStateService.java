package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Internal service for getting the state of the database.
 */
public interface IDatabaseStateService {

    /**
     * @return <code>true</code> if the tables and partial tables has been fully created.
     */
    boolean databaseExists() throws TeamRepositoryException;

    /**
     * @return <code>true</code> if the package map exists (without regard to whether the
     * table creation is complete).
     */
    boolean packageMapExists() throws TeamRepositoryException;

    /**
     * Refresh internal state, updating boolean properties based on if database exists
     * 
     * @throws TeamRepositoryException
     */
    void refreshState() throws TeamRepositoryException;

    /**
     * Recalculate the property that indicates whether the database exists.
     * Update the service properties accordingly. This is useful when the value
     * might be wrong (e.g. a previous value could be stale in a cluster), but
     * you don't wish to cause all nodes to reevaluate the value again.
     * <p>
     * No exceptions are thrown if the property cannot be calculated because we
     * don't want to perturb in-progress database installation. Instead we set
     * it to false.
     * </p>
     */
    void refreshDatabaseExistsProperties();
}
