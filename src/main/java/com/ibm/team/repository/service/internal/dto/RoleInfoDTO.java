package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Role Info DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface RoleInfoDTO extends EObject {

	EList<RoleDTO> getRoleDTOs();

	void unsetRoleDTOs();

	boolean isSetRoleDTOs();

	EList<RoleAssignmentDTO> getRoleAssignmentDTOs();

	void unsetRoleAssignmentDTOs();

	boolean isSetRoleAssignmentDTOs();

} //RoleInfoDTO
