/*
 * Base for helper model objects: it carries an unsettable internal id and owns the ALL_FLAGS bit
 * word that subclasses extend with their own set flags. The typed set and unset methods change the
 * value and the flag, then send SET or UNSET notifications with the old value and whether the set
 * state changed. The reflective eGet, eSet, eUnset and eIsSet handle the internal id's feature ID
 * and pass any other to EObjectImpl, so subclasses override them and call up the chain.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Helper;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The implementation of the model object '<em><b>Helper</b></em>'.
 */
public abstract class HelperImpl extends EObjectImpl implements Helper {
	/**
	 * Bits recording which unsettable features are set.
	 */
	protected int ALL_FLAGS = 0;

	protected static final UUID INTERNAL_ID_EDEFAULT = null;

	protected UUID internalId = INTERNAL_ID_EDEFAULT;

	/**
	 * Bit 0 is reserved here, so subclasses such as ContributorUserIdImpl start at bit 1.
	 */
	protected static final int INTERNAL_ID_ESETFLAG = 1 << 0;

	protected HelperImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.HELPER;
	}

	public UUID getInternalId() {
		return internalId;
	}

	public void setInternalId(UUID newInternalId) {
		UUID oldInternalId = internalId;
		internalId = newInternalId;
		// Read before the OR, so the notification's last argument is true only on the first set
		// after creation or after an unset.
		boolean oldInternalIdESet = (ALL_FLAGS & INTERNAL_ID_ESETFLAG) != 0;
		ALL_FLAGS |= INTERNAL_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.HELPER__INTERNAL_ID, oldInternalId, internalId, !oldInternalIdESet));
	}

	public void unsetInternalId() {
		UUID oldInternalId = internalId;
		boolean oldInternalIdESet = (ALL_FLAGS & INTERNAL_ID_ESETFLAG) != 0;
		internalId = INTERNAL_ID_EDEFAULT;
		// Clears only this bit; the flags of other features in the shared word are left untouched.
		ALL_FLAGS &= ~INTERNAL_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.HELPER__INTERNAL_ID, oldInternalId, INTERNAL_ID_EDEFAULT, oldInternalIdESet));
	}

	public boolean isSetInternalId() {
		return (ALL_FLAGS & INTERNAL_ID_ESETFLAG) != 0;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case RepositoryPackage.HELPER__INTERNAL_ID:
				return getInternalId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case RepositoryPackage.HELPER__INTERNAL_ID:
				setInternalId((UUID) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case RepositoryPackage.HELPER__INTERNAL_ID:
				unsetInternalId();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case RepositoryPackage.HELPER__INTERNAL_ID:
				return isSetInternalId();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy has no loaded state, so only the base description is printed.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (internalId: ");
		// The set state decides the output: an explicitly set null prints "null", while an unset
		// id prints "<unset>".
		if (isSetInternalId())
			result.append(internalId);
		else
			result.append("<unset>");
		result.append(')');
		return result.toString();
	}
}
