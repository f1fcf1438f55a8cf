/*
 * Groups a list of role objects and a list of role assignment objects as an EMF object with two
 * reference features. Each list is built on first read, and the list's own set state, not a flag
 * field, decides whether the feature counts as set. The reflective eGet, eSet, eUnset and eIsSet
 * route feature ids to the same lazy getters and unset methods, so both paths share one list per
 * feature.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.RoleAssignmentDTO;
import com.ibm.team.repository.service.internal.dto.RoleDTO;
import com.ibm.team.repository.service.internal.dto.RoleInfoDTO;

import java.util.Collection;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Role Info DTO</b></em>'.
 */
public class RoleInfoDTOImpl extends EObjectImpl implements RoleInfoDTO {
	/**
	 * The cached value of the '{@link #getRoleDTOs() <em>Role DTOs</em>}' reference list.
	 */
	protected EList<RoleDTO> roleDTOs;

	/**
	 * The cached value of the '{@link #getRoleAssignmentDTOs() <em>Role Assignment DTOs</em>}' reference list.
	 */
	protected EList<RoleAssignmentDTO> roleAssignmentDTOs;

	/**
	 * Instances come from DtoFactoryImpl.createRoleInfoDTO.
	 */
	protected RoleInfoDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.ROLE_INFO_DTO;
	}

	public EList<RoleDTO> getRoleDTOs() {
		if (roleDTOs == null) {
			// The list holds references without owning them, so adding a role here does not move
			// it out of any container; it resolves proxies when elements are read and, being
			// unique, ignores an element already present.
			roleDTOs = new EObjectResolvingEList.Unsettable<RoleDTO>(RoleDTO.class, this, DtoPackage.ROLE_INFO_DTO__ROLE_DT_OS);
		}
		return roleDTOs;
	}

	public void unsetRoleDTOs() {
		// Unsetting a never-built list does nothing; a built list empties itself and reports
		// unset.
		if (roleDTOs != null) ((InternalEList.Unsettable<?>)roleDTOs).unset();
	}

	public boolean isSetRoleDTOs() {
		// Checks null first so that asking never builds the list.
		return roleDTOs != null && ((InternalEList.Unsettable<?>)roleDTOs).isSet();
	}

	public EList<RoleAssignmentDTO> getRoleAssignmentDTOs() {
		if (roleAssignmentDTOs == null) {
			roleAssignmentDTOs = new EObjectResolvingEList.Unsettable<RoleAssignmentDTO>(RoleAssignmentDTO.class, this, DtoPackage.ROLE_INFO_DTO__ROLE_ASSIGNMENT_DT_OS);
		}
		return roleAssignmentDTOs;
	}

	public void unsetRoleAssignmentDTOs() {
		if (roleAssignmentDTOs != null) ((InternalEList.Unsettable<?>)roleAssignmentDTOs).unset();
	}

	public boolean isSetRoleAssignmentDTOs() {
		return roleAssignmentDTOs != null && ((InternalEList.Unsettable<?>)roleAssignmentDTOs).isSet();
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.ROLE_INFO_DTO__ROLE_DT_OS:
				return getRoleDTOs();
			case DtoPackage.ROLE_INFO_DTO__ROLE_ASSIGNMENT_DT_OS:
				return getRoleAssignmentDTOs();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.ROLE_INFO_DTO__ROLE_DT_OS:
				// Replaces the contents in place so callers holding the list see the new elements;
				// newValue must be a collection of RoleDTO, and an element given twice is kept
				// once.
				getRoleDTOs().clear();
				getRoleDTOs().addAll((Collection<? extends RoleDTO>)newValue);
				return;
			case DtoPackage.ROLE_INFO_DTO__ROLE_ASSIGNMENT_DT_OS:
				getRoleAssignmentDTOs().clear();
				getRoleAssignmentDTOs().addAll((Collection<? extends RoleAssignmentDTO>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.ROLE_INFO_DTO__ROLE_DT_OS:
				unsetRoleDTOs();
				return;
			case DtoPackage.ROLE_INFO_DTO__ROLE_ASSIGNMENT_DT_OS:
				unsetRoleAssignmentDTOs();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.ROLE_INFO_DTO__ROLE_DT_OS:
				return isSetRoleDTOs();
			case DtoPackage.ROLE_INFO_DTO__ROLE_ASSIGNMENT_DT_OS:
				return isSetRoleAssignmentDTOs();
		}
		return super.eIsSet(featureID);
	}

} //RoleInfoDTOImpl
