package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IHelper;
import com.ibm.team.repository.common.UUID;

import org.eclipse.emf.ecore.EObject;

/**
 * A value object kept inside an item; the internal id tells its rows apart when it is stored in a table of its own.
 */
public interface Helper extends EObject, IHelper {

	UUID getInternalId();

	void setInternalId(UUID value);

	void unsetInternalId();

	boolean isSetInternalId();
}
