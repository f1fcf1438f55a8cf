/*
 * Handle type for the repository root model object, with no state of its own beyond
 * SimpleItemHandleImpl.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.RepositoryRootHandle;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>Repository Root Handle</b></em>'.
 */
public class RepositoryRootHandleImpl extends SimpleItemHandleImpl implements RepositoryRootHandle {

	protected RepositoryRootHandleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// EMF reflective lookups use this class literal to find the handle's features.
		return RepositoryPackage.Literals.REPOSITORY_ROOT_HANDLE;
	}
}
