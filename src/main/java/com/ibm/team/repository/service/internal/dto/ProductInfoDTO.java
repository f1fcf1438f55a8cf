package com.ibm.team.repository.service.internal.dto;

import com.ibm.team.repository.common.model.Helper;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>Product Info DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface ProductInfoDTO extends Helper {

	String getId();

	void setId(String value);

	void unsetId();

	boolean isSetId();

	String getBuildId();

	void setBuildId(String value);

	void unsetBuildId();

	boolean isSetBuildId();

	String getName();

	void setName(String value);

	void unsetName();

	boolean isSetName();

	String getVersion();

	void setVersion(String value);

	void unsetVersion();

	boolean isSetVersion();

	EList<PatchInfoDTO> getPatches();

	void unsetPatches();

	boolean isSetPatches();

} //ProductInfoDTO
