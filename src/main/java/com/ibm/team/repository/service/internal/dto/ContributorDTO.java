package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>Contributor DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface ContributorDTO extends RepoItem {

	boolean isArchived();

	void setArchived(boolean value);

	void unsetArchived();

	boolean isSetArchived();

	String getEmailAddress();

	void setEmailAddress(String value);

	void unsetEmailAddress();

	boolean isSetEmailAddress();

	String getName();

	void setName(String value);

	void unsetName();

	boolean isSetName();

	boolean isPhotoExists();

	void setPhotoExists(boolean value);

	void unsetPhotoExists();

	boolean isSetPhotoExists();

	String getUri();

	void setUri(String value);

	void unsetUri();

	boolean isSetUri();

	String getUserId();

	void setUserId(String value);

	void unsetUserId();

	boolean isSetUserId();

	EList<String> getRoles();

	void unsetRoles();

	boolean isSetRoles();

} //ContributorDTO
