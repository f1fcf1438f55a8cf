package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.UUID;

/**
 * An item whose states are all kept as its history. A state names the state it was saved from (its predecessor) and, after a merge, the other state merged in; a working copy keeps the states it was made from until it is saved.
 */
public interface Auditable extends ManagedItem, AuditableHandle, IAuditable {

	UUID getPredecessor();

	void setPredecessor(UUID value);

	void unsetPredecessor();

	boolean isSetPredecessor();

	UUID getMergePredecessor();

	void setMergePredecessor(UUID value);

	void unsetMergePredecessor();

	boolean isSetMergePredecessor();

	UUID getWorkingCopyPredecessor();

	void setWorkingCopyPredecessor(UUID value);

	void unsetWorkingCopyPredecessor();

	boolean isSetWorkingCopyPredecessor();

	UUID getWorkingCopyMergePredecessor();

	void setWorkingCopyMergePredecessor(UUID value);

	void unsetWorkingCopyMergePredecessor();

	boolean isSetWorkingCopyMergePredecessor();
}
