package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Task Administration DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface TaskAdministrationDTO extends EObject {

	EList<ScheduledTaskDTO> getScheduledTaskDTOs();

	void unsetScheduledTaskDTOs();

	boolean isSetScheduledTaskDTOs();

	EList<PostOutermostTransactionTaskDTO> getPostOutermostTransactionTaskDTOs();

	void unsetPostOutermostTransactionTaskDTOs();

	boolean isSetPostOutermostTransactionTaskDTOs();

} //TaskAdministrationDTO
