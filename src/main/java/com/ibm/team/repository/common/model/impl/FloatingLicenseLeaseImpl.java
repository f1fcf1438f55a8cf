/*
 * Holds two containment references to token checkouts and keeps each child's container link
 * consistent with the field. Both setters go through setContained, which detaches the old child,
 * attaches the new one, writes the field through basicSet, and then sends all notifications
 * together. eInverseRemove lets EMF clear a field when its child moves to another container. The
 * reflective methods map the two feature IDs onto these paths, and unset means null.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.FloatingLicenseLease;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.TokenCheckout;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * The lease contains its token checkouts: the one of earlier data ({@code tokens}) and the
 * external one.
 */
public class FloatingLicenseLeaseImpl extends SimpleItemImpl implements FloatingLicenseLease {

	protected TokenCheckout tokens;

	protected TokenCheckout externalCheckout;

	protected FloatingLicenseLeaseImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.FLOATING_LICENSE_LEASE;
	}

	public TokenCheckout getTokens() {
		return tokens;
	}

	public void setTokens(TokenCheckout newTokens) {
		setContained(RepositoryPackage.FLOATING_LICENSE_LEASE__TOKENS, tokens, newTokens);
	}

	public void setExternalCheckout(TokenCheckout newExternalCheckout) {
		setContained(RepositoryPackage.FLOATING_LICENSE_LEASE__EXTERNAL_CHECKOUT, externalCheckout, newExternalCheckout);
	}

	/**
	 * Replaces the contained checkout of the feature, moving the new one out of its old container.
	 */
	private void setContained(int featureID, TokenCheckout oldValue, TokenCheckout newValue) {
		// Same object, or both null: nothing changes, but listeners still get a SET notification
		// whose old and new values are equal.
		if (newValue == oldValue) {
			if (eNotificationRequired())
				eNotify(new ENotificationImpl(this, Notification.SET, featureID, newValue, newValue));
			return;
		}
		NotificationChain msgs = null;
		// EOPPOSITE_FEATURE_BASE minus the feature ID is EMF's encoding for a containment with no
		// opposite reference; with it, the old child drops this lease as its container.
		if (oldValue != null)
			msgs = ((InternalEObject) oldValue).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - featureID, null, msgs);
		// Attaching the new child also takes it out of any previous container, which may in turn
		// call eInverseRemove on that container.
		if (newValue != null)
			msgs = ((InternalEObject) newValue).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - featureID, null, msgs);
		// The field is written after the inverse steps, so the chained notifications are
		// dispatched only once the whole move is done.
		msgs = basicSet(featureID, newValue, msgs);
		if (msgs != null)
			msgs.dispatch();
	}

	private NotificationChain basicSet(int featureID, TokenCheckout newValue, NotificationChain msgs) {
		TokenCheckout oldValue;
		// Any ID other than tokens writes externalCheckout, so callers must pass one of the two
		// feature IDs.
		if (featureID == RepositoryPackage.FLOATING_LICENSE_LEASE__TOKENS) {
			oldValue = tokens;
			tokens = newValue;
		} else {
			oldValue = externalCheckout;
			externalCheckout = newValue;
		}
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, featureID, oldValue, newValue);
			// The first notification starts the chain; otherwise it is appended to a chain built
			// by the inverse calls.
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Reached when another container takes a contained checkout; the field is cleared without
		// a further inverse call on the child, which has already moved.
		if (featureID == RepositoryPackage.FLOATING_LICENSE_LEASE__TOKENS || featureID == RepositoryPackage.FLOATING_LICENSE_LEASE__EXTERNAL_CHECKOUT)
			return basicSet(featureID, null, msgs);
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case RepositoryPackage.FLOATING_LICENSE_LEASE__TOKENS:
				return tokens;
			case RepositoryPackage.FLOATING_LICENSE_LEASE__EXTERNAL_CHECKOUT:
				return externalCheckout;
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case RepositoryPackage.FLOATING_LICENSE_LEASE__TOKENS:
				setTokens((TokenCheckout) newValue);
				return;
			case RepositoryPackage.FLOATING_LICENSE_LEASE__EXTERNAL_CHECKOUT:
				setExternalCheckout((TokenCheckout) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case RepositoryPackage.FLOATING_LICENSE_LEASE__TOKENS:
				// Unsetting is done by setting null, which also detaches the child from this
				// lease.
				setTokens(null);
				return;
			case RepositoryPackage.FLOATING_LICENSE_LEASE__EXTERNAL_CHECKOUT:
				setExternalCheckout(null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case RepositoryPackage.FLOATING_LICENSE_LEASE__TOKENS:
				// There is no separate set flag: a feature counts as set exactly when it holds a
				// checkout.
				return tokens != null;
			case RepositoryPackage.FLOATING_LICENSE_LEASE__EXTERNAL_CHECKOUT:
				return externalCheckout != null;
		}
		return super.eIsSet(featureID);
	}
}
