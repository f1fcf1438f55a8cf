package com.ibm.team.repository.common.model;

/**
 * The model version a component's tables in the database were created or last updated for; the vertical id is the namespace URI of the component's model.
 */
public interface ServerVersionRecord extends SimpleItem, ServerVersionRecordHandle {

	String getVerticalId();

	void setVerticalId(String value);

	void unsetVerticalId();

	boolean isSetVerticalId();

	String getVerticalVersion();

	void setVerticalVersion(String value);

	void unsetVerticalVersion();

	boolean isSetVerticalVersion();
}
