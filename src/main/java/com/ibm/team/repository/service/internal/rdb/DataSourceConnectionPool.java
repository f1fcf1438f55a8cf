/*
 * Wraps a container-managed JDBC DataSource, looked up once by JNDI name at construction, in the
 * IConnectionPool interface. Getting a connection delegates to the DataSource, and releasing or
 * discarding one simply closes it, so pooling is left to whatever backs the DataSource. Idle
 * tracking and close do nothing here.
 */
package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.jndi.IJNDIService;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class DataSourceConnectionPool implements IConnectionPool {

    static final String JNDI_DS_IS_NULL_MSG =
        Messages.getServerString("DataSourceConnectionPool.jndiDatasourceNull"); //$NON-NLS-1$
    static final String FAILED_LOOKUP_MSG =
        Messages.getServerString("DataSourceConnectionPool.failedToLookup"); //$NON-NLS-1$
    static final String FAILED_DISCARD_MSG =
        Messages.getServerString("DataSourceConnectionPool.failedToDiscard"); //$NON-NLS-1$
    static final String FAILED_DISCARD_AFTER_ROLLBACK_MSG =
        Messages.getServerString("DataSourceConnectionPool.failedToDiscardAfterRollback"); //$NON-NLS-1$
    static final String FAILED_ROLLBACK_MSG =
        Messages.getServerString("DataSourceConnectionPool.failedToRollback"); //$NON-NLS-1$
    static final String COULD_CLOSE_MSG =
        Messages.getServerString("DataSourceConnectionPool.couldNotClose"); //$NON-NLS-1$
    static final String ERROR_RELEASING_MSG =
        Messages.getServerString("DataSourceConnectionPool.errorReleasing"); //$NON-NLS-1$
    
    /** The JNDI datasource reference */
    private DataSource dataSource;
    
    /**
     * Kept so getLoggableDatabaseLocation can report the JNDI name rather than any connection
     * details.
     */
    private final String dataSourceName;
    
    /**
     * Create a connection pool using a DataSource
     * @param datasourceName
     * @param jndiService
     * @throws TeamRepositoryException
     */
    public DataSourceConnectionPool(String datasourceName, IJNDIService jndiService) throws TeamRepositoryException {
        this.dataSourceName = datasourceName;
        try {
            Context ctx =jndiService.getInitialContext();
            dataSource = (DataSource) ctx.lookup(datasourceName);
            // A lookup that returns null rather than throwing is turned into an error naming the
            // data source; a NamingException is wrapped with its cause but without the name.
            if (dataSource == null) {
                throw new TeamRepositoryException(NLS.bind(JNDI_DS_IS_NULL_MSG, datasourceName));
            }
        } catch (NamingException e) {
            throw new TeamRepositoryException(FAILED_LOOKUP_MSG, e);
        }
    }
    
	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.db.IConnectionPool#discardConnection(java.sql.Connection)
	 */
	public void discardConnection(Connection conn) {
		try {
		    conn.close();
		} catch (SQLException e) {
		    // When close fails, any open work is rolled back and close is tried again; no
		    // exception ever leaves this method.
		    try {
		    	getLogger().warn(FAILED_DISCARD_MSG);
                conn.rollback();
                try {
		        conn.close();
                } catch (SQLException e1) {
                	getLogger().error(FAILED_DISCARD_AFTER_ROLLBACK_MSG);
                }
            } catch (SQLException e2) {
            	// A failed rollback logs both the rollback error and the original close error, and
            	// the connection is left unclosed.
            	getLogger().warn(FAILED_ROLLBACK_MSG, e2);
            	getLogger().error(COULD_CLOSE_MSG, e);
            }
		}
	}
    
    /**
     * Idle checking is not supported, so the limit is ignored.
     */
    public void checkIdleConnections(long idleLimit) throws TeamRepositoryException {
        // Not supported
    }

    /* (non-Javadoc)
     * @see com.ibm.team.repository.service.internal.rdb.IConnectionPool#getIdleTime()
     */
    public long getIdleTime() {
        // No idle time is tracked, and setIdleTime ignores its argument, so this is always zero.
        return 0;
    }

    /**
     * no-op
     * @see com.ibm.team.repository.service.internal.rdb.IConnectionPool#close()
     */
    public void close() {
    }

    public Connection getConnection() throws TeamRepositoryException {
    	try {
			// Each call asks the DataSource for a connection; an SQLException is wrapped with its
			// cause.
			return dataSource.getConnection();
		} catch (SQLException e) {
			throw new TeamRepositoryException(e);
		}
    }

    public void releaseConnection(Connection aConnection) {
		try {
            // Unlike discardConnection, a close failure here is only logged, with no rollback
            // attempt.
            aConnection.close();
        } catch (SQLException e) {
        	getLogger().error(ERROR_RELEASING_MSG, e);
        }		
    }
    
    /**
     * Looked up on each call instead of cached in a field; log4j returns the same logger for the
     * same name.
     */
    private Logger getLogger() {
    	return Logger.getLogger(DataSourceConnectionPool.class.getCanonicalName());
    }

    public String getLoggableDatabaseLocation() {
        return this.dataSourceName;
    }

    /* (non-Javadoc)
     * @see com.ibm.team.repository.service.internal.rdb.IConnectionPool#setIdleTime(long)
     */
    public void setIdleTime(long ms) {
        // no-op
    }
}
