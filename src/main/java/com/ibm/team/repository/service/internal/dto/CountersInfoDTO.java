package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Counters Info DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface CountersInfoDTO extends EObject {

	EList<CounterGroupDTO> getGroups();

	void unsetGroups();

	boolean isSetGroups();

} //CountersInfoDTO
