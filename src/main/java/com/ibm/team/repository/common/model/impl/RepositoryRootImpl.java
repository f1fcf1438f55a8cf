package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.RepositoryRoot;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>Repository Root</b></em>'.
 */
public class RepositoryRootImpl extends SimpleItemImpl implements RepositoryRoot {

	protected RepositoryRootImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.REPOSITORY_ROOT;
	}
}
