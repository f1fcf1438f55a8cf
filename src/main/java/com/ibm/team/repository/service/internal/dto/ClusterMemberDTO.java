package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Cluster Member DTO</b></em>'. Every feature is unsettable, so
 * isSet tells an explicit value apart from the default.
 */
public interface ClusterMemberDTO extends EObject {

	String getHumanReadableNodeId();

	void setHumanReadableNodeId(String value);

	void unsetHumanReadableNodeId();

	boolean isSetHumanReadableNodeId();

	String getUrl();

	void setUrl(String value);

	void unsetUrl();

	boolean isSetUrl();

	int getNodeStatus();

	void setNodeStatus(int value);

	void unsetNodeStatus();

	boolean isSetNodeStatus();

} //ClusterMemberDTO
