package com.ibm.team.repository.service.internal.dto;

/**
 * A representation of the model object '<em><b>Patch Info DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface PatchInfoDTO extends ProductInfoDTO {

	String getParentVersion();

	void setParentVersion(String value);

	void unsetParentVersion();

	boolean isSetParentVersion();

} //PatchInfoDTO
