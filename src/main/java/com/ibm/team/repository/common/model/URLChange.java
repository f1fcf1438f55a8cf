package com.ibm.team.repository.common.model;

/**
 * One URL prefix that changed, with its old and new value.
 */
public interface URLChange extends Helper {

	String getOldURL();

	void setOldURL(String value);

	void unsetOldURL();

	boolean isSetOldURL();

	String getNewURL();

	void setNewURL(String value);

	void unsetNewURL();

	boolean isSetNewURL();
}
