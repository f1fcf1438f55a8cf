package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.UUID;

import java.sql.Timestamp;

/**
 * A state of an item: its handle plus the context it belongs to and when and by whom it was saved.
 */
public interface Item extends ItemHandle, IItem {

	UUID getContextId();

	void setContextId(UUID value);

	void unsetContextId();

	boolean isSetContextId();

	Timestamp getModified();

	void setModified(Timestamp value);

	void unsetModified();

	boolean isSetModified();

	ContributorHandle getModifiedBy();

	void setModifiedBy(ContributorHandle value);

	void unsetModifiedBy();

	boolean isSetModifiedBy();

	boolean isWorkingCopy();

	void setWorkingCopy(boolean value);

	void unsetWorkingCopy();

	boolean isSetWorkingCopy();

	UUID getRequestedStateId();

	void setRequestedStateId(UUID value);

	void unsetRequestedStateId();

	boolean isSetRequestedStateId();

	/**
	 * Sets the contributor who saved this state.
	 */
	void setModifiedBy(IContributorHandle value);

	/**
	 * Marks this state as one that must not change any more.
	 */
	void makeImmutable();

	/**
	 * Makes any later change to this state or to the objects it contains fail with an
	 * IllegalStateException.
	 */
	void protect();

	/**
	 * @return the value of the item's property of that name
	 * @throws IllegalArgumentException if the item's type has no such property
	 */
	Object getPropertyValue(String propertyName);

	/**
	 * Makes this object a new item: a fresh item id, marked as a working copy, and every stored
	 * single-valued property set to its default value, so that the item is complete.
	 */
	void initNew();
}
