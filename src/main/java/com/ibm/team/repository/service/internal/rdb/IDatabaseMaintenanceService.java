package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.db.provider.IIndex;
import com.ibm.team.repository.service.db.provider.ISchema;
import com.ibm.team.repository.service.db.provider.ITable;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * Internal interface for the "maintenance" operations of the database service,
 * e.g. migrating or optimizing existing databases.
 */
public interface IDatabaseMaintenanceService {

    /**
     * Result of updateAllSchemas. A null tablesRequiringIndexes means every index was already
     * created. A non-null set is meant for createIndexes. Both maps use column family names as
     * keys.
     */
    public static class UpdateResults {
        /**
         * Mapping from column family names to old bundle versions. The old bundle version will be
         * unspecified (null/empty) in the case of a newly added column family.
         */
        public Map<String, String> oldVersions;

        /**
         * Mapping from column family names to new bundle versions.
         */
        public Map<String, String> newVersions;

        /**
         * A set of the tables that require creation of their physical indices by the code that
         * called updateAllSchemas. If all indices were created during the updateAllSchemas call
         * then this will be null.
         */
        public Set<ITable> tablesRequiringIndexes;

        /**
         * Stores the given maps and set as they are, without copying, so later changes by the
         * caller show through. Callers comparing versions must treat a null or empty old version
         * as a newly added column family.
         */
        public UpdateResults(Map<String, String> oldVersions,
                Map<String, String> newVersions,
                Set<ITable> tablesRequiringIndexes) {
            this.oldVersions = oldVersions;
            this.newVersions = newVersions;
            this.tablesRequiringIndexes = tablesRequiringIndexes;
        }
    }

    CountDownLatch dropAllSchemas()
            throws TeamRepositoryException;
    
    /**
     * Updated all repository schemas in this database and, possibly, create indices. During an
     * offline install, the server must at least create indices. During an online install, the code
     * that calls updateAllSchemas can do this later.
     * 
     * @param createIndices
     *            if indices should be created and strings upgraded.
     * @return the old and new versions and the tables still requiring indexes
     * @throws TeamRepositoryException
     */
    UpdateResults updateAllSchemas(boolean createIndices)
            throws TeamRepositoryException;

    /**
     * Run any post update processing.
     * 
     * @param newVersions
     * @param oldVersions
     */
    boolean performPostAddTables(Map<String, String> oldVersions, Map<String, String> newVersions);

    /**
     * Create any indices required by the specified tables
     * 
     * @param tablesRequiringIndexes
     * @throws TeamRepositoryException
     */
    void createIndexes(Set<ITable> tablesRequiringIndexes) throws TeamRepositoryException;

    /**
     * Creates all indices required by all schemas registered with the framework.
     */
    void createAllIndices() throws TeamRepositoryException;

    /**
     * Create all indices for all registered schemas not listed in {@code exceptFor}.  Should be used
     * only when re-creating the indices for a schema that is already loaded into the database.
     */
    void createAllIndicesExcept(ISchema[] exceptFor)
            throws TeamRepositoryException;
    
    /**
     * Rebuild the physical indexes for all tables defined in all registered schemas.
     * @throws TeamRepositoryException
     */
    void rebuildAllIndices() throws TeamRepositoryException;

    /**
     * Like {@link #rebuildAllIndices()}, except that nominated schemas are not rebuilt.
     * 
     * @throws TeamRepositoryException
     */
    void rebuildAllIndicesExcept(ISchema[] exceptionFor)
            throws TeamRepositoryException;

    /**
     * Drops physical tables and related infrastructure for the table definitions
     * providing in the given schema.
     */
    void dropSchema(String schemaName) throws TeamRepositoryException;

    /**
     * Drops schemas contributed by products, components, and applications, but
     * not those registered by the schema creation service.
     */
    void dropContributedSchema(String schemaName)
            throws TeamRepositoryException;

    /**
     * Creates the physical tables for the given schema definition. The schema's
     * package map must already be updated (i.e. addSchema has been called
     * before).
     */
    void createSchema(ISchema schema) throws TeamRepositoryException;

    /**
     * Creates the indices for the given schema definition.
     */
    void createIndicesForSchema(ISchema schema) throws TeamRepositoryException;

    /**
     * Updates the persistent statistics used by the optimizer. When
     * forceRealStats is true, real stats are forced to be used to ensure a
     * proper kickoff point for autotable performance testing.
     */
    void updateStats(boolean forceRealStats) throws TeamRepositoryException;

    /**
     * Adds the specified index for an existing table. Creates the index on the
     * database and adds the index metadata to the internal schema generation
     * model. Does nothing if the index already exists. This could update a
     * physical index to match a "preferred" set of indexes for the schema
     * elements, or it could add an index to provide extra performance when
     * running an upgrade.
     */
    void addIndex(IIndex index) throws TeamRepositoryException;

    /**
     * Apply the current database metadata for any contributed schema to the
     * jts database.
     * 
     * This is used as part of autotable support.
     */
    void fixDatabaseMetadataForContributedSchemas() throws TeamRepositoryException;
}
