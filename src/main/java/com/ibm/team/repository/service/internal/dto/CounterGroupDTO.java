package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Counter Group DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface CounterGroupDTO extends EObject {

	String getName();

	void setName(String value);

	void unsetName();

	boolean isSetName();

	EList<CounterDTO> getCounters();

	void unsetCounters();

	boolean isSetCounters();

} //CounterGroupDTO
