package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Active Service Info DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface ActiveServiceInfoDTO extends EObject {

	EList<ActiveServiceDTO> getServices();

	void unsetServices();

	boolean isSetServices();

	long getCurrentTime();

	void setCurrentTime(long value);

	void unsetCurrentTime();

	boolean isSetCurrentTime();

} //ActiveServiceInfoDTO
