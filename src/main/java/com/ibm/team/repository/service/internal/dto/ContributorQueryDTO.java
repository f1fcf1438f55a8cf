package com.ibm.team.repository.service.internal.dto;

import com.ibm.team.repository.common.model.Virtual;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>Contributor Query DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface ContributorQueryDTO extends Virtual {

	EList<ContributorDTO> getContributors();

	void unsetContributors();

	boolean isSetContributors();

	int getTotalResults();

	void setTotalResults(int value);

	void unsetTotalResults();

	boolean isSetTotalResults();

	int getStartIndex();

	void setStartIndex(int value);

	void unsetStartIndex();

	boolean isSetStartIndex();

	String getToken();

	void setToken(String value);

	void unsetToken();

	boolean isSetToken();

} //ContributorQueryDTO
