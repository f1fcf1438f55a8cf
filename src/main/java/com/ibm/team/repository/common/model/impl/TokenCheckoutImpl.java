/*
 * A concrete helper with no features of its own; it only ties instances to the TOKEN_CHECKOUT
 * class through eStaticClass.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.TokenCheckout;

import org.eclipse.emf.ecore.EClass;

public class TokenCheckoutImpl extends HelperImpl implements TokenCheckout {

	/**
	 * Protected, so only subclasses and this package can create one.
	 */
	protected TokenCheckoutImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.TOKEN_CHECKOUT;
	}
}
