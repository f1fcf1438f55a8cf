package com.ibm.team.repository.service.internal.dto;

import com.ibm.team.repository.common.UUID;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>External User Registry Update Response DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface ExternalUserRegistryUpdateResponseDTO extends EObject {

	UUID getOldContributorState();

	void setOldContributorState(UUID value);

	void unsetOldContributorState();

	boolean isSetOldContributorState();

	UUID getNewContributorState();

	void setNewContributorState(UUID value);

	void unsetNewContributorState();

	boolean isSetNewContributorState();

	UUID getContributor();

	void setContributor(UUID value);

	void unsetContributor();

	boolean isSetContributor();

} //ExternalUserRegistryUpdateResponseDTO
