/*
 * Adds four optional UUID links to an item state: predecessor, merge predecessor, and their two
 * working-copy counterparts, each with get, set, unset and is-set operations. Whether each link is
 * set is kept as one bit in the inherited ALL_FLAGS word, apart from its value, so a link
 * explicitly set to null still counts as set. Reflective eGet, eSet, eUnset and eIsSet route the
 * four feature IDs to the typed methods and pass any other ID to the superclass. getWorkingCopy
 * stamps a fresh copy with the state it came from, and isNewItem reads that stamp to tell new
 * items from edited ones.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Auditable;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * The implementation of the model object '<em><b>Auditable</b></em>'.
 */
public abstract class AuditableImpl extends ManagedItemImpl implements Auditable {
	protected static final UUID PREDECESSOR_EDEFAULT = null;

	protected UUID predecessor = PREDECESSOR_EDEFAULT;

	/**
	 * Bit marking the predecessor as explicitly set; this class uses bits 8 through 11 for its
	 * four links, and each must stay distinct so unsetting one link does not clear another.
	 */
	protected static final int PREDECESSOR_ESETFLAG = 1 << 8;

	protected static final UUID MERGE_PREDECESSOR_EDEFAULT = null;

	protected UUID mergePredecessor = MERGE_PREDECESSOR_EDEFAULT;

	protected static final int MERGE_PREDECESSOR_ESETFLAG = 1 << 9;

	protected static final UUID WORKING_COPY_PREDECESSOR_EDEFAULT = null;

	protected UUID workingCopyPredecessor = WORKING_COPY_PREDECESSOR_EDEFAULT;

	protected static final int WORKING_COPY_PREDECESSOR_ESETFLAG = 1 << 10;

	protected static final UUID WORKING_COPY_MERGE_PREDECESSOR_EDEFAULT = null;

	protected UUID workingCopyMergePredecessor = WORKING_COPY_MERGE_PREDECESSOR_EDEFAULT;

	protected static final int WORKING_COPY_MERGE_PREDECESSOR_ESETFLAG = 1 << 11;

	protected AuditableImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.AUDITABLE;
	}

	public UUID getPredecessor() {
		return predecessor;
	}

	/**
	 * Stores the value, raises the bit and notifies; the last notification argument is true only
	 * when this call turns an unset link into a set one, so setting the same link twice reports
	 * the set-state change just once.
	 */
	public void setPredecessor(UUID newPredecessor) {
		UUID oldPredecessor = predecessor;
		predecessor = newPredecessor;
		// The old bit must be read before the flag is raised, or the notification could not tell a
		// first set from a repeat.
		boolean oldPredecessorESet = (ALL_FLAGS & PREDECESSOR_ESETFLAG) != 0;
		ALL_FLAGS |= PREDECESSOR_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.AUDITABLE__PREDECESSOR, oldPredecessor, predecessor, !oldPredecessorESet));
	}

	/**
	 * Restores the null default and clears the bit; the UNSET notification reports a set-state
	 * change only if the link was set before, so unsetting an unset link still notifies but
	 * reports no change.
	 */
	public void unsetPredecessor() {
		UUID oldPredecessor = predecessor;
		boolean oldPredecessorESet = (ALL_FLAGS & PREDECESSOR_ESETFLAG) != 0;
		predecessor = PREDECESSOR_EDEFAULT;
		ALL_FLAGS &= ~PREDECESSOR_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.AUDITABLE__PREDECESSOR, oldPredecessor, PREDECESSOR_EDEFAULT, oldPredecessorESet));
	}

	public boolean isSetPredecessor() {
		return (ALL_FLAGS & PREDECESSOR_ESETFLAG) != 0;
	}

	public UUID getMergePredecessor() {
		return mergePredecessor;
	}

	/**
	 * Same pattern as setPredecessor, using bit 9.
	 */
	public void setMergePredecessor(UUID newMergePredecessor) {
		UUID oldMergePredecessor = mergePredecessor;
		mergePredecessor = newMergePredecessor;
		boolean oldMergePredecessorESet = (ALL_FLAGS & MERGE_PREDECESSOR_ESETFLAG) != 0;
		ALL_FLAGS |= MERGE_PREDECESSOR_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.AUDITABLE__MERGE_PREDECESSOR, oldMergePredecessor, mergePredecessor, !oldMergePredecessorESet));
	}

	public void unsetMergePredecessor() {
		UUID oldMergePredecessor = mergePredecessor;
		boolean oldMergePredecessorESet = (ALL_FLAGS & MERGE_PREDECESSOR_ESETFLAG) != 0;
		mergePredecessor = MERGE_PREDECESSOR_EDEFAULT;
		ALL_FLAGS &= ~MERGE_PREDECESSOR_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.AUDITABLE__MERGE_PREDECESSOR, oldMergePredecessor, MERGE_PREDECESSOR_EDEFAULT, oldMergePredecessorESet));
	}

	public boolean isSetMergePredecessor() {
		return (ALL_FLAGS & MERGE_PREDECESSOR_ESETFLAG) != 0;
	}

	public UUID getWorkingCopyPredecessor() {
		return workingCopyPredecessor;
	}

	/**
	 * getWorkingCopy stamps this with the state id of the saved state being copied; on a working
	 * copy, isNewItem treats null here as a new item.
	 */
	public void setWorkingCopyPredecessor(UUID newWorkingCopyPredecessor) {
		UUID oldWorkingCopyPredecessor = workingCopyPredecessor;
		workingCopyPredecessor = newWorkingCopyPredecessor;
		boolean oldWorkingCopyPredecessorESet = (ALL_FLAGS & WORKING_COPY_PREDECESSOR_ESETFLAG) != 0;
		ALL_FLAGS |= WORKING_COPY_PREDECESSOR_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.AUDITABLE__WORKING_COPY_PREDECESSOR, oldWorkingCopyPredecessor, workingCopyPredecessor, !oldWorkingCopyPredecessorESet));
	}

	public void unsetWorkingCopyPredecessor() {
		UUID oldWorkingCopyPredecessor = workingCopyPredecessor;
		boolean oldWorkingCopyPredecessorESet = (ALL_FLAGS & WORKING_COPY_PREDECESSOR_ESETFLAG) != 0;
		workingCopyPredecessor = WORKING_COPY_PREDECESSOR_EDEFAULT;
		ALL_FLAGS &= ~WORKING_COPY_PREDECESSOR_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.AUDITABLE__WORKING_COPY_PREDECESSOR, oldWorkingCopyPredecessor, WORKING_COPY_PREDECESSOR_EDEFAULT, oldWorkingCopyPredecessorESet));
	}

	public boolean isSetWorkingCopyPredecessor() {
		return (ALL_FLAGS & WORKING_COPY_PREDECESSOR_ESETFLAG) != 0;
	}

	public UUID getWorkingCopyMergePredecessor() {
		return workingCopyMergePredecessor;
	}

	/**
	 * getWorkingCopy writes null here on a fresh copy of a saved state; null written through this
	 * setter still counts as set.
	 */
	public void setWorkingCopyMergePredecessor(UUID newWorkingCopyMergePredecessor) {
		UUID oldWorkingCopyMergePredecessor = workingCopyMergePredecessor;
		workingCopyMergePredecessor = newWorkingCopyMergePredecessor;
		boolean oldWorkingCopyMergePredecessorESet = (ALL_FLAGS & WORKING_COPY_MERGE_PREDECESSOR_ESETFLAG) != 0;
		ALL_FLAGS |= WORKING_COPY_MERGE_PREDECESSOR_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.AUDITABLE__WORKING_COPY_MERGE_PREDECESSOR, oldWorkingCopyMergePredecessor, workingCopyMergePredecessor, !oldWorkingCopyMergePredecessorESet));
	}

	public void unsetWorkingCopyMergePredecessor() {
		UUID oldWorkingCopyMergePredecessor = workingCopyMergePredecessor;
		boolean oldWorkingCopyMergePredecessorESet = (ALL_FLAGS & WORKING_COPY_MERGE_PREDECESSOR_ESETFLAG) != 0;
		workingCopyMergePredecessor = WORKING_COPY_MERGE_PREDECESSOR_EDEFAULT;
		ALL_FLAGS &= ~WORKING_COPY_MERGE_PREDECESSOR_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.AUDITABLE__WORKING_COPY_MERGE_PREDECESSOR, oldWorkingCopyMergePredecessor, WORKING_COPY_MERGE_PREDECESSOR_EDEFAULT, oldWorkingCopyMergePredecessorESet));
	}

	public boolean isSetWorkingCopyMergePredecessor() {
		return (ALL_FLAGS & WORKING_COPY_MERGE_PREDECESSOR_ESETFLAG) != 0;
	}

	/**
	 * A working copy is new when it was not made from a saved state; a saved state never is.
	 */
	public boolean isNewItem() {
		// Example: a working copy taken from saved state S carries S as its working-copy
		// predecessor and is not new; a copy taken from an item with no state id carries null and
		// is new; for an item that is not a working copy, a null state id alone decides.
		return (isWorkingCopy() ? getWorkingCopyPredecessor() : getStateId()) == null;
	}

	/**
	 * A working copy of a saved state remembers that state as the one it is saved from.
	 */
	@Override
	public IItem getWorkingCopy() {
		// The cast requires the superclass copy to be an Auditable.
		Auditable copy = (Auditable) super.getWorkingCopy();
		// Only copies of an item that is not itself a working copy are stamped; copying a working
		// copy leaves the predecessor fields as the superclass copy made them.
		if (!isWorkingCopy()) {
			// Stamping must follow the super call so it overwrites what the copy received; the
			// working-copy merge predecessor is then set to null, which marks it as set.
			copy.setWorkingCopyPredecessor(getStateId());
			copy.setWorkingCopyMergePredecessor(null);
		}
		return copy;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// IDs not owned by this class fall through to the superclass; resolve and coreType make no
		// difference for these plain UUID values.
		switch (featureID) {
			case RepositoryPackage.AUDITABLE__PREDECESSOR:
				return getPredecessor();
			case RepositoryPackage.AUDITABLE__MERGE_PREDECESSOR:
				return getMergePredecessor();
			case RepositoryPackage.AUDITABLE__WORKING_COPY_PREDECESSOR:
				return getWorkingCopyPredecessor();
			case RepositoryPackage.AUDITABLE__WORKING_COPY_MERGE_PREDECESSOR:
				return getWorkingCopyMergePredecessor();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		// newValue must be a UUID or null, or the cast throws ClassCastException.
		switch (featureID) {
			case RepositoryPackage.AUDITABLE__PREDECESSOR:
				setPredecessor((UUID) newValue);
				return;
			case RepositoryPackage.AUDITABLE__MERGE_PREDECESSOR:
				setMergePredecessor((UUID) newValue);
				return;
			case RepositoryPackage.AUDITABLE__WORKING_COPY_PREDECESSOR:
				setWorkingCopyPredecessor((UUID) newValue);
				return;
			case RepositoryPackage.AUDITABLE__WORKING_COPY_MERGE_PREDECESSOR:
				setWorkingCopyMergePredecessor((UUID) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Reflective unset runs the typed unset methods, so listeners get the same UNSET
		// notifications as direct calls.
		switch (featureID) {
			case RepositoryPackage.AUDITABLE__PREDECESSOR:
				unsetPredecessor();
				return;
			case RepositoryPackage.AUDITABLE__MERGE_PREDECESSOR:
				unsetMergePredecessor();
				return;
			case RepositoryPackage.AUDITABLE__WORKING_COPY_PREDECESSOR:
				unsetWorkingCopyPredecessor();
				return;
			case RepositoryPackage.AUDITABLE__WORKING_COPY_MERGE_PREDECESSOR:
				unsetWorkingCopyMergePredecessor();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// Answers from the set bits, not from null checks, so a link set to null reports true.
		switch (featureID) {
			case RepositoryPackage.AUDITABLE__PREDECESSOR:
				return isSetPredecessor();
			case RepositoryPackage.AUDITABLE__MERGE_PREDECESSOR:
				return isSetMergePredecessor();
			case RepositoryPackage.AUDITABLE__WORKING_COPY_PREDECESSOR:
				return isSetWorkingCopyPredecessor();
			case RepositoryPackage.AUDITABLE__WORKING_COPY_MERGE_PREDECESSOR:
				return isSetWorkingCopyMergePredecessor();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Proxies print only the superclass form.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (predecessor: ");
		// An unset link prints as <unset> while a link set to null prints null, so the text shows
		// the set-state difference.
		if (isSetPredecessor())
			result.append(predecessor);
		else
			result.append("<unset>");
		result.append(", mergePredecessor: ");
		if (isSetMergePredecessor())
			result.append(mergePredecessor);
		else
			result.append("<unset>");
		result.append(", workingCopyPredecessor: ");
		if (isSetWorkingCopyPredecessor())
			result.append(workingCopyPredecessor);
		else
			result.append("<unset>");
		result.append(", workingCopyMergePredecessor: ");
		if (isSetWorkingCopyMergePredecessor())
			result.append(workingCopyMergePredecessor);
		else
			result.append("<unset>");
		result.append(')');
		return result.toString();
	}
}
