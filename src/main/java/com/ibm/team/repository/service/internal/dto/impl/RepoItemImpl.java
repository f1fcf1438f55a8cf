/*
 * Identifies a repository item by two strings, an item id and a state id, each unsettable through
 * a bit in ALL_FLAGS. Setters store the value and raise the bit, and unset methods restore null
 * and clear it. Both notify listeners only when eNotificationRequired() holds. The reflective
 * eGet, eSet, eUnset and eIsSet switch on the DtoPackage ids and defer any other id to HelperImpl.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.common.model.impl.HelperImpl;
import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.RepoItem;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Repo Item</b></em>'.
 */
public class RepoItemImpl extends HelperImpl implements RepoItem {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #getItemId() <em>Item Id</em>}' attribute.
	 */
	protected static final String ITEM_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getItemId() <em>Item Id</em>}' attribute.
	 */
	protected String itemId = ITEM_ID_EDEFAULT;

	/**
	 * The flag representing whether the Item Id attribute has been set.
	 */
	protected static final int ITEM_ID_ESETFLAG = 1 << 1;

	/**
	 * The default value of the '{@link #getStateId() <em>State Id</em>}' attribute.
	 */
	protected static final String STATE_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getStateId() <em>State Id</em>}' attribute.
	 */
	protected String stateId = STATE_ID_EDEFAULT;

	/**
	 * The flag representing whether the State Id attribute has been set.
	 */
	protected static final int STATE_ID_ESETFLAG = 1 << 2;

	/**
	 * Instances come from DtoFactoryImpl.createRepoItem.
	 */
	protected RepoItemImpl() {
		super();
	}

	/**
	 * Supplies the EClass whose metadata EMF uses for reflective access to itemId and stateId.
	 */
	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.REPO_ITEM;
	}

	public String getItemId() {
		return itemId;
	}

	/**
	 * The old value and old flag are captured first so the notification can report both; its last
	 * argument is true only when this call first makes Item Id set. A null argument still marks
	 * Item Id as set.
	 */
	public void setItemId(String newItemId) {
		String oldItemId = itemId;
		itemId = newItemId;
		boolean oldItemIdESet = (ALL_FLAGS & ITEM_ID_ESETFLAG) != 0;
		ALL_FLAGS |= ITEM_ID_ESETFLAG;
		// The notification is built only when a listener exists.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.REPO_ITEM__ITEM_ID, oldItemId, itemId, !oldItemIdESet));
	}

	/**
	 * Restores null and clears the flag. A repeated unset still notifies, with the set-change
	 * argument false.
	 */
	public void unsetItemId() {
		String oldItemId = itemId;
		boolean oldItemIdESet = (ALL_FLAGS & ITEM_ID_ESETFLAG) != 0;
		itemId = ITEM_ID_EDEFAULT;
		ALL_FLAGS &= ~ITEM_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.REPO_ITEM__ITEM_ID, oldItemId, ITEM_ID_EDEFAULT, oldItemIdESet));
	}

	/**
	 * Reads the flag, not the value, so an explicit null counts as set.
	 */
	public boolean isSetItemId() {
		return (ALL_FLAGS & ITEM_ID_ESETFLAG) != 0;
	}

	public String getStateId() {
		return stateId;
	}

	/**
	 * Same order as setItemId, using STATE_ID_ESETFLAG.
	 */
	public void setStateId(String newStateId) {
		String oldStateId = stateId;
		stateId = newStateId;
		boolean oldStateIdESet = (ALL_FLAGS & STATE_ID_ESETFLAG) != 0;
		ALL_FLAGS |= STATE_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.REPO_ITEM__STATE_ID, oldStateId, stateId, !oldStateIdESet));
	}

	/**
	 * Resets stateId to null and clears STATE_ID_ESETFLAG.
	 */
	public void unsetStateId() {
		String oldStateId = stateId;
		boolean oldStateIdESet = (ALL_FLAGS & STATE_ID_ESETFLAG) != 0;
		stateId = STATE_ID_EDEFAULT;
		ALL_FLAGS &= ~STATE_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.REPO_ITEM__STATE_ID, oldStateId, STATE_ID_EDEFAULT, oldStateIdESet));
	}

	public boolean isSetStateId() {
		return (ALL_FLAGS & STATE_ID_ESETFLAG) != 0;
	}

	/**
	 * Maps each id to its getter; resolve and coreType play no part for these two strings.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.REPO_ITEM__ITEM_ID:
				return getItemId();
			case DtoPackage.REPO_ITEM__STATE_ID:
				return getStateId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * newValue is cast to String, so a value of another type throws ClassCastException.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.REPO_ITEM__ITEM_ID:
				setItemId((String)newValue);
				return;
			case DtoPackage.REPO_ITEM__STATE_ID:
				setStateId((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.REPO_ITEM__ITEM_ID:
				unsetItemId();
				return;
			case DtoPackage.REPO_ITEM__STATE_ID:
				unsetStateId();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Set state comes from the flags, not from comparing values with null.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.REPO_ITEM__ITEM_ID:
				return isSetItemId();
			case DtoPackage.REPO_ITEM__STATE_ID:
				return isSetStateId();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * A proxy prints only the superclass form.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// Unset ids print as <unset>. After setItemId("x") alone, the tail reads (itemId: x,
		// stateId: <unset>).
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (itemId: ");
		if ((ALL_FLAGS & ITEM_ID_ESETFLAG) != 0) result.append(itemId); else result.append("<unset>");
		result.append(", stateId: ");
		if ((ALL_FLAGS & STATE_ID_ESETFLAG) != 0) result.append(stateId); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //RepoItemImpl
