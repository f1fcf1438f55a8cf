/*
 * Handle class for a URL mapping; its model class comes from the eStaticClass override rather than
 * from a constructor call.
 */
package com.ibm.team.projectmove.internal.projectmove.impl;

import com.ibm.team.repository.common.model.impl.SimpleItemHandleImpl;
import com.ibm.team.projectmove.internal.projectmove.URLMappingHandle;
import com.ibm.team.projectmove.internal.projectmove.ProjectmovePackage;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>URLMapping Handle</b></em>'.
 */
public class URLMappingHandleImpl extends SimpleItemHandleImpl implements URLMappingHandle {

	protected URLMappingHandleImpl() {
		super();
	}

	/**
	 * Gives EMF the handle literal as this instance's class.
	 */
	@Override
	protected EClass eStaticClass() {
		return ProjectmovePackage.Literals.URL_MAPPING_HANDLE;
	}
}
