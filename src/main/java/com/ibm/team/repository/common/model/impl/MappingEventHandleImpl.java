/*
 * Handle for a mapping event with no features of its own. eStaticClass returns
 * MAPPING_EVENT_HANDLE, and RepositoryFactoryImpl.create builds it through the protected
 * constructor when it receives that classifier ID.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.MappingEventHandle;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>Mapping Event Handle</b></em>'.
 */
public class MappingEventHandleImpl extends SimpleItemHandleImpl implements MappingEventHandle {

	protected MappingEventHandleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.MAPPING_EVENT_HANDLE;
	}
}
