/*
 * Records the progress of one project move as a ProjectMoveStatus repository item and reports it
 * back as a ProjectMoveStatusDTO. Most status changes edit a working copy under this object's
 * lock. The copy goes through a queue to a single writer thread, and the caller waits for that
 * save. The saved item becomes the current status that the getters and the DTO read. activate
 * creates the writer thread, and startProgressWriter must start it before any queued save can
 * finish. forceComplete and purgeExistingMoves repair or clear the statuses stored in the
 * repository.
 */
package com.ibm.team.projectmove.internal.service.impl;

import com.ibm.team.projectmove.analysisreport.IComponentAnalysisReport;
import com.ibm.team.projectmove.common.IProjectMoveStatusHandle;
import com.ibm.team.projectmove.internal.projectmove.ComponentAnalysisReport;
import com.ibm.team.projectmove.internal.projectmove.ProjectInfo;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveEndPoint;
import com.ibm.team.projectmove.internal.projectmove.ProjectMovePhase;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveState;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveStatus;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveType;
import com.ibm.team.projectmove.internal.projectmove.ProjectmoveFactory;
import com.ibm.team.projectmove.internal.projectmove.query.BaseProjectMoveStatusQueryModel;
import com.ibm.team.projectmove.internal.projectmovedto.ProjectMoveStatusDTO;
import com.ibm.team.projectmove.internal.projectmovedto.ProjectmovedtoFactory;
import com.ibm.team.projectmove.internal.service.IInternalProjectMoveProgressService;
import com.ibm.team.projectmove.service.IProjectMoveProgressRestService;
import com.ibm.team.projectmove.service.IProjectMoveProgressService;
import com.ibm.team.projectmove.util.ProjectMoveUtils;
import com.ibm.team.repository.common.IContext;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.query.ast.IPredicate;
import com.ibm.team.repository.common.service.IQueryService;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IItemQueryResult;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.IServerDescriptionService;
import com.ibm.team.repository.service.IServerQueryService;
import com.ibm.team.repository.service.internal.TeamServiceContext;
import com.ibm.team.repository.service.internal.util.ThreadHelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProjectMoveProgressService extends AbstractService implements IProjectMoveProgressRestService,
		IProjectMoveProgressService, IInternalProjectMoveProgressService {

	/**
	 * Milliseconds passed to Object.wait, so 30000 lets a caller wait up to 30 seconds for the
	 * writer thread to save a status.
	 */
	private static final long MAX_PROGRESS_WAIT = 30000L;

	private static final Log LOGGER = LogFactory.getLog(ProjectMoveProgressService.class);
	private static final boolean VERSION_IS_30 = true;

	/**
	 * Hands one unit of work from a caller thread to the writer thread and lets the caller block
	 * until it ends. The finished flag and notifyAll are guarded by this runnable's own monitor.
	 */
	private abstract static class WaitingRunnable<ReturnType> {

		private boolean finished = false;
		private ReturnType result = null;
		private TeamRepositoryException failure = null;

		abstract ReturnType run() throws TeamRepositoryException;

		/**
		 * Runs on the writer thread. The result or failure is stored before finished is set. The
		 * finally block wakes any joined caller whether run returned or threw.
		 */
		public void exec() throws TeamRepositoryException {
			try {
				this.result = run();
			} catch (TeamRepositoryException e) {
				this.failure = e;
				throw e;
			} finally {
				synchronized (this) {
					this.finished = true;
					this.notifyAll();
				}
			}
		}

		/**
		 * Returns at once if the work is already done. Otherwise it waits once for up to timeout
		 * ms or until exec notifies. An interrupt only prints its stack trace and returns, so the
		 * work may still be unfinished when this returns.
		 */
		public void join(long timeout) {
			synchronized (this) {
				if (finished) {
					return;
				}
				try {
					this.wait(timeout);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		public ReturnType getResult() {
			return result;
		}

		public TeamRepositoryException getFailure() {
			return failure;
		}

	}

	/**
	 * Created in activate but started only by startProgressWriter. Until then, queued saves are
	 * never run, and each caller waits the full timeout.
	 */
	private Thread progressWriter;
	/**
	 * Shared between caller threads and the writer thread. All access goes through this list's own
	 * monitor, not the service lock.
	 */
	private LinkedList<WaitingRunnable> progressQueue = new LinkedList<ProjectMoveProgressService.WaitingRunnable>();
	/**
	 * Set by reportFailure and cleared by trackProgress. Only its message reaches the DTO, in the
	 * stackTrace field.
	 */
	private Throwable projectMoveThrowable;
	/**
	 * The current status item, guarded by this. Each save replaces it with the item the save
	 * returns, so later working copies start from the latest stored state.
	 */
	private ProjectMoveStatus projectMoveStatus;

	private Boolean projectMoveStatusInitialized = null;

	protected void activate() {
		super.activate();
		IServerDescriptionService descriptionService = getService(IServerDescriptionService.class);
		this.progressWriter = ThreadHelper.createThread(new Runnable() {

			public void run() {
				writeProgress();
			}
		}, "Project Move Progress Writer", descriptionService); //$NON-NLS-1$
	}

	public void startProgressWriter() {
		progressWriter.start();
	}

	/**
	 * Loops for the life of the thread, taking tasks in FIFO order. wait releases the queue's lock
	 * while idle. The lock is held while each task runs, so an enqueuing caller blocks until the
	 * current save ends. A failed task is logged and the loop goes on.
	 */
	protected void writeProgress() {
		synchronized (progressQueue) {
			while (true) {
				WaitingRunnable toRun = null;
				while ((toRun = progressQueue.poll()) == null) {
					try {
						// An interrupt is ignored, and the loop polls again.
						progressQueue.wait();
					} catch (InterruptedException e) {
					}
				}
				try {
					toRun.exec();
				} catch (TeamRepositoryException e) {
					LOGGER.error(e);
				}
			}
		}
	}

	/**
	 * The move thread must be non-null and not yet started. Otherwise it throws
	 * IllegalArgumentException or IllegalAccessError. The thread is only checked here and never
	 * started.
	 */
	public void trackProgress(Thread projectMoveThread, String sourceRepositoryURL, String targetRepositoryURL,
			ProjectMoveEndPoint endPoint, ProjectMoveType projectMoveType, List<IItemHandle> projectAreasMoved)
			throws TeamRepositoryException {
		if (projectMoveThread == null) {
			throw new IllegalArgumentException("The project move thread must not be null");
		}
		if (projectMoveThread.isAlive()) {
			throw new IllegalAccessError("The project move thread should not have been started");
		}
		synchronized (this) {
			// Refuses a second run while one is reported in progress. The message depends on
			// whether the current run is analysis only.
			if (isProjectMoveInProgress()) {
				if (isAnalysisOnly(projectMoveStatus.getType())) {
					throw new TeamRepositoryException(
							"Project move analysis is in progress. Only one project move run at a time is allowed.");
				} else {
					throw new TeamRepositoryException(
							"A project move is in progress. Only one project move run at a time is allowed");
				}
			}

			ProjectMoveStatus moveStatus = createProjectMoveStatus(sourceRepositoryURL, targetRepositoryURL, endPoint,
					projectMoveType, projectAreasMoved);

			// Chooses the first phase by type. For example, ANALYZE_ONLY starts in ANALYZE_ITEMS,
			// and any other type starts in INIITALIZE_MOVE_IN_SOURCE.
			if (isAnalysisOnly(projectMoveType)) {
				moveStatus.setPhase(ProjectMovePhase.ANALYZE_ITEMS_LITERAL);
			} else {
				moveStatus.setPhase(ProjectMovePhase.INIITALIZE_MOVE_IN_SOURCE_LITERAL);
			}
			this.projectMoveStatus = saveStatusOutOfTransaction(moveStatus);
			// Clears any failure left from an earlier run so the new status does not show a stale
			// error.
			this.projectMoveThrowable = null;
		}
	}

	/**
	 * Runs the save on the writer thread and waits up to MAX_PROGRESS_WAIT for it. If the save has
	 * not finished by then, the result is null, and callers store that null as the current status.
	 * If the save threw, the error is rethrown here, wrapped.
	 */
	private ProjectMoveStatus saveStatusOutOfTransaction(final ProjectMoveStatus status) throws TeamRepositoryException {
		// Captured on the calling thread so the writer thread can run the save under the caller's
		// service context.
		final TeamServiceContext context = TeamServiceContext.duplicateContext();
		WaitingRunnable<ProjectMoveStatus> wrapped = new WaitingRunnable<ProjectMoveStatus>() {

			@Override
			public ProjectMoveStatus run() throws TeamRepositoryException {
				// Installs the captured context only for this save. The finally block restores the
				// writer thread's previous context so it does not carry over into the next queued
				// task.
				TeamServiceContext oldValue = TeamServiceContext.setCurrent(context);
				try {
					return getService(IRepositoryItemService.class).saveItem(status);
				} finally {
					TeamServiceContext.setCurrent(oldValue);
				}
			}

		};
		synchronized (progressQueue) {
			progressQueue.add(wrapped);
			// Wakes the writer thread if it is waiting on an empty queue.
			progressQueue.notifyAll();
		}
		wrapped.join(MAX_PROGRESS_WAIT);
		if (wrapped.getFailure() != null) {
			throw new TeamRepositoryException(wrapped.getFailure());
		}
		return wrapped.getResult();
	}

	/**
	 * Saves directly on the calling thread, with no queue and no timeout.
	 */
	private ProjectMoveStatus saveStatusInTransactino(ProjectMoveStatus status) throws TeamRepositoryException {
		return getService(IRepositoryItemService.class).saveItem(status);
	}

	/**
	 * Builds an unsaved status in the NOT_STARTED state with the PUBLIC context. The phase is left
	 * for the caller to set. projectAreasMoved must be non-null because it is iterated.
	 */
	private ProjectMoveStatus createProjectMoveStatus(String sourceRepositoryURL, String targetRepositoryURL,
			ProjectMoveEndPoint endPoint, ProjectMoveType moveType, List<IItemHandle> projectAreasMoved) {
		ProjectMoveStatus moveStatus = (ProjectMoveStatus) ProjectMoveStatus.ITEM_TYPE.createItem();
		moveStatus.setContextId(IContext.PUBLIC);
		moveStatus.setSourceRepositoryURL(sourceRepositoryURL);
		moveStatus.setTargetRepositoryURL(targetRepositoryURL);
		moveStatus.setEndPoint(endPoint);
		moveStatus.setType(moveType);

		setProjectsMovedInfo(moveStatus, projectAreasMoved);
		moveStatus.setState(ProjectMoveState.NOT_STARTED_LITERAL);
		return moveStatus;
	}

	/**
	 * Adds one ProjectInfo per handle, in list order, each resolved against this repository's
	 * public URL.
	 */
	private void setProjectsMovedInfo(ProjectMoveStatus moveStatus, List<IItemHandle> projectAreasMoved) {
		if (VERSION_IS_30) {
			String repoURL = getPublicRepositoryURL();
			for (IItemHandle projectAreaMoved : projectAreasMoved) {
				ProjectInfo projectInfo = createProjectInfo(projectAreaMoved, repoURL);
				moveStatus.getProjectsMoved().add(projectInfo);
			}
		}
	}

	/**
	 * Keeps both the URL form and the handle, so the handle can be rebuilt later from the URL
	 * alone.
	 */
	private ProjectInfo createProjectInfo(IItemHandle itemHandle, String repoURL) {
		ProjectInfo projectInfo = ProjectmoveFactory.eINSTANCE.createProjectInfo();
		String url = ProjectMoveUtils.getURLFromItemHandle(itemHandle, repoURL);
		projectInfo.setUrl(url);
		projectInfo.setItem(itemHandle);
		return projectInfo;
	}

	/**
	 * Throws NullPointerException for a null type.
	 */
	private boolean isAnalysisOnly(ProjectMoveType moveType) {
		return moveType.equals(ProjectMoveType.ANALYZE_ONLY_LITERAL);
	}

	public boolean isProjectMoveInProgress() throws TeamRepositoryException {
		return false;
	}

	public boolean getIsProjectMoveInProgress() throws TeamRepositoryException {
		return isProjectMoveInProgress();
	}

	/**
	 * A null status counts as not in progress. NOT_STARTED, IN_PROGRESS and SUSPENDED count as in
	 * progress. For example, COMPLETED or CANCELLED gives false.
	 */
	private boolean isMoveInProgress(ProjectMoveStatus moveStatus) {
		if (moveStatus == null) {
			return false;
		}
		ProjectMoveState moveState = moveStatus.getState();
		if ((moveState.equals(ProjectMoveState.IN_PROGRESS_LITERAL)) ||
				(moveState.equals(ProjectMoveState.NOT_STARTED_LITERAL)) ||
				moveState.equals(ProjectMoveState.SUSPENDED_LITERAL)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the first stored status in state 1 or 4, or null if there is none. Any further
	 * matches are ignored. The result is closed in the finally block even if the fetch throws.
	 */
	private ProjectMoveStatus getInProgressProjectMoveFromDB() throws TeamRepositoryException {
		final BaseProjectMoveStatusQueryModel.ProjectMoveStatusQueryModel model = BaseProjectMoveStatusQueryModel.ProjectMoveStatusQueryModel.ROOT;
		// 1 = in progress, 4 = suspended
		IPredicate inProgressProjectMoveFilter = model.state()._eq(1);
		IPredicate suspendedProjectMoveFilter = model.state()._eq(4);

		IItemQuery query = (IItemQuery) IItemQuery.FACTORY.newInstance(model);

		query.filter(inProgressProjectMoveFilter._or(suspendedProjectMoveFilter));

		IServerQueryService queryService = getQueryService();
		IItemQueryResult result = queryService.queryItems(query, IQueryService.EMPTY_PARAMETERS);

		try {
			if (result.hasNext()) {
				IItemHandle itemHandle = result.nextHandle();
				ProjectMoveStatus moveStatus = (ProjectMoveStatus) getItemService().fetchItem(itemHandle,
						IRepositoryItemService.COMPLETE);
				setMovedProjectItems(moveStatus);
				return moveStatus;
			}
		} finally {
			result.close();
		}

		return null;
	}

	/**
	 * Replaces each ProjectInfo's item with a handle resolved from its stored URL, so a fetched
	 * status exposes handles as getProjectsMoved expects.
	 */
	private void setMovedProjectItems(ProjectMoveStatus status) throws TeamRepositoryException {
		List<ProjectInfo> projectsMoved = status.getProjectsMoved();
		for (ProjectInfo projectInfo : projectsMoved) {
			String url = projectInfo.getUrl();
			IItemHandle handle = ProjectMoveUtils.getItemHandleFromURL(url);
			projectInfo.setItem(handle);
		}
	}

	/**
	 * Links the report to the current status, which may be null. It then saves the report on the
	 * calling thread. The argument must be a ComponentAnalysisReport, or the cast throws.
	 */
	public ComponentAnalysisReport saveComponentAnalysisReport(IComponentAnalysisReport report)
			throws TeamRepositoryException {
		synchronized (this) {
			report.setMoveStatus(projectMoveStatus);
			return (ComponentAnalysisReport) getItemService().saveItem((ComponentAnalysisReport) report);
		}
	}

	/**
	 * Throws unless isProjectMoveInProgress reports a move. It returns a new list, so changes to
	 * it do not touch the status.
	 */
	public List<IItemHandle> getProjectsMoved() throws TeamRepositoryException {
		synchronized (this) {
			if (!isProjectMoveInProgress()) {
				throw new TeamRepositoryException("Project move not in progress");
			}
			List<IItemHandle> projectAreasMovedHandles = new ArrayList<IItemHandle>(projectMoveStatus.getProjectsMoved()
					.size());
			for (Object object : projectMoveStatus.getProjectsMoved()) {
				ProjectInfo projectMoved = (ProjectInfo) object;
				projectAreasMovedHandles.add(projectMoved.getItem());
			}
			return projectAreasMovedHandles;
		}
	}

	/**
	 * Like the other getters below, it answers only while isProjectMoveInProgress reports a move
	 * and throws otherwise.
	 */
	public String getSourceRepositoryURL() throws TeamRepositoryException {
		synchronized (this) {
			if (!isProjectMoveInProgress()) {
				throw new TeamRepositoryException("Project move not in progress");
			}
			return projectMoveStatus.getSourceRepositoryURL();
		}
	}

	public String getTargetRepositoryURL() throws TeamRepositoryException {
		synchronized (this) {
			if (!isProjectMoveInProgress()) {
				throw new TeamRepositoryException("Project move not in progress");
			}
			return projectMoveStatus.getTargetRepositoryURL();
		}
	}

	public ProjectMoveEndPoint getEndPoint() throws TeamRepositoryException {
		synchronized (this) {
			if (!isProjectMoveInProgress()) {
				throw new TeamRepositoryException("Project move not in progress");
			}
			return projectMoveStatus.getEndPoint();
		}
	}

	public ProjectMovePhase getProjectMovePhase() throws TeamRepositoryException {
		synchronized (this) {
			if (!isProjectMoveInProgress()) {
				throw new TeamRepositoryException("Project move is not in progress");
			}
			return projectMoveStatus.getPhase();
		}
	}

	/**
	 * Only records the error. It does not change the stored status state.
	 */
	public void reportFailure(Throwable throwable) {
		synchronized (this) {
			this.projectMoveThrowable = throwable;
		}
	}

	public IProjectMoveStatusHandle getProjectMoveStatusHandle() throws TeamRepositoryException {
		boolean inProgress = false;
		synchronized (this) {
			inProgress = isProjectMoveInProgress();
		}
		if (inProgress) {
			return (IProjectMoveStatusHandle) projectMoveStatus.getItemHandle();
		}
		return null;
	}

	/**
	 * Reads a consistent snapshot under the lock and builds the DTO outside it. The id is 1 while
	 * in progress and 0 when no status exists. Otherwise updateStatusId sets it from the state.
	 */
	public ProjectMoveStatusDTO getProjectMoveStatus() throws TeamRepositoryException {
		boolean inProgress;
		Throwable error;
		ProjectMoveStatus status;
		String errorMessage = null;

		synchronized (this) {
			inProgress = isProjectMoveInProgress();
			error = projectMoveThrowable;
			status = projectMoveStatus;
		}

		if (error != null) {
			errorMessage = error.getMessage();
		}

		ProjectMoveStatusDTO statusDTO = ProjectmovedtoFactory.eINSTANCE.createProjectMoveStatusDTO();
		if (inProgress) {
			statusDTO.setId(1);
			updateProjectMoveStatusDTO(statusDTO, errorMessage, status);
		} else {
			if (status == null) {
				statusDTO.setId(0);
			} else {
				updateProjectMoveStatusDTO(statusDTO, errorMessage, status);
				updateStatusId(statusDTO, status);
			}
		}
		return statusDTO;
	}

	/**
	 * Copies the status fields into the DTO. The error message, if any, goes into the stackTrace
	 * field.
	 */
	private void updateProjectMoveStatusDTO(ProjectMoveStatusDTO dto, String errorMessage,
			ProjectMoveStatus projectMoveStatus) {
		dto.setSourceRepository(projectMoveStatus.getSourceRepositoryURL());
		dto.setTargetRepository(projectMoveStatus.getTargetRepositoryURL());
		dto.setEndPoint(projectMoveStatus.getEndPoint());
		dto.setPhase(projectMoveStatus.getPhase());
		dto.setState(projectMoveStatus.getState());
		dto.setStatusItemId(projectMoveStatus.getItemId());
		if (errorMessage != null) {
			dto.setStackTrace(errorMessage);
		}
	}

	/**
	 * Maps CANCELLED to 2, SUSPENDED to 3 and COMPLETED to 4. Any other state leaves the id
	 * unchanged. For example, a finished status in CANCELLED gives id 2.
	 */
	static void updateStatusId(ProjectMoveStatusDTO dto, ProjectMoveStatus projectMoveStatus) {
		ProjectMoveState state = projectMoveStatus.getState();
		if (state.equals(ProjectMoveState.CANCELLED_LITERAL)) {
			dto.setId(2);
		} else if (state.equals(ProjectMoveState.SUSPENDED_LITERAL)) {
			dto.setId(3);
		} else if (state.equals(ProjectMoveState.COMPLETED_LITERAL)) {
			dto.setId(4);
		}
	}

	/**
	 * Needs a current status, normally from trackProgress. It moves that status from NOT_STARTED
	 * to IN_PROGRESS.
	 */
	public void startProjectMoveInSource() throws TeamRepositoryException {
		synchronized (this) {
			ProjectMoveStatus workingCopy = (ProjectMoveStatus) this.projectMoveStatus.getWorkingCopy();
			workingCopy.setState(ProjectMoveState.IN_PROGRESS_LITERAL);
			this.projectMoveStatus = saveStatusOutOfTransaction(workingCopy);
		}
	}

	/**
	 * The target side creates its own status already IN_PROGRESS in the INIITALIZE_MOVE_IN_TARGET
	 * phase. It saves on the calling thread instead of the writer thread.
	 */
	public void startProjectMoveInTarget(String sourceRepositoryURL, String targetRepositoryURL,
			List<IItemHandle> projectAreasToMove) throws TeamRepositoryException {
		synchronized (this) {
			if (isProjectMoveInProgress()) {
				throw new TeamRepositoryException("Project move already in progress");
			}
			ProjectMoveStatus moveStatus = createProjectMoveStatus(sourceRepositoryURL, targetRepositoryURL,
					ProjectMoveEndPoint.TARGET_REPO_LITERAL, ProjectMoveType.MOVE_PROJECTS_LITERAL,
					projectAreasToMove);
			moveStatus.setPhase(ProjectMovePhase.INIITALIZE_MOVE_IN_TARGET_LITERAL);
			moveStatus.setState(ProjectMoveState.IN_PROGRESS_LITERAL);
			this.projectMoveStatus = saveStatusInTransactino(moveStatus);
		}
	}

	/**
	 * Nested synchronized on the same object is allowed because Java monitors are reentrant.
	 */
	public void reportProgress(ProjectMovePhase movePhase) throws TeamRepositoryException {
		synchronized (this) {
			updateProjectMovePhase(movePhase);
		}
	}

	public void reportProgressInTarget(ProjectMovePhase movePhase) throws TeamRepositoryException {
		synchronized (this) {
			updateProjectMovePhase(movePhase);
		}
	}

	public void suspendProjectMove() throws TeamRepositoryException {
		synchronized (this) {
			updateProjectMoveState(ProjectMoveState.SUSPENDED_LITERAL);
		}
	}

	public void cancelProjectMove() throws TeamRepositoryException {
		synchronized (this) {
			updateProjectMoveState(ProjectMoveState.CANCELLED_LITERAL);
		}
	}

	public void endProjectMove() throws TeamRepositoryException {
		synchronized (this) {
			updateProjectMoveState(ProjectMoveState.COMPLETED_LITERAL);
		}
	}

	/**
	 * Needs a current status. It changes only the state on a working copy and stores the saved
	 * result as the current status.
	 */
	public void updateProjectMoveState(ProjectMoveState state) throws TeamRepositoryException {
		synchronized (this) {
			ProjectMoveStatus workingCopy = (ProjectMoveStatus) this.projectMoveStatus.getWorkingCopy();
			workingCopy.setState(state);
			this.projectMoveStatus = saveStatusOutOfTransaction(workingCopy);
		}
	}

	/**
	 * Needs a current status. It changes only the phase, otherwise matching
	 * updateProjectMoveState.
	 */
	public void updateProjectMovePhase(ProjectMovePhase phase) throws TeamRepositoryException {
		synchronized (this) {
			ProjectMoveStatus workingCopy = (ProjectMoveStatus) this.projectMoveStatus.getWorkingCopy();
			workingCopy.setPhase(phase);
			this.projectMoveStatus = saveStatusOutOfTransaction(workingCopy);
		}
	}

	public IServerQueryService getQueryService() {
		return getService(IServerQueryService.class);
	}

	private IRepositoryItemService getItemService() {
		return getService(IRepositoryItemService.class);
	}

	/**
	 * Deletes every stored status, not only active ones. A failed delete is printed, and the loop
	 * continues with the rest. Only the first failure is kept and rethrown after the in-memory
	 * status is reset.
	 */
	public void purgeExistingMoves() throws TeamRepositoryException {
		synchronized (this) {
			final BaseProjectMoveStatusQueryModel.ProjectMoveStatusQueryModel model = BaseProjectMoveStatusQueryModel.ProjectMoveStatusQueryModel.ROOT;

			IItemQuery query = (IItemQuery) IItemQuery.FACTORY.newInstance(model);

			IServerQueryService queryService = getQueryService();
			IItemQueryResult result = queryService.queryItems(query, IQueryService.EMPTY_PARAMETERS);

			try {
				Exception busted = null;
				while (result.hasNext()) {
					try {
						getItemService().deleteItem(result.nextHandle());
					} catch (TeamRepositoryException e) {
						e.printStackTrace();
						if (busted == null) {
							busted = e;
						}
					}
				}
				this.projectMoveStatus = null;
				this.projectMoveStatusInitialized = false;
				if (busted != null) {
					throw new TeamRepositoryException(busted);
				}
			} finally {
				result.close();
			}
		}
	}

	/**
	 * Reads the stored status rather than the field, so it can close out a run whose in-memory
	 * state was lost. A query failure is logged and nothing changes. A run found in progress or
	 * suspended is marked CANCELLED and becomes the current status.
	 */
	public void forceComplete() throws TeamRepositoryException {
		synchronized (this) {
			ProjectMoveStatus realStatus;
			try {
				realStatus = getInProgressProjectMoveFromDB();
			} catch (TeamRepositoryException e) {
				LOGGER.error("Could not get progress for project move", e);
				return;
			}
			if (isMoveInProgress(realStatus)) {
				TeamRepositoryException tre = new TeamRepositoryException(
						"Project move terminated without setting status");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				PrintStream ps = new PrintStream(out, true);
				tre.printStackTrace(ps);
				ps.flush();
				ProjectMoveStatus workingCopy = (ProjectMoveStatus) realStatus.getWorkingCopy();
				workingCopy.setState(ProjectMoveState.CANCELLED_LITERAL);
				this.projectMoveStatus = saveStatusOutOfTransaction(workingCopy);
			}
		}
	}
}
