package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Percent Progress DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface PercentProgressDTO extends EObject {

	int getPercentComplete();

	void setPercentComplete(int value);

	void unsetPercentComplete();

	boolean isSetPercentComplete();

	ProgressState getState();

	void setState(ProgressState value);

	void unsetState();

	boolean isSetState();

} //PercentProgressDTO
