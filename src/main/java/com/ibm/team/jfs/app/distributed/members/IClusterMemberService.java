package com.ibm.team.jfs.app.distributed.members;

import com.ibm.team.jfs.app.distributed.DistributedOperationException;

/**
 * Knows the servers that are members of the cluster.
 */
public interface IClusterMemberService {

	/**
	 * @return the number of running cluster members, this server included
	 */
	int getMemberCount() throws DistributedOperationException;

	/**
	 * The state of a cluster node.
	 */
	enum NodeStatus {
		ONLINE, OFFLINE, UNKNOWN
	}

	/**
	 * The outcome of deleting an inactive node: its code and the errors that stopped it.
	 */
	final class NodeDeleteStatus {

		/**
		 * Whether the node was deleted, or why not.
		 */
		public enum Code {
			DELETED, NODE_ACTIVE, NODE_UNKNOWN
		}

		private final Code code;
		private final Throwable[] errors;

		public NodeDeleteStatus(Code code, Throwable... errors) {
			this.code = code;
			this.errors = errors;
		}

		public Code getCode() {
			return code;
		}

		public Throwable[] getErrors() {
			return errors;
		}
	}
}
