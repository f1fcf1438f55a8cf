package com.ibm.team.projectmove.internal.projectmove.impl;

import com.ibm.team.projectmove.common.IProjectMoveStatusHandle;
import com.ibm.team.projectmove.internal.projectmove.ProjectmovePackage;
import com.ibm.team.projectmove.internal.projectmove.URLMapping;
import com.ibm.team.repository.common.model.impl.SimpleItemImpl;

/**
 * The implementation of the model object '<em><b>URLMapping</b></em>': its own features are held as the
 * dynamic settings of its class.
 */
public class URLMappingImpl extends SimpleItemImpl implements URLMapping {

	protected URLMappingImpl() {
		super();
		eSetClass(ProjectmovePackage.Literals.URL_MAPPING);
	}

	public void setSourceURL(String value) {
		eSet(ProjectmovePackage.Literals.URL_MAPPING__SOURCE_URL, value);
	}

	public void setTargetURL(String value) {
		eSet(ProjectmovePackage.Literals.URL_MAPPING__TARGET_URL, value);
	}

	public void setProjectMoveStatus(IProjectMoveStatusHandle value) {
		eSet(ProjectmovePackage.Literals.URL_MAPPING__PROJECT_MOVE_STATUS, value);
	}
}
