/*
 * Handle class of the stored link: it adds no state and only reports its model class.
 */
package com.ibm.team.links.common.internal.links.impl;

import com.ibm.team.links.common.internal.links.AuditableLinkHandle;
import com.ibm.team.links.common.internal.links.LinksPackage;
import com.ibm.team.repository.common.model.impl.AuditableHandleImpl;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>Auditable Link Handle</b></em>'.
 */
public class AuditableLinkHandleImpl extends AuditableHandleImpl implements AuditableLinkHandle {

	protected AuditableLinkHandleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Gives EMF the handle's EClass, so reflective access uses the handle's features.
		return LinksPackage.Literals.AUDITABLE_LINK_HANDLE;
	}
}
