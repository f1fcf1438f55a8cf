package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Role Assignment DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface RoleAssignmentDTO extends EObject {

	String getContributorItemId();

	void setContributorItemId(String value);

	void unsetContributorItemId();

	boolean isSetContributorItemId();

	String getContributorName();

	void setContributorName(String value);

	void unsetContributorName();

	boolean isSetContributorName();

	EList<String> getRoleItemIds();

	void unsetRoleItemIds();

	boolean isSetRoleItemIds();

} //RoleAssignmentDTO
