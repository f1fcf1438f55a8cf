/*
 * OAuth consumer registration item whose only feature is a name. The typed setter fires a SET
 * notification, and the reflective methods route the name feature ID to it, treating null as the
 * unset state.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.OAuthConsumerRegistration;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class OAuthConsumerRegistrationImpl extends SimpleItemImpl implements OAuthConsumerRegistration {

	protected String name;

	protected OAuthConsumerRegistrationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.O_AUTH_CONSUMER_REGISTRATION;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		// No set flag is kept: the model declares name as not unsettable, so the feature counts as
		// present whenever the value is non-null.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.O_AUTH_CONSUMER_REGISTRATION__NAME, oldName, name));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		if (featureID == RepositoryPackage.O_AUTH_CONSUMER_REGISTRATION__NAME)
			return getName();
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		if (featureID == RepositoryPackage.O_AUTH_CONSUMER_REGISTRATION__NAME) {
			setName((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		if (featureID == RepositoryPackage.O_AUTH_CONSUMER_REGISTRATION__NAME) {
			// Unsetting goes through setName, so listeners still receive a SET notification whose
			// new value is null.
			setName(null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		if (featureID == RepositoryPackage.O_AUTH_CONSUMER_REGISTRATION__NAME)
			return name != null;
		return super.eIsSet(featureID);
	}
}
