package com.ibm.team.repository.service.internal.dto;

import com.ibm.team.repository.common.model.Helper;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>Result Set DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface ResultSetDTO extends Helper {

	int getCount();

	void setCount(int value);

	void unsetCount();

	boolean isSetCount();

	EList<RepoItem> getElements();

	void unsetElements();

	boolean isSetElements();

} //ResultSetDTO
