package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IChangeEvent;
import com.ibm.team.repository.common.IContributorHandle;

import java.sql.Timestamp;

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

	String getDescription();

	void setDescription(String value);

	String getPriority();

	void setPriority(String value);

	/**
	 * @return when the event happened, or starts to hold
	 */
	Timestamp getEventTime();

	void setEventTime(Timestamp value);

	void unsetEventTime();

	/**
	 * @return when the event stops to hold, or <code>null</code> for never
	 */
	Timestamp getEventExpiration();

	void setEventExpiration(Timestamp value);

	void unsetEventExpiration();

	EList<StringExtension> getStringExtensions();

	/**
	 * @return the value of the string extension of that key, or <code>null</code> for none
	 */
	String getStringExtension(String key);

	/**
	 * Sets the string extension of that key; a <code>null</code> value removes it.
	 */
	void setStringExtension(String key, String value);

	/**
	 * Same as {@link #setEventCategory(String)}.
	 */
	void setCategory(String value);

	/**
	 * Same as {@link #getEventAuthor()}.
	 */
	ContributorHandle getAuthor();

	/**
	 * Same as {@link #setEventAuthor(ContributorHandle)}.
	 */
	void setAuthor(IContributorHandle value);

	/**
	 * Same as {@link #getEventContributors()}.
	 */
	EList<ContributorHandle> getContributors();

	/**
	 * Same as {@link #setEventExpiration(Timestamp)}.
	 */
	void setExpiration(Timestamp value);
}
