package com.ibm.team.repository.migration.internal.blackboard;

import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.migration.blackboard.IDynamicItemHandle;

import org.eclipse.emf.ecore.EObject;

/**
 * A handle to an imported item of a type unknown to this server, named by its namespace URI and
 * type name.
 */
public interface DynamicItemHandle extends IDynamicItemHandle, EObject {

	UUID getItemId();

	void setItemId(UUID value);

	UUID getStateId();

	void setStateId(UUID value);

	String getNamespaceURI();

	void setNamespaceURI(String value);

	String getTypeName();

	void setTypeName(String value);
}
