package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Component Status DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface ComponentStatusDTO extends EObject {

	EList<ServiceStatusDTO> getServiceStatuses();

	void unsetServiceStatuses();

	boolean isSetServiceStatuses();

	ComponentDTO getComponent();

	void setComponent(ComponentDTO value);

	void unsetComponent();

	boolean isSetComponent();

} //ComponentStatusDTO
