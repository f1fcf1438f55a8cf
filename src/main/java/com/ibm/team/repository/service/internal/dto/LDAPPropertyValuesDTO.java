package com.ibm.team.repository.service.internal.dto;

import com.ibm.team.repository.common.model.Helper;

/**
 * A representation of the model object '<em><b>LDAPProperty Values DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface LDAPPropertyValuesDTO extends Helper {

	String getFindUsersByUserIdQuery();

	void setFindUsersByUserIdQuery(String value);

	void unsetFindUsersByUserIdQuery();

	boolean isSetFindUsersByUserIdQuery();

	String getFindUsersByNameQuery();

	void setFindUsersByNameQuery(String value);

	void unsetFindUsersByNameQuery();

	boolean isSetFindUsersByNameQuery();

	String getFindUsersByAnyNameQuery();

	void setFindUsersByAnyNameQuery(String value);

	void unsetFindUsersByAnyNameQuery();

	boolean isSetFindUsersByAnyNameQuery();

	String getFindGroupsForUserQuery();

	void setFindGroupsForUserQuery(String value);

	void unsetFindGroupsForUserQuery();

	boolean isSetFindGroupsForUserQuery();

} //LDAPPropertyValuesDTO
