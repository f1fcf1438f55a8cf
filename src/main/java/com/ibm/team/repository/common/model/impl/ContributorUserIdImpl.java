/*
 * Holds one unsettable user id string on top of the internal id inherited from HelperImpl, and
 * tracks "set" apart from the value, so an id set to null still counts as set. The typed accessors
 * update the field and a bit in the shared ALL_FLAGS word, and send notifications when listeners
 * need them. The reflective eGet, eSet, eUnset and eIsSet route this feature's ID to those
 * accessors and pass every other ID to HelperImpl.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.ContributorUserId;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * The implementation of the model object '<em><b>Contributor User Id</b></em>'.
 */
public class ContributorUserIdImpl extends HelperImpl implements ContributorUserId {
	protected static final String USER_ID_EDEFAULT = null;

	protected String userId = USER_ID_EDEFAULT;

	/**
	 * Bit 1 is used because bit 0 of the inherited ALL_FLAGS belongs to HelperImpl's internal id,
	 * so a subclass adding an unsettable feature must take a higher bit.
	 */
	protected static final int USER_ID_ESETFLAG = 1 << 1;

	protected ContributorUserIdImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.CONTRIBUTOR_USER_ID;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String newUserId) {
		String oldUserId = userId;
		userId = newUserId;
		// Captured before the flag is raised, so the notification can report whether this call
		// moved the feature from unset to set: the first setUserId on a fresh object reports true,
		// and later ones report false.
		boolean oldUserIdESet = (ALL_FLAGS & USER_ID_ESETFLAG) != 0;
		ALL_FLAGS |= USER_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CONTRIBUTOR_USER_ID__USER_ID, oldUserId, userId, !oldUserIdESet));
	}

	public void unsetUserId() {
		String oldUserId = userId;
		// Read before clearing, so the UNSET notification says whether there was a set value to
		// remove.
		boolean oldUserIdESet = (ALL_FLAGS & USER_ID_ESETFLAG) != 0;
		userId = USER_ID_EDEFAULT;
		ALL_FLAGS &= ~USER_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.CONTRIBUTOR_USER_ID__USER_ID, oldUserId, USER_ID_EDEFAULT, oldUserIdESet));
	}

	public boolean isSetUserId() {
		return (ALL_FLAGS & USER_ID_ESETFLAG) != 0;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case RepositoryPackage.CONTRIBUTOR_USER_ID__USER_ID:
				return getUserId();
		}
		// Any other ID, such as the internal id, is handled by HelperImpl.
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case RepositoryPackage.CONTRIBUTOR_USER_ID__USER_ID:
				setUserId((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case RepositoryPackage.CONTRIBUTOR_USER_ID__USER_ID:
				unsetUserId();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case RepositoryPackage.CONTRIBUTOR_USER_ID__USER_ID:
				return isSetUserId();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (userId: ");
		// Tests the flag, not the value: an id set to null prints "null", while a never-set or
		// unset id prints "<unset>".
		if (isSetUserId())
			result.append(userId);
		else
			result.append("<unset>");
		result.append(')');
		return result.toString();
	}
}
