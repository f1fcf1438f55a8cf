package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Server Status DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface ServerStatusDTO extends EObject {

	String getVersion();

	void setVersion(String value);

	void unsetVersion();

	boolean isSetVersion();

	String getBuildId();

	void setBuildId(String value);

	void unsetBuildId();

	boolean isSetBuildId();

	int getServicesInitSuccess();

	void setServicesInitSuccess(int value);

	void unsetServicesInitSuccess();

	boolean isSetServicesInitSuccess();

	boolean isRepoInitSuccess();

	void setRepoInitSuccess(boolean value);

	void unsetRepoInitSuccess();

	boolean isSetRepoInitSuccess();

} //ServerStatusDTO
