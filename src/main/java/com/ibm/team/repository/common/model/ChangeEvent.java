package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IChangeEvent;

import org.eclipse.emf.common.util.EList;

/**
 * Records that an item was changed, by whom and in which process area.
 */
public interface ChangeEvent extends SimpleItem, ChangeEventHandle, IChangeEvent {

	ItemHandle getItem();

	void setItem(ItemHandle value);

	void unsetItem();

	boolean isSetItem();

	ItemHandle getEventProcessArea();

	void setEventProcessArea(ItemHandle value);

	void unsetEventProcessArea();

	boolean isSetEventProcessArea();

	ContributorHandle getEventAuthor();

	void setEventAuthor(ContributorHandle value);

	void unsetEventAuthor();

	boolean isSetEventAuthor();

	String getEventCategory();

	void setEventCategory(String value);

	void unsetEventCategory();

	boolean isSetEventCategory();

	EList<ContributorHandle> getEventContributors();
}
