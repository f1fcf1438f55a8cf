package com.ibm.team.repository.service.internal.dto;

import com.ibm.team.repository.common.model.Helper;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>User Registry Info DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface UserRegistryInfoDTO extends Helper {

	boolean isQueryable();

	void setQueryable(boolean value);

	void unsetQueryable();

	boolean isSetQueryable();

	EList<String> getReadOnlyAttributes();

	void unsetReadOnlyAttributes();

	boolean isSetReadOnlyAttributes();

	boolean isWritable();

	void setWritable(boolean value);

	void unsetWritable();

	boolean isSetWritable();

} //UserRegistryInfoDTO
