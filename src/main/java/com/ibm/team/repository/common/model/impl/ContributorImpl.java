/*
 * Holds a contributor's user ID, name, email address, archived flag and a reference to a
 * contributor-details handle as EMF features. Each feature has a value field and one bit in the
 * inherited ALL_FLAGS field, so set state is kept apart from the value; setters raise the bit,
 * unsetters restore the default and clear it, and both notify listeners when any are registered.
 * The details reference may hold a proxy that getDetails resolves on read, while basicGetDetails
 * returns it untouched. The reflective eGet, eSet, eUnset and eIsSet methods route feature IDs to
 * these accessors and defer unknown IDs to AuditableImpl.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.Contributor;
import com.ibm.team.repository.common.model.ContributorDetailsHandle;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * The implementation of the model object '<em><b>Contributor</b></em>'.
 */
public class ContributorImpl extends AuditableImpl implements Contributor {
	protected static final String USER_ID_EDEFAULT = null;

	protected String userId = USER_ID_EDEFAULT;

	/**
	 * Bits 12 to 16 of ALL_FLAGS mark userId, name, emailAddress, details and archived as set, one
	 * bit each.
	 */
	protected static final int USER_ID_ESETFLAG = 1 << 12;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final int NAME_ESETFLAG = 1 << 13;

	protected static final String EMAIL_ADDRESS_EDEFAULT = null;

	protected String emailAddress = EMAIL_ADDRESS_EDEFAULT;

	protected static final int EMAIL_ADDRESS_ESETFLAG = 1 << 14;

	/**
	 * May hold an unresolved proxy until getDetails resolves it; it has no EDEFAULT, and
	 * unsetDetails restores null.
	 */
	protected ContributorDetailsHandle details;

	protected static final int DETAILS_ESETFLAG = 1 << 15;

	protected static final boolean ARCHIVED_EDEFAULT = false;

	/**
	 * Being a primitive, the default false and an explicit false look alike except through
	 * isSetArchived.
	 */
	protected boolean archived = ARCHIVED_EDEFAULT;

	protected static final int ARCHIVED_ESETFLAG = 1 << 16;

	protected ContributorImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.CONTRIBUTOR;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String newUserId) {
		String oldUserId = userId;
		userId = newUserId;
		// The old bit is read before the bit is raised, so the notification's final argument is
		// true only when this call moves userId from unset to set.
		boolean oldUserIdESet = (ALL_FLAGS & USER_ID_ESETFLAG) != 0;
		ALL_FLAGS |= USER_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CONTRIBUTOR__USER_ID, oldUserId, userId, !oldUserIdESet));
	}

	public void unsetUserId() {
		String oldUserId = userId;
		// Reads the old bit before clearing it, so the UNSET notification's final argument says
		// whether userId was set before this call; the value returns to null.
		boolean oldUserIdESet = (ALL_FLAGS & USER_ID_ESETFLAG) != 0;
		userId = USER_ID_EDEFAULT;
		ALL_FLAGS &= ~USER_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.CONTRIBUTOR__USER_ID, oldUserId, USER_ID_EDEFAULT, oldUserIdESet));
	}

	/**
	 * Answers from the flag, so setUserId(null) still makes this true while getUserId returns
	 * null.
	 */
	public boolean isSetUserId() {
		return (ALL_FLAGS & USER_ID_ESETFLAG) != 0;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		ALL_FLAGS |= NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CONTRIBUTOR__NAME, oldName, name, !oldNameESet));
	}

	public void unsetName() {
		String oldName = name;
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		name = NAME_EDEFAULT;
		ALL_FLAGS &= ~NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.CONTRIBUTOR__NAME, oldName, NAME_EDEFAULT, oldNameESet));
	}

	public boolean isSetName() {
		return (ALL_FLAGS & NAME_ESETFLAG) != 0;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String newEmailAddress) {
		String oldEmailAddress = emailAddress;
		emailAddress = newEmailAddress;
		boolean oldEmailAddressESet = (ALL_FLAGS & EMAIL_ADDRESS_ESETFLAG) != 0;
		ALL_FLAGS |= EMAIL_ADDRESS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CONTRIBUTOR__EMAIL_ADDRESS, oldEmailAddress, emailAddress, !oldEmailAddressESet));
	}

	public void unsetEmailAddress() {
		String oldEmailAddress = emailAddress;
		boolean oldEmailAddressESet = (ALL_FLAGS & EMAIL_ADDRESS_ESETFLAG) != 0;
		emailAddress = EMAIL_ADDRESS_EDEFAULT;
		ALL_FLAGS &= ~EMAIL_ADDRESS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.CONTRIBUTOR__EMAIL_ADDRESS, oldEmailAddress, EMAIL_ADDRESS_EDEFAULT, oldEmailAddressESet));
	}

	public boolean isSetEmailAddress() {
		return (ALL_FLAGS & EMAIL_ADDRESS_ESETFLAG) != 0;
	}

	public ContributorDetailsHandle getDetails() {
		// Only a non-null proxy triggers resolution; eResolveProxy hands back the same proxy when
		// it cannot be resolved, leaving the field unchanged and sending no event.
		if (details != null && details.eIsProxy()) {
			InternalEObject oldDetails = (InternalEObject) details;
			// On success the field is replaced, so later calls skip resolution, and a RESOLVE
			// event carries the proxy as old value and the resolved object as new.
			details = (ContributorDetailsHandle) eResolveProxy(oldDetails);
			if (details != oldDetails) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, RepositoryPackage.CONTRIBUTOR__DETAILS, oldDetails, details));
			}
		}
		return details;
	}

	/**
	 * Returns the field as stored, possibly an unresolved proxy, without loading anything or
	 * firing events.
	 */
	public ContributorDetailsHandle basicGetDetails() {
		return details;
	}

	public void setDetails(ContributorDetailsHandle newDetails) {
		ContributorDetailsHandle oldDetails = details;
		details = newDetails;
		boolean oldDetailsESet = (ALL_FLAGS & DETAILS_ESETFLAG) != 0;
		ALL_FLAGS |= DETAILS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CONTRIBUTOR__DETAILS, oldDetails, details, !oldDetailsESet));
	}

	public void unsetDetails() {
		ContributorDetailsHandle oldDetails = details;
		boolean oldDetailsESet = (ALL_FLAGS & DETAILS_ESETFLAG) != 0;
		// Restores null directly, as the reference has no EDEFAULT constant.
		details = null;
		ALL_FLAGS &= ~DETAILS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.CONTRIBUTOR__DETAILS, oldDetails, null, oldDetailsESet));
	}

	public boolean isSetDetails() {
		return (ALL_FLAGS & DETAILS_ESETFLAG) != 0;
	}

	public boolean isArchived() {
		// Returns the field alone; when unset this is the default false.
		return archived;
	}

	public void setArchived(boolean newArchived) {
		boolean oldArchived = archived;
		archived = newArchived;
		boolean oldArchivedESet = (ALL_FLAGS & ARCHIVED_ESETFLAG) != 0;
		ALL_FLAGS |= ARCHIVED_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CONTRIBUTOR__ARCHIVED, oldArchived, archived, !oldArchivedESet));
	}

	public void unsetArchived() {
		boolean oldArchived = archived;
		boolean oldArchivedESet = (ALL_FLAGS & ARCHIVED_ESETFLAG) != 0;
		archived = ARCHIVED_EDEFAULT;
		ALL_FLAGS &= ~ARCHIVED_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.CONTRIBUTOR__ARCHIVED, oldArchived, ARCHIVED_EDEFAULT, oldArchivedESet));
	}

	public boolean isSetArchived() {
		return (ALL_FLAGS & ARCHIVED_ESETFLAG) != 0;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case RepositoryPackage.CONTRIBUTOR__USER_ID:
				return getUserId();
			case RepositoryPackage.CONTRIBUTOR__NAME:
				return getName();
			case RepositoryPackage.CONTRIBUTOR__EMAIL_ADDRESS:
				return getEmailAddress();
			case RepositoryPackage.CONTRIBUTOR__DETAILS:
				// resolve chooses between resolving a proxy through getDetails and the raw field
				// from basicGetDetails.
				if (resolve)
					return getDetails();
				return basicGetDetails();
			case RepositoryPackage.CONTRIBUTOR__ARCHIVED:
				// The primitive is boxed to the shared Boolean constants for the Object return
				// type.
				return isArchived() ? Boolean.TRUE : Boolean.FALSE;
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case RepositoryPackage.CONTRIBUTOR__USER_ID:
				setUserId((String) newValue);
				return;
			case RepositoryPackage.CONTRIBUTOR__NAME:
				setName((String) newValue);
				return;
			case RepositoryPackage.CONTRIBUTOR__EMAIL_ADDRESS:
				setEmailAddress((String) newValue);
				return;
			case RepositoryPackage.CONTRIBUTOR__DETAILS:
				setDetails((ContributorDetailsHandle) newValue);
				return;
			case RepositoryPackage.CONTRIBUTOR__ARCHIVED:
				// Unboxing means a null newValue throws NullPointerException here and a
				// non-Boolean throws ClassCastException; the other cases accept null.
				setArchived(((Boolean) newValue).booleanValue());
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Each case restores the feature's default and clears its bit through the typed unsetter.
		switch (featureID) {
			case RepositoryPackage.CONTRIBUTOR__USER_ID:
				unsetUserId();
				return;
			case RepositoryPackage.CONTRIBUTOR__NAME:
				unsetName();
				return;
			case RepositoryPackage.CONTRIBUTOR__EMAIL_ADDRESS:
				unsetEmailAddress();
				return;
			case RepositoryPackage.CONTRIBUTOR__DETAILS:
				unsetDetails();
				return;
			case RepositoryPackage.CONTRIBUTOR__ARCHIVED:
				unsetArchived();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// Reports set bits, not whether values differ from defaults, so an explicit
		// setArchived(false) counts as set.
		switch (featureID) {
			case RepositoryPackage.CONTRIBUTOR__USER_ID:
				return isSetUserId();
			case RepositoryPackage.CONTRIBUTOR__NAME:
				return isSetName();
			case RepositoryPackage.CONTRIBUTOR__EMAIL_ADDRESS:
				return isSetEmailAddress();
			case RepositoryPackage.CONTRIBUTOR__DETAILS:
				return isSetDetails();
			case RepositoryPackage.CONTRIBUTOR__ARCHIVED:
				return isSetArchived();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		// Each attribute prints by its set bit: userId never set gives "userId: <unset>", while
		// setUserId(null) gives "userId: null"; the details reference is not printed.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (userId: ");
		if (isSetUserId())
			result.append(userId);
		else
			result.append("<unset>");
		result.append(", name: ");
		if (isSetName())
			result.append(name);
		else
			result.append("<unset>");
		result.append(", emailAddress: ");
		if (isSetEmailAddress())
			result.append(emailAddress);
		else
			result.append("<unset>");
		result.append(", archived: ");
		if (isSetArchived())
			result.append(archived);
		else
			result.append("<unset>");
		result.append(')');
		return result.toString();
	}
}
