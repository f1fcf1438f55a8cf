package com.ibm.team.repository.service.internal.dto;

import com.ibm.team.repository.common.model.Helper;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>Multi License Upload Result DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface MultiLicenseUploadResultDTO extends Helper {

	EList<LicenseUploadResultDTO> getLicenses();

	void unsetLicenses();

	boolean isSetLicenses();

} //MultiLicenseUploadResultDTO
