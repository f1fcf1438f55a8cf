/*
 * Describes one cluster node for transfer: host name, IP, online flag, active service count,
 * uptime, memory usage, free, maximum and total memory, and a human-readable node id. Each of
 * these comes as a get, set, unset and isSet group.
 */
package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Cluster Member Info DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface ClusterMemberInfoDTO extends EObject {

	String getHostName();

	void setHostName(String value);

	void unsetHostName();

	boolean isSetHostName();

	String getIp();

	void setIp(String value);

	void unsetIp();

	boolean isSetIp();

	/**
	 * The boolean getter takes the is prefix, so isOnlineState reads the flag while
	 * isSetOnlineState only reports whether it was set.
	 */
	boolean isOnlineState();

	void setOnlineState(boolean value);

	void unsetOnlineState();

	boolean isSetOnlineState();

	/**
	 * As a primitive this count has no null, so only isSet tells an explicit zero from an unset
	 * one.
	 */
	int getActiveServicesCount();

	void setActiveServicesCount(int value);

	void unsetActiveServicesCount();

	boolean isSetActiveServicesCount();

	long getNodeUptime();

	void setNodeUptime(long value);

	void unsetNodeUptime();

	boolean isSetNodeUptime();

	int getMemoryUsage();

	void setMemoryUsage(int value);

	void unsetMemoryUsage();

	boolean isSetMemoryUsage();

	String getHumanReadableNodeId();

	void setHumanReadableNodeId(String value);

	void unsetHumanReadableNodeId();

	boolean isSetHumanReadableNodeId();

	long getFreeMemory();

	void setFreeMemory(long value);

	void unsetFreeMemory();

	boolean isSetFreeMemory();

	long getMaxMemory();

	void setMaxMemory(long value);

	void unsetMaxMemory();

	boolean isSetMaxMemory();

	long getTotalMemory();

	void setTotalMemory(long value);

	void unsetTotalMemory();

	boolean isSetTotalMemory();

} //ClusterMemberInfoDTO
