/*
 * Holds a contributor's item id and name plus a list of role item ids as an EMF object whose three
 * features can each be told apart as set or never set. The two string features keep their set
 * state as bits in ALL_FLAGS, while the list keeps its own set state and is built only on first
 * read. The typed accessors do the real work; eGet, eSet, eUnset and eIsSet route reflective
 * feature ids to them, so both paths share the same fields, flags and change notifications.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.RoleAssignmentDTO;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Role Assignment DTO</b></em>'.
 */
public class RoleAssignmentDTOImpl extends EObjectImpl implements RoleAssignmentDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #getContributorItemId() <em>Contributor Item Id</em>}' attribute.
	 */
	protected static final String CONTRIBUTOR_ITEM_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getContributorItemId() <em>Contributor Item Id</em>}' attribute.
	 */
	protected String contributorItemId = CONTRIBUTOR_ITEM_ID_EDEFAULT;

	/**
	 * The flag representing whether the Contributor Item Id attribute has been set.
	 */
	protected static final int CONTRIBUTOR_ITEM_ID_ESETFLAG = 1 << 0;

	/**
	 * The default value of the '{@link #getContributorName() <em>Contributor Name</em>}' attribute.
	 */
	protected static final String CONTRIBUTOR_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getContributorName() <em>Contributor Name</em>}' attribute.
	 */
	protected String contributorName = CONTRIBUTOR_NAME_EDEFAULT;

	/**
	 * The flag representing whether the Contributor Name attribute has been set.
	 */
	protected static final int CONTRIBUTOR_NAME_ESETFLAG = 1 << 1;

	/**
	 * The cached value of the '{@link #getRoleItemIds() <em>Role Item Ids</em>}' attribute list.
	 */
	protected EList<String> roleItemIds;

	/**
	 * Instances come from DtoFactoryImpl.createRoleAssignmentDTO.
	 */
	protected RoleAssignmentDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Ties this class to its metaclass in DtoPackage; the feature ids switched on below belong
		// to that metaclass and must stay in step with it.
		return DtoPackage.Literals.ROLE_ASSIGNMENT_DTO;
	}

	public String getContributorItemId() {
		return contributorItemId;
	}

	public void setContributorItemId(String newContributorItemId) {
		// The old value and old bit are read before anything changes so the notification carries
		// both; its last argument is true only when this call turns the feature from unset to set.
		// Example: on a fresh object ALL_FLAGS is 0, this call makes it 1 and reports a set-state
		// change; a second call finds bit value 1 already on and reports none. Setting null still
		// counts as set.
		String oldContributorItemId = contributorItemId;
		contributorItemId = newContributorItemId;
		boolean oldContributorItemIdESet = (ALL_FLAGS & CONTRIBUTOR_ITEM_ID_ESETFLAG) != 0;
		ALL_FLAGS |= CONTRIBUTOR_ITEM_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.ROLE_ASSIGNMENT_DTO__CONTRIBUTOR_ITEM_ID, oldContributorItemId, contributorItemId, !oldContributorItemIdESet));
	}

	/**
	 * Restores the null default and clears bit value 1 (ALL_FLAGS 3 becomes 2 when the name is
	 * also set); the set-state change is reported only if the id had been set, so a second unset
	 * reports none.
	 */
	public void unsetContributorItemId() {
		String oldContributorItemId = contributorItemId;
		boolean oldContributorItemIdESet = (ALL_FLAGS & CONTRIBUTOR_ITEM_ID_ESETFLAG) != 0;
		contributorItemId = CONTRIBUTOR_ITEM_ID_EDEFAULT;
		ALL_FLAGS &= ~CONTRIBUTOR_ITEM_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.ROLE_ASSIGNMENT_DTO__CONTRIBUTOR_ITEM_ID, oldContributorItemId, CONTRIBUTOR_ITEM_ID_EDEFAULT, oldContributorItemIdESet));
	}

	public boolean isSetContributorItemId() {
		return (ALL_FLAGS & CONTRIBUTOR_ITEM_ID_ESETFLAG) != 0;
	}

	public String getContributorName() {
		return contributorName;
	}

	/**
	 * Same steps on bit value 2, so the two strings' set states never affect each other.
	 */
	public void setContributorName(String newContributorName) {
		String oldContributorName = contributorName;
		contributorName = newContributorName;
		boolean oldContributorNameESet = (ALL_FLAGS & CONTRIBUTOR_NAME_ESETFLAG) != 0;
		ALL_FLAGS |= CONTRIBUTOR_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.ROLE_ASSIGNMENT_DTO__CONTRIBUTOR_NAME, oldContributorName, contributorName, !oldContributorNameESet));
	}

	public void unsetContributorName() {
		String oldContributorName = contributorName;
		boolean oldContributorNameESet = (ALL_FLAGS & CONTRIBUTOR_NAME_ESETFLAG) != 0;
		contributorName = CONTRIBUTOR_NAME_EDEFAULT;
		ALL_FLAGS &= ~CONTRIBUTOR_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.ROLE_ASSIGNMENT_DTO__CONTRIBUTOR_NAME, oldContributorName, CONTRIBUTOR_NAME_EDEFAULT, oldContributorNameESet));
	}

	public boolean isSetContributorName() {
		return (ALL_FLAGS & CONTRIBUTOR_NAME_ESETFLAG) != 0;
	}

	/**
	 * The list exists only after the first read, so an object whose list was never read holds null
	 * here and reads as unset. The list is unique, so adding a string it already holds leaves it
	 * unchanged, and its own set state turns on with its first change.
	 */
	public EList<String> getRoleItemIds() {
		if (roleItemIds == null) {
			roleItemIds = new EDataTypeUniqueEList.Unsettable<String>(String.class, this, DtoPackage.ROLE_ASSIGNMENT_DTO__ROLE_ITEM_IDS);
		}
		return roleItemIds;
	}

	public void unsetRoleItemIds() {
		// A list never built is already unset, so nothing is created just to unset it; a built
		// list empties itself and drops its set state.
		if (roleItemIds != null) ((InternalEList.Unsettable<?>)roleItemIds).unset();
	}

	public boolean isSetRoleItemIds() {
		// Checks null first so that asking never builds the list.
		return roleItemIds != null && ((InternalEList.Unsettable<?>)roleItemIds).isSet();
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Each known feature id goes to its typed getter, so reading the list this way builds it
		// just as getRoleItemIds does; other ids go to the superclass.
		switch (featureID) {
			case DtoPackage.ROLE_ASSIGNMENT_DTO__CONTRIBUTOR_ITEM_ID:
				return getContributorItemId();
			case DtoPackage.ROLE_ASSIGNMENT_DTO__CONTRIBUTOR_NAME:
				return getContributorName();
			case DtoPackage.ROLE_ASSIGNMENT_DTO__ROLE_ITEM_IDS:
				return getRoleItemIds();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.ROLE_ASSIGNMENT_DTO__CONTRIBUTOR_ITEM_ID:
				setContributorItemId((String)newValue);
				return;
			case DtoPackage.ROLE_ASSIGNMENT_DTO__CONTRIBUTOR_NAME:
				setContributorName((String)newValue);
				return;
			case DtoPackage.ROLE_ASSIGNMENT_DTO__ROLE_ITEM_IDS:
				// Replaces the contents in place, so callers holding the list see the new strings.
				// newValue must be a collection of strings; because the list is unique, a value
				// such as [a, b, a] ends up as [a, b].
				getRoleItemIds().clear();
				getRoleItemIds().addAll((Collection<? extends String>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.ROLE_ASSIGNMENT_DTO__CONTRIBUTOR_ITEM_ID:
				unsetContributorItemId();
				return;
			case DtoPackage.ROLE_ASSIGNMENT_DTO__CONTRIBUTOR_NAME:
				unsetContributorName();
				return;
			case DtoPackage.ROLE_ASSIGNMENT_DTO__ROLE_ITEM_IDS:
				unsetRoleItemIds();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.ROLE_ASSIGNMENT_DTO__CONTRIBUTOR_ITEM_ID:
				return isSetContributorItemId();
			case DtoPackage.ROLE_ASSIGNMENT_DTO__CONTRIBUTOR_NAME:
				return isSetContributorName();
			case DtoPackage.ROLE_ASSIGNMENT_DTO__ROLE_ITEM_IDS:
				return isSetRoleItemIds();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy shows only the superclass text. Otherwise an unset string prints <unset> while
		// one set to null prints null, and the list prints as it stands, null until first read:
		// (contributorItemId: <unset>, contributorName: x, roleItemIds: null).
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (contributorItemId: ");
		if ((ALL_FLAGS & CONTRIBUTOR_ITEM_ID_ESETFLAG) != 0) result.append(contributorItemId); else result.append("<unset>");
		result.append(", contributorName: ");
		if ((ALL_FLAGS & CONTRIBUTOR_NAME_ESETFLAG) != 0) result.append(contributorName); else result.append("<unset>");
		result.append(", roleItemIds: ");
		result.append(roleItemIds);
		result.append(')');
		return result.toString();
	}

} //RoleAssignmentDTOImpl
