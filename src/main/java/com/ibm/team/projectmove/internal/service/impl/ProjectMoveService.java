/*
 * Starts, steers and lists project move runs. startRun turns the area URLs into handles, has the
 * progress service track a new thread, and starts that thread only once a status id exists. The
 * thread runs analyze, or copyItems, copyData and deleteItems in that order, calling checkpoint
 * between steps. The suspend, resume and cancel calls flip flags under runLock, which checkpoint
 * reads, after checking that the given id is the current run's status. getAllProjectMoveRecords
 * turns every stored status into a DTO.
 */
package com.ibm.team.projectmove.internal.service.impl;

import com.ibm.team.projectmove.analysisreport.IReportItem;
import com.ibm.team.projectmove.internal.handler.IProjectMoveDataHandler;
import com.ibm.team.projectmove.internal.handler.IProjectMoveSourceHandler;
import com.ibm.team.projectmove.internal.handler.ItemHandleDTO;
import com.ibm.team.projectmove.internal.handler.RepositoryIterator;
import com.ibm.team.projectmove.internal.impl.ProjectMoveHandlerRegistry;
import com.ibm.team.projectmove.internal.projectmove.ComponentAnalysisReport;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveEndPoint;
import com.ibm.team.projectmove.internal.projectmove.ProjectMovePhase;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveState;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveStatus;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveType;
import com.ibm.team.projectmove.internal.projectmove.query.BaseProjectMoveStatusQueryModel;
import com.ibm.team.projectmove.internal.projectmovedto.ProjectMoveStatusDTO;
import com.ibm.team.projectmove.internal.projectmovedto.ProjectmovedtoFactory;
import com.ibm.team.projectmove.internal.service.IInternalProjectMoveHelperService;
import com.ibm.team.projectmove.internal.service.IInternalProjectMoveProgressService;
import com.ibm.team.projectmove.service.IProjectMoveHelperService;
import com.ibm.team.projectmove.service.IProjectMoveService;
import com.ibm.team.projectmove.util.ProjectMoveUtils;
import com.ibm.team.projectmove.util.ServerResponse;
import com.ibm.team.repository.common.IContext;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.service.IQueryService;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IItemQueryResult;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.IServerDescriptionService;
import com.ibm.team.repository.service.IServerQueryService;
import com.ibm.team.repository.service.internal.TeamServiceContext;
import com.ibm.team.repository.service.internal.util.ThreadHelper;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The mover. Each run goes on in a thread of its own, under the service context of the caller,
 * and is recorded by the progress service: an analysis saves one report per source handler with
 * the findings of the handler; a move copies each source handler's items and each data handler's
 * data to the target repository and then deletes, of each source handler's items to delete, those
 * that belong to the project areas. Between steps a run waits while it is suspended and ends when
 * it is cancelled.
 */
public class ProjectMoveService extends AbstractService implements IProjectMoveService {

	private static final Log LOGGER = LogFactory.getLog(ProjectMoveService.class);

	/**
	 * Thrown inside a run that was cancelled, to end it.
	 */
	private static class CancelledException extends Exception {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * Guards suspended and cancelled. The run thread waits on it in checkpoint, and resume and
	 * cancel notify it.
	 */
	private final Object runLock = new Object();

	/**
	 * True from a suspend until a resume or the next startRun; checkpoint blocks while it holds.
	 */
	private boolean suspended;

	/**
	 * Once true, the next checkpoint of the run ends it; only startRun clears it again.
	 */
	private boolean cancelled;

	@Override
	protected void activate() {
		super.activate();
		// Called on every activation; the progress service's contract is to start its writer only
		// once.
		getProgressService().startProgressWriter();
	}

	public void analyzeItemsForProjectMove(String[] projectAreas, String targetRepositoryURL) throws TeamRepositoryException {
		startRun(ProjectMoveType.ANALYZE_ONLY_LITERAL, projectAreas, targetRepositoryURL);
	}

	public void moveProjects(String[] projectAreas, String targetRepositoryURL) throws TeamRepositoryException {
		startRun(ProjectMoveType.MOVE_PROJECTS_LITERAL, projectAreas, targetRepositoryURL);
	}

	/**
	 * Each area string is trimmed before it becomes a handle, so surrounding spaces do not change
	 * the area. The context is duplicated here, on the caller's thread, because the run thread
	 * installs it as its own before doing any work.
	 */
	private void startRun(final ProjectMoveType type, String[] projectAreas, final String targetRepositoryURL) throws TeamRepositoryException {
		final List<IItemHandle> projectAreaHandles = new ArrayList<IItemHandle>(projectAreas.length);
		for (String projectArea : projectAreas) {
			projectAreaHandles.add(ProjectMoveUtils.getItemHandleFromURL(projectArea.trim()));
		}
		final TeamServiceContext context = TeamServiceContext.duplicateContext();
		Thread thread = ThreadHelper.createThread(new Runnable() {
			public void run() {
				TeamServiceContext.setCurrent(context);
				runProjectMove(type, projectAreaHandles, targetRepositoryURL);
			}
		}, "Project Move", getService(IServerDescriptionService.class)); //$NON-NLS-1$
		// The flags are reset before tracking starts, so a run started after a cancel is not ended
		// at its first checkpoint.
		synchronized (runLock) {
			suspended = false;
			cancelled = false;
		}
		// The progress service receives the thread before it runs; the status it saves is what the
		// check below reads.
		getProgressService().trackProgress(thread, getPublicRepositoryURL(), targetRepositoryURL, ProjectMoveEndPoint.SOURCE_REPO_LITERAL, type,
				projectAreaHandles);
		if (getProgressService().getProjectMoveStatus().getStatusItemId() == null) {
			// the writer logged why the run's status could not be saved
			throw new TeamRepositoryException("The status of the project move run could not be saved"); //$NON-NLS-1$
		}
		// Started last, once the flags and the status are in place, so the run's first checkpoint
		// and progress reports see them. If the status check above throws, the thread is never
		// started and no run goes on untracked.
		thread.start();
	}

	/**
	 * Runs on the run thread and never throws. A cancellation ends it quietly; any other
	 * Throwable, errors included, is logged, passed to reportFailure, and the state is set to
	 * FAILED.
	 */
	private void runProjectMove(ProjectMoveType type, List<IItemHandle> projectAreas, String targetRepositoryURL) {
		IInternalProjectMoveProgressService progress = getProgressService();
		try {
			progress.startProjectMoveInSource();
			// Only the analysis literal selects analyze; every other type is treated as a move.
			if (type.equals(ProjectMoveType.ANALYZE_ONLY_LITERAL)) {
				analyze(projectAreas, targetRepositoryURL);
			} else {
				// The order matters: deletion comes last, so items are removed only after both
				// copy phases have finished without throwing.
				copyItems(projectAreas, targetRepositoryURL);
				copyData(projectAreas, targetRepositoryURL);
				deleteItems(projectAreas);
			}
			// A last checkpoint lets a cancel that arrived during the final step stop
			// endProjectMove from running.
			checkpoint();
			progress.endProjectMove();
		} catch (CancelledException e) {
			// the cancellation saved the state
		} catch (Throwable t) {
			LOGGER.error("Project move failed", t); //$NON-NLS-1$
			progress.reportFailure(t);
			try {
				// A failure to save the FAILED state is only logged, so the thread still ends
				// normally.
				progress.updateProjectMoveState(ProjectMoveState.FAILED_LITERAL);
			} catch (TeamRepositoryException e) {
				LOGGER.error(e);
			}
		}
	}

	/**
	 * Each source handler gets its own report, saved before its findings so that every finding can
	 * point at the saved copy. checkpoint runs once per handler, not once per finding.
	 */
	private void analyze(List<IItemHandle> projectAreas, String targetRepositoryURL) throws TeamRepositoryException, CancelledException {
		for (IProjectMoveSourceHandler handler : ProjectMoveHandlerRegistry.INSTANCE.getAllSourceHandlers()) {
			checkpoint();
			ComponentAnalysisReport report = (ComponentAnalysisReport) ComponentAnalysisReport.ITEM_TYPE.createItem();
			report.setContextId(IContext.PUBLIC);
			report.setName(handler.getName());
			ComponentAnalysisReport saved = getProgressService().saveComponentAnalysisReport(report);
			RepositoryIterator<IReportItem> findings = handler.analyzeItemsInProjects(projectAreas, targetRepositoryURL);
			while (findings.hasNext()) {
				IReportItem finding = findings.next();
				finding.setComponentAnalysisReport(saved);
				getService(IRepositoryItemService.class).saveItem(finding);
			}
		}
	}

	/**
	 * For each item state, a current state is fetched from the item service and a historied state
	 * through the helper. The handler may replace the item or return null to skip it. Any answer
	 * other than HTTP 200 aborts the whole move, and the message carries the item's id.
	 */
	private void copyItems(List<IItemHandle> projectAreas, String targetRepositoryURL) throws TeamRepositoryException, CancelledException {
		getProgressService().reportProgress(ProjectMovePhase.COPYING_ITEMS_LITERAL);
		IProjectMoveHelperService helper = getService(IProjectMoveHelperService.class);
		for (IProjectMoveSourceHandler handler : ProjectMoveHandlerRegistry.INSTANCE.getAllSourceHandlers()) {
			RepositoryIterator<ItemHandleDTO> states = handler.getItemsToCopy(projectAreas);
			while (states.hasNext()) {
				checkpoint();
				ItemHandleDTO state = states.next();
				IItem item = state.isCurrent()
						? getService(IRepositoryItemService.class).fetchItem(state.getItemHandle(), IRepositoryItemService.COMPLETE)
						: helper.fetchHistoriedItemState(state.getItemHandle(), IRepositoryItemService.COMPLETE);
				// The handler and the copy both receive a null context here.
				IItem toCopy = handler.preCopyItemToTarget(item, state.isCurrent(), null, projectAreas, targetRepositoryURL);
				if (toCopy == null) {
					continue;
				}
				ServerResponse response = helper.copyItemToTarget(toCopy, state.isCurrent(), null, projectAreas, targetRepositoryURL, null);
				if (response.getStatusCode() != HttpURLConnection.HTTP_OK) {
					throw new TeamRepositoryException("The target repository answered " + response.getStatusCode() + " to the item " //$NON-NLS-1$ //$NON-NLS-2$
							+ toCopy.getItemId().getUuidValue());
				}
			}
		}
	}

	/**
	 * Every data handler's data is posted from a null start marker. A null end marker from the
	 * helper means the target did not take the data, and the run fails with the component id.
	 */
	private void copyData(List<IItemHandle> projectAreas, String targetRepositoryURL) throws TeamRepositoryException, CancelledException {
		getProgressService().reportProgress(ProjectMovePhase.COPYING_DATA_LITERAL);
		for (IProjectMoveDataHandler dataHandler : ProjectMoveHandlerRegistry.INSTANCE.getAllDataHandlers()) {
			checkpoint();
			if (getService(IInternalProjectMoveHelperService.class).copyDataToTarget(dataHandler, null, projectAreas, targetRepositoryURL) == null) {
				throw new TeamRepositoryException("The target repository did not take the data of " + dataHandler.getComponentId()); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Only handles that the helper links to the moved areas are deleted; other handles the handler
	 * lists are kept. Because checkpoint runs before each handle, a cancel can leave the deletion
	 * partly done.
	 */
	private void deleteItems(List<IItemHandle> projectAreas) throws TeamRepositoryException, CancelledException {
		getProgressService().reportProgress(ProjectMovePhase.DELETE_ITEMS_LITERAL);
		IProjectMoveHelperService helper = getService(IProjectMoveHelperService.class);
		for (IProjectMoveSourceHandler handler : ProjectMoveHandlerRegistry.INSTANCE.getAllSourceHandlers()) {
			RepositoryIterator<IItemHandle> handles = handler.getItemsToDelete(projectAreas);
			while (handles.hasNext()) {
				checkpoint();
				IItemHandle handle = handles.next();
				if (helper.isItemAssociatedWithProjectAreas(handle, projectAreas)) {
					helper.deleteItem(handle);
				}
			}
		}
	}

	/**
	 * Waits while the run is suspended.
	 * 
	 * @throws CancelledException if the run is cancelled
	 */
	private void checkpoint() throws CancelledException, TeamRepositoryException {
		// The loop rechecks both flags after every wake-up, and cancel wins over suspend, so a
		// suspended run ends as soon as it is cancelled. An interrupt becomes a
		// TeamRepositoryException, which runProjectMove treats as a failure.
		synchronized (runLock) {
			while (suspended && !cancelled) {
				try {
					runLock.wait();
				} catch (InterruptedException e) {
					throw new TeamRepositoryException(e);
				}
			}
			if (cancelled) {
				throw new CancelledException();
			}
		}
	}

	/**
	 * The flag is set before the progress service records the suspension. The run stops at its
	 * next checkpoint, not at once.
	 */
	public void suspendProjectMove(UUID projectMoveStatusItemId) throws TeamRepositoryException {
		checkCurrentRun(projectMoveStatusItemId);
		synchronized (runLock) {
			suspended = true;
		}
		getProgressService().suspendProjectMove();
	}

	public void resumeProjectMove(UUID projectMoveStatusItemId) throws TeamRepositoryException {
		checkCurrentRun(projectMoveStatusItemId);
		// notifyAll wakes a run thread waiting in checkpoint, and the saved state then goes back
		// to IN_PROGRESS.
		synchronized (runLock) {
			suspended = false;
			runLock.notifyAll();
		}
		getProgressService().updateProjectMoveState(ProjectMoveState.IN_PROGRESS_LITERAL);
	}

	public void cancelProjectMove(UUID projectMoveStatusItemId) throws TeamRepositoryException {
		checkCurrentRun(projectMoveStatusItemId);
		// notifyAll frees a suspended run so it sees the flag and ends at its checkpoint; the
		// progress service records the cancellation afterwards.
		synchronized (runLock) {
			cancelled = true;
			runLock.notifyAll();
		}
		getProgressService().cancelProjectMove();
	}

	/**
	 * @throws TeamRepositoryException if the id is not that of the status of the latest run
	 */
	private void checkCurrentRun(UUID projectMoveStatusItemId) throws TeamRepositoryException {
		// The comparison starts from the given id, so a null id throws a NullPointerException
		// rather than this message. An id from an older run is refused.
		if (!projectMoveStatusItemId.equals(getProgressService().getProjectMoveStatus().getStatusItemId())) {
			throw new TeamRepositoryException("No project move run has the status " + projectMoveStatusItemId.getUuidValue()); //$NON-NLS-1$
		}
	}

	/**
	 * Every stored status becomes a DTO, finished runs included. The DTO's stackTrace is left
	 * unset. The query result is closed even when a fetch fails.
	 */
	public ProjectMoveStatusDTO[] getAllProjectMoveRecords() throws TeamRepositoryException {
		IItemQuery query = IItemQuery.FACTORY.newInstance(BaseProjectMoveStatusQueryModel.ProjectMoveStatusQueryModel.ROOT);
		IItemQueryResult result = getService(IServerQueryService.class).queryItems(query, IQueryService.EMPTY_PARAMETERS);
		List<ProjectMoveStatusDTO> records = new ArrayList<ProjectMoveStatusDTO>();
		try {
			while (result.hasNext()) {
				ProjectMoveStatus status = (ProjectMoveStatus) getService(IRepositoryItemService.class).fetchItem(result.nextHandle(),
						IRepositoryItemService.COMPLETE);
				ProjectMoveStatusDTO record = ProjectmovedtoFactory.eINSTANCE.createProjectMoveStatusDTO();
				record.setSourceRepository(status.getSourceRepositoryURL());
				record.setTargetRepository(status.getTargetRepositoryURL());
				record.setEndPoint(status.getEndPoint());
				record.setPhase(status.getPhase());
				record.setState(status.getState());
				record.setStatusItemId(status.getItemId());
				// For example, a status in IN_PROGRESS gives id 1 and any other state gives 0,
				// before updateStatusId is called with the filled record.
				record.setId(ProjectMoveState.IN_PROGRESS_LITERAL.equals(status.getState()) ? 1 : 0);
				ProjectMoveProgressService.updateStatusId(record, status);
				records.add(record);
			}
		} finally {
			result.close();
		}
		return records.toArray(new ProjectMoveStatusDTO[records.size()]);
	}

	private IInternalProjectMoveProgressService getProgressService() {
		return getService(IInternalProjectMoveProgressService.class);
	}
}
