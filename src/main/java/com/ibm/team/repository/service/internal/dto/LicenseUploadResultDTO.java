package com.ibm.team.repository.service.internal.dto;

import com.ibm.team.repository.common.model.Helper;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>License Upload Result DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface LicenseUploadResultDTO extends Helper {

	String getFileName();

	void setFileName(String value);

	void unsetFileName();

	boolean isSetFileName();

	String getKeyType();

	void setKeyType(String value);

	void unsetKeyType();

	boolean isSetKeyType();

	EObject getPolicy();

	void setPolicy(EObject value);

	void unsetPolicy();

	boolean isSetPolicy();

	String getAgreement();

	void setAgreement(String value);

	void unsetAgreement();

	boolean isSetAgreement();

} //LicenseUploadResultDTO
