package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.jfs.app.config.IConfigurationPropertiesService;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptor;
import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptorListener;
import com.ibm.team.repository.common.util.HashUtil;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.jndi.IJNDIService;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.db.util.RepoLockIdUtil;
import com.ibm.team.repository.service.internal.schemagen.DbProviderRegistry;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.NonWritableChannelException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

/**
 * The connection pool service implementation used when talking to an RDB.
 * <p>
 * The {@link IDbProvider} is used to generate the connection pool implementation
 * that is exposed by the service.
 * <p>
 * Connection pool settings are expected to be provided by the hosting container.
 * The service exposes the <code>connected</code> property on the
 * <code>IConnectionPoolService</code> - the hosting container should bind to
 * this property in order to determine when database connectivity is available. 
 */
public class ConnectionPoolService extends AbstractService implements IConnectionPoolService, IRepoLockService, JDBCConnectionPool.IConnectionConfigurationProvider {
    
    // -------------------------------------------------------------------
    //
    // Messages displayed to user
    //
    // -------------------------------------------------------------------    
    static final String FAILED_TO_CREATE_POOL_MSG = 
        Messages.getServerString("ConnectionPoolService.failedToCreatePool"); //$NON-NLS-1$
    static final String VENDOR_PROPERTY_NOT_SET_MSG =
        Messages.getServerString("ConnectionPoolService.dbVendorPropertyNotSet"); //$NON-NLS-1$
    static final String FAILED_TO_GET_IMPLEMENTATION_MSG =
        Messages.getServerString("ConnectionPoolService.failedToGetImplementation"); //$NON-NLS-1$
    static final String FAILED_TO_CREATE_DB_PROVIDER_MSG =
        Messages.getServerString("ConnectionPoolService.failedToCreateImplementation"); //$NON-NLS-1$
    static final String DB_TYPE_NOT_SUPPORTED_MSG =
        Messages.getServerString("ConnectionPoolService.dbTypeNotSupported"); //$NON-NLS-1$
    static final String J2EE_DATASOURCE_NOT_SET_MSG =
        Messages.getServerString("ConnectionPoolService.j2eeDatasourcePropertyNotSet"); //$NON-NLS-1$
    
    /**
     * Odd spelling kept as declared; it joins the temp directory and the lock file name in
     * constructJazzRepoFileName.
     */
    static final String FIlE_SEPARATOR = File.separator;
    /**
     * Every lock file name starts with this, followed by an optional schema prefix and the
     * location hash.
     */
    static final String JAZZ_REPOSITORY_PREFIX = "_JazzRepo"; //$NON-NLS-1$
    
    static final String LOCATION_CONSTANT_FOR_J2EE = "everybody_loves_jazz"; //$NON-NLS-1$
    static final String J2EE = "J2EE"; //$NON-NLS-1$

    // ---------------------------------------------------------------------
    //
    // Configuration properties specific to this implementation
    //
    // ---------------------------------------------------------------------

    /** the "connected" service property name */
    static final String CONNECTED = "connected"; //$NON-NLS-1$
    
    /** the "db.type" property name */
    static final String PROPERTY_DB_TYPE = "db.type"; //$NON-NLS-1$
    
    /** the "db.jdbc.password" property name */
    static final String PROPERTY_DB_JDBC_PASSWORD = "db.jdbc.password"; //$NON-NLS-1$

    /** the "db.jdbc.pool.wait" property name */
    private static final String PROPERTY_DB_JDBC_POOL_WAIT = "db.jdbc.pool.wait"; //$NON-NLS-1$
    
    /** the "db.jdbc.pool.size" property name */
    private static final String PROPERTY_DB_JDBC_POOL_SIZE = "db.jdbc.pool.size"; //$NON-NLS-1$
    
    /** the "db.jdbc.pool.max.age" property name */
    private static final String PROPERTY_DB_JDBC_POOL_MAX_AGE = "db.jdbc.pool.max.age"; //$NON-NLS-1$
    
    /** the "db.j2ee.dataSource" property name */
    static final String PROPERTY_DB_J2EE_DATASOURCE = "db.j2ee.dataSource"; //$NON-NLS-1$
    
    /** the db.type property value */
    static final String VALUE_DB_TYPE_JDBC = "JDBC"; //$NON-NLS-1$
    /** the db.type property value */
    static final String VALUE_DB_TYPE_J2EE = "J2EE"; //$NON-NLS-1$
    
    /**
     * Every occurrence in db.jdbc.location is replaced by db.jdbc.password in
     * mergePasswordIntoLocation.
     */
    static final String PASSWORD_PATTERN = "{password}"; //$NON-NLS-1$
    
    /**
     * MessageFormat pattern where {0} is the property name; it is not localized, unlike the
     * Messages strings.
     */
    static final String FAILED_TO_GET_REQUIRED_CONFIG_PROPERTY = "Failed getting the required property \"{0}\""; //$NON-NLS-1$

    
    // ---------------------------------------------------------------------
    //
    // Private constants to make code easier to read
    //
    // ---------------------------------------------------------------------
    
    @SuppressWarnings("unused")
    private static final int NEW_STYLE_LOCK_0 = 0; // the new style lock (namely current method of getting the lock)

    @SuppressWarnings("unused")
    private static final int OLD_STYLE_LOCK_1 = 1; // the old style lock (namely the previous method of getting the lock)
 
    
    // ---------------------------------------------------------------------
    //
    // Private state
    //
    // ---------------------------------------------------------------------
    
    /** The connection pool */
    private IConnectionPool pool;
    
    /** The DB provider reference */
    private IDbProvider provider;
    
    /** The listener for the extension service */
    private IExtensionServiceElementDescriptorListener<IDbProvider> listener;
    
    /** The descriptor for the current db provider. */
    private IExtensionServiceElementDescriptor<IDbProvider> providerDescriptor;
    
    /** a threadlocal to map connections to the current thread */
    private ThreadLocal<Connection> threadLocalConnections = new ThreadLocal<Connection>();

	/**
	 * Created and started in activate, stopped and set to null in deactivate.
	 */
	private DbProviderRegistry registry;
	
    /**
     * These three flags are read once from system properties when the instance is built. Traces
     * and dumps only take effect while tracking is on, and traces only apply to a JDBC pool.
     */
    private volatile boolean enableJdbcPoolTracking = Boolean.getBoolean("jazz.enableJdbcPoolTracking"); //$NON-NLS-1$
    private volatile boolean enableJdbcPoolTraces = Boolean.getBoolean("jazz.enableJdbcPoolTraces"); //$NON-NLS-1$
    private volatile boolean enableJdbcPoolTraceDumps = Boolean.getBoolean("jazz.enableJdbcPoolTraceDumps"); //$NON-NLS-1$
	
	/**
	* This class contains a lock to a particular repository
	*/
	class LockedFile {
		private FileChannel fileChannel;
		private RandomAccessFile lockFile;
		private String lockFilename;
		
		/**
		 * Keeps the channel, the file and its name so that release can close both and delete the
		 * file. Closing the channel also releases any FileLock taken through it.
		 */
		LockedFile(RandomAccessFile randomAccessFile, FileChannel tempFileChannel, String fileName) {
			this.fileChannel = tempFileChannel;
			this.lockFile=randomAccessFile;
			this.lockFilename=fileName;
		}
		
		/**
		 * Each step runs even if the one before fails, because close errors are swallowed. A
		 * failed delete is only logged at debug level.
		 */
		public void release()
		{
			try {
				if (fileChannel!=null)
	            {
	                fileChannel.close();
	            }
			} catch (IOException e) {}
			
			try {
				if (this.lockFile!=null)
	            {
	                this.lockFile.close();
	            }
			} catch (IOException e) {}
			if (this.lockFilename!=null) {
				boolean result= new File(this.lockFilename).delete();
				if (!result)
					getLog().debug("Failed to delect lock file "+this.lockFilename);     //$NON-NLS-1$
			}
		}
	}
	
	/**
	 * Null until activate. It holds every lock file opened, including one whose tryLock failed, so
	 * cleanupFileLock closes all of them.
	 */
	List<LockedFile> lockedFile=null;
		
    // ---------------------------------------------------------------------
    //
    // Service lifecycle methods
    //
    // ---------------------------------------------------------------------

	/**
	 * @see com.ibm.team.repository.service.AbstractService#activate()
	 */
	protected void activate() {
		super.activate();	
		this.registry = new DbProviderRegistry();
		this.registry.start();

		// Serializes startup with the listener callbacks and deactivate, which lock on the same
		// instance.
		synchronized (this) {
			String jdbcVendor = getStringConfigProperty("db.vendor"); //$NON-NLS-1$
			if (jdbcVendor == null) {				
				// db.vendor is required. Without it, startup stops before any provider lookup,
				// lock or pool.
				throw new IllegalStateException(NLS.bind(VENDOR_PROPERTY_NOT_SET_MSG, "db.vendor")); //$NON-NLS-1$
			}
			try {
				providerDescriptor = this.registry.getProviderServiceDescriptor(jdbcVendor);
				
				// set up listener to get messaging on service activation
				if (listener == null) listener = createExtensionServiceListener();
				// Registered before the provider is initialized. The activated callback does
				// nothing while provider is non-null, so it cannot connect a second time.
				providerDescriptor.addListener(listener);
	
				// now start
				initializeProvider();
	
				// Protect the user from starting two servers on the same database.
				lockedFile=new ArrayList<LockedFile>();
				
				String prefix= getPrefix();
				
				// For the first check use a prefix.  This call will not attempt to get 
				// to the same file as will be obtained in the second call.
				String tempDirName= getTempDirLocation();
				// A missing or read-only temp directory only logs a warning. Locking is then
				// skipped completely and the server still connects.
				File tempDir=new File(tempDirName);
				if (!tempDir.exists() || !tempDir.canWrite()) {
					String msg= Messages.getServerString("ConnectionPoolService.CannotWriteToTempDir"); //$NON-NLS-1$
					msg= NLS.bind(msg, tempDirName);
					getLog().warn(msg);
				}
				else {
					try {
						// a blank prefix is treated as no prefix
						if (prefix!=null && prefix.trim().length()==0) 
							prefix=null;
						// The prefixed lock is taken only for a non-blank prefix. The second,
						// unprefixed lock file name depends only on the location, so it is the
						// same for every prefix.
						if (prefix!=null) {
							acquireWriteLock(true, prefix, tempDir);
						}
					} 
					catch (TeamRepositoryException e) {
						// Closes and deletes every lock file opened so far, including the one that
						// could not be locked.
						cleanupFileLock();
						
						throw new RuntimeException(e.getMessage(), e);
					}
					
					// We now get the lock without the prefix.
					try {
						acquireWriteLock(false, prefix, tempDir);
					} 
					catch (TeamRepositoryException e) {
						cleanupFileLock();
						throw new RuntimeException(e.getMessage(), e);
					}
				}				
				// Passes false because the provider was already initialized above.
				connectToProvider(false);
			}
			catch (TeamRepositoryException e) {				
				// Lock failures are rethrown as RuntimeException and so never reach this handler.
				disconnectFromProvider();			
				cleanupFileLock();
				throw new RuntimeException(FAILED_TO_CREATE_POOL_MSG, e);
			}			
		}
	}
	
	/**
	 * Acquire a write lock.
	 * 
	 * @param useInFileName
	 * @param prefix
	 * @param tempDir
	 * @throws TeamRepositoryException
	 */
	private void acquireWriteLock(boolean useInFileName, String prefix, File tempDir)throws TeamRepositoryException {
		
		// For J2EE this is the data source name. Otherwise it is the provider's unique form of the
		// location.
		String jdbcLocation= getWriteLockHash();
	    String hashValue= HashUtil.getHashValue(jdbcLocation);
	    // With prefix "P1" and hash "abc", the first lock is "<tmp>/_JazzRepoP1abc" and the second
	    // is "<tmp>/_JazzRepoabc".
	    if (useInFileName && prefix !=null)
	    	hashValue=prefix + hashValue;
	    
	    // Get an exclusive lock on the file so that we can ensure only one
	    // repository on this machine is configured to use the database.
	    String fileName=null;
	    try {
	    	fileName= constructJazzRepoFileName(tempDir, hashValue);

	    	File file=new File(fileName);
	        // An existing file is first opened read-only, so an unreadable file ends in an
	        // IOException and the shared error message.
	        if (!file.createNewFile()) {
	        	// the file already exists; make sure it can be opened
	           	RandomAccessFile randomAccessFile=new RandomAccessFile(file, "r"); //$NON-NLS-1$
	        	randomAccessFile.close();
	        }
	    	
	        // Mode "rw" creates the file if it was deleted in between.
	        RandomAccessFile randomAccessFile = new RandomAccessFile(file,"rw"); //$NON-NLS-1$
	        FileChannel tempFileChannel = randomAccessFile.getChannel();
	        // The prefix is written as UTF-8 at position 0. This overwrites the start of the file
	        // without truncating it.
	        if (prefix !=null) {
		        ByteBuffer byteBuf = ByteBuffer.wrap(prefix.getBytes("UTF-8")); //$NON-NLS-1$
		        tempFileChannel.write(byteBuf);
	        }
	
	        // Recorded before tryLock so cleanup still closes and deletes the file if locking
	        // fails.
	        lockedFile.add(new LockedFile(randomAccessFile, tempFileChannel, fileName));
	        // Non-blocking exclusive lock on the first byte only. It returns null while another
	        // process holds it. An overlapping lock inside this JVM throws
	        // OverlappingFileLockException, which is not caught here.
	        FileLock fileLock = tempFileChannel.tryLock(0,1, false);
	        if(fileLock == null)
	        {
	        	String msg= Messages.getServerString("ConnectionPoolService.AnotherServerProcessRunning"); //$NON-NLS-1$
	        	msg= NLS.bind(msg, jdbcLocation);
	            throw new TeamRepositoryException(msg);
	        }
	    }
	    catch (NonWritableChannelException e) {
	    	// All three I/O failures give the same message, naming both the lock file and the
	    	// location.
	    	String msg= constructErrorObtainingFileLock(fileName, jdbcLocation);
	    	throw new TeamRepositoryException(msg, e);
	    } catch (ClosedChannelException e) {
	    	String msg= constructErrorObtainingFileLock(fileName, jdbcLocation);
	    	throw new TeamRepositoryException(msg, e);
	    } catch (IOException e) {
	    	String msg= constructErrorObtainingFileLock(fileName, jdbcLocation);
	    	throw new TeamRepositoryException(msg, e);
	    }
	}
	
	/**
	 * May return null or blank. activate treats blank as no prefix.
	 */
	private String getPrefix() {
		// The schema prefix configured through the IConfigurationProperties service.
		String prefix= getService(IConfigurationPropertiesService.class).getString("com.ibm.team.repository.db.schemaPrefix"); //$NON-NLS-1$
		return prefix;
	}

	private String getTempDirLocation()
	{
	    // This system property overrides java.io.tmpdir.
	    String tmpDirLocation = System.getProperty("com.ibm.team.repository.tempDir", null);
	    if (tmpDirLocation == null)
	    {
	        tmpDirLocation = System.getProperty("java.io.tmpdir");
	    }
	    return tmpDirLocation; 
	}
	
	private String constructJazzRepoFileName(File tempDir, String hashValue) {
		StringBuffer fileName= new StringBuffer(100);
    	fileName.append(tempDir.getAbsolutePath());
    	fileName.append(FIlE_SEPARATOR);
    	fileName.append(JAZZ_REPOSITORY_PREFIX);
    	fileName.append(hashValue);
    	return fileName.toString();		
	}

	/**
	 * Obtaining the file lock with the given lock name resulted in an exception.
	 * 
	 * @param fileName
	 * @param jdbcLocation
	 * @return the error message describing the failure
	 */
	private String constructErrorObtainingFileLock(String fileName, String jdbcLocation) {
    	String msg= Messages.getServerString("ConnectionPoolService.ExceptionObtainingFileLock"); //$NON-NLS-1$
    	msg= NLS.bind(msg, fileName, jdbcLocation);
		return msg;
	}
	
	/**
	 * Reads provider before the J2EE check, so the provider must already be initialized.
	 */
	public String getWriteLockHash() throws TeamRepositoryException {
		String jdbcLocation= getStringConfigProperty("db.jdbc.location"); //$NON-NLS-1$
		if (jdbcLocation == null) {
			jdbcLocation = provider.getDefaultConnectionLocation();
		}
		// For J2EE the data source name is returned as is, and may be null if unset.
		if (isJ2EE())
		{
			// if we have a j2ee connection, then the data source name is the location string.
			return getStringConfigProperty(PROPERTY_DB_J2EE_DATASOURCE);
		}
		
		
		// Reached only when neither the configuration nor the provider supplies a location.
		if (jdbcLocation == null) {
			String msg= Messages.getServerString("JDBCConnectionSpec.requiresDbLocation"); //$NON-NLS-1$
			throw new TeamRepositoryException(msg);
		}
		
		String hash=null;
		try {
			// Hashes the unmerged location, so a {password} placeholder counts, not the password
			// itself. Any failure falls back to the raw location and is logged.
			hash=this.provider.createLocation(jdbcLocation).getUniqueLocationString();    
		}
		catch (Throwable e) {
			String msg= Messages.getServerString("ConnectionPoolService.UnableToComputeUniqueURLLocation"); //$NON-NLS-1$
			msg=NLS.bind(msg, jdbcLocation);
			getLog().error(msg, e);    			
			hash=jdbcLocation;
		}
		return hash;
	}
    
    /**
     * Create an extension service listener
     * @return a listener reacting to activation and deactivation of the db provider
     */
    private IExtensionServiceElementDescriptorListener<IDbProvider> createExtensionServiceListener() {
        return new IExtensionServiceElementDescriptorListener<IDbProvider>() {
            public void deactivated(IExtensionServiceElementDescriptor<IDbProvider> service) {
                synchronized(ConnectionPoolService.this) {
                    try {
                        // Disconnects only when the deactivated implementation is the one in use.
                        if (ConnectionPoolService.this.provider == service.getImplementation())
                            disconnectFromProvider();
                    }
                    catch (Throwable e) {                        
                        getLog().error(FAILED_TO_GET_IMPLEMENTATION_MSG, e);
                    }
                }
            }

            public void activated(IExtensionServiceElementDescriptor<IDbProvider> service) {
                synchronized(ConnectionPoolService.this) {
                    try {
                        // Reconnects only after a disconnect has set provider to null. Errors are
                        // logged, not thrown.
                        if (ConnectionPoolService.this.provider != null) {
                            // don't attempt re-connection
                        } else {
                        ConnectionPoolService.this.providerDescriptor = service;
                            connectToProvider(true);
                        }    
                    }
                    catch (Throwable e) {                        
                        getLog().error(FAILED_TO_GET_IMPLEMENTATION_MSG, e);
                    }                    
                }
            }
        };
    }

    private void initializeProvider() throws TeamRepositoryException {
        try {
            provider = providerDescriptor.getImplementation();
        }
        catch (TeamServiceRegistryException e) {
            throw new TeamRepositoryException(FAILED_TO_CREATE_DB_PROVIDER_MSG, e);
        }
    }
    
    /**
     * Connect to the given provider
     */
    private void connectToProvider(boolean initializeProvider) throws TeamRepositoryException {
    	// True on reactivation, where the new descriptor's implementation must be fetched first.
    	if (initializeProvider) initializeProvider();
    	// The version check override and the vendor name are applied only when the properties are
    	// set.
    	Boolean versionCheckOverride = getBooleanConfigProperty("db.override.versioncheck"); //$NON-NLS-1$
    	if (versionCheckOverride!=null)
    		provider.overrideDbVersionCheck(versionCheckOverride);
    	String vendor = getStringConfigProperty("db.vendor"); //$NON-NLS-1$
    	if (vendor!=null)
    		provider.setName(vendor);
        
		// create the required connection pool
        String dbType = getStringConfigProperty(PROPERTY_DB_TYPE);
        // db.type is matched without regard to case. Null or any other value throws, and connected
        // stays unchanged.
        if (VALUE_DB_TYPE_JDBC.equalsIgnoreCase(dbType)) {
            int poolSize = getIntegerConfigProperty(PROPERTY_DB_JDBC_POOL_SIZE);
            int poolWait = getIntegerConfigProperty(PROPERTY_DB_JDBC_POOL_WAIT);
            // Passes this service as configuration provider, so the pool reads
            // getConnectionMaxAgeInMs.
            JDBCConnectionPool jdbcPool = new JDBCConnectionPool(getJdbcConnectionFactory(), poolSize, poolWait, provider, this);
            pool = jdbcPool;
            
            if(enableJdbcPoolTracking)
            {
                getLog().warn("JDBC pool tracking is enabled."); //$NON-NLS-1$
                if(enableJdbcPoolTraces)
                {
                    getLog().warn("JDBC pool tracing is enabled."); //$NON-NLS-1$
                    jdbcPool.setEnablePoolTraces(enableJdbcPoolTraces);
                }
                // The dump flag is only announced here; withCurrentConnection acts on it.
                if(enableJdbcPoolTraceDumps)
                {
                    getLog().warn("JDBC pool trace dumps are enabled."); //$NON-NLS-1$
                }
            }
        } else if (VALUE_DB_TYPE_J2EE.equalsIgnoreCase(dbType)) {
            pool = getJ2EEConnectionPool();
        } else {
            throw new TeamRepositoryException(NLS.bind(DB_TYPE_NOT_SUPPORTED_MSG, dbType));
        }

        // advertise connection status
        setConnected(true);
    }

    /**
     * Publishes "connected" as the string "true" or "false".
     */
    private void setConnected(boolean connected) {
        Dictionary<String, String> properties = new Hashtable<String, String>();
        properties.put(CONNECTED, Boolean.toString(connected));        
        setProvidedServiceProperties(IConnectionPoolService.class, properties);
    }

    /**
     * Disconnect from the given provider
     */
    private void disconnectFromProvider() {
        // connected goes false before the pool closes. provider is cleared so the activated
        // callback may reconnect. Repeat calls are harmless.
        setConnected(false);
        if (pool != null) {
            pool.close();
            pool = null;
        }
        provider = null;
    }
 
    /* (non-Javadoc)
     * @see com.ibm.team.repository.service.AbstractService#deactivate()
     */
    protected void deactivate() {
        synchronized (this) {
            disconnectFromProvider();

        	// Lock files are released after the pool is closed.
        	cleanupFileLock();
            
            if(listener != null && providerDescriptor != null) providerDescriptor.removeListener(listener);
            listener = null;
            providerDescriptor = null;
        	if(registry != null) {
        		registry.stop();
        		registry = null;
        	}
        }
        
        super.deactivate();
    }

    /**
     * Releases all acquired lock files.
     */
	private void cleanupFileLock() {
		// Null before activate. clear makes a second call do nothing.
		if (lockedFile!=null) {
    		for (LockedFile lf : lockedFile) {
    			lf.release();
    		}
    		lockedFile.clear();
		}
	}

    /* (non-Javadoc)
     * @see com.ibm.team.repository.service.db.IConnectionPoolService#getProvider()
     */
    public IDbProvider getProvider()
    {
        return provider;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.team.repository.service.IConnectionPoolService#getConnectionPool()
     */
	public IConnectionPool getConnectionPool() {
		return pool;
	}

	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.db.IConnectionPoolService#withCurrentConnection(com.ibm.team.repository.service.db.IConnectionCallable)
	 */
	public <E> E withCurrentConnection(IConnectionRunnable<E> runnable) throws TeamRepositoryException {
		// Reentrant: nested calls on the same thread share one connection, and only the outermost
		// call releases it.
		Connection localConnection = threadLocalConnections.get();
		boolean created = false;
		if (localConnection == null) {
			// creates and sets the thread local connection
			localConnection = getConnectionPool().getConnection();
			try
			{
			    // Auto-commit is set only on newly taken connections. A reused one keeps the state
			    // its callers left.
			    localConnection.setAutoCommit(true);
			}
			catch(SQLException e)
			{
			    getConnectionPool().discardConnection(localConnection);
			    throw new InternalRepositoryException("Failed to prepare connection", e);
			}
			threadLocalConnections.set(localConnection);
			created = true;
		}
		try {
			return runnable.run(localConnection);
		} catch(TeamRepositoryException e) {
			// Diagnostics run only for TeamRepositoryException on a JDBC pool. Locking on the
			// instance keeps reports from different threads apart.
			if(enableJdbcPoolTracking && pool instanceof JDBCConnectionPool) {
				synchronized(this) {
					getLog().warn(new StringBuilder("Generating pool report for exception: ").append(e.getLocalizedMessage()).toString()); //$NON-NLS-1$
					
					getLog().warn(((JDBCConnectionPool) pool).getPoolTrackingReport());
					
					if(enableJdbcPoolTraceDumps) {
						try {
							// Loaded by reflection. Where the class is absent the lookup throws,
							// and only a warning is logged.
							Class<?> dumpClass = Class.forName("com.ibm.jvm.Dump"); //$NON-NLS-1$
							Method dumpMethod = dumpClass.getMethod("JavaDump"); //$NON-NLS-1$
							dumpMethod.invoke(null);
						} catch (Throwable t) {
							getLog().warn("Failed to produce javacore", t); //$NON-NLS-1$
						}
					}
				}
			}
			// The original exception is rethrown after the report.
			throw e;
		} finally {
			if (created) {
				// The thread-local is cleared before release so a later call takes a fresh
				// connection.
				threadLocalConnections.set(null);
				getConnectionPool().releaseConnection(localConnection);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.db.IConnectionPoolService#withNewConnection(com.ibm.team.repository.service.db.IConnectionCallable)
	 */
	public <E> E withNewConnection(IConnectionRunnable<E> runnable) throws TeamRepositoryException {
		// Hides the outer connection so a new one is taken, then restores it even on failure. The
		// outer connection is neither released nor altered.
		Connection currentConnection = threadLocalConnections.get();
		try {
			threadLocalConnections.set(null);
			return withCurrentConnection(runnable);
		} finally {
			threadLocalConnections.set(currentConnection);
		}
	}


	/**
	 * Requires a connected pool; pool is null after disconnect.
	 */
	public String getLoggableDatabaseLocation() {
		return pool.getLoggableDatabaseLocation();
	}

	public String getCanonicalDatabaseLocation() throws TeamRepositoryException {
		return getWriteLockHash();
	}
	
	/**
	 * Return a connection factory using the JDBC configuration properties.
	 * @return an instance of IConnectionFactory<Connection>
	 * @throws TeamRepositoryException if required configuration properties are not set
	 */
	private IConnectionFactory<IConnectionLeakWrapper> getJdbcConnectionFactory() throws TeamRepositoryException {
		String jdbcLocation = getStringConfigProperty("db.jdbc.location"); //$NON-NLS-1$
		String password = getStringConfigProperty(PROPERTY_DB_JDBC_PASSWORD);
		jdbcLocation= mergePasswordIntoLocation(jdbcLocation, password);
		return new ConnectionFactory(provider, jdbcLocation);
	}
	
	/**
	 * @param jdbcLocation
	 * @param password
	 * @return the location string with the password substituted if there is one
	 */
	static  String mergePasswordIntoLocation(String jdbcLocation, String password)
	{
		// A blank location becomes null. A null password leaves the location unchanged. For
		// example, "jdbc:x;pw={password}" with "p1" gives "jdbc:x;pw=p1".
		if (jdbcLocation!=null && jdbcLocation.trim().length()==0) 
			jdbcLocation=null;
		if (password != null){
			if (jdbcLocation!=null && jdbcLocation.contains(PASSWORD_PATTERN)) {
				jdbcLocation= jdbcLocation.replace(PASSWORD_PATTERN, password);
			}
		}	
		return jdbcLocation;
	}
	
	private IConnectionPool getJ2EEConnectionPool() throws TeamRepositoryException {
		// The data source name is required for J2EE.
		String dataSourceName = getStringConfigProperty(PROPERTY_DB_J2EE_DATASOURCE);
		if (dataSourceName == null) {
			throw new TeamRepositoryException(NLS.bind(J2EE_DATASOURCE_NOT_SET_MSG, PROPERTY_DB_J2EE_DATASOURCE));
		}
		return new DataSourceConnectionPool(dataSourceName,getService(IJNDIService.class));
	}

	private boolean isJ2EE() {
	    // Matched without regard to case; null gives false.
	    String type = getStringConfigProperty(PROPERTY_DB_TYPE);
	    if (type != null && type.equalsIgnoreCase(VALUE_DB_TYPE_J2EE))
	    {
	        return true;
	    }
	    return false;
    }
    
    public long getIdleTime() {
        return getConnectionPool().getIdleTime();
    }

    public void setIdleTime(long ms) {
        getConnectionPool().setIdleTime(ms);
    }

	public String getRepoLockId() throws InternalRepositoryException {
		// db.repoLockId is required, and missing it throws.
		String lockId =  getStringConfigProperty("db.repoLockId"); //$NON-NLS-1$
		if (lockId != null)
		{
			return lockId;
		}
		else
		{
			throw new InternalRepositoryException(MessageFormat.format(FAILED_TO_GET_REQUIRED_CONFIG_PROPERTY, "db.repoLockId")); //$NON-NLS-1$
		}
	}

	public boolean shouldCheckRepoLockIds() throws InternalRepositoryException {
	    boolean shouldCheckRepoLockIds = RepoLockIdUtil.shouldCheckRepoLocks(isConfigPropSkipCheckTrue());
	    return shouldCheckRepoLockIds;
	}

    /**
     * @return the value of the required "db.repoLockId.skipCheck" property
     */
    private boolean isConfigPropSkipCheckTrue() throws InternalRepositoryException {
        // db.repoLockId.skipCheck is required, and missing it throws.
        Boolean shouldSkipCheckConfigProperty = getBooleanConfigProperty("db.repoLockId.skipCheck"); //$NON-NLS-1$
        if (shouldSkipCheckConfigProperty != null)
	    {
	    	return shouldSkipCheckConfigProperty.booleanValue();
	    }
	    else
	    {
	    	throw new InternalRepositoryException(MessageFormat.format(FAILED_TO_GET_REQUIRED_CONFIG_PROPERTY, "db.repoLockId.skipCheck")); //$NON-NLS-1$
	    }
    }

	@Override
	public long getConnectionMaxAgeInMs() {
		// Read by JDBCConnectionPool through IConnectionConfigurationProvider.
		return (long)this.getLongConfigProperty(PROPERTY_DB_JDBC_POOL_MAX_AGE);
	}
    
}
