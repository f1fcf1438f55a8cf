/*
 * Records a URL change: an old URL, a new URL and a derived flag, each unsettable. The set-state
 * of each feature is a bit in the inherited ALL_FLAGS field, and the derived value itself is also
 * a bit there rather than a boolean field, so this class uses four bits (values 2, 4, 8 and 16).
 * Setters store the value, raise the set bit and notify EMF listeners when needed. The reflective
 * switches map feature ids to these accessors, and toString lists only the two URLs.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.URLChangeEvent;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * The implementation of the model object '<em><b>URLChangeEvent</b></em>'.
 */
public class URLChangeEventImpl extends HelperImpl implements URLChangeEvent {
	protected static final String OLD_URL_EDEFAULT = null;

	protected String oldURL = OLD_URL_EDEFAULT;

	protected static final int OLD_URL_ESETFLAG = 1 << 1;

	protected static final String NEW_URL_EDEFAULT = null;

	protected String newURL = NEW_URL_EDEFAULT;

	protected static final int NEW_URL_ESETFLAG = 1 << 2;

	/**
	 * Value 8: holds the derived boolean itself, while DERIVED_ESETFLAG (value 16) records whether
	 * it was ever set.
	 */
	protected static final int DERIVED_EFLAG = 1 << 3;

	protected static final int DERIVED_ESETFLAG = 1 << 4;

	protected URLChangeEventImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.URL_CHANGE;
	}

	public String getOldURL() {
		return oldURL;
	}

	public void setOldURL(String newOldURL) {
		String oldOldURL = oldURL;
		oldURL = newOldURL;
		// The assignment above does not touch ALL_FLAGS, so this still reads the prior set-state;
		// the notification's last argument is then true only for an unset-to-set change.
		boolean oldOldURLESet = (ALL_FLAGS & OLD_URL_ESETFLAG) != 0;
		ALL_FLAGS |= OLD_URL_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.URL_CHANGE__OLD_URL, oldOldURL, oldURL, !oldOldURLESet));
	}

	public void unsetOldURL() {
		String oldOldURL = oldURL;
		// Read before the bit is cleared so the UNSET notification marks a set-state change only
		// if a set value is being removed.
		boolean oldOldURLESet = (ALL_FLAGS & OLD_URL_ESETFLAG) != 0;
		oldURL = OLD_URL_EDEFAULT;
		ALL_FLAGS &= ~OLD_URL_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.URL_CHANGE__OLD_URL, oldOldURL, OLD_URL_EDEFAULT, oldOldURLESet));
	}

	public boolean isSetOldURL() {
		return (ALL_FLAGS & OLD_URL_ESETFLAG) != 0;
	}

	public String getNewURL() {
		return newURL;
	}

	public void setNewURL(String newNewURL) {
		String oldNewURL = newURL;
		newURL = newNewURL;
		// Same pattern as setOldURL, on the bit with value 4.
		boolean oldNewURLESet = (ALL_FLAGS & NEW_URL_ESETFLAG) != 0;
		ALL_FLAGS |= NEW_URL_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.URL_CHANGE__NEW_URL, oldNewURL, newURL, !oldNewURLESet));
	}

	public void unsetNewURL() {
		String oldNewURL = newURL;
		boolean oldNewURLESet = (ALL_FLAGS & NEW_URL_ESETFLAG) != 0;
		newURL = NEW_URL_EDEFAULT;
		ALL_FLAGS &= ~NEW_URL_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.URL_CHANGE__NEW_URL, oldNewURL, NEW_URL_EDEFAULT, oldNewURLESet));
	}

	public boolean isSetNewURL() {
		return (ALL_FLAGS & NEW_URL_ESETFLAG) != 0;
	}

	public boolean isDerived() {
		return (ALL_FLAGS & DERIVED_EFLAG) != 0;
	}

	public void setDerived(boolean newDerived) {
		// The old value is read from the bit before it changes so the notification carries the
		// previous boolean.
		boolean oldDerived = (ALL_FLAGS & DERIVED_EFLAG) != 0;
		// E.g. from ALL_FLAGS 0, setDerived(true) makes it 8 here and 24 once the next lines raise
		// the set bit.
		if (newDerived) ALL_FLAGS |= DERIVED_EFLAG; else ALL_FLAGS &= ~DERIVED_EFLAG;
		boolean oldDerivedESet = (ALL_FLAGS & DERIVED_ESETFLAG) != 0;
		ALL_FLAGS |= DERIVED_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.URL_CHANGE__DERIVED, oldDerived, newDerived, !oldDerivedESet));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case RepositoryPackage.URL_CHANGE__OLD_URL:
				return getOldURL();
			case RepositoryPackage.URL_CHANGE__NEW_URL:
				return getNewURL();
			case RepositoryPackage.URL_CHANGE__DERIVED:
				// Autoboxed to Boolean for the reflective API.
				return isDerived();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case RepositoryPackage.URL_CHANGE__OLD_URL:
				setOldURL((String) newValue);
				return;
			case RepositoryPackage.URL_CHANGE__NEW_URL:
				setNewURL((String) newValue);
				return;
			case RepositoryPackage.URL_CHANGE__DERIVED:
				// Unboxing needs a non-null Boolean; null throws NullPointerException.
				setDerived((Boolean) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case RepositoryPackage.URL_CHANGE__OLD_URL:
				unsetOldURL();
				return;
			case RepositoryPackage.URL_CHANGE__NEW_URL:
				unsetNewURL();
				return;
			case RepositoryPackage.URL_CHANGE__DERIVED:
				// Clears the value bit and the set bit in one step, so isDerived becomes false;
				// unlike the URL features, no notification is sent.
				ALL_FLAGS &= ~(DERIVED_EFLAG | DERIVED_ESETFLAG);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case RepositoryPackage.URL_CHANGE__OLD_URL:
				return isSetOldURL();
			case RepositoryPackage.URL_CHANGE__NEW_URL:
				return isSetNewURL();
			case RepositoryPackage.URL_CHANGE__DERIVED:
				// Only the set bit counts here: after setDerived(false) the feature is set even
				// though the value bit is 0.
				return (ALL_FLAGS & DERIVED_ESETFLAG) != 0;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (oldURL: ");
		if (isSetOldURL())
			result.append(oldURL);
		else
			result.append("<unset>");
		// The derived flag is not printed.
		result.append(", newURL: ");
		if (isSetNewURL())
			result.append(newURL);
		else
			result.append("<unset>");
		result.append(')');
		return result.toString();
	}
}
