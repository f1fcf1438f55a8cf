package com.ibm.team.projectmove.internal.projectmovedto;

import com.ibm.team.projectmove.internal.projectmove.ProjectMoveEndPoint;
import com.ibm.team.projectmove.internal.projectmove.ProjectMovePhase;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveState;
import com.ibm.team.repository.common.UUID;

import org.eclipse.emf.ecore.EObject;

/**
 * The status of a project move run as the REST services report it. The id tells the outcome: 0
 * no run recorded, 1 in progress, 2 cancelled, 3 suspended, 4 completed.
 */
public interface ProjectMoveStatusDTO extends EObject {

	void setId(int value);

	void setSourceRepository(String value);

	void setTargetRepository(String value);

	void setEndPoint(ProjectMoveEndPoint value);

	void setPhase(ProjectMovePhase value);

	void setState(ProjectMoveState value);

	UUID getStatusItemId();

	void setStatusItemId(UUID value);

	void setStackTrace(String value);
}
