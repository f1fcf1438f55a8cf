package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>External License Service Provider DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface ExternalLicenseServiceProviderDTO extends EObject {

	String getName();

	void setName(String value);

	void unsetName();

	boolean isSetName();

	String getDescription();

	void setDescription(String value);

	void unsetDescription();

	boolean isSetDescription();

	String getId();

	void setId(String value);

	void unsetId();

	boolean isSetId();

	String getType();

	void setType(String value);

	void unsetType();

	boolean isSetType();

	String getServiceImpl();

	void setServiceImpl(String value);

	void unsetServiceImpl();

	boolean isSetServiceImpl();

	boolean isHasProps();

	void setHasProps(boolean value);

	void unsetHasProps();

	boolean isSetHasProps();

	boolean isProvidesTokens();

	void setProvidesTokens(boolean value);

	void unsetProvidesTokens();

	boolean isSetProvidesTokens();

	boolean isProvidesLicenses();

	void setProvidesLicenses(boolean value);

	void unsetProvidesLicenses();

	boolean isSetProvidesLicenses();

	int getTokenPriority();

	void setTokenPriority(int value);

	void unsetTokenPriority();

	boolean isSetTokenPriority();

} //ExternalLicenseServiceProviderDTO
