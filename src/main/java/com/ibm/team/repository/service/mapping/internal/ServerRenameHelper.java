/*
 * Drives a server rename from a list of URL mapping events, either read from a feed URL or passed
 * in by the caller. Unless the server runs in JTS mode, the events are applied as administrator in
 * list order. While they run, the server is marked as renaming and every callback handler hears of
 * the start and the finish. Each event's progress is stored as a MappingEvent, so on a rerun an
 * event already COMPLETED is only reported. Applying an event adds its mappings, rewrites the link
 * URLs in one transaction, and then moves the stored public URL.
 */
package com.ibm.team.repository.service.mapping.internal;

import com.ibm.team.jfs.app.util.jpimapping.URIPair;
import com.ibm.team.jfs.app.util.urlmapping.IURLMappingEvent;
import com.ibm.team.jfs.app.util.urlmapping.ServerRenameApplicationStatus.MappingEventStatus.STATE;
import com.ibm.team.jfs.app.util.urlmapping.ServerRenameStatusUtil;
import com.ibm.team.jfs.app.util.urlmapping.URLMappingException;
import com.ibm.team.jfs.app.util.urlmapping.URLMappingServiceFactory;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.AppRenameStatus;
import com.ibm.team.repository.common.model.MappingEvent;
import com.ibm.team.repository.service.IComponentService;
import com.ibm.team.repository.service.IServerModeService;
import com.ibm.team.repository.service.ITransactionRunnable;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.IInternalPrimitiveTransactionService;
import com.ibm.team.repository.service.internal.IMappingService;
import com.ibm.team.repository.service.internal.IRdbRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryRunnable;
import com.ibm.team.repository.service.internal.MediatorDependencies;
import com.ibm.team.repository.service.internal.TeamServiceContext;
import com.ibm.team.repository.service.internal.dataaccess.IDataAccessConstants;
import com.ibm.team.repository.service.internal.dataaccess.IRowReceiver;
import com.ibm.team.repository.service.mapping.IJPIMappingService;
import com.ibm.team.repository.service.mapping.internal.util.AbstractQueryableJPIMappingHelper;
import com.ibm.team.repository.service.mapping.internal.util.PotentialMappingURLCollector;
import com.ibm.team.repository.service.mapping.internal.util.QueryableItemURLUpdateHelper;
import com.ibm.team.repository.service.mapping.internal.util.QueryableJPIMappingInsertHelper;
import com.ibm.team.repository.service.mapping.internal.util.QueryableJPIMappingUpdateHelper;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IStatus;

/**
 * Renames the server: applies the mapping events of the team server's feed one after the other.
 * Each event is recorded as a {@link MappingEvent} (IN_PROGRESS, then COMPLETED), its URL
 * mappings are added, the stored URLs are mapped, and the stored public URL is moved to its new
 * prefix; the callback handlers hear the start, the progress of each event and the end.
 */
public class ServerRenameHelper {

	private static final Logger LOGGER = Logger.getLogger(ServerRenameHelper.class);

	/**
	 * processMappingEvents returns at once, doing nothing, when the mode equals this string.
	 */
	private static final String JTS_MODE = "JTS"; //$NON-NLS-1$

	private static final String QUERYABLE_MAPPINGS = IDataAccessConstants.QUERYABLE_JPI_URL_MAPPING;

	private static final String JPI = IDataAccessConstants.QUERYABLE_JPI_URL_MAPPING_JPI_COLUMN;

	private static final String URL = IDataAccessConstants.QUERYABLE_JPI_URL_MAPPING_URL_COLUMN;

	/**
	 * The stored URLs the rename maps: both ends of the auditable links.
	 */
	private static final String LINKS_TABLE = "LINKS.AuditableLink"; //$NON-NLS-1$

	/**
	 * runOnUrlColumns runs each helper once per column, so every helper makes two passes over the
	 * links table.
	 */
	private static final String[] LINK_URL_COLUMNS = { "sourceRef.uri", "targetRef.uri" }; //$NON-NLS-1$ //$NON-NLS-2$

	private final IInternalPrimitiveTransactionService transactionService;
	private final IComponentMetadataProviderManagerService cmpmService;
	private final IJPIMappingService jpiMappingService;
	private final IInternalJPIMappingService internalJPIMappingService;
	private final IInternalPrefixUrlLockService urlLockService;
	private final IInternalServerRenameProgressService renameProgressService;
	private final IInternalMappingEventService mappingEventService;
	private final IServerModeService serverModeService;
	private final String serverModeForTests;
	private final Collection<IServerRenameCallbackHandler> handlers;

	/**
	 * The handlers collection is held as passed, not copied, and is walked on every notification.
	 */
	public ServerRenameHelper(IInternalPrimitiveTransactionService transactionService, IJPIMappingService jpiMappingService,
			IInternalJPIMappingService internalJPIMappingService, IComponentService componentService, IComponentMetadataProviderManagerService cmpmService,
			IInternalPrefixUrlLockService urlLockService, IInternalServerRenameProgressService renameProgressService, IMappingService mappingService,
			IInternalMappingEventService mappingEventService, IServerModeService serverModeService, String serverModeForTests,
			Collection<IServerRenameCallbackHandler> handlers) {
		this.transactionService = transactionService;
		this.cmpmService = cmpmService;
		this.jpiMappingService = jpiMappingService;
		this.internalJPIMappingService = internalJPIMappingService;
		this.urlLockService = urlLockService;
		this.renameProgressService = renameProgressService;
		this.mappingEventService = mappingEventService;
		this.serverModeService = serverModeService;
		this.serverModeForTests = serverModeForTests;
		this.handlers = handlers;
	}

	/**
	 * Reads the events of the feed and applies them; a failure is logged and reported to the
	 * handlers.
	 */
	public void renameServer(String mappingEventServiceURL) {
		try {
			// Only URLMappingException and TeamRepositoryException are caught and logged, and the
			// method then returns normally, so callers cannot tell whether the rename succeeded.
			processMappingEvents(URLMappingServiceFactory.getMappingEvents(mappingEventServiceURL));
		} catch (URLMappingException e) {
			LOGGER.error(e.getMessage(), e);
		} catch (TeamRepositoryException e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	public void processMappingEvents(final List<IURLMappingEvent> mappingEvents) throws TeamRepositoryException {
		// A non-null serverModeForTests takes the place of the live server mode.
		String mode = serverModeForTests != null ? serverModeForTests : serverModeService.getServerModeString();
		if (JTS_MODE.equals(mode)) {
			return;
		}
		TeamServiceContext.runAsAdmin(new ITransactionRunnable<Object>() {
			public Object run() throws TeamRepositoryException {
				doProcessMappingEvents(mappingEvents);
				return null;
			}
		});
	}

	private void doProcessMappingEvents(List<IURLMappingEvent> mappingEvents) throws TeamRepositoryException {
		List<String> ids = new ArrayList<String>();
		for (IURLMappingEvent event : mappingEvents) {
			ids.add(event.getEventId());
		}
		// The flag is set before the handlers hear of the start. It is cleared in the finally
		// block after renameFinished, whether or not an event failed.
		renameProgressService.setServerRenameInProgress(true);
		for (IServerRenameCallbackHandler handler : handlers) {
			handler.renameStarted(ids);
		}
		// Holds the id of the event being applied, so a failure can be reported against it.
		String current = null;
		try {
			for (IURLMappingEvent event : mappingEvents) {
				current = event.getEventId();
				applyMappingEvent(event);
			}
		} catch (TeamRepositoryException e) {
			// On failure every handler gets an error status for the failing event, marked
			// COMPLETED with no percentage. The events after it are not applied, and the exception
			// propagates once the finally block has run.
			IStatus error = ServerRenameStatusUtil.createErrorStatus(e.getMessage(), e);
			for (IServerRenameCallbackHandler handler : handlers) {
				handler.updateRenameStatusWithoutPercentComplete(current, error, STATE.COMPLETED);
			}
			throw e;
		} finally {
			for (IServerRenameCallbackHandler handler : handlers) {
				handler.renameFinished();
			}
			renameProgressService.setServerRenameInProgress(false);
		}
	}

	private void applyMappingEvent(IURLMappingEvent event) throws TeamRepositoryException {
		String id = event.getEventId();
		UUID eventId = UUID.valueOf(id);
		MappingEvent stored = mappingEventService.getMappingEvent(eventId);
		// An event the repository already records as COMPLETED is reported at 100 percent and not
		// applied again, which lets a rename be rerun over the same feed.
		if (stored != null && stored.getAppRenameStatus() == AppRenameStatus.COMPLETED_LITERAL) {
			notify(id, 100, STATE.COMPLETED);
			return;
		}
		if (stored == null) {
			// An event seen for the first time is created from its mappings. One found in another
			// state, such as IN_PROGRESS, is applied again from the start.
			stored = mappingEventService.createMappingEvent(event.getURLMappings(), eventId);
		}
		// The item this save returns is kept, so the final save builds its working copy from the
		// IN_PROGRESS state just written.
		stored = save(stored, AppRenameStatus.IN_PROGRESS_LITERAL);
		notify(id, 0, STATE.IN_PROGRESS);

		// Adding the mappings first puts them in REPOSITORY.JPIMAPPING, which mapStoredUrls hands
		// to its update helper, and in the set that the public URL lookup below uses.
		internalJPIMappingService.addAndStoreMappings(event.getURLMappings());
		mapStoredUrls(event);
		notify(id, 50, STATE.IN_PROGRESS);

		// The public URL is mapped through the whole mapping set and written only when that
		// changes it. For example, with a mapping from prefix P to Q, a stored P/ccm becomes
		// Q/ccm, while a URL under no mapped prefix stays as it is.
		String publicUrl = urlLockService.getPublicUrl();
		if (publicUrl != null) {
			String moved = jpiMappingService.jpiToUrl(publicUrl);
			if (!moved.equals(publicUrl)) {
				urlLockService.setPublicUrl(moved);
			}
		}
		save(stored, AppRenameStatus.COMPLETED_LITERAL);
		notify(id, 100, STATE.COMPLETED);
	}

	/**
	 * Maps the stored URLs: each value of the URL columns gets its queryable mapping, the mappings
	 * under a changed prefix get their new URL and, where the database keeps URL hashes, their hash;
	 * the URL prefixes of other servers the links still refer to are logged.
	 */
	private void mapStoredUrls(final IURLMappingEvent event) throws TeamRepositoryException {
		// Each step works on rows the one before it wrote, so all steps share one transaction
		// connection and must keep this order.
		transactionService.runInTransaction(false, new IRepositoryRunnable<Object>() {
			public Object run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
				Connection connection = ((IRdbRepositoryDataMediator) txMediator).getTxConnection();
				MediatorDependencies dependencies = cmpmService.getMediatorDependencies();
				IDbProvider provider = dependencies.getDbProvider();
				runOnUrlColumns(new QueryableJPIMappingInsertHelper(provider, QUERYABLE_MAPPINGS, JPI, URL, false), connection, dependencies);
				new QueryableJPIMappingUpdateHelper(provider, dependencies, "REPOSITORY.JPIMAPPING", JPI, URL, null, null, event.getEventId()) //$NON-NLS-1$
						.execute(IRowReceiver.Locator.getRowReceiver(connection, dependencies), connection);
				runOnUrlColumns(new QueryableItemURLUpdateHelper(dependencies, QUERYABLE_MAPPINGS, JPI, URL), connection, dependencies);

				List<String> newPrefixes = new ArrayList<String>();
				// The collector gets only the target prefixes and the event id, and what it
				// collects is only logged.
				for (URIPair pair : event.getURLMappings()) {
					newPrefixes.add(pair.targetUri);
				}
				PotentialMappingURLCollector collector = new PotentialMappingURLCollector(dependencies, newPrefixes, event.getEventId());
				collector.executeForAuditableLinks(connection, dependencies);
				LOGGER.debug("URL prefixes of other servers the links refer to: " + collector.getCollectedUrls()); //$NON-NLS-1$
				return null;
			}
		});
	}

	private static void runOnUrlColumns(AbstractQueryableJPIMappingHelper helper, Connection connection, MediatorDependencies dependencies)
			throws TeamRepositoryException {
		// A hash helper is skipped entirely when the database provider keeps no URL hashes; every
		// other helper always runs.
		if (helper.isHelperForHashURLs() && !dependencies.getDbProvider().needsUrlHashes()) {
			return;
		}
		for (String column : LINK_URL_COLUMNS) {
			helper.execute(connection, dependencies, LINKS_TABLE, column);
		}
	}

	/**
	 * The stored item is never changed in place: its working copy takes the status, and the saved
	 * result is returned.
	 */
	private MappingEvent save(MappingEvent event, AppRenameStatus status) throws TeamRepositoryException {
		MappingEvent copy = (MappingEvent) event.getWorkingCopy();
		copy.setAppRenameStatus(status);
		return mappingEventService.saveMappingEvent(copy);
	}

	private void notify(String id, int percentComplete, STATE state) throws TeamRepositoryException {
		// One OK status is built and shared by every handler for this update.
		IStatus ok = ServerRenameStatusUtil.createStatus(IStatus.OK, ""); //$NON-NLS-1$
		for (IServerRenameCallbackHandler handler : handlers) {
			handler.updateRenameStatus(id, ok, percentComplete, state);
		}
	}
}
