package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IServerModeService;
import com.ibm.team.repository.service.internal.nls.Messages;
import com.ibm.team.repository.service.productregistry.IProductElementDescriptor;
import com.ibm.team.repository.service.productregistry.ProductRegistry;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Service that determines what type of mode this server is running.
 */
public class ServerModeService extends AbstractService implements IServerModeService {
	// Log messages are logged via NLS by keyString
	private static final String MSGID_APPLICATION_CONFIGURATION = "ServerDescriptionService.ApplicationConfiguration";
	private static final String MSGID_JTS_CONFIGURATION = "ServerDescriptionService.JtsConfiguration";
	private static final String MSGID_SERVER_MODE_PROPERTY_SET = "ServerDescriptionService.ServerModePropertySet";

	private static final String FOUNDATION_SERVER_PRODUCT_ID = "com.ibm.team.jazz.foundation.server"; //$NON-NLS-1$
	
	/**
	 * Error message in non-externalized string equivalent to NLS:
	 * "The server is incorrectly configured.  It is in neither JTS nor APPLICATION mode."
	 */
	private static final String MSG_UNEXPECTED_CONFIGURATION =
	    "The server is incorrectly configured.  It is in neither JTS nor APPLICATION mode."; //$NON-NLS-1$

	static final String SERVER_MODE_PROPERTY = "server.mode"; //$NON-NLS-1$
	
	// A user can specify whether this server is a JTS or what it provides to what server.
	public enum ServerMode { JTS, APPLICATION, STANDALONE };
	
	// The state variable for this class - the mode this server is running as
	// (derived during activate and used later during the lifetime of the service)
	private ServerMode serverMode = null;
	
	// Flag used to track whether the correct mode of this server has been logged or not
	private static boolean modeInformationHasBeenLogged = false;

	private static final Logger LOGGER = Logger.getLogger(ServerDescriptionService.class);
	static
	{
		// Setting INFO on this logger overrides any inherited level, so the one-time mode message
		// is written.
		LOGGER.setLevel(Level.INFO);
	}

	@Override
    protected void activate()
    {
		// Determine what mode this server is running as
		serverMode = determineServerMode(getStringConfigProperty(SERVER_MODE_PROPERTY));

		// Make the assigned mode available for other components to consume
		updateServiceModeServiceProperties(serverMode);
		
        // The mode and its published service property are both in place before super.activate()
        // runs.
        super.activate();
    }

	@Override
    protected void deactivate()
	{
	    super.deactivate();
	}

	private void updateServiceModeServiceProperties(ServerMode serverMode) {
	    Dictionary<String,String> properties = new Hashtable<String,String>();

	    // Add the tag indicating this server's mode (ie, JTS or application)
	    properties.put("serverMode", serverMode.toString().toLowerCase()); //$NON-NLS-1$
	    setProvidedServiceProperties(IServerModeService.class, properties);
    }

	/**
	 * Implementation of IServerModeService
	 * {@inheritDoc}
	 */
	@Override
	public String getRawServerModeConfigProperty()
	{
		return getStringConfigProperty(SERVER_MODE_PROPERTY);
	}

	/**
	 * Implementation of IServerModeService
	 * {@inheritDoc}
	 */
	@Override
	public String getServerModeString()
	{
		// serverMode is null until activate(), so this throws NullPointerException if called
		// earlier.
		return serverMode.name();
	}

	/**
	 * Implementation of IServerModeService
	 * {@inheritDoc}
	 */
	@Override
	public boolean isThisJazzTeamServer() {
		if (serverMode == ServerMode.JTS)
			return true;
		return false;
	}

	/**
	 * Implementation of IServerModeService
	 * {@inheritDoc}
	 */
	@Override
	public boolean isThisApplication() {
		if (serverMode == ServerMode.APPLICATION)
			return true;
		return false;
	}

	/**
	 * Implementation of IServerModeService
	 * {@inheritDoc}
	 */
	@Override
	public boolean isThisStandalone() {
		if (serverMode == ServerMode.STANDALONE)
			return true;
		return false;
	}

	/**
	 * Implementation of IServerModeService
	 * {@inheritDoc}
	 */
	@Override
	public boolean providesCoreIntegrationServices() {
		// True for JTS and STANDALONE, and also before activate() while serverMode is still null.
		return !isThisApplication();
	}

	/**
	 * Method to determine whether this server is a JTS server or an application server
	 * based on the configuration string passed to this method or, if that is not set,
	 * on the products present in the product registry.
	 * 
	 * @param serverModeStringConfigurationProperty	The value of the "server.mode" configuration
	 * 												parameter
	 * @return the configuration of the server for this server (APPLICATION, etc.)
	 */
	public static ServerMode determineServerMode(String serverModeStringConfigurationProperty)
	{
		ServerMode mode = null;
		// Any non-null value other than STANDALONE or APPLICATION, compared case-insensitively,
		// yields JTS. For example, "Application" gives APPLICATION, while "jts" or a misspelled
		// value gives JTS. Only a null value falls back to the product registry.
		if (serverModeStringConfigurationProperty != null)
		{
			// If we can determine the mode from the server.mode property value, then we do so
			mode = serverModeStringConfigurationProperty.equalsIgnoreCase("STANDALONE") ? ServerMode.STANDALONE : //$NON-NLS-1$
					(serverModeStringConfigurationProperty.equalsIgnoreCase("APPLICATION") ? ServerMode.APPLICATION : ServerMode.JTS );     //$NON-NLS-1$
			
			// Information about whether the server mode was explicitly set or inherited should only
			// be logged once:
			logServerModePropertySet(mode);
		}
		else
		{
			// We cannot determine the mode from the property value so we use a heuristic:
			//    1) Start the ProductRegistry service.
			//    2) Are there any products there besides foundation?
			//          No - Is JTS.
			//      	Yes - Must be Application
			ProductRegistry registry = new ProductRegistry();
			registry.start();
			// stop() runs in finally, so the registry is stopped even when reading the descriptors
			// throws.
			try {
				List<IProductElementDescriptor> descs = registry.getDescriptors();
				// Zero descriptors, or exactly one whose id is the foundation server, means JTS.
				// Foundation plus any other product, or a single other product, gives APPLICATION.
				boolean jtsIsOnlyProductRegistered = (descs.size() == 0 || (descs.size() == 1 && descs.get(0).getIdAttribute().equals(FOUNDATION_SERVER_PRODUCT_ID)));
				mode = jtsIsOnlyProductRegistered ? ServerMode.JTS : ServerMode.APPLICATION;
			} finally {
				registry.stop();
			}
			
			logImplicitMode(mode);
		}
		
		return mode;
	}

	private static void logServerModePropertySet(ServerMode mode) {
		String pattern = Messages.getServerString(MSGID_SERVER_MODE_PROPERTY_SET);
		String message = NLS.bind(pattern, mode);
		logModeInformationOnce(message);
	}

	private static void logImplicitMode(ServerMode mode) {
		String message;
		if (ServerMode.JTS == mode)
		{
			// The message that explains how the decision about whether this server is a JTS
			// is made:
			message = Messages.getServerString(MSGID_JTS_CONFIGURATION);
			logModeInformationOnce(message);
		}
		else if (ServerMode.APPLICATION == mode)
		{
			// The message that explains how the decision about whether this server is a JTS
			// is made:
			message = Messages.getServerString(MSGID_APPLICATION_CONFIGURATION);
			logModeInformationOnce(message);
		}
		else
		{
			message = MSG_UNEXPECTED_CONFIGURATION;
			// This path does not go through the once-only flag, so it logs on every call that
			// reaches it.
			LOGGER.error(message);
		}
	}

	/**
	 * The flag is static and is set under the class lock, so only the first message in the JVM is
	 * logged, whichever call produced it. The INFO write itself happens outside the lock.
	 */
	private static void logModeInformationOnce(String message)
	{
		// Do not log this information more than once for this JVM
		synchronized(ServerDescriptionService.class)
		{
			if (modeInformationHasBeenLogged)
			{
				return;
			}
			else
			{
				modeInformationHasBeenLogged = true;
			}
		}
		
		LOGGER.info(message);
	}
}
