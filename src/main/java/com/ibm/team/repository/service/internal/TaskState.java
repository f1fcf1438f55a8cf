/*
 * Immutable, serializable snapshot of a task's timing: its next start date, the date it started
 * running, and the node that created it. startTask advances a snapshot by returning a new instance
 * with only the started date replaced.
 */
package com.ibm.team.repository.service.internal;

import java.io.Serializable;
import java.util.Date;

class TaskState implements Serializable {
	
	private static final long serialVersionUID = 1745872445725831294L;
	private final Date nextStartDate;
	private final Date startedDate;
	private final String createdOnNode;


	String getCreatedOnNode() {
		return createdOnNode;
	}

	/**
	 * Either date may be null; equals and hashCode both handle null dates.
	 */
	TaskState(final Date nextStartData, final Date startedDate,final String nodeID) {
		this.nextStartDate = nextStartData;
		this.startedDate = startedDate;
		this.createdOnNode = nodeID;
	}
	
	public Date getNextStartDate() {
		return nextStartDate;
	}

	public Date getRunningDate() {
		return startedDate;
	}

	/**
	 * Keeps the next start date and creating node and replaces only the started date, leaving this
	 * instance unchanged.
	 */
	public TaskState startTask(final Date startedDate) {
		return new TaskState(nextStartDate, startedDate,createdOnNode);
	}
	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((nextStartDate == null) ? 0 : nextStartDate.hashCode());
		result = prime * result
				+ ((startedDate == null) ? 0 : startedDate.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so an instance of any subclass never equals a plain TaskState.
		if (getClass() != obj.getClass())
			return false;
		final TaskState other = (TaskState) obj;
		if (nextStartDate == null) {
			if (other.nextStartDate != null)
				return false;
		} else if (!nextStartDate.equals(other.nextStartDate))
			return false;
		if (startedDate == null) {
			if (other.startedDate != null)
				return false;
		} else if (!startedDate.equals(other.startedDate))
			return false;
		
		// The node is compared here but not used to compute the hashcode
		if (!createdOnNode.equals(other.createdOnNode))
			return false;
		return true;
	}

}
