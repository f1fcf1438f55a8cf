/*
 * Repository root model object with three optional attributes, name, resetRequired and
 * licenseState, each paired with a bit in the inherited ALL_FLAGS word that records whether it was
 * explicitly set. The typed setters and unsetters change the value and its bit, then send an EMF
 * change notification when listeners need one. The reflective eGet, eSet, eUnset and eIsSet switch
 * on feature IDs, route to the typed methods, and pass any other ID to SimpleItemImpl. toString
 * reads the same bits to print each value or <unset>.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.RepositoryRoot;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * The implementation of the model object '<em><b>Repository Root</b></em>'.
 */
public class RepositoryRootImpl extends SimpleItemImpl implements RepositoryRoot {
	/**
	 * unsetName restores this null, so a null name can mean unset or explicitly set to null; only
	 * isSetName tells the two apart.
	 */
	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	/**
	 * Bit 9 of the shared ALL_FLAGS word; the flags here take bits 9 to 11, so a new attribute
	 * needs a bit not used elsewhere in that word.
	 */
	protected static final int NAME_ESETFLAG = 1 << 9;

	protected static final boolean RESET_REQUIRED_EDEFAULT = false;

	protected boolean resetRequired = RESET_REQUIRED_EDEFAULT;

	protected static final int RESET_REQUIRED_ESETFLAG = 1 << 10;

	protected static final String LICENSE_STATE_EDEFAULT = null;

	protected String licenseState = LICENSE_STATE_EDEFAULT;

	protected static final int LICENSE_STATE_ESETFLAG = 1 << 11;

	protected RepositoryRootImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.REPOSITORY_ROOT;
	}

	public String getName() {
		return name;
	}

	/**
	 * Marks name as set even when the new value is null or equal to the old one. The old bit is
	 * read before it is OR-ed in, so the notification's last argument reports a set-state change
	 * only on the first set after construction or unset: setName("a") on a fresh object sends old
	 * null, new "a", change true.
	 */
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		ALL_FLAGS |= NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.REPOSITORY_ROOT__NAME, oldName, name, !oldNameESet));
	}

	/**
	 * Both the old value and the old bit are captured before the reset. The notification reports a
	 * set-state change only if name was set, so a second unsetName in a row reports none.
	 */
	public void unsetName() {
		String oldName = name;
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		name = NAME_EDEFAULT;
		ALL_FLAGS &= ~NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.REPOSITORY_ROOT__NAME, oldName, NAME_EDEFAULT, oldNameESet));
	}

	public boolean isSetName() {
		return (ALL_FLAGS & NAME_ESETFLAG) != 0;
	}

	public boolean isResetRequired() {
		return resetRequired;
	}

	/**
	 * Same pattern as setName; ENotificationImpl has boolean overloads, so old and new values are
	 * sent as primitives.
	 */
	public void setResetRequired(boolean newResetRequired) {
		boolean oldResetRequired = resetRequired;
		resetRequired = newResetRequired;
		boolean oldResetRequiredESet = (ALL_FLAGS & RESET_REQUIRED_ESETFLAG) != 0;
		ALL_FLAGS |= RESET_REQUIRED_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.REPOSITORY_ROOT__RESET_REQUIRED, oldResetRequired, resetRequired, !oldResetRequiredESet));
	}

	public void unsetResetRequired() {
		boolean oldResetRequired = resetRequired;
		boolean oldResetRequiredESet = (ALL_FLAGS & RESET_REQUIRED_ESETFLAG) != 0;
		resetRequired = RESET_REQUIRED_EDEFAULT;
		ALL_FLAGS &= ~RESET_REQUIRED_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.REPOSITORY_ROOT__RESET_REQUIRED, oldResetRequired, RESET_REQUIRED_EDEFAULT, oldResetRequiredESet));
	}

	public boolean isSetResetRequired() {
		return (ALL_FLAGS & RESET_REQUIRED_ESETFLAG) != 0;
	}

	public String getLicenseState() {
		return licenseState;
	}

	public void setLicenseState(String newLicenseState) {
		String oldLicenseState = licenseState;
		licenseState = newLicenseState;
		boolean oldLicenseStateESet = (ALL_FLAGS & LICENSE_STATE_ESETFLAG) != 0;
		ALL_FLAGS |= LICENSE_STATE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.REPOSITORY_ROOT__LICENSE_STATE, oldLicenseState, licenseState, !oldLicenseStateESet));
	}

	public void unsetLicenseState() {
		String oldLicenseState = licenseState;
		boolean oldLicenseStateESet = (ALL_FLAGS & LICENSE_STATE_ESETFLAG) != 0;
		licenseState = LICENSE_STATE_EDEFAULT;
		ALL_FLAGS &= ~LICENSE_STATE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.REPOSITORY_ROOT__LICENSE_STATE, oldLicenseState, LICENSE_STATE_EDEFAULT, oldLicenseStateESet));
	}

	public boolean isSetLicenseState() {
		return (ALL_FLAGS & LICENSE_STATE_ESETFLAG) != 0;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case RepositoryPackage.REPOSITORY_ROOT__NAME:
				return getName();
			case RepositoryPackage.REPOSITORY_ROOT__RESET_REQUIRED:
				// eGet returns Object, so the primitive is boxed to the shared Boolean constants.
				return isResetRequired() ? Boolean.TRUE : Boolean.FALSE;
			case RepositoryPackage.REPOSITORY_ROOT__LICENSE_STATE:
				return getLicenseState();
		}
		// Any ID not handled above belongs to an inherited feature.
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case RepositoryPackage.REPOSITORY_ROOT__NAME:
				setName((String) newValue);
				return;
			case RepositoryPackage.REPOSITORY_ROOT__RESET_REQUIRED:
				// A null value throws NullPointerException on unboxing; a non-Boolean throws
				// ClassCastException.
				setResetRequired(((Boolean) newValue).booleanValue());
				return;
			case RepositoryPackage.REPOSITORY_ROOT__LICENSE_STATE:
				setLicenseState((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case RepositoryPackage.REPOSITORY_ROOT__NAME:
				unsetName();
				return;
			case RepositoryPackage.REPOSITORY_ROOT__RESET_REQUIRED:
				unsetResetRequired();
				return;
			case RepositoryPackage.REPOSITORY_ROOT__LICENSE_STATE:
				unsetLicenseState();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case RepositoryPackage.REPOSITORY_ROOT__NAME:
				return isSetName();
			case RepositoryPackage.REPOSITORY_ROOT__RESET_REQUIRED:
				return isSetResetRequired();
			case RepositoryPackage.REPOSITORY_ROOT__LICENSE_STATE:
				return isSetLicenseState();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the inherited form, without attribute values.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		// When the bit is clear, <unset> is printed instead of the value, so a name set to null
		// shows "name: null" and a never-set one shows "name: <unset>".
		if (isSetName())
			result.append(name);
		else
			result.append("<unset>");
		result.append(", resetRequired: ");
		if (isSetResetRequired())
			result.append(resetRequired);
		else
			result.append("<unset>");
		result.append(", licenseState: ");
		if (isSetLicenseState())
			result.append(licenseState);
		else
			result.append("<unset>");
		result.append(')');
		return result.toString();
	}
}
