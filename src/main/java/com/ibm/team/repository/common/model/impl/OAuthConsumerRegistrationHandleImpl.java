/*
 * Handle for an OAuth consumer registration with no features of its own. eStaticClass reports
 * O_AUTH_CONSUMER_REGISTRATION_HANDLE, and the factory constructs it directly through the
 * protected constructor.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.OAuthConsumerRegistrationHandle;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.ecore.EClass;

public class OAuthConsumerRegistrationHandleImpl extends SimpleItemHandleImpl implements OAuthConsumerRegistrationHandle {

	protected OAuthConsumerRegistrationHandleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.O_AUTH_CONSUMER_REGISTRATION_HANDLE;
	}
}
