package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.LogFactory;
import com.ibm.team.repository.common.RetryableDatabaseException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.db.provider.IDbProvider;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.logging.Log;

public class JDBCConnectionPool extends AbstractPool<IConnectionLeakWrapper> implements IConnectionPool {
    
    private static final String DATABASE_CONNECTION_FAILING = Messages.getServerString("JDBCConnectionPool.databaseConnectionFailing");  //$NON-NLS-1$

    /**
     * Property to configure production of javacores on timeout.
     * The value indicates the number of javacores to produce.
     */
    private static final String JAVACORE_DUMP_PROPERTY =
            "com.ibm.team.repository.service.internal.rdb.JDBCConnectionPool.javacoreOnTimeout"; //$NON-NLS-1$
    
    private static final String JDBC_CONNECTION_POOL_NAME = "JDBC connection pool"; //$NON-NLS-1$
    
    /** Maximum number of times to try to acquire a connection before giving up */
    private static final int MAX_CONNECTION_RETRIES = 10;
    
    /** Amount of time to wait between retries (millisecs) */
    private static final int CONNECTION_RETRY_SLEEP = 1000; // 1 sec.
    
    private final IConnectionFactory<IConnectionLeakWrapper> connectionFactory;
    private IDbProvider fDbProvider;
    /**
     * Stays -1 until setIdleTime is called; this class never reads it itself.
     */
    private long fConnectionIdleTime = -1;
    private final Object javacoreLock = new Object();
    private int javacoresProduced = 0;
    private final IConnectionConfigurationProvider connectionConfigurationProvider;
    
    public JDBCConnectionPool(IConnectionFactory<IConnectionLeakWrapper> connectionFactory,
            int maxEntries, int maxWaitMs, IDbProvider aDbProvider,
            IConnectionConfigurationProvider connectionConfigurationProvider) {
        
        super(maxEntries, maxWaitMs, JDBC_CONNECTION_POOL_NAME);
        this.connectionFactory = connectionFactory;
        fDbProvider = aDbProvider;
        this.connectionConfigurationProvider = connectionConfigurationProvider;
    }

    public JDBCConnectionPool(IConnectionFactory<IConnectionLeakWrapper> connectionFactory,
            int maxEntries, int maxWaitMs, IDbProvider aDbProvider) {
        
        // The default max age is 60*60*1000 = 3,600,000 ms.
        this(connectionFactory, maxEntries, maxWaitMs, aDbProvider, new IConnectionConfigurationProvider() {
            
            @Override
            public long getConnectionMaxAgeInMs() {
                // Default to 1 hour as the max age of a connection
                return 60*60*1000; 
            }
        });
    }

    @Override
    protected IConnectionLeakWrapper createEntry() throws TeamRepositoryException {
        
        IConnectionLeakWrapper conn = connectionFactory.createConnection();
        return conn;
    }
    
    @Override
    public String getLoggableDatabaseLocation() {
        return connectionFactory.getLoggableDatabaseLocation();
    }

    @Override
    protected void flushEntry(IConnectionLeakWrapper entry) {
    
        if (entry == null)
            return;

        Connection conn = (Connection) entry;
        try {
            // Uncommitted work is rolled back before close, so closing never depends on what the
            // driver does with an open transaction.
            try {
                if (!conn.getAutoCommit()) {
                    conn.rollback();
                }
            } finally {
                conn.close();
            }
        } catch (SQLException e) {
            // Disconnect exceptions are expected when the link is already gone and are not logged.
            if (!dbProvider().isDisconnectedException(e)) {
                String msg = NLS.bind("Failure during entry flush.  SQLState:  {0}, Error code:  {1}", //$NON-NLS-1$
                        e.getSQLState(), e.getErrorCode());
                getLog().error(msg, e);
            }
        }
        catch (Exception e) {
            getLog().error("Failure during entry flush.", e);
        }
    }
    
    private void maybeProduceJavacore() {
        
        boolean createJavacore = false;
        // The property is read on every timeout. It is 0 when unset or unparsable, which means no
        // javacores.
        Integer numberToProduce = Integer.getInteger(JAVACORE_DUMP_PROPERTY, 0);
        if (numberToProduce > 0) {
            // The check and the increment happen under the lock, so concurrent timeouts together
            // produce at most numberToProduce javacores over the pool's lifetime.
            synchronized (javacoreLock) {
                if (javacoresProduced < numberToProduce) {
                    javacoresProduced++;
                    createJavacore = true;
                } else {
                    createJavacore = false;
                }
            }
        }
        if (createJavacore) {
            // The dump runs outside the lock, so other timing-out threads are not held while it is
            // written.
            produceJavacore();
        }
    }
    
    private void produceJavacore(){
        try {
            // reflective call of com.ibm.jvm.Dump.JavaDump()
            Class<?> dumpClass = Class.forName("com.ibm.jvm.Dump"); //$NON-NLS-1$
            Method dumpMethod = dumpClass.getMethod("JavaDump"); //$NON-NLS-1$
            dumpMethod.invoke(null);
        } catch (Throwable t) {
            // Any failure only logs a warning, including the dump class being absent on the
            // running JVM, so a timeout never fails because of the dump.
            getLog().warn("Failed to produce javacore", t); //$NON-NLS-1$
        }
    }

    /**
     * Attempt to get a connection from the pool.
     * 
     * Will retry a fixed number of times before finally giving up.
     */
    @Override
    public Connection getConnection() throws TeamRepositoryException {
        
        int numFailedAttempts = 0;
        // Retry loop. A TeamRepositoryException from getEntry counts as a failed attempt. A null
        // entry (the wait timed out) is not retried and throws at once. An unusable connection is
        // discarded and the loop goes round again without counting as a failure.
        while(true) {
            
            IConnectionLeakWrapper conn = null;
            boolean errorOccurred = false;
            try {
                
                conn = super.getEntry();
            }
            catch (TeamRepositoryException e) {
                
                errorOccurred = true;
                // The counter is incremented before the test, so the 10th failure rethrows. That
                // allows at most 9 sleeps of 1000 ms, about 9 s, on top of the pool waits.
                if (++numFailedAttempts >= MAX_CONNECTION_RETRIES) {
                    throw e;
                }
                
                // Print the chain of exception messages when debugging
                if (getLog().isDebugEnabled()) {
                    StringBuilder sb = new StringBuilder("Failed connection attempt #").append(numFailedAttempts).append(": "); //$NON-NLS-1$ //$NON-NLS-2$
                    Throwable t = e;
                    while (t != null) {
                        sb.append(t.getLocalizedMessage());
                        t = t.getCause();
                        if (t != null) {
                            sb.append("; "); //$NON-NLS-1$
                        }
                    }
                    System.err.println(sb.toString());
                }
                
                // Sleep between retries
                try {
                    Thread.sleep(CONNECTION_RETRY_SLEEP);
                } catch (InterruptedException e1) {
                    // An interrupt during the sleep ends the retries and surfaces as a
                    // TeamRepositoryException.
                    throw new TeamRepositoryException(e1);
                }
            }
            
            if (!errorOccurred) {
                
                // Null means no entry became free within getMaxWaitMilliseconds. The server
                // message is logged and a javacore may be taken before the client message is
                // thrown.
                if (conn == null) {
                    
                    String serverMessage = NLS.bind(Messages.getServerString("JDBCConnectionPool.databaseConnectionNotAvailable"), getMaxWaitMilliseconds()); //$NON-NLS-1$
                    getLog().error(serverMessage);
                    maybeProduceJavacore();
                    String clientMessage = NLS.bind(Messages.getClientString("JDBCConnectionPool.databaseConnectionNotAvailable"), getMaxWaitMilliseconds()); //$NON-NLS-1$
                    throw new RetryableDatabaseException(clientMessage);
                }
            
                if (!isUsable(conn)) {
                    // For expired or failed connections, isUsable has already closed them. Here
                    // they are only removed from the pool.
                    super.discardEntry(conn);
                }
                else {
                    return conn;
                }
            }
        }
    }

    /**
     * Release a connection back to the pool
     * 
     * The caller's reference to the connection
     * should be nulled out.
     */
    @Override
    public void releaseConnection(Connection conn) {
    	
    	// conn must be an IConnectionLeakWrapper obtained from this pool. Anything else throws
    	// ClassCastException.
    	IConnectionLeakWrapper wrappedConnection = (IConnectionLeakWrapper) conn;
    	
    	wrappedConnection.reportOpenStatements("Returning connection to the pool"); //$NON-NLS-1$
        
    	// Rollback (pending) changes.  Just a precautionary measure.
    	try {
    		if (!conn.getAutoCommit()) {
    			conn.rollback();
    		}
    	}
    	catch (SQLException e) {
    		getLog().warn("SQLException during rollback of incomplete transaction.", e); //$NON-NLS-1$
    	}

    	// Reset auto-commit flag.
    	try {
			// This runs after the rollback. Under JDBC, switching auto-commit on inside an open
			// transaction commits it.
			conn.setAutoCommit(true);
        } catch (SQLException e) {
        	getLog().warn("SQLException during reset of auto-commit.", e); //$NON-NLS-1$
        }
    	
        // Failures in the rollback or the reset only log warnings; the connection is still
        // returned for reuse.
        super.releaseEntry(wrappedConnection);
    }
    
    /**
     * Discard a connection from the pool (do not release it for re-use)
     * 
     * The caller's reference to the connection
     * should be nulled out.
     */
    @Override
    public void discardConnection(Connection conn) throws InternalRepositoryException {
    	
    	IConnectionLeakWrapper wrappedConnection = (IConnectionLeakWrapper) conn;

    	wrappedConnection.reportOpenStatements("Returning connection to the pool"); //$NON-NLS-1$
        // The entry is removed from the pool first, then closed by flushEntry.
        super.discardEntry(wrappedConnection);
        
        // Close the discarded connection
        flushEntry(wrappedConnection);
    }

    @Override
    public void close() {
        flushAll();
        connectionFactory.close();
    }

    private boolean isUsable(IJazzConnection c) {
        
        if (c == null) {
            throw new IllegalArgumentException("The connection parameter must not be null."); //$NON-NLS-1$
        }
    
        Log log = getLog();
    
        // Check if the connection has expired
        long ageMs = System.currentTimeMillis() - c.getCreationStart();
        long maxAgeInMs = connectionConfigurationProvider.getConnectionMaxAgeInMs();
        // A negative max age disables retiring. Zero retires every connection older than 0 ms.
        // With the default of 3,600,000 ms, a connection created 3,600,001 ms ago is closed and
        // rejected.
        if ( maxAgeInMs >= 0 && ageMs > maxAgeInMs) {
            
            // Connection is too long-lived
            if (log.isDebugEnabled()) {
    
                String cid = c.toString();
                // Keeps only the text from the last '@'; for example "Wrapper@1a2b" becomes
                // "@1a2b".
                if (cid.indexOf('@') != -1) {
                    cid = cid.substring(cid.lastIndexOf('@'));
                }
                String msg = String.format("[%s,%s] Closing connection [%s] that is %s ms old", //$NON-NLS-1$
                        getCurrentPoolSize(), getAllocatedCount(), cid, ageMs);
                System.err.println(msg);
            }
            
            // Close the connection so as to free up resources
            try {
                c.close();
            } catch (SQLException e) {
                if (log.isDebugEnabled()) {
                    System.err.println("Closing old connection caused exception:  " + e.getLocalizedMessage()); //$NON-NLS-1$
                }
            }
            return false;
        }
        
        // Check if the connection needs to be revalidated
        if (c.idleTime() > 60000) {
            
            if (log.isDebugEnabled()) {
    
                String cid = c.toString();
                if (cid.indexOf('@') != -1) {
                    cid = cid.substring(cid.lastIndexOf('@'));
                }
                String msg = String.format("[%s,%s] Revalidation connection [%s] that has idled for %s ms", //$NON-NLS-1$
                                getCurrentPoolSize(), getAllocatedCount(), cid, c.idleTime());
                System.err.println(msg);
            }
    
            try {
                dbProvider().performKeepAliveOperation(c);
                return true;
            } catch (SQLException e) {
                if (log.isDebugEnabled()) {
                    System.err.println("Revalidating connection caused exception:  " + e.getLocalizedMessage()); //$NON-NLS-1$
                }
    
                // Close the bad connection
                try {
                    c.close();
                } catch (SQLException e2) {
                    if (log.isDebugEnabled()) {
                        System.err.println("Closing bad connection caused exception:  " + e2.getLocalizedMessage()); //$NON-NLS-1$
                    }
                }
                return false;
            }
        }
        else {
            try {
                if (c.isClosed()) {
                    if (log.isDebugEnabled()) {
                        System.err.println("Database connection is closed.  Will be removed from pool."); //$NON-NLS-1$
                    }
                    return false;
                }
            } catch (SQLException e) {
                if (log.isDebugEnabled()) {
                    System.err.println("Checking connection closed status caused exception:  " + e.getLocalizedMessage()); //$NON-NLS-1$
                }
                else if (!c.getProvider().isDisconnectedException(e)){
                    log.warn(DATABASE_CONNECTION_FAILING, e);
                }
                return false;
            }
        }
        return true;
    }

    public final Log getLog() {
        // The logger is looked up on every call.
        Log log = LogFactory.getLog(JDBCConnectionPool.class.getName());
        return log;
    }

    public IDbProvider dbProvider() {
        return fDbProvider;
    }

    /**
     * How long should connections be kept in the pool?
     *
     * @return the idle time in milliseconds.
     */
    @Override
    public long getIdleTime() {
    	return fConnectionIdleTime;
    }

    /**
     * Set how long connections are kept in the pool.
     *
     * @param ms the idle time in milliseconds.
     */
    @Override
    public void setIdleTime(long ms) {
      fConnectionIdleTime = ms;
    }
    
    public static interface IConnectionConfigurationProvider {
        
        /**
         * Returns the maximum age of a connection (in millisecs) before
         * it should be closed.
         * Returns zero to close a connection immediately after it is 
         * used.  Returns a negative value to disable retiring connections.
         */
        long getConnectionMaxAgeInMs();
    }
}
