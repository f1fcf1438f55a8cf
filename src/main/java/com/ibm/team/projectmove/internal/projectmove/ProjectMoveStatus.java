/*
 * Declares the stored item for one project move run, with getters and setters for its fields and
 * the item type that ties it to the model's PROJECT_MOVE_STATUS class.
 */
package com.ibm.team.projectmove.internal.projectmove;

import com.ibm.team.projectmove.common.IProjectMoveStatus;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.SimpleItem;

import java.util.List;

/**
 * The stored status of one project move run: its repositories, side, projects, kind, phase and state.
 */
public interface ProjectMoveStatus extends SimpleItem, ProjectMoveStatusHandle, IProjectMoveStatus {

	/**
	 * Built from the package's class literal, so the first use of this field initializes the
	 * project move package.
	 */
	IItemType ITEM_TYPE = ItemType.getItemType(ProjectmovePackage.Literals.PROJECT_MOVE_STATUS);

	String getSourceRepositoryURL();

	void setSourceRepositoryURL(String value);

	String getTargetRepositoryURL();

	void setTargetRepositoryURL(String value);

	ProjectMoveEndPoint getEndPoint();

	void setEndPoint(ProjectMoveEndPoint value);

	List<ProjectInfo> getProjectsMoved();

	ProjectMoveType getType();

	void setType(ProjectMoveType value);

	ProjectMovePhase getPhase();

	void setPhase(ProjectMovePhase value);

	ProjectMoveState getState();

	void setState(ProjectMoveState value);
}
