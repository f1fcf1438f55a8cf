package com.ibm.team.repository.common.model;

/**
 * One URL prefix that changed, with its old and new value.
 */
public interface URLChangeEvent extends Helper {

	String getOldURL();

	void setOldURL(String value);

	void unsetOldURL();

	boolean isSetOldURL();

	String getNewURL();

	void setNewURL(String value);

	void unsetNewURL();

	boolean isSetNewURL();

	/**
	 * @return whether the change was derived from another change of the event
	 */
	boolean isDerived();

	void setDerived(boolean value);
}
