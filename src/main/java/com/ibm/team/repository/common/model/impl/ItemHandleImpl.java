/*
 * Base for repository item handles: it holds the item id, state id and immutable flag as
 * unsettable features tracked in bits 0 to 2 of ALL_FLAGS, and answers questions about the handle
 * from its EClass. The typed setters and unsetters send EMF notifications. The reflective eGet,
 * eSet, eUnset and eIsSet dispatch the three feature IDs to them and forward the rest to
 * EObjectImpl, so ItemImpl adds its features by overriding the same four methods. The comparison
 * helpers use the ids, and the kind tests check the EClass against the auditable, simple and
 * unmanaged handle classes.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The implementation of the model object '<em><b>Item Handle</b></em>'.
 */
public abstract class ItemHandleImpl extends EObjectImpl implements ItemHandle {
	/**
	 * Bits recording which unsettable features are set.
	 */
	protected int ALL_FLAGS = 0;

	protected static final UUID ITEM_ID_EDEFAULT = null;

	protected UUID itemId = ITEM_ID_EDEFAULT;

	/**
	 * Bits 0, 1 and 2 are taken here and ItemImpl continues from bit 3, so a new feature in a
	 * subclass needs the next free bit.
	 */
	protected static final int ITEM_ID_ESETFLAG = 1 << 0;

	protected static final UUID STATE_ID_EDEFAULT = null;

	protected UUID stateId = STATE_ID_EDEFAULT;

	protected static final int STATE_ID_ESETFLAG = 1 << 1;

	/**
	 * Unsetting immutable restores false, so an unset handle reads as mutable.
	 */
	protected static final boolean IMMUTABLE_EDEFAULT = false;

	protected boolean immutable = IMMUTABLE_EDEFAULT;

	protected static final int IMMUTABLE_ESETFLAG = 1 << 2;

	protected ItemHandleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.ITEM_HANDLE;
	}

	public UUID getItemId() {
		return itemId;
	}

	public void setItemId(UUID newItemId) {
		UUID oldItemId = itemId;
		itemId = newItemId;
		// Read before the OR, so the notification tells listeners whether this set moved the
		// feature from unset to set.
		boolean oldItemIdESet = (ALL_FLAGS & ITEM_ID_ESETFLAG) != 0;
		ALL_FLAGS |= ITEM_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.ITEM_HANDLE__ITEM_ID, oldItemId, itemId, !oldItemIdESet));
	}

	public void unsetItemId() {
		UUID oldItemId = itemId;
		boolean oldItemIdESet = (ALL_FLAGS & ITEM_ID_ESETFLAG) != 0;
		itemId = ITEM_ID_EDEFAULT;
		ALL_FLAGS &= ~ITEM_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.ITEM_HANDLE__ITEM_ID, oldItemId, ITEM_ID_EDEFAULT, oldItemIdESet));
	}

	public boolean isSetItemId() {
		return (ALL_FLAGS & ITEM_ID_ESETFLAG) != 0;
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
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.ITEM_HANDLE__STATE_ID, oldStateId, stateId, !oldStateIdESet));
	}

	public void unsetStateId() {
		UUID oldStateId = stateId;
		boolean oldStateIdESet = (ALL_FLAGS & STATE_ID_ESETFLAG) != 0;
		stateId = STATE_ID_EDEFAULT;
		ALL_FLAGS &= ~STATE_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.ITEM_HANDLE__STATE_ID, oldStateId, STATE_ID_EDEFAULT, oldStateIdESet));
	}

	public boolean isSetStateId() {
		return (ALL_FLAGS & STATE_ID_ESETFLAG) != 0;
	}

	public boolean isImmutable() {
		return immutable;
	}

	public void setImmutable(boolean newImmutable) {
		boolean oldImmutable = immutable;
		immutable = newImmutable;
		// Setting the same value again still raises the flag and notifies; the set state, not the
		// value, marks the value as explicit.
		boolean oldImmutableESet = (ALL_FLAGS & IMMUTABLE_ESETFLAG) != 0;
		ALL_FLAGS |= IMMUTABLE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.ITEM_HANDLE__IMMUTABLE, oldImmutable, immutable, !oldImmutableESet));
	}

	public void unsetImmutable() {
		boolean oldImmutable = immutable;
		boolean oldImmutableESet = (ALL_FLAGS & IMMUTABLE_ESETFLAG) != 0;
		immutable = IMMUTABLE_EDEFAULT;
		ALL_FLAGS &= ~IMMUTABLE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.ITEM_HANDLE__IMMUTABLE, oldImmutable, IMMUTABLE_EDEFAULT, oldImmutableESet));
	}

	public boolean isSetImmutable() {
		return (ALL_FLAGS & IMMUTABLE_ESETFLAG) != 0;
	}

	/**
	 * @return the item type this handle or item belongs to
	 */
	public IItemType getItemType() {
		// Looked up from the runtime EClass, so a subclass instance maps to its own item type.
		return ItemType.getItemType(eClass());
	}

	/**
	 * @return this object if it is an instance of the given class, otherwise null
	 */
	public <T> T getAdapter(Class<T> adapter) {
		// For example, getAdapter(IItemHandle.class) returns this handle, while a class this
		// object does not implement gives null instead of an exception.
		return adapter.isInstance(this) ? adapter.cast(this) : null;
	}

	public boolean sameItemId(IItemHandle other) {
		// False when other is null or this handle has no item id; otherwise the two item ids are
		// compared with equals.
		return other != null && getItemId() != null && getItemId().equals(other.getItemId());
	}

	public boolean sameStateId(IItemHandle other) {
		// State ids are compared only after the item ids match, so equal state ids on different
		// items give false.
		return sameItemId(other) && getStateId() != null && getStateId().equals(other.getStateId());
	}

	public boolean isAuditable() {
		// isSuperTypeOf is also true when the EClass is the auditable handle class itself, so the
		// handle class and all its subclasses pass.
		return RepositoryPackage.Literals.AUDITABLE_HANDLE.isSuperTypeOf(eClass());
	}

	public boolean isSimple() {
		return RepositoryPackage.Literals.SIMPLE_ITEM_HANDLE.isSuperTypeOf(eClass());
	}

	public boolean isUnmanaged() {
		return RepositoryPackage.Literals.UNMANAGED_ITEM_HANDLE.isSuperTypeOf(eClass());
	}

	/**
	 * An item is its own full state; a plain handle carries none.
	 */
	public boolean hasFullState() {
		// Only an object implementing IItem is its own full state; a plain handle gets null from
		// getFullState and therefore false here.
		return getFullState() != null;
	}

	public IItem getFullState() {
		return this instanceof IItem ? (IItem) this : null;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case RepositoryPackage.ITEM_HANDLE__ITEM_ID:
				return getItemId();
			case RepositoryPackage.ITEM_HANDLE__STATE_ID:
				return getStateId();
			case RepositoryPackage.ITEM_HANDLE__IMMUTABLE:
				// Boxed to a shared Boolean constant because the reflective API returns Object.
				return isImmutable() ? Boolean.TRUE : Boolean.FALSE;
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case RepositoryPackage.ITEM_HANDLE__ITEM_ID:
				setItemId((UUID) newValue);
				return;
			case RepositoryPackage.ITEM_HANDLE__STATE_ID:
				setStateId((UUID) newValue);
				return;
			case RepositoryPackage.ITEM_HANDLE__IMMUTABLE:
				// Unboxing throws NullPointerException on a null value, so reflective callers must
				// pass a Boolean.
				setImmutable(((Boolean) newValue).booleanValue());
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case RepositoryPackage.ITEM_HANDLE__ITEM_ID:
				unsetItemId();
				return;
			case RepositoryPackage.ITEM_HANDLE__STATE_ID:
				unsetStateId();
				return;
			case RepositoryPackage.ITEM_HANDLE__IMMUTABLE:
				unsetImmutable();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case RepositoryPackage.ITEM_HANDLE__ITEM_ID:
				return isSetItemId();
			case RepositoryPackage.ITEM_HANDLE__STATE_ID:
				return isSetStateId();
			case RepositoryPackage.ITEM_HANDLE__IMMUTABLE:
				return isSetImmutable();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the base description because its fields are not loaded.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (itemId: ");
		if (isSetItemId())
			result.append(itemId);
		else
			result.append("<unset>");
		result.append(", stateId: ");
		if (isSetStateId())
			result.append(stateId);
		else
			result.append("<unset>");
		result.append(", immutable: ");
		// Immutable prints as true or false only once it is set; a fresh handle shows "<unset>"
		// even though it reads false.
		if (isSetImmutable())
			result.append(immutable);
		else
			result.append("<unset>");
		result.append(')');
		return result.toString();
	}
}
