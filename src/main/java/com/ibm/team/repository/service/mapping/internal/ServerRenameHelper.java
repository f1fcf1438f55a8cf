package com.ibm.team.repository.service.mapping.internal;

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
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.IInternalPrimitiveTransactionService;
import com.ibm.team.repository.service.internal.IMappingService;
import com.ibm.team.repository.service.internal.TeamServiceContext;
import com.ibm.team.repository.service.mapping.IJPIMappingService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IStatus;

/**
 * Renames the server: applies the mapping events of the team server's feed one after the other.
 * Each event is recorded as a {@link MappingEvent} (IN_PROGRESS, then COMPLETED), its URL
 * mappings are added, and the stored public URL is moved to its new prefix; the callback handlers
 * hear the start, the progress of each event and the end.
 */
public class ServerRenameHelper {

	private static final Logger LOGGER = Logger.getLogger(ServerRenameHelper.class);

	private static final String JTS_MODE = "JTS"; //$NON-NLS-1$

	private final IJPIMappingService jpiMappingService;
	private final IInternalJPIMappingService internalJPIMappingService;
	private final IInternalPrefixUrlLockService urlLockService;
	private final IInternalServerRenameProgressService renameProgressService;
	private final IInternalMappingEventService mappingEventService;
	private final IServerModeService serverModeService;
	private final String serverModeForTests;
	private final Collection<IServerRenameCallbackHandler> handlers;

	public ServerRenameHelper(IInternalPrimitiveTransactionService transactionService, IJPIMappingService jpiMappingService,
			IInternalJPIMappingService internalJPIMappingService, IComponentService componentService, IComponentMetadataProviderManagerService cmpmService,
			IInternalPrefixUrlLockService urlLockService, IInternalServerRenameProgressService renameProgressService, IMappingService mappingService,
			IInternalMappingEventService mappingEventService, IServerModeService serverModeService, String serverModeForTests,
			Collection<IServerRenameCallbackHandler> handlers) {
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
			processMappingEvents(URLMappingServiceFactory.getMappingEvents(mappingEventServiceURL));
		} catch (URLMappingException e) {
			LOGGER.error(e.getMessage(), e);
		} catch (TeamRepositoryException e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	public void processMappingEvents(final List<IURLMappingEvent> mappingEvents) throws TeamRepositoryException {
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
		renameProgressService.setServerRenameInProgress(true);
		for (IServerRenameCallbackHandler handler : handlers) {
			handler.renameStarted(ids);
		}
		String current = null;
		try {
			for (IURLMappingEvent event : mappingEvents) {
				current = event.getEventId();
				applyMappingEvent(event);
			}
		} catch (TeamRepositoryException e) {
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
		if (stored != null && stored.getAppRenameStatus() == AppRenameStatus.COMPLETED_LITERAL) {
			notify(id, 100, STATE.COMPLETED);
			return;
		}
		if (stored == null) {
			stored = mappingEventService.createMappingEvent(event.getURLMappings(), eventId);
		}
		stored = save(stored, AppRenameStatus.IN_PROGRESS_LITERAL);
		notify(id, 0, STATE.IN_PROGRESS);

		internalJPIMappingService.addAndStoreMappings(event.getURLMappings());
		notify(id, 50, STATE.IN_PROGRESS);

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

	private MappingEvent save(MappingEvent event, AppRenameStatus status) throws TeamRepositoryException {
		MappingEvent copy = (MappingEvent) event.getWorkingCopy();
		copy.setAppRenameStatus(status);
		return mappingEventService.saveMappingEvent(copy);
	}

	private void notify(String id, int percentComplete, STATE state) throws TeamRepositoryException {
		IStatus ok = ServerRenameStatusUtil.createStatus(IStatus.OK, ""); //$NON-NLS-1$
		for (IServerRenameCallbackHandler handler : handlers) {
			handler.updateRenameStatus(id, ok, percentComplete, state);
		}
	}
}
