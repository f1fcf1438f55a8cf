package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.db.provider.IDbProvider;

/**
 * Source of database connections. withCurrentConnection joins the thread's open connection so
 * transactional work stays on one connection. withNewConnection always bypasses it. Choosing the
 * wrong one either splits a unit of work or runs code inside an unrelated transaction.
 */
public interface IConnectionPoolService {

    public final static String PROPERTY_DB_JDBC_LOCATION = "db.jdbc.location"; //$NON-NLS-1$

    public final static String PROPERTY_DB_JDBC_VENDOR = "db.vendor"; //$NON-NLS-1$

    public final static String OVERRIDE_DB_VERSION_CHECK = "db.override.versioncheck"; //$NON-NLS-1$
    
    public IConnectionPool getConnectionPool();

    /**
     * Return a user- and password-obfuscated location of the database this Connection Pool
     * connects to (suitable for logging to user-visible output)
     */
    public String getLoggableDatabaseLocation();
    
    /**
     * Return the canonical location of the database this Connection Pool connects to, for
     * example for the purposes of per-database locking.
     */
    public String getCanonicalDatabaseLocation()
            throws TeamRepositoryException;

    /**
     * Get the provider used by this connection pool
     */
    public IDbProvider getProvider();

    /**
     * Obtain a database connection (either a new one, or the thread's local one) to use to call the 
     * specified connection runnable.  The thread's local one will be used, if there is one, to ensure
     * transaction-related operations work correctly.
     */
    public <E> E withCurrentConnection(IConnectionRunnable<E> connectionRunnable)
            throws TeamRepositoryException;

    long getIdleTime();

    void setIdleTime(long idleTime);

    /**
     * Always obtain a fresh database connection from the pool.  This method ignores the thread's local 
     * connection, and should only be used for calling methods that definitely should NOT used
     * any already-open transaction/connection.
     */
    public <E> E withNewConnection(IConnectionRunnable<E> connectionRunnable)
            throws TeamRepositoryException;
}
