package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Server Rename Status DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface ServerRenameStatusDTO extends EObject {

	String getResultMessage();

	void setResultMessage(String value);

	void unsetResultMessage();

	boolean isSetResultMessage();

	int getPercentComplete();

	void setPercentComplete(int value);

	void unsetPercentComplete();

	boolean isSetPercentComplete();

	StatusCode getResult();

	void setResult(StatusCode value);

	void unsetResult();

	boolean isSetResult();

	ServerRenameState getState();

	void setState(ServerRenameState value);

	void unsetState();

	boolean isSetState();

	String getName();

	void setName(String value);

	void unsetName();

	boolean isSetName();

	StatusCode getServerRenameResult();

	void setServerRenameResult(StatusCode value);

	void unsetServerRenameResult();

	boolean isSetServerRenameResult();

} //ServerRenameStatusDTO
