/*
 * Handle type for the server version record model object, adding no state beyond
 * SimpleItemHandleImpl and only reporting its own class literal.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.ServerVersionRecordHandle;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>Server Version Record Handle</b></em>'.
 */
public class ServerVersionRecordHandleImpl extends SimpleItemHandleImpl implements ServerVersionRecordHandle {

	protected ServerVersionRecordHandleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// EMF reflection uses this literal to resolve the handle's features.
		return RepositoryPackage.Literals.SERVER_VERSION_RECORD_HANDLE;
	}
}
