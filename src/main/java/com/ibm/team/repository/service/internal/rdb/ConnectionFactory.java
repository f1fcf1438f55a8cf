package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.db.jdbcwrappers.IJDBCWrapperFactory;
import com.ibm.team.repository.service.internal.db.util.QueryStatisticsCollector;
import com.ibm.team.repository.service.internal.property.RepositoryServiceProperties;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The connection factory used to get JDBC connections for a specified database
 * provided that database is supported.
 * 
 */
public class ConnectionFactory implements IConnectionFactory<IConnectionLeakWrapper> {
    /** Message displayed if the connection could not be created. */
    static final String CONNECTION_COULD_NOT_BE_CREATED_MSG =
        Messages.getServerString("ConnectionFactory.connectionCouldNotBeCreated"); //$NON-NLS-1$
    
    /** Message displayed when the connection was successful. */
    static final String CONNECTION_SUCCESSFUL_MSG =
	        Messages.getServerString("ConnectionFactory.initialDbConnectionSuccessful"); //$NON-NLS-1$
    
    /** Message logged with the database location before the first connection attempt. */
    static final String CONNECTION_URL_MSG =
        Messages.getServerString("ConnectionPoolPropertyValidator.dbLocation"); //$NON-NLS-1$ 
    
    /** Message displayed if the attempted connection failed with an SQLException. */
    static final String CONECTION_FAILED_MSG =
        Messages.getServerString("ConnectionFactory.failedToConnect"); //$NON-NLS-1$

    /** The connection has been closed */
    static final String CONNECTION_CLOSED =
        Messages.getServerString("ConnectionFactory.connectionClosed"); //$NON-NLS-1$
	
    /** Call to isClosed() failed. */
	static final String CONNECTION_FAILING =
		Messages.getServerString("ConnectionFactory.connectionFailing"); //$NON-NLS-1$
    
	/** Message used when no JDBC wrapper factory implementation could be loaded. */
	static final String UNABLE_TO_LOAD_WRAPPER_FACTORY_IMPLEMENTATION_MSG = 
		Messages.getServerString("ConnectionFactory.unableToLoadWrapperFactory"); //$NON-NLS-1$
	
	/** Slightly ugly reference to a class known to be found in the standard packaging. */
	final static String JDBC4WRAPPER = "com.ibm.team.repository.service.internal.db.jdbcwrappers.JDBC4WrapperFactory"; //$NON-NLS-1$
	
	/** The logger for this class. */
    private static final Logger logger = Logger.getLogger(ConnectionFactory.class);

    static {
    	// Always log at INFO level.
    	logger.setLevel(Level.INFO);
    }
    
    static Logger sqlTxLogger = Logger.getLogger("sqlTxLogger"); //$NON-NLS-1$
    
    /** Whether the first connection attempt and the first successful connection have been logged **/
    private Boolean fOneTimeConnectionAttemptLog = false;
    /**
     * Both flags are read and set only inside synchronized(this), so each one-time message is
     * logged once per factory even when connections are created concurrently.
     */
    private Boolean fOneTimeConnectionLog = false;
   
    /** The attributes of the connection to be created */
    private final JDBCConnectionSpec connectionSpec;
    
	private final IJDBCWrapperFactory wrapperFactory;
    
		private ConnectionFactory(JDBCConnectionSpec connectionSpec) throws TeamRepositoryException {
			super();
		
			this.connectionSpec = connectionSpec;
			// The wrapper factory is resolved once per ConnectionFactory. Failure surfaces as an
			// IllegalStateException, not as a TeamRepositoryException.
			this.wrapperFactory = createWrapperFactory();
		}
    
    /**
     * Create the ConnectionFactory.
     * 
     * @param provider IDbProvider for the underlying repository database
     * @param databaseLocation String that specifies the database for which
     *    the IDbProvider will create connections
     * @throws TeamRepositoryException
     */
    public ConnectionFactory(final IDbProvider provider, String databaseLocation)
	    throws TeamRepositoryException {

		this(new JDBCConnectionSpec(provider, databaseLocation));
	}

	/**
	 * {@inheritDoc}
	 */
	public IConnectionLeakWrapper createConnection() throws TeamRepositoryException {
		// The start time is taken before the provider is asked for a connection, and it is passed
		// to the wrapper.
		long con000_startTime = System.currentTimeMillis(); // log timing
		Connection baseConnection = null;
		boolean succeeded = false;
		try {
			synchronized(this) {
				// The location is logged before the first attempt, so it appears in the log even
				// if that attempt fails.
				if (!fOneTimeConnectionAttemptLog) {
					String msg = NLS.bind(CONNECTION_URL_MSG, connectionSpec.getLoggableDatabaseLocation());
					logger.info(msg);
					fOneTimeConnectionAttemptLog = true;
				}
			}
			IDbProvider provider = connectionSpec.getProvider();
			baseConnection = provider.getConnection(connectionSpec.getDatabaseLocation());
			
			// fail if we have a bad connection
			checkConnection(baseConnection);
			
			// check the DB version, for supported databases, make required changes to connection
			provider.checkDbVersion(baseConnection);
			// The success message is logged once, and only after the connection has passed
			// checkConnection and the version check.
			synchronized (this) {
				if (!fOneTimeConnectionLog) {
				
					String jdbcURL = provider.getConnectionURL(connectionSpec.getLoggableDatabaseLocation());
					String msg = NLS.bind(CONNECTION_SUCCESSFUL_MSG,
					            	baseConnection.getMetaData().getDatabaseProductName(),
					            	new Object[] {baseConnection.getMetaData().getDatabaseProductVersion(),
					                   jdbcURL,
					                   baseConnection.getMetaData().getDriverName(),
					                   baseConnection.getMetaData().getDriverVersion()});
				
					logger.info(msg);
					fOneTimeConnectionLog = true;
				}
	        }
			
			IConnectionLeakWrapper wrappedConnection = wrapperFactory.createConnectionWrapper(baseConnection, provider, con000_startTime);
			
			// A repository property turns on SQL statistics collection
			boolean collectSqlStats = RepositoryServiceProperties.INSTANCE.getBooleanProperty("com.ibm.team.repository.service.internal.collectSqlStats"); //$NON-NLS-1$
			if (collectSqlStats) {
				QueryStatisticsCollector.setCollectTo(true);
				QueryStatisticsCollector.setPrintAtShutdown(true);
			}
			
			// Do a keep alive operation if it is needed by the provider.
			provider.performKeepAliveOperation(wrappedConnection);
			succeeded = true;
			return wrappedConnection;
		}
		catch (SQLException e)
		{
		    // An SQLException from any step, including reading the metadata, becomes a
		    // TeamRepositoryException carrying the loggable location and the driver's message.
		    String msg = NLS.bind(CONECTION_FAILED_MSG, connectionSpec.getLoggableDatabaseLocation(), e.getMessage());
		    throw new TeamRepositoryException(msg, e);
		}
		finally {
			if (!succeeded && baseConnection != null) {
				try {
					baseConnection.close();
				} catch (SQLException ignored) {
					// nothing more can be done with this connection
				}
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getLoggableDatabaseLocation()
	{
		return connectionSpec.getLoggableDatabaseLocation();
	}
	
	public void close() {
		// Disconnects using the real database location, not the loggable one.
		String databaseLocation = connectionSpec.getDatabaseLocation();
		connectionSpec.getProvider().disconnect(databaseLocation);
	}

	/**
	 * Creates the JDBC wrapper factory from the first implementation class that can be loaded.
	 * 
	 * @return the wrapper factory
	 */
	private static IJDBCWrapperFactory createWrapperFactory() throws InternalRepositoryException {
		Exception lastEx;
		
		// Candidates are tried in order and the first one that loads wins. If all of them fail,
		// the last exception becomes the cause.
		String[] classes = new String[] {
			JDBC4WRAPPER
		};
		lastEx = null;
		for (String className : classes) {
		    try {
			  // The class needs a public no-argument constructor. A failed cast on the next line
			  // is caught as well and moves on to the next candidate.
			  Object obj = Class.forName(className).newInstance();
			  return (IJDBCWrapperFactory)obj;
		    }
		    catch (Exception e) {
			  lastEx = e;
		    }
		}
	    
		throw new IllegalStateException(UNABLE_TO_LOAD_WRAPPER_FACTORY_IMPLEMENTATION_MSG, lastEx);
	}

	/**
     * Ensure that the provided connection is both not null, and also open.
     * 
     * @param c a connection you hope is valid
     * @throws TeamRepositoryException if the connection is null, closed, or we couldn't tell
     */
    private void checkConnection(Connection c) throws TeamRepositoryException {
    	
    	// A null connection reports the provider name and location. A closed connection gives
    	// CONNECTION_CLOSED, and an isClosed call that throws gives CONNECTION_FAILING with the
    	// SQLException as cause.
    	TeamRepositoryException newExp = null;
    	
		if (c == null) {
			newExp = new TeamRepositoryException(NLS.bind(CONNECTION_COULD_NOT_BE_CREATED_MSG,
                			connectionSpec.getProvider().getName(), connectionSpec.getLoggableDatabaseLocation()));
		} else {
			try {
				if (c.isClosed()) {
					newExp = new TeamRepositoryException(CONNECTION_CLOSED);
				}
			} catch (SQLException e) {
				newExp = new TeamRepositoryException(CONNECTION_FAILING, e);
			}
		}
		
		if (newExp!=null) {
			throw newExp;
		}
    }
}
