/*
 * Holds a contributor record: name, email address and archived flag as attributes, two lists of
 * contained user-ID and identity objects, and a reference to a contributor-details handle.
 * Attributes and the reference track set state in bits of the inherited ALL_FLAGS field and notify
 * listeners on set and unset; the lists have no bit and count as set when non-empty. The lists are
 * created lazily by their getters as containment lists owned by this record, and eInverseRemove
 * lets EMF detach a child from them. Reflective eGet, eSet, eUnset and eIsSet route feature IDs to
 * these members and pass unknown IDs to AuditableImpl.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.ContributorDetailsHandle;
import com.ibm.team.repository.common.model.ContributorIdentity;
import com.ibm.team.repository.common.model.ContributorRecord;
import com.ibm.team.repository.common.model.ContributorUserId;
import com.ibm.team.repository.common.model.RepositoryPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * The implementation of the model object '<em><b>Contributor Record</b></em>'.
 */
public class ContributorRecordImpl extends AuditableImpl implements ContributorRecord {
	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	/**
	 * name, emailAddress, details and archived use bits 12, 13, 14 and 15 of ALL_FLAGS; userIds
	 * and identities need no bit.
	 */
	protected static final int NAME_ESETFLAG = 1 << 12;

	protected static final String EMAIL_ADDRESS_EDEFAULT = null;

	protected String emailAddress = EMAIL_ADDRESS_EDEFAULT;

	protected static final int EMAIL_ADDRESS_ESETFLAG = 1 << 13;

	/**
	 * Null until first requested through getUserIds; code reading the field directly must allow
	 * for null, as eIsSet does.
	 */
	protected EList<ContributorUserId> userIds;

	protected EList<ContributorIdentity> identities;

	/**
	 * May hold a proxy until getDetails resolves it; unsetDetails restores null.
	 */
	protected ContributorDetailsHandle details;

	protected static final int DETAILS_ESETFLAG = 1 << 14;

	protected static final boolean ARCHIVED_EDEFAULT = false;

	protected boolean archived = ARCHIVED_EDEFAULT;

	protected static final int ARCHIVED_ESETFLAG = 1 << 15;

	protected ContributorRecordImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.CONTRIBUTOR_RECORD;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		// The bit is read before being raised, so the SET notification's last argument is true
		// only when name goes from unset to set.
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		ALL_FLAGS |= NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CONTRIBUTOR_RECORD__NAME, oldName, name, !oldNameESet));
	}

	public void unsetName() {
		String oldName = name;
		// Captured before clearing, so the UNSET notification says whether name was set
		// beforehand.
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		name = NAME_EDEFAULT;
		ALL_FLAGS &= ~NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.CONTRIBUTOR_RECORD__NAME, oldName, NAME_EDEFAULT, oldNameESet));
	}

	/**
	 * Reflects the flag, not the value: setName(null) makes this true.
	 */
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
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CONTRIBUTOR_RECORD__EMAIL_ADDRESS, oldEmailAddress, emailAddress, !oldEmailAddressESet));
	}

	public void unsetEmailAddress() {
		String oldEmailAddress = emailAddress;
		boolean oldEmailAddressESet = (ALL_FLAGS & EMAIL_ADDRESS_ESETFLAG) != 0;
		emailAddress = EMAIL_ADDRESS_EDEFAULT;
		ALL_FLAGS &= ~EMAIL_ADDRESS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.CONTRIBUTOR_RECORD__EMAIL_ADDRESS, oldEmailAddress, EMAIL_ADDRESS_EDEFAULT, oldEmailAddressESet));
	}

	public boolean isSetEmailAddress() {
		return (ALL_FLAGS & EMAIL_ADDRESS_ESETFLAG) != 0;
	}

	public EList<ContributorUserId> getUserIds() {
		if (userIds == null) {
			// The containment list makes this record the container of each added
			// ContributorUserId, so adding one held by another container moves it here; the
			// feature ID tags the list's notifications.
			userIds = new EObjectContainmentEList<ContributorUserId>(ContributorUserId.class, this, RepositoryPackage.CONTRIBUTOR_RECORD__USER_IDS);
		}
		return userIds;
	}

	public EList<ContributorIdentity> getIdentities() {
		if (identities == null) {
			// Same containment rule for identities: a ContributorIdentity sits in only one
			// container at a time.
			identities = new EObjectContainmentEList<ContributorIdentity>(ContributorIdentity.class, this, RepositoryPackage.CONTRIBUTOR_RECORD__IDENTITIES);
		}
		return identities;
	}

	public ContributorDetailsHandle getDetails() {
		// Resolution runs only for a non-null proxy; if it stays unresolved the same proxy comes
		// back and no event fires.
		if (details != null && details.eIsProxy()) {
			InternalEObject oldDetails = (InternalEObject) details;
			// A resolved object replaces the field, so resolution happens once, and listeners get
			// a RESOLVE event with the proxy as old value.
			details = (ContributorDetailsHandle) eResolveProxy(oldDetails);
			if (details != oldDetails) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, RepositoryPackage.CONTRIBUTOR_RECORD__DETAILS, oldDetails, details));
			}
		}
		return details;
	}

	/**
	 * Raw field, possibly an unresolved proxy, with no resolution or events.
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
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CONTRIBUTOR_RECORD__DETAILS, oldDetails, details, !oldDetailsESet));
	}

	public void unsetDetails() {
		ContributorDetailsHandle oldDetails = details;
		boolean oldDetailsESet = (ALL_FLAGS & DETAILS_ESETFLAG) != 0;
		details = null;
		ALL_FLAGS &= ~DETAILS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.CONTRIBUTOR_RECORD__DETAILS, oldDetails, null, oldDetailsESet));
	}

	public boolean isSetDetails() {
		return (ALL_FLAGS & DETAILS_ESETFLAG) != 0;
	}

	public boolean isArchived() {
		// Returns the field regardless of the set bit, so unset reads as false.
		return archived;
	}

	public void setArchived(boolean newArchived) {
		boolean oldArchived = archived;
		archived = newArchived;
		boolean oldArchivedESet = (ALL_FLAGS & ARCHIVED_ESETFLAG) != 0;
		ALL_FLAGS |= ARCHIVED_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CONTRIBUTOR_RECORD__ARCHIVED, oldArchived, archived, !oldArchivedESet));
	}

	public void unsetArchived() {
		boolean oldArchived = archived;
		boolean oldArchivedESet = (ALL_FLAGS & ARCHIVED_ESETFLAG) != 0;
		archived = ARCHIVED_EDEFAULT;
		ALL_FLAGS &= ~ARCHIVED_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.CONTRIBUTOR_RECORD__ARCHIVED, oldArchived, ARCHIVED_EDEFAULT, oldArchivedESet));
	}

	public boolean isSetArchived() {
		return (ALL_FLAGS & ARCHIVED_ESETFLAG) != 0;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// When a child held in one of the lists is removed from the other side, such as by moving
		// it to another container, EMF calls this; basicRemove takes it out of the list without
		// starting another inverse removal.
		switch (featureID) {
			case RepositoryPackage.CONTRIBUTOR_RECORD__USER_IDS:
				return ((InternalEList<?>) getUserIds()).basicRemove(otherEnd, msgs);
			case RepositoryPackage.CONTRIBUTOR_RECORD__IDENTITIES:
				return ((InternalEList<?>) getIdentities()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case RepositoryPackage.CONTRIBUTOR_RECORD__NAME:
				return getName();
			case RepositoryPackage.CONTRIBUTOR_RECORD__EMAIL_ADDRESS:
				return getEmailAddress();
			// The getter creates an empty list on first use, so reflective reads of either list
			// never return null.
			case RepositoryPackage.CONTRIBUTOR_RECORD__USER_IDS:
				return getUserIds();
			case RepositoryPackage.CONTRIBUTOR_RECORD__IDENTITIES:
				return getIdentities();
			case RepositoryPackage.CONTRIBUTOR_RECORD__DETAILS:
				// resolve picks between proxy resolution via getDetails and the raw field.
				if (resolve)
					return getDetails();
				return basicGetDetails();
			case RepositoryPackage.CONTRIBUTOR_RECORD__ARCHIVED:
				return isArchived() ? Boolean.TRUE : Boolean.FALSE;
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case RepositoryPackage.CONTRIBUTOR_RECORD__NAME:
				setName((String) newValue);
				return;
			case RepositoryPackage.CONTRIBUTOR_RECORD__EMAIL_ADDRESS:
				setEmailAddress((String) newValue);
				return;
			case RepositoryPackage.CONTRIBUTOR_RECORD__USER_IDS:
				// List features are replaced wholesale: the list is emptied, then each element of
				// newValue, which must be a Collection, is added in iteration order and taken into
				// this record's containment.
				getUserIds().clear();
				getUserIds().addAll((Collection<? extends ContributorUserId>) newValue);
				return;
			case RepositoryPackage.CONTRIBUTOR_RECORD__IDENTITIES:
				getIdentities().clear();
				getIdentities().addAll((Collection<? extends ContributorIdentity>) newValue);
				return;
			case RepositoryPackage.CONTRIBUTOR_RECORD__DETAILS:
				setDetails((ContributorDetailsHandle) newValue);
				return;
			case RepositoryPackage.CONTRIBUTOR_RECORD__ARCHIVED:
				// A null or non-Boolean newValue fails when unboxed or cast.
				setArchived(((Boolean) newValue).booleanValue());
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case RepositoryPackage.CONTRIBUTOR_RECORD__NAME:
				unsetName();
				return;
			case RepositoryPackage.CONTRIBUTOR_RECORD__EMAIL_ADDRESS:
				unsetEmailAddress();
				return;
			case RepositoryPackage.CONTRIBUTOR_RECORD__USER_IDS:
				// Unsetting a list clears it, creating it first if needed; no flag is involved.
				getUserIds().clear();
				return;
			case RepositoryPackage.CONTRIBUTOR_RECORD__IDENTITIES:
				getIdentities().clear();
				return;
			case RepositoryPackage.CONTRIBUTOR_RECORD__DETAILS:
				unsetDetails();
				return;
			case RepositoryPackage.CONTRIBUTOR_RECORD__ARCHIVED:
				unsetArchived();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case RepositoryPackage.CONTRIBUTOR_RECORD__NAME:
				return isSetName();
			case RepositoryPackage.CONTRIBUTOR_RECORD__EMAIL_ADDRESS:
				return isSetEmailAddress();
			case RepositoryPackage.CONTRIBUTOR_RECORD__USER_IDS:
				// Checks the field directly so the query doesn't create the list; a list created
				// but emptied counts as unset.
				return userIds != null && !userIds.isEmpty();
			case RepositoryPackage.CONTRIBUTOR_RECORD__IDENTITIES:
				return identities != null && !identities.isEmpty();
			case RepositoryPackage.CONTRIBUTOR_RECORD__DETAILS:
				return isSetDetails();
			case RepositoryPackage.CONTRIBUTOR_RECORD__ARCHIVED:
				return isSetArchived();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		// name, emailAddress and archived print by their set bits, showing "<unset>" for a
		// never-set feature and "null" after an explicit setName(null); the lists and details are
		// not printed.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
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
