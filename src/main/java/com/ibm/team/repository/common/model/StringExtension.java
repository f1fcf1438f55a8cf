package com.ibm.team.repository.common.model;

/**
 * One named string value kept with an item, stored as a key/value row.
 */
public interface StringExtension extends Helper {

	String getKey();

	void setKey(String value);

	String getValue();

	void setValue(String value);
}
