/*
 * Item implementation for the status of one project move run. Each getter casts what eGet returns
 * for one PROJECT_MOVE_STATUS feature. Each setter passes its value to eSet for the same feature.
 * Nothing is cached in fields, so a getter reads back whatever the matching setter last stored.
 */
package com.ibm.team.projectmove.internal.projectmove.impl;

import com.ibm.team.projectmove.internal.projectmove.ProjectInfo;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveEndPoint;
import com.ibm.team.projectmove.internal.projectmove.ProjectMovePhase;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveState;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveStatus;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveType;
import com.ibm.team.projectmove.internal.projectmove.ProjectmovePackage;
import com.ibm.team.repository.common.model.impl.SimpleItemImpl;

import java.util.List;

/**
 * The implementation of the model object '<em><b>ProjectMoveStatus</b></em>': its own features are held as the
 * dynamic settings of its class.
 */
public class ProjectMoveStatusImpl extends SimpleItemImpl implements ProjectMoveStatus {

	protected ProjectMoveStatusImpl() {
		super();
		// Set right after the superclass constructor, so that the features used below belong to
		// this object's class.
		eSetClass(ProjectmovePackage.Literals.PROJECT_MOVE_STATUS);
	}

	public String getSourceRepositoryURL() {
		return (String) eGet(ProjectmovePackage.Literals.PROJECT_MOVE_STATUS__SOURCE_REPOSITORY_URL);
	}

	public void setSourceRepositoryURL(String value) {
		eSet(ProjectmovePackage.Literals.PROJECT_MOVE_STATUS__SOURCE_REPOSITORY_URL, value);
	}

	public String getTargetRepositoryURL() {
		return (String) eGet(ProjectmovePackage.Literals.PROJECT_MOVE_STATUS__TARGET_REPOSITORY_URL);
	}

	public void setTargetRepositoryURL(String value) {
		eSet(ProjectmovePackage.Literals.PROJECT_MOVE_STATUS__TARGET_REPOSITORY_URL, value);
	}

	public ProjectMoveEndPoint getEndPoint() {
		return (ProjectMoveEndPoint) eGet(ProjectmovePackage.Literals.PROJECT_MOVE_STATUS__END_POINT);
	}

	public void setEndPoint(ProjectMoveEndPoint value) {
		eSet(ProjectmovePackage.Literals.PROJECT_MOVE_STATUS__END_POINT, value);
	}

	/**
	 * The cast from Object to a generic list cannot be checked at run time; this annotation
	 * suppresses that warning.
	 */
	@SuppressWarnings("unchecked")
	public List<ProjectInfo> getProjectsMoved() {
		// No setter exists for this feature, so the moved projects are reached only through the
		// list this returns.
		return (List<ProjectInfo>) eGet(ProjectmovePackage.Literals.PROJECT_MOVE_STATUS__PROJECTS_MOVED);
	}

	public ProjectMoveType getType() {
		return (ProjectMoveType) eGet(ProjectmovePackage.Literals.PROJECT_MOVE_STATUS__TYPE);
	}

	public void setType(ProjectMoveType value) {
		eSet(ProjectmovePackage.Literals.PROJECT_MOVE_STATUS__TYPE, value);
	}

	public ProjectMovePhase getPhase() {
		return (ProjectMovePhase) eGet(ProjectmovePackage.Literals.PROJECT_MOVE_STATUS__PHASE);
	}

	public void setPhase(ProjectMovePhase value) {
		eSet(ProjectmovePackage.Literals.PROJECT_MOVE_STATUS__PHASE, value);
	}

	public ProjectMoveState getState() {
		// The returned enumerator's int value is what the status query's state field compares; a
		// suspended run reads back SUSPENDED_LITERAL, value 4.
		return (ProjectMoveState) eGet(ProjectmovePackage.Literals.PROJECT_MOVE_STATUS__STATE);
	}

	public void setState(ProjectMoveState value) {
		eSet(ProjectmovePackage.Literals.PROJECT_MOVE_STATUS__STATE, value);
	}
}
