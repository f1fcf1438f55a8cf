package com.ibm.team.repository.service.internal.dto;

import com.ibm.team.repository.common.model.Helper;

/**
 * A representation of the model object '<em><b>Repo Item</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface RepoItem extends Helper {

	String getItemId();

	void setItemId(String value);

	void unsetItemId();

	boolean isSetItemId();

	String getStateId();

	void setStateId(String value);

	void unsetStateId();

	boolean isSetStateId();

} //RepoItem
