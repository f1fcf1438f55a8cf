package com.ibm.team.repository.service.internal.dto;

import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Helper;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Create Contributor Result DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface CreateContributorResultDTO extends Helper {

	UUID getContributorId();

	void setContributorId(UUID value);

	void unsetContributorId();

	boolean isSetContributorId();

	EList<EObject> getLicenseAssignmentResults();

	void unsetLicenseAssignmentResults();

	boolean isSetLicenseAssignmentResults();

} //CreateContributorResultDTO
