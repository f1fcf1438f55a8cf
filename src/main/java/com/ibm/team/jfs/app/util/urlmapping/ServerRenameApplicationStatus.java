/*
 * Holds the progress of each mapping event of a server rename on one application, and
 * ServerRenameStatusUtil reads that list to build its RDF status model. Each MappingEventStatus
 * splits an IStatus into its severity, message and exception so the parts can be serialized.
 * getStatus builds a new Status from those parts under the plugin id of ServerRenameStatusUtil.
 */
package com.ibm.team.jfs.app.util.urlmapping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The status of a server rename on one application: the status of each mapping event it applies.
 */
public class ServerRenameApplicationStatus {

	private final List<MappingEventStatus> mappingEventStatuses;

	public ServerRenameApplicationStatus(List<MappingEventStatus> mappingEventStatuses) {
		// The caller's list is copied, so later changes to it do not reach this status; the getter
		// hands out this copy itself rather than a further copy.
		this.mappingEventStatuses = new ArrayList<MappingEventStatus>(mappingEventStatuses);
	}

	public List<MappingEventStatus> getMappingEventStatuses() {
		return mappingEventStatuses;
	}

	/**
	 * The progress of one mapping event. It is kept serialized in a distributed value, so it keeps
	 * the parts of its status rather than the status.
	 */
	public static class MappingEventStatus implements Serializable {

		private static final long serialVersionUID = 1L;

		public enum STATE {
			NOT_STARTED, IN_PROGRESS, COMPLETED
		}

		private final String mappingEventId;
		private final int severity;
		private final String message;
		private final Throwable exception;
		private final int percentComplete;
		private final STATE state;

		/**
		 * The status must not be null because its parts are read at once; its plugin id and code
		 * are not kept, so getStatus always rebuilds it with code 0.
		 */
		public MappingEventStatus(String mappingEventId, IStatus status, int percentComplete, STATE state) {
			this.mappingEventId = mappingEventId;
			this.severity = status.getSeverity();
			this.message = status.getMessage();
			this.exception = status.getException();
			this.percentComplete = percentComplete;
			this.state = state;
		}

		public String getMappingEventId() {
			return mappingEventId;
		}

		public IStatus getStatus() {
			return new Status(severity, ServerRenameStatusUtil.PLUGIN_ID, 0, message, exception);
		}

		public int getPercentComplete() {
			return percentComplete;
		}

		public STATE getState() {
			return state;
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof MappingEventStatus)) {
				return false;
			}
			MappingEventStatus other = (MappingEventStatus) obj;
			// The exception is left out of the comparison, and a null message equals only a null
			// message; for example, two statuses with the same id, severity, percent and state but
			// different exceptions are equal.
			return mappingEventId.equals(other.mappingEventId) && severity == other.severity && percentComplete == other.percentComplete
					&& state == other.state && (message == null ? other.message == null : message.equals(other.message));
		}

		@Override
		public int hashCode() {
			// Only the id is hashed, which agrees with equals because equal statuses always have
			// equal ids.
			return mappingEventId.hashCode();
		}
	}
}
