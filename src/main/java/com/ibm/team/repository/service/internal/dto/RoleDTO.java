package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Role DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface RoleDTO extends EObject {

	String getItemId();

	void setItemId(String value);

	void unsetItemId();

	boolean isSetItemId();

	String getName();

	void setName(String value);

	void unsetName();

	boolean isSetName();

} //RoleDTO
