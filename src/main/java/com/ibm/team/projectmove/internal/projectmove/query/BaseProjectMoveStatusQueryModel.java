package com.ibm.team.projectmove.internal.projectmove.query;

import com.ibm.team.projectmove.internal.projectmove.ProjectMoveStatus;
import com.ibm.team.projectmove.internal.projectmove.ProjectmovePackage;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.internal.queryast.QueryastFactory;
import com.ibm.team.repository.common.query.IItemQueryModel;
import com.ibm.team.repository.common.query.ast.INumericField;

/**
 * The query model of project move statuses.
 */
public interface BaseProjectMoveStatusQueryModel extends IItemQueryModel {

	/**
	 * @return the state of the run (compared by the value of the
	 *         {@link com.ibm.team.projectmove.internal.projectmove.ProjectMoveState})
	 */
	INumericField state();

	/**
	 * The query model whose {@link #ROOT} queries all project move statuses.
	 */
	interface ProjectMoveStatusQueryModel extends BaseProjectMoveStatusQueryModel {

		ProjectMoveStatusQueryModel ROOT = new ProjectMoveStatusQueryModel() {

			private final INumericField state = QueryastFactory.eINSTANCE.createFeaturePath(
					ProjectmovePackage.Literals.PROJECT_MOVE_STATUS, "state"); //$NON-NLS-1$

			public IItemType getItemType() {
				return ProjectMoveStatus.ITEM_TYPE;
			}

			public INumericField state() {
				return state;
			}
		};
	}
}
