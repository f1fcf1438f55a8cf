/*
 * Declares an EMF model object that reports server information: version and build id, uptime,
 * three memory figures, database availability, JVM details, the public URI and a nested state
 * object. Every feature is single-valued with get, set, unset and isSet methods, so each value is
 * replaced only through its setter.
 */
package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Server Info DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface ServerInfoDTO extends EObject {

	String getVersion();

	void setVersion(String value);

	void unsetVersion();

	boolean isSetVersion();

	long getUptime();

	void setUptime(long value);

	void unsetUptime();

	boolean isSetUptime();

	/**
	 * Max, total and free memory are separate long features, and nothing here ties them together,
	 * so a reader cannot assume free is at most total.
	 */
	long getMaxMemory();

	void setMaxMemory(long value);

	void unsetMaxMemory();

	boolean isSetMaxMemory();

	long getTotalMemory();

	void setTotalMemory(long value);

	void unsetTotalMemory();

	boolean isSetTotalMemory();

	long getFreeMemory();

	void setFreeMemory(long value);

	void unsetFreeMemory();

	boolean isSetFreeMemory();

	/**
	 * Unset reads as false, the same as an explicit false; isSetDatabaseAvailable separates the
	 * two.
	 */
	boolean isDatabaseAvailable();

	void setDatabaseAvailable(boolean value);

	void unsetDatabaseAvailable();

	boolean isSetDatabaseAvailable();

	String getVmInfo();

	void setVmInfo(String value);

	void unsetVmInfo();

	boolean isSetVmInfo();

	boolean isUsingRepositoryRoles();

	void setUsingRepositoryRoles(boolean value);

	void unsetUsingRepositoryRoles();

	boolean isSetUsingRepositoryRoles();

	String getBuildId();

	void setBuildId(String value);

	void unsetBuildId();

	boolean isSetBuildId();

	String getJavaVersion();

	void setJavaVersion(String value);

	void unsetJavaVersion();

	boolean isSetJavaVersion();

	String getVmVendor();

	void setVmVendor(String value);

	void unsetVmVendor();

	boolean isSetVmVendor();

	String getVmName();

	void setVmName(String value);

	void unsetVmName();

	boolean isSetVmName();

	String getVmErrorMessage();

	void setVmErrorMessage(String value);

	void unsetVmErrorMessage();

	boolean isSetVmErrorMessage();

	String getPublicURI();

	void setPublicURI(String value);

	void unsetPublicURI();

	boolean isSetPublicURI();

	/**
	 * Typed only as EObject, so any EMF object may be stored here.
	 */
	EObject getServerState();

	void setServerState(EObject value);

	void unsetServerState();

	boolean isSetServerState();

} //ServerInfoDTO
