package com.ibm.team.repository.common.model;

import org.eclipse.emf.ecore.EObject;

/**
 * The state of the server, as carried in server information.
 */
public interface ServerStateDTO extends EObject {
}
