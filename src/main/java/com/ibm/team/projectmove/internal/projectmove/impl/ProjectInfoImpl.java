/*
 * Helper implementation holding a project's URL and a handle to its item. Each getter and setter
 * reads or writes one PROJECT_INFO feature, named by its package literal.
 */
package com.ibm.team.projectmove.internal.projectmove.impl;

import com.ibm.team.projectmove.internal.projectmove.ProjectInfo;
import com.ibm.team.projectmove.internal.projectmove.ProjectmovePackage;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.model.impl.HelperImpl;

/**
 * The implementation of the model object '<em><b>ProjectInfo</b></em>': its own features are held as the
 * dynamic settings of its class.
 */
public class ProjectInfoImpl extends HelperImpl implements ProjectInfo {

	protected ProjectInfoImpl() {
		super();
		// Must run before any eGet or eSet here, since those look up the URL and item features in
		// this class.
		eSetClass(ProjectmovePackage.Literals.PROJECT_INFO);
	}

	public String getUrl() {
		return (String) eGet(ProjectmovePackage.Literals.PROJECT_INFO__URL);
	}

	public void setUrl(String value) {
		eSet(ProjectmovePackage.Literals.PROJECT_INFO__URL, value);
	}

	public IItemHandle getItem() {
		return (IItemHandle) eGet(ProjectmovePackage.Literals.PROJECT_INFO__ITEM);
	}

	public void setItem(IItemHandle value) {
		eSet(ProjectmovePackage.Literals.PROJECT_INFO__ITEM, value);
	}
}
