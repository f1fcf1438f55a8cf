package com.ibm.team.repository.service.internal.dto;

/**
 * A representation of the model object '<em><b>External User DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface ExternalUserDTO extends RepoItem {

	String getUserId();

	void setUserId(String value);

	void unsetUserId();

	boolean isSetUserId();

	String getName();

	void setName(String value);

	void unsetName();

	boolean isSetName();

	Boolean getArchived();

	void setArchived(Boolean value);

	void unsetArchived();

	boolean isSetArchived();

} //ExternalUserDTO
