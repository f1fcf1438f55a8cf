/*
 * Immutable key pairing a component id with a task id. Equality and hash use both fields and
 * accept nulls, so instances can serve as map keys.
 */
package com.ibm.team.repository.service.internal;

/**
 * Identifies an asynchronous task by its component id and task id.
 */
public final class ComponentTaskPair {

	private final String componentId;
	private final String taskId;

	public ComponentTaskPair(String componentId, String taskId) {
		this.componentId = componentId;
		this.taskId = taskId;
	}

	public String getComponentId() {
		return componentId;
	}

	public String getTaskId() {
		return taskId;
	}

	/**
	 * @return componentId + '.' + taskId, the form of the ids in "scheduler.allowed.tasks"
	 */
	public String getQualifiedId() {
		// ("a.b", "c") and ("a", "b.c") both give "a.b.c", although equals tells the two pairs
		// apart.
		return componentId + '.' + taskId;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ComponentTaskPair)) {
			return false;
		}
		ComponentTaskPair other = (ComponentTaskPair) obj;
		return equal(componentId, other.componentId) && equal(taskId, other.taskId);
	}

	@Override
	public int hashCode() {
		// A null field hashes as 0.
		return 31 * (componentId == null ? 0 : componentId.hashCode()) + (taskId == null ? 0 : taskId.hashCode());
	}

	@Override
	public String toString() {
		return getQualifiedId();
	}

	private static boolean equal(String a, String b) {
		// Null equals only null.
		return a == null ? b == null : a.equals(b);
	}
}
