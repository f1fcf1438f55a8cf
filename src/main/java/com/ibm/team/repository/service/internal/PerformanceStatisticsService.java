/*
 * Measures database round-trip latency: it borrows a connection from the pool that the connection
 * pool service supplies, times the provider's keep-alive operation on it in wall-clock
 * milliseconds, and returns the connection to the pool in a finally block, so it goes back even
 * when the operation fails.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.rdb.IConnectionPool;
import com.ibm.team.repository.service.internal.rdb.IConnectionPoolService;

import java.sql.Connection;
import java.sql.SQLException;

public class PerformanceStatisticsService extends AbstractService implements IPerformanceStatisticsService {

    @Override
    public int getDatabasePingTime() throws TeamRepositoryException {
    	IConnectionPool pool = getConnectionPoolService().getConnectionPool();
    	IDbProvider dbProvider = getConnectionPoolService().getProvider();
    	
        Connection c = pool.getConnection();
        // The clock starts after the connection is obtained, so waiting for a free pooled
        // connection is not counted, while the second reading is taken after the release and so
        // includes it.
        long before = System.currentTimeMillis();
        try {
            dbProvider.performKeepAliveOperation(c);
        } catch (SQLException e) {
            throw new TeamRepositoryException(e);
        } finally {
            pool.releaseConnection(c);
        }
        long after = System.currentTimeMillis();
        return (int) (after - before);
    }
    
	private IConnectionPoolService getConnectionPoolService(){
	     return getService(IConnectionPoolService.class);
	 }
}
