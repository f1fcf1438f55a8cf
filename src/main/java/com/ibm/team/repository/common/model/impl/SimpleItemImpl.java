/*
 * Adds an unsettable predecessor UUID to a managed item and uses it to tell working copies apart
 * from saved states. Whether predecessor was set lives in one bit of the inherited ALL_FLAGS
 * field, so set and unset change both the value and that bit, then send an EMF notification when
 * listeners need one. getWorkingCopy stamps a copy with the state it came from, and isNewItem
 * reads that stamp back. The eGet/eSet/eUnset/eIsSet switches route the reflective feature id to
 * the same accessors, so reflective and typed access behave alike.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.SimpleItem;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * The implementation of the model object '<em><b>Simple Item</b></em>'.
 */
public abstract class SimpleItemImpl extends ManagedItemImpl implements SimpleItem {
	protected static final UUID PREDECESSOR_EDEFAULT = null;

	protected UUID predecessor = PREDECESSOR_EDEFAULT;

	/**
	 * Value 256: the ALL_FLAGS bit recording that predecessor was set, kept apart from the value
	 * so a null predecessor can still count as set.
	 */
	protected static final int PREDECESSOR_ESETFLAG = 1 << 8;

	protected SimpleItemImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.SIMPLE_ITEM;
	}

	public UUID getPredecessor() {
		return predecessor;
	}

	public void setPredecessor(UUID newPredecessor) {
		UUID oldPredecessor = predecessor;
		predecessor = newPredecessor;
		// Assigning the value does not touch ALL_FLAGS, so this still reads the prior set-state;
		// the notification's last argument is then true only when the feature goes from unset to
		// set.
		boolean oldPredecessorESet = (ALL_FLAGS & PREDECESSOR_ESETFLAG) != 0;
		ALL_FLAGS |= PREDECESSOR_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.SIMPLE_ITEM__PREDECESSOR, oldPredecessor, predecessor, !oldPredecessorESet));
	}

	public void unsetPredecessor() {
		UUID oldPredecessor = predecessor;
		// Read before the bit is cleared so the UNSET notification marks a set-state change only
		// if the feature was set.
		boolean oldPredecessorESet = (ALL_FLAGS & PREDECESSOR_ESETFLAG) != 0;
		predecessor = PREDECESSOR_EDEFAULT;
		ALL_FLAGS &= ~PREDECESSOR_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.SIMPLE_ITEM__PREDECESSOR, oldPredecessor, PREDECESSOR_EDEFAULT, oldPredecessorESet));
	}

	public boolean isSetPredecessor() {
		return (ALL_FLAGS & PREDECESSOR_ESETFLAG) != 0;
	}

	public boolean isInitialState() {
		// Looks only at the value: after setPredecessor(null) the feature counts as set, yet this
		// still returns true.
		return getPredecessor() == null;
	}

	public void setWorkingCopyPredecessor(UUID value) {
		// Goes through setPredecessor, so it also raises the set bit and notifies.
		setPredecessor(value);
	}

	/**
	 * A working copy is new when it was not made from a saved state; a saved state never is.
	 */
	public boolean isNewItem() {
		// E.g. a working copy made from a saved state with state id S has predecessor S, so it is
		// not new; a working copy with no predecessor is.
		return (isWorkingCopy() ? getPredecessor() : getStateId()) == null;
	}

	/**
	 * A working copy of a saved state is saved over that state.
	 */
	@Override
	public IItem getWorkingCopy() {
		SimpleItem copy = (SimpleItem) super.getWorkingCopy();
		// A copy of a working copy keeps the predecessor super.getWorkingCopy gives it; only a
		// saved state stamps its own state id.
		if (!isWorkingCopy()) {
			copy.setPredecessor(getStateId());
		}
		return copy;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case RepositoryPackage.SIMPLE_ITEM__PREDECESSOR:
				return getPredecessor();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case RepositoryPackage.SIMPLE_ITEM__PREDECESSOR:
				// A value that is not a UUID throws ClassCastException; null is accepted and
				// counts as set.
				setPredecessor((UUID) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case RepositoryPackage.SIMPLE_ITEM__PREDECESSOR:
				unsetPredecessor();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case RepositoryPackage.SIMPLE_ITEM__PREDECESSOR:
				return isSetPredecessor();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (predecessor: ");
		// A predecessor set to null prints as "null", which tells it apart from "<unset>".
		if (isSetPredecessor())
			result.append(predecessor);
		else
			result.append("<unset>");
		result.append(')');
		return result.toString();
	}
}
