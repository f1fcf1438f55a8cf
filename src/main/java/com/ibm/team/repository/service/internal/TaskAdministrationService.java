/*
 * Keeps an in-memory registry of scheduled tasks and post-outermost-transaction tasks, recording
 * state, error text, fixed delay and run-as user under keys of the form "componentId.taskId". The
 * scheduler admin service feeds the registry through the listener callbacks once activate
 * registers this object. getTaskAdministrationDTO snapshots the maps into DTOs for display. Every
 * map access goes through one lock object.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.internal.dto.DtoFactory;
import com.ibm.team.repository.service.internal.dto.PostOutermostTransactionTaskDTO;
import com.ibm.team.repository.service.internal.dto.ScheduledTaskDTO;
import com.ibm.team.repository.service.internal.dto.TaskAdministrationDTO;
import com.ibm.team.repository.service.internal.dto.TaskStates;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Service for the Administration of Tasks
 * 
 */
public class TaskAdministrationService extends AbstractService
		implements ITaskAdministrationService, ISchedulerAdminListener {
	/**
	 * All five maps are keyed by the qualified id from getQualifiedTaskId and guarded by lock;
	 * they exist only between activate and deactivate.
	 */
	private Map<String, ISchedulerAdminListener.STATES> postTransactionTasks;
	private Map<String, ISchedulerAdminListener.STATES> scheduledTasksState;
	private Map<String, Long> scheduledTasksFixedDelay;
	private Map<String, String> scheduledTasksRunAsUser;
	/**
	 * Holds error text for both kind of task; the remove methods do not clear it, only deactivate
	 * does.
	 */
	private Map<String, String> errors;
	private final Object lock = new Object();

	protected void activate() {
		synchronized(lock) {
			postTransactionTasks = new HashMap<String, ISchedulerAdminListener.STATES>(
					19);
			scheduledTasksState = new HashMap<String, ISchedulerAdminListener.STATES>(
					19);
			scheduledTasksFixedDelay = new HashMap<String, Long>(
					19);
			scheduledTasksRunAsUser = new HashMap<String, String>(
					19);
			errors = new HashMap<String, String>(39);
			// Registration is the last step, so no callback can arrive before every map exists.
			getAdminService().addAdminListener(this);
		}
	}

	/**
	 * The listener is removed before the maps are cleared, all under the same lock as the
	 * callbacks.
	 */
	protected void deactivate() {
		synchronized(lock) {
			getAdminService().removeAdminListener(this);
			errors.clear();
			scheduledTasksState.clear();
			postTransactionTasks.clear();
			scheduledTasksFixedDelay.clear();
			scheduledTasksRunAsUser.clear();
		}
	}

	/**
	 * Resolves the scheduler admin service on each call rather than caching it.
	 */
	private IAsynchronousTaskSchedulerAdminService getAdminService() {
		return getService(IAsynchronousTaskSchedulerAdminService.class);
	}

	public void addPostOutermostTransactionTask(String componentId,
			String taskId) {
		final String fullyQualifiedTaskId = getQualifiedTaskId(componentId,
				taskId);
		synchronized(lock) {
			postTransactionTasks.put(fullyQualifiedTaskId,
					ISchedulerAdminListener.STATES.NOT_SCHEDULED);
		}
	}

	public void addScheduledTask(String componentId, String taskId,
			String runAsUser, long fixedDelay) {
		final String fullyQualifiedTaskId = getQualifiedTaskId(componentId,
				taskId);
		synchronized(lock) {
			// Re-adding an existing id resets its state to NOT_SCHEDULED and overwrites its delay
			// and run-as user.
			scheduledTasksState.put(fullyQualifiedTaskId,
					ISchedulerAdminListener.STATES.NOT_SCHEDULED);
			scheduledTasksFixedDelay.put(fullyQualifiedTaskId,
					fixedDelay);
			scheduledTasksRunAsUser.put(fullyQualifiedTaskId, runAsUser);
		}
	}

	public void postOutermostTransactionTaskUpdate(String componentId,
			String taskId, ISchedulerAdminListener.STATES state) {
		final String fullyQualifiedTaskId = getQualifiedTaskId(componentId,
				taskId);
		synchronized(lock) {
			// Put rather than update, so a state report for an unknown id adds that task to the
			// registry.
			postTransactionTasks.put(fullyQualifiedTaskId, state);
		}
	}

	public void removePostOutermostTransactionTask(String componentId,
			String taskId) {
		final String fullyQualifiedTaskId = getQualifiedTaskId(componentId,
				taskId);
		synchronized(lock) {
			postTransactionTasks.remove(fullyQualifiedTaskId);
		}
	}

	public void removeScheduledTask(String componentId, String taskId) {
		final String fullyQualifiedTaskId = getQualifiedTaskId(componentId,
				taskId);
		synchronized(lock) {
			// Only the state entry is removed; the stored delay, run-as user and error stay until
			// deactivate.
			scheduledTasksState.remove(fullyQualifiedTaskId);
		}
	}

	public void scheduledTaskUpdate(String componentId, String taskId,
			ISchedulerAdminListener.STATES state) {
		final String fullyQualifiedTaskId = getQualifiedTaskId(componentId,
				taskId);
		synchronized(lock) {
			scheduledTasksState.put(fullyQualifiedTaskId, state);
		}
	}

	public void setError(String componentId, String taskId, String errorMessage) {
		final String fullyQualifiedTaskId = getQualifiedTaskId(componentId,
				taskId);
		synchronized(lock) {
			errors.put(fullyQualifiedTaskId, errorMessage);
		}
	}

	private String getQualifiedTaskId(String componentId, String taskId) {
		// String.valueOf and StringBuilder.append both turn null into "null", so componentId "c"
		// with taskId null gives "c.null" instead of throwing.
		return new StringBuilder(String.valueOf(componentId)).append('.').append(taskId)
				.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.team.repository.service.internal.ITaskAdministrationService#
	 * getTaskAdministrationDTO()
	 */
	public TaskAdministrationDTO getTaskAdministrationDTO()
			throws TeamRepositoryException {
		// Each fetch takes the lock separately, so the two collections can reflect slightly
		// different moments.
		TaskAdministrationDTO taskAdministrationDTO = DtoFactory.eINSTANCE
				.createTaskAdministrationDTO();
		Collection<ScheduledTaskDTO> scheduledTaskDTOs = fetchAllScheduledTaskDTOs();
		taskAdministrationDTO.getScheduledTaskDTOs().addAll(scheduledTaskDTOs);
		Collection<PostOutermostTransactionTaskDTO> postOutermostTransactionTaskDTOs = fetchAllPostOutermostTransactionTaskDTOs();
		taskAdministrationDTO.getPostOutermostTransactionTaskDTOs().addAll(
				postOutermostTransactionTaskDTOs);
		return taskAdministrationDTO;
	}

	private Collection<ScheduledTaskDTO> fetchAllScheduledTaskDTOs()
			throws TeamRepositoryException {
		synchronized(lock) {
			final int size = scheduledTasksState.size();
			final Collection<ScheduledTaskDTO> scheduledTasks = new ArrayList<ScheduledTaskDTO>(
					size);
			for (String taskId : scheduledTasksState.keySet()) {
				final ScheduledTaskDTO dto = DtoFactory.eINSTANCE
						.createScheduledTaskDTO();
				// Maps the listener states onto the DTO states; NOT_SCHEDULED shows as CREATED,
				// the state of a task that is registered but not yet scheduled.
				switch (scheduledTasksState.get(taskId)) {
				case SCHEDULED:
					dto.setState(TaskStates.SCHEDULED_LITERAL);
					break;
				case WAITING:
					dto.setState(TaskStates.WAITING_TO_RUN_LITERAL);
					break;
				case RUNNING:
					dto.setState(TaskStates.RUNNING_LITERAL);
					break;
				case NOT_SCHEDULED:
					dto.setState(TaskStates.CREATED_LITERAL);
					break;
				case CANCELLED:
					dto.setState(TaskStates.CANCELLED_LITERAL);
					break;
				case ERROR:
					dto.setState(TaskStates.ERROR_LITERAL);
				}
				dto.setTaskId(taskId);
				final String errorMessage = errors.get(taskId);
				// The error text goes into the DTO's stack-trace field only when one was recorded
				// for this id.
				if (errorMessage != null) {
					dto.setStackTrace(errorMessage);
				}
				dto.setFixedDelay(scheduledTasksFixedDelay.get(taskId));
				dto.setRunAsUserId(scheduledTasksRunAsUser.get(taskId));
				scheduledTasks.add(dto);
			}
			return scheduledTasks;
		}
	}

	private Collection<PostOutermostTransactionTaskDTO> fetchAllPostOutermostTransactionTaskDTOs()
			throws TeamRepositoryException {
		synchronized(lock) {
			final int size = postTransactionTasks.size();
			final Collection<PostOutermostTransactionTaskDTO> postTasks = new ArrayList<PostOutermostTransactionTaskDTO>(
					size);
			for (String taskId : postTransactionTasks.keySet()) {
				final PostOutermostTransactionTaskDTO dto = DtoFactory.eINSTANCE
						.createPostOutermostTransactionTaskDTO();
				// The same state mapping as for scheduled tasks; post tasks carry no delay or
				// run-as user.
				switch (postTransactionTasks.get(taskId)) {
				case SCHEDULED:
					dto.setState(TaskStates.SCHEDULED_LITERAL);
					break;
				case WAITING:
					dto.setState(TaskStates.WAITING_TO_RUN_LITERAL);
					break;
				case RUNNING:
					dto.setState(TaskStates.RUNNING_LITERAL);
					break;
				case NOT_SCHEDULED:
					dto.setState(TaskStates.CREATED_LITERAL);
					break;
				case CANCELLED:
					dto.setState(TaskStates.CANCELLED_LITERAL);
					break;
				case ERROR:
					dto.setState(TaskStates.ERROR_LITERAL);
				}
				dto.setTaskId(taskId);
				final String errorMessage = errors.get(taskId);
				if (errorMessage != null) {
					dto.setStackTrace(errorMessage);
				}
				postTasks.add(dto);
			}
			return postTasks;
		}
	}
}
