/*
 * Holds two optional UUID values, id and stateId, as EMF features whose set state lives in one bit
 * each of the inherited ALL_FLAGS field, so an explicit null differs from never set. Each setter
 * and unsetter records the old value and old set bit, updates both, then notifies listeners if any
 * are registered. eGet, eSet, eUnset and eIsSet route reflective calls by feature ID to those same
 * methods and pass unknown IDs to HelperImpl.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.ContributorIdentity;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * The implementation of the model object '<em><b>Contributor Identity</b></em>'.
 */
public class ContributorIdentityImpl extends HelperImpl implements ContributorIdentity {
	protected static final UUID ID_EDEFAULT = null;

	protected UUID id = ID_EDEFAULT;

	/**
	 * Bit 1 of ALL_FLAGS marks id as set and bit 2 marks stateId, one distinct bit each.
	 */
	protected static final int ID_ESETFLAG = 1 << 1;

	protected static final UUID STATE_ID_EDEFAULT = null;

	protected UUID stateId = STATE_ID_EDEFAULT;

	protected static final int STATE_ID_ESETFLAG = 1 << 2;

	protected ContributorIdentityImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.CONTRIBUTOR_IDENTITY;
	}

	public UUID getId() {
		return id;
	}

	public void setId(UUID newId) {
		UUID oldId = id;
		id = newId;
		// Read before the flag is raised; raising it first would always report id as already set.
		boolean oldIdESet = (ALL_FLAGS & ID_ESETFLAG) != 0;
		ALL_FLAGS |= ID_ESETFLAG;
		// Notifies only when listeners are present; the final argument is true only when this call
		// moves id from unset to set, e.g. the first setId after construction or after unsetId.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CONTRIBUTOR_IDENTITY__ID, oldId, id, !oldIdESet));
	}

	public void unsetId() {
		UUID oldId = id;
		// Captured before the bit is cleared, so the UNSET event says whether id was set; a second
		// unsetId in a row reports false.
		boolean oldIdESet = (ALL_FLAGS & ID_ESETFLAG) != 0;
		id = ID_EDEFAULT;
		ALL_FLAGS &= ~ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.CONTRIBUTOR_IDENTITY__ID, oldId, ID_EDEFAULT, oldIdESet));
	}

	/**
	 * Reports the flag, not the value: after setId(null) this is true while getId returns null.
	 */
	public boolean isSetId() {
		return (ALL_FLAGS & ID_ESETFLAG) != 0;
	}

	public UUID getStateId() {
		return stateId;
	}

	public void setStateId(UUID newStateId) {
		UUID oldStateId = stateId;
		stateId = newStateId;
		boolean oldStateIdESet = (ALL_FLAGS & STATE_ID_ESETFLAG) != 0;
		ALL_FLAGS |= STATE_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CONTRIBUTOR_IDENTITY__STATE_ID, oldStateId, stateId, !oldStateIdESet));
	}

	public void unsetStateId() {
		UUID oldStateId = stateId;
		boolean oldStateIdESet = (ALL_FLAGS & STATE_ID_ESETFLAG) != 0;
		stateId = STATE_ID_EDEFAULT;
		ALL_FLAGS &= ~STATE_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.CONTRIBUTOR_IDENTITY__STATE_ID, oldStateId, STATE_ID_EDEFAULT, oldStateIdESet));
	}

	public boolean isSetStateId() {
		return (ALL_FLAGS & STATE_ID_ESETFLAG) != 0;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case RepositoryPackage.CONTRIBUTOR_IDENTITY__ID:
				return getId();
			case RepositoryPackage.CONTRIBUTOR_IDENTITY__STATE_ID:
				return getStateId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case RepositoryPackage.CONTRIBUTOR_IDENTITY__ID:
				setId((UUID) newValue);
				return;
			case RepositoryPackage.CONTRIBUTOR_IDENTITY__STATE_ID:
				setStateId((UUID) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case RepositoryPackage.CONTRIBUTOR_IDENTITY__ID:
				unsetId();
				return;
			case RepositoryPackage.CONTRIBUTOR_IDENTITY__STATE_ID:
				unsetStateId();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case RepositoryPackage.CONTRIBUTOR_IDENTITY__ID:
				return isSetId();
			case RepositoryPackage.CONTRIBUTOR_IDENTITY__STATE_ID:
				return isSetStateId();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Proxies print only the superclass form; otherwise each value prints by its set bit, so a
		// never-set stateId shows "stateId: <unset>" while setStateId(null) shows "stateId: null".
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (id: ");
		if (isSetId())
			result.append(id);
		else
			result.append("<unset>");
		result.append(", stateId: ");
		if (isSetStateId())
			result.append(stateId);
		else
			result.append("<unset>");
		result.append(')');
		return result.toString();
	}
}
