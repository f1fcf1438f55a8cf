package com.ibm.team.repository.migration.internal.service;

import com.ibm.team.jfs.app.friendsconfig.FriendsConfig;
import com.ibm.team.jfs.app.friendsconfig.IFriend;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.internal.util.ComponentRegistry;
import com.ibm.team.repository.migration.IApplicationMigrationHelperService;
import com.ibm.team.repository.migration.finalize.IFinalizeApplicationMigrationParticipant;
import com.ibm.team.repository.migration.internal.impl.IInternalMigrationProgressService;
import com.ibm.team.repository.migration.internal.nls.Messages;
import com.ibm.team.repository.migration.internal.util.FinalizeHybridApplicationMigrationHandlerRegistry;
import com.ibm.team.repository.service.IBaseServerDescriptionService;
import com.ibm.team.repository.service.internal.IInternalFriendsService;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Export service for hybrid application migration. It exports with "hybridApplicationMode" set on
 * the dispatcher. When the transforming property is true, finalizing also records which
 * application was migrated and marks its online migration as pending.
 */
public class HybridApplicationMigrationService extends CompatibilityMigrationService implements IHybridApplicationMigrationService {

	/* TRUE if DB is being migrated from JTS to App schema */
	public static final String TRANSFORMING_JTS_TO_APP_PROPERTY = "migration.transformingJTSToApp";

	protected static Log LOGGER = LogFactory.getLog(HybridApplicationMigrationService.class);

	public boolean exportRepositoryPartial(String exportRepositoryPath, String[] packagesToExport,
	        Map<String, List<String>> itemTypesToExportInPackages, boolean shouldExportData, boolean forceOverwrite)
	        throws TeamRepositoryException {

		// With no item types there is nothing to export, so this returns false before the
		// dispatcher is touched.
		if ((itemTypesToExportInPackages == null) || (itemTypesToExportInPackages.size() == 0)) {
			return false;
		}

		/* find the version of the model that each package represent */
		Map<String, String> modelVersions = new HashMap<String, String>(5);
		// Model versions are keyed by the namespace URIs in itemTypesToExportInPackages, not by
		// packagesToExport.
		for (String nsURI : itemTypesToExportInPackages.keySet()) {
			String modelVersion = ComponentRegistry.INSTANCE.getModelVersion(nsURI);
			modelVersions.put(nsURI, modelVersion);
		}

		/* Initialize the hybrid application dispatcher */
		getDispatcher().initializeMigrationHandlers(modelVersions);

		/* We are doing a hybrid, set the parameters on the dispatcher */
		Map<String, String> migrationParameters = new HashMap<String, String>(5);
		/* we want hybrid application behavior */
		migrationParameters.put("hybridApplicationMode", Boolean.TRUE.toString());
		// Handlers and parameters are set on the dispatcher before the inherited export runs, so
		// that export runs with them in place.
		getDispatcher().setMigrationParameters(migrationParameters);

		/* Proceed with doing regular export */
		return super.exportRepositoryPartial(exportRepositoryPath, packagesToExport, itemTypesToExportInPackages,
		        shouldExportData, forceOverwrite);

	}

	@Override
	protected boolean shouldExportItemState(IItem item, boolean isCurrent) throws TeamRepositoryException {
		// The dispatcher decides per item, using the namespace URI of the item's type.
		String nsUri = item.getItemType().getNamespaceURI();

		return getDispatcher().shouldExportItemState(item, isCurrent, nsUri);
	}

	@Override
	protected boolean shouldValidateExport() {
		return super.shouldValidateExport();
	}

	/**
	 * The application id must be recorded first, because createOnlineMigrationPendingStatus reads
	 * it back from the helper service. This method returns true whenever no exception escapes,
	 * even if the pending status was not created.
	 */
	public boolean finalizeApplicationMigration() throws TeamRepositoryException {

		/* Record the application Id that was migrated and its name */
		setIdOfApplicationMigrated();

		LOGGER.debug("Executing finalize migration participants");

		List<IFinalizeApplicationMigrationParticipant> handlers = FinalizeHybridApplicationMigrationHandlerRegistry.INSTANCE
		        .getFinalizeApplicationMigrationParticipants();

		/* Invoke the handlers that finalize migration */
		if (handlers != null) {
			for (IFinalizeApplicationMigrationParticipant handler : handlers) {
				LOGGER.debug(handler.getId() + " : " + handler.getClass().getName());
				handler.finalizeApplicationMigration();
			}
		}

		/* Record that online migration is pending */
		createOnlineMigrationPendingStatus();

		return true;
	}

	/**
	 * This does nothing unless the database is being transformed from JTS to App. Otherwise it
	 * throws if no internal friend matches this server.
	 */
	private void setIdOfApplicationMigrated() throws TeamRepositoryException {
		if (!isTransformingJTSToApp()) {
			return;
		}

		// The URL ends in '/', so a public root of "/ccm" gives "/ccm/rootservices".
		String publicURL = getServerWebAppURLProperty();

		/* Find the friend entry for this application */
		String rootServices = publicURL + "rootservices";

		IFriend applicationFriendEntry = getFriendEntryForApplication(rootServices);

		LOGGER.debug("Finding friend entry for: " + rootServices);

		if (applicationFriendEntry == null) {
			/* friend was supposed to have been already entered into JTS friends table */
			throw new TeamRepositoryException(
			        Messages.getServerString("HybridApplicationMigrationService.ThisApplicationNotFoundInJTSFriends")); //$NON-NLS-1$
		}

		/* Record the application title and id */
		IApplicationMigrationHelperService service = getApplicationMigrationHelperService();

		LOGGER.debug("Setting application Id to: " + applicationFriendEntry.getId());
		service.setIdOfApplicationMigrated(applicationFriendEntry.getId());

		LOGGER.debug("Setting application title to: " + applicationFriendEntry.getTitle());
		service.setNameOfApplicationMigrated(applicationFriendEntry.getTitle());
	}

	private IFriend getFriendEntryForApplication(String rootServices) throws TeamRepositoryException {

		IInternalFriendsService internalFriendsService = getInternalFriendService();
		FriendsConfig friendsConfig = internalFriendsService.getFriendsConfig();

		List<IFriend> friends = friendsConfig.getFriends();

		for (IFriend friend : friends) {
			if (friend.isInternal()) {
				String friendRootservices = friend.getRootServicesLocation().toString();
				// This is a prefix match, and the first internal friend whose location starts with
				// the string wins. Non-internal friends are never considered.
				if (friendRootservices.startsWith(rootServices)) {
					return friend;
				}
			}
		}

		return null;
	}

	/**
	 * createOnlineMigrationPendingStatus
	 * 
	 * <p>
	 * Create the status indicating that online migration is PENDING.
	 * 
	 * @return true if tracking of the online migration status was started
	 */
	private boolean createOnlineMigrationPendingStatus() {

		// Returns false, and tracks nothing, when the JTS-to-App property is not set.
		if (!isTransformingJTSToApp()) {
			return false;
		}

		LOGGER.debug("createOnlineMigrationPendingStatus");

		Timestamp migrationStartTime = new Timestamp(System.currentTimeMillis());

		try {

			/* get the id of the migrated application along with its name */
			IApplicationMigrationHelperService migrationHelperService = getService(IApplicationMigrationHelperService.class);
			String applicationId = migrationHelperService.getIdOfApplicationMigrated();
			String applicationName = migrationHelperService.getNameOfApplicationMigrated();

			// A null id means setIdOfApplicationMigrated did not record one, so tracking is not
			// started.
			if (applicationId == null) {
				/* log error no application migrated. */
				LOGGER.error(Messages.getServerString("HybridApplicationMigrationService.ApplicationKeyNull")); //$NON-NLS-1$
				return false;
			}

			/* record that migration has started */
			IInternalMigrationProgressService migrationProgressService = getService(IInternalMigrationProgressService.class);
			migrationProgressService.startTrackingOnlineMigrationStatusInternal(applicationId, applicationName,
			        migrationStartTime);

			LOGGER.debug("Start tracking online migration status");

			return true;

		} catch (Exception e) {
			LOGGER.error(Messages.getServerString("HybridApplicationMigrationService.ErrorCreatingOnlineMigrationPendingStatus"), //$NON-NLS-1$
			        e);
			return false;
		}
	}

	public boolean isTransformingJTSToApp() {
		/* find whether the JTS db is being transformed to an App db via migrate */
		boolean propertyValue = getBooleanConfigProperty(TRANSFORMING_JTS_TO_APP_PROPERTY);
		return propertyValue;
	}

	private String getServerWebAppURLProperty() {
		// The trailing '/' lets "rootservices" be appended directly.
		return getServerDescriptionService().getPublicUriRoot() + '/';
	}

	private IInternalFriendsService getInternalFriendService() {
		return getService(IInternalFriendsService.class);
	}

	private IApplicationMigrationHelperService getApplicationMigrationHelperService() {
		return getService(IApplicationMigrationHelperService.class);
	}

	private IBaseServerDescriptionService getServerDescriptionService() {
		return getService(IBaseServerDescriptionService.class);
	}

}
