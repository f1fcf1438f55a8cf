/*
 * Describes one configuration property for transfer: its name, display name, description, default
 * and override values as strings, and its access policy, update policy and property type as
 * enumerator values. Each feature comes as a get, set, unset and isSet group.
 */
package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Configuration Property DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface ConfigurationPropertyDTO extends EObject {

	String getDisplayName();

	void setDisplayName(String value);

	void unsetDisplayName();

	boolean isSetDisplayName();

	String getName();

	void setName(String value);

	void unsetName();

	boolean isSetName();

	String getDefaultValue();

	void setDefaultValue(String value);

	void unsetDefaultValue();

	boolean isSetDefaultValue();

	/**
	 * Default and override are separate features, each with its own isSet flag, so an override can
	 * be present or absent independently of the default.
	 */
	String getOverrideValue();

	void setOverrideValue(String value);

	void unsetOverrideValue();

	boolean isSetOverrideValue();

	String getDescription();

	void setDescription(String value);

	void unsetDescription();

	boolean isSetDescription();

	AccessPolicy getAccessPolicy();

	void setAccessPolicy(AccessPolicy value);

	void unsetAccessPolicy();

	boolean isSetAccessPolicy();

	UpdatePolicy getUpdatePolicy();

	void setUpdatePolicy(UpdatePolicy value);

	void unsetUpdatePolicy();

	boolean isSetUpdatePolicy();

	PropertyType getPropertyType();

	void setPropertyType(PropertyType value);

	void unsetPropertyType();

	boolean isSetPropertyType();

} //ConfigurationPropertyDTO
