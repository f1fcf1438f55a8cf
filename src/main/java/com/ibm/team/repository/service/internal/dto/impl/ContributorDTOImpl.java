/*
 * Holds a contributor record as an EMF object built on RepoItemImpl: two booleans, four strings
 * and a list of role strings. Each scalar attribute has a cached value and a bit in this class's
 * ALL_FLAGS, using bits 3 through 8, so an attribute explicitly set to false or null can be told
 * apart from one never set. Roles are kept in a lazily created unsettable list that tracks its own
 * set state instead of using a bit. The reflective methods switch on the contributor feature ids
 * and hand any other id to the superclass, and toString prints <unset> for scalars whose bit is
 * clear.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.ContributorDTO;
import com.ibm.team.repository.service.internal.dto.DtoPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Contributor DTO</b></em>'.
 */
public class ContributorDTOImpl extends RepoItemImpl implements ContributorDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #isArchived() <em>Archived</em>}' attribute.
	 */
	protected static final boolean ARCHIVED_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isArchived() <em>Archived</em>}' attribute.
	 */
	protected boolean archived = ARCHIVED_EDEFAULT;

	/**
	 * The flag representing whether the Archived attribute has been set.
	 */
	protected static final int ARCHIVED_ESETFLAG = 1 << 3;

	/**
	 * The default value of the '{@link #getEmailAddress() <em>Email Address</em>}' attribute.
	 */
	protected static final String EMAIL_ADDRESS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getEmailAddress() <em>Email Address</em>}' attribute.
	 */
	protected String emailAddress = EMAIL_ADDRESS_EDEFAULT;

	/**
	 * The flag representing whether the Email Address attribute has been set.
	 */
	protected static final int EMAIL_ADDRESS_ESETFLAG = 1 << 4;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * The flag representing whether the Name attribute has been set.
	 */
	protected static final int NAME_ESETFLAG = 1 << 5;

	/**
	 * The default value of the '{@link #isPhotoExists() <em>Photo Exists</em>}' attribute.
	 */
	protected static final boolean PHOTO_EXISTS_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isPhotoExists() <em>Photo Exists</em>}' attribute.
	 */
	protected boolean photoExists = PHOTO_EXISTS_EDEFAULT;

	/**
	 * The flag representing whether the Photo Exists attribute has been set.
	 */
	protected static final int PHOTO_EXISTS_ESETFLAG = 1 << 6;

	/**
	 * The default value of the '{@link #getUri() <em>Uri</em>}' attribute.
	 */
	protected static final String URI_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getUri() <em>Uri</em>}' attribute.
	 */
	protected String uri = URI_EDEFAULT;

	/**
	 * The flag representing whether the Uri attribute has been set.
	 */
	protected static final int URI_ESETFLAG = 1 << 7;

	/**
	 * The default value of the '{@link #getUserId() <em>User Id</em>}' attribute.
	 */
	protected static final String USER_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getUserId() <em>User Id</em>}' attribute.
	 */
	protected String userId = USER_ID_EDEFAULT;

	/**
	 * The flag representing whether the User Id attribute has been set.
	 */
	protected static final int USER_ID_ESETFLAG = 1 << 8;

	/**
	 * The cached value of the '{@link #getRoles() <em>Roles</em>}' attribute list.
	 */
	protected EList<String> roles;

	/**
	 * Instances come from DtoFactoryImpl.createContributorDTO.
	 */
	protected ContributorDTOImpl() {
		super();
	}

	/**
	 * Supplies the contributor EClass from the package literals; the reflective switches below
	 * match feature ids from that class.
	 */
	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.CONTRIBUTOR_DTO;
	}

	/**
	 * Returns false both when the attribute was never set and when it was set to false;
	 * isSetArchived tells the two apart.
	 */
	public boolean isArchived() {
		return archived;
	}

	/**
	 * Reads the old bit before raising bit 3, so the notification's last argument is true only for
	 * the first set after creation or after unsetArchived.
	 */
	public void setArchived(boolean newArchived) {
		boolean oldArchived = archived;
		archived = newArchived;
		boolean oldArchivedESet = (ALL_FLAGS & ARCHIVED_ESETFLAG) != 0;
		ALL_FLAGS |= ARCHIVED_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CONTRIBUTOR_DTO__ARCHIVED, oldArchived, archived, !oldArchivedESet));
	}

	/**
	 * Restores false and clears bit 3. A notification is sent even if the attribute was already
	 * unset, with a last argument of false.
	 */
	public void unsetArchived() {
		boolean oldArchived = archived;
		boolean oldArchivedESet = (ALL_FLAGS & ARCHIVED_ESETFLAG) != 0;
		archived = ARCHIVED_EDEFAULT;
		ALL_FLAGS &= ~ARCHIVED_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CONTRIBUTOR_DTO__ARCHIVED, oldArchived, ARCHIVED_EDEFAULT, oldArchivedESet));
	}

	public boolean isSetArchived() {
		return (ALL_FLAGS & ARCHIVED_ESETFLAG) != 0;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	/**
	 * Keeps null as given and raises bit 4, with the same notification rule as setArchived.
	 */
	public void setEmailAddress(String newEmailAddress) {
		String oldEmailAddress = emailAddress;
		emailAddress = newEmailAddress;
		boolean oldEmailAddressESet = (ALL_FLAGS & EMAIL_ADDRESS_ESETFLAG) != 0;
		ALL_FLAGS |= EMAIL_ADDRESS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CONTRIBUTOR_DTO__EMAIL_ADDRESS, oldEmailAddress, emailAddress, !oldEmailAddressESet));
	}

	/**
	 * Clears bit 4 and restores null.
	 */
	public void unsetEmailAddress() {
		String oldEmailAddress = emailAddress;
		boolean oldEmailAddressESet = (ALL_FLAGS & EMAIL_ADDRESS_ESETFLAG) != 0;
		emailAddress = EMAIL_ADDRESS_EDEFAULT;
		ALL_FLAGS &= ~EMAIL_ADDRESS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CONTRIBUTOR_DTO__EMAIL_ADDRESS, oldEmailAddress, EMAIL_ADDRESS_EDEFAULT, oldEmailAddressESet));
	}

	public boolean isSetEmailAddress() {
		return (ALL_FLAGS & EMAIL_ADDRESS_ESETFLAG) != 0;
	}

	public String getName() {
		return name;
	}

	/**
	 * Follows the same scheme on bit 5. This field is separate from any name kept by the
	 * superclass.
	 */
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		ALL_FLAGS |= NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CONTRIBUTOR_DTO__NAME, oldName, name, !oldNameESet));
	}

	/**
	 * Clears bit 5 and restores null.
	 */
	public void unsetName() {
		String oldName = name;
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		name = NAME_EDEFAULT;
		ALL_FLAGS &= ~NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CONTRIBUTOR_DTO__NAME, oldName, NAME_EDEFAULT, oldNameESet));
	}

	public boolean isSetName() {
		return (ALL_FLAGS & NAME_ESETFLAG) != 0;
	}

	public boolean isPhotoExists() {
		return photoExists;
	}

	/**
	 * Raises bit 6; setting false still marks the attribute as set, which is the only way to tell
	 * it from the default.
	 */
	public void setPhotoExists(boolean newPhotoExists) {
		boolean oldPhotoExists = photoExists;
		photoExists = newPhotoExists;
		boolean oldPhotoExistsESet = (ALL_FLAGS & PHOTO_EXISTS_ESETFLAG) != 0;
		ALL_FLAGS |= PHOTO_EXISTS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CONTRIBUTOR_DTO__PHOTO_EXISTS, oldPhotoExists, photoExists, !oldPhotoExistsESet));
	}

	/**
	 * Restores false and clears bit 6.
	 */
	public void unsetPhotoExists() {
		boolean oldPhotoExists = photoExists;
		boolean oldPhotoExistsESet = (ALL_FLAGS & PHOTO_EXISTS_ESETFLAG) != 0;
		photoExists = PHOTO_EXISTS_EDEFAULT;
		ALL_FLAGS &= ~PHOTO_EXISTS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CONTRIBUTOR_DTO__PHOTO_EXISTS, oldPhotoExists, PHOTO_EXISTS_EDEFAULT, oldPhotoExistsESet));
	}

	public boolean isSetPhotoExists() {
		return (ALL_FLAGS & PHOTO_EXISTS_ESETFLAG) != 0;
	}

	public String getUri() {
		return uri;
	}

	/**
	 * Stores the value as given on bit 7; no format check is made on the string.
	 */
	public void setUri(String newUri) {
		String oldUri = uri;
		uri = newUri;
		boolean oldUriESet = (ALL_FLAGS & URI_ESETFLAG) != 0;
		ALL_FLAGS |= URI_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CONTRIBUTOR_DTO__URI, oldUri, uri, !oldUriESet));
	}

	/**
	 * Clears bit 7 and restores null.
	 */
	public void unsetUri() {
		String oldUri = uri;
		boolean oldUriESet = (ALL_FLAGS & URI_ESETFLAG) != 0;
		uri = URI_EDEFAULT;
		ALL_FLAGS &= ~URI_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CONTRIBUTOR_DTO__URI, oldUri, URI_EDEFAULT, oldUriESet));
	}

	public boolean isSetUri() {
		return (ALL_FLAGS & URI_ESETFLAG) != 0;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Follows the same scheme on bit 8, the highest flag this class uses.
	 */
	public void setUserId(String newUserId) {
		String oldUserId = userId;
		userId = newUserId;
		boolean oldUserIdESet = (ALL_FLAGS & USER_ID_ESETFLAG) != 0;
		ALL_FLAGS |= USER_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CONTRIBUTOR_DTO__USER_ID, oldUserId, userId, !oldUserIdESet));
	}

	/**
	 * Clears bit 8 and restores null.
	 */
	public void unsetUserId() {
		String oldUserId = userId;
		boolean oldUserIdESet = (ALL_FLAGS & USER_ID_ESETFLAG) != 0;
		userId = USER_ID_EDEFAULT;
		ALL_FLAGS &= ~USER_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CONTRIBUTOR_DTO__USER_ID, oldUserId, USER_ID_EDEFAULT, oldUserIdESet));
	}

	public boolean isSetUserId() {
		return (ALL_FLAGS & USER_ID_ESETFLAG) != 0;
	}

	/**
	 * Creates the list on the first call, so even a read through this getter or through eGet
	 * allocates it. The list is bound to this object and the roles feature id, so edits to it
	 * notify from this object. Because it is a unique list, it ignores a value already present:
	 * adding "admin" twice leaves one entry.
	 */
	public EList<String> getRoles() {
		if (roles == null) {
			roles = new EDataTypeUniqueEList.Unsettable<String>(String.class, this, DtoPackage.CONTRIBUTOR_DTO__ROLES);
		}
		return roles;
	}

	/**
	 * Does nothing while the list has not been created; otherwise it asks the list to unset
	 * itself.
	 */
	public void unsetRoles() {
		if (roles != null) ((InternalEList.Unsettable<?>)roles).unset();
	}

	/**
	 * False while the list has never been created; otherwise the list's own set state decides, and
	 * no bit in ALL_FLAGS records it.
	 */
	public boolean isSetRoles() {
		return roles != null && ((InternalEList.Unsettable<?>)roles).isSet();
	}

	/**
	 * Booleans are boxed with Boolean.valueOf. Roles returns the live list, creating it if needed,
	 * so changes made to the returned list change this object.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.CONTRIBUTOR_DTO__ARCHIVED:
				return Boolean.valueOf(isArchived());
			case DtoPackage.CONTRIBUTOR_DTO__EMAIL_ADDRESS:
				return getEmailAddress();
			case DtoPackage.CONTRIBUTOR_DTO__NAME:
				return getName();
			case DtoPackage.CONTRIBUTOR_DTO__PHOTO_EXISTS:
				return Boolean.valueOf(isPhotoExists());
			case DtoPackage.CONTRIBUTOR_DTO__URI:
				return getUri();
			case DtoPackage.CONTRIBUTOR_DTO__USER_ID:
				return getUserId();
			case DtoPackage.CONTRIBUTOR_DTO__ROLES:
				return getRoles();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Booleans are unboxed after the cast, so passing null for archived or photo exists throws
	 * NullPointerException. For roles, the list is cleared and refilled from the given collection,
	 * which keeps the collection's order and drops duplicates.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.CONTRIBUTOR_DTO__ARCHIVED:
				setArchived(((Boolean)newValue).booleanValue());
				return;
			case DtoPackage.CONTRIBUTOR_DTO__EMAIL_ADDRESS:
				setEmailAddress((String)newValue);
				return;
			case DtoPackage.CONTRIBUTOR_DTO__NAME:
				setName((String)newValue);
				return;
			case DtoPackage.CONTRIBUTOR_DTO__PHOTO_EXISTS:
				setPhotoExists(((Boolean)newValue).booleanValue());
				return;
			case DtoPackage.CONTRIBUTOR_DTO__URI:
				setUri((String)newValue);
				return;
			case DtoPackage.CONTRIBUTOR_DTO__USER_ID:
				setUserId((String)newValue);
				return;
			case DtoPackage.CONTRIBUTOR_DTO__ROLES:
				// Clearing first turns this into a replacement rather than an append; each step
				// notifies separately.
				getRoles().clear();
				getRoles().addAll((Collection<? extends String>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Routes each id to its typed unsetter, so scalars go back to their defaults with their bits
	 * cleared, and roles are unset only if the list exists.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.CONTRIBUTOR_DTO__ARCHIVED:
				unsetArchived();
				return;
			case DtoPackage.CONTRIBUTOR_DTO__EMAIL_ADDRESS:
				unsetEmailAddress();
				return;
			case DtoPackage.CONTRIBUTOR_DTO__NAME:
				unsetName();
				return;
			case DtoPackage.CONTRIBUTOR_DTO__PHOTO_EXISTS:
				unsetPhotoExists();
				return;
			case DtoPackage.CONTRIBUTOR_DTO__URI:
				unsetUri();
				return;
			case DtoPackage.CONTRIBUTOR_DTO__USER_ID:
				unsetUserId();
				return;
			case DtoPackage.CONTRIBUTOR_DTO__ROLES:
				unsetRoles();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Scalars answer from their bits and roles from the list's own state; any other id is answered
	 * by the superclass.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.CONTRIBUTOR_DTO__ARCHIVED:
				return isSetArchived();
			case DtoPackage.CONTRIBUTOR_DTO__EMAIL_ADDRESS:
				return isSetEmailAddress();
			case DtoPackage.CONTRIBUTOR_DTO__NAME:
				return isSetName();
			case DtoPackage.CONTRIBUTOR_DTO__PHOTO_EXISTS:
				return isSetPhotoExists();
			case DtoPackage.CONTRIBUTOR_DTO__URI:
				return isSetUri();
			case DtoPackage.CONTRIBUTOR_DTO__USER_ID:
				return isSetUserId();
			case DtoPackage.CONTRIBUTOR_DTO__ROLES:
				return isSetRoles();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Scalars print <unset> while their bit is clear, so an archived flag set to false prints
	 * false, but one never set prints <unset>.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (archived: ");
		if ((ALL_FLAGS & ARCHIVED_ESETFLAG) != 0) result.append(archived); else result.append("<unset>");
		result.append(", emailAddress: ");
		if ((ALL_FLAGS & EMAIL_ADDRESS_ESETFLAG) != 0) result.append(emailAddress); else result.append("<unset>");
		result.append(", name: ");
		if ((ALL_FLAGS & NAME_ESETFLAG) != 0) result.append(name); else result.append("<unset>");
		result.append(", photoExists: ");
		if ((ALL_FLAGS & PHOTO_EXISTS_ESETFLAG) != 0) result.append(photoExists); else result.append("<unset>");
		result.append(", uri: ");
		if ((ALL_FLAGS & URI_ESETFLAG) != 0) result.append(uri); else result.append("<unset>");
		result.append(", userId: ");
		if ((ALL_FLAGS & USER_ID_ESETFLAG) != 0) result.append(userId); else result.append("<unset>");
		// Roles skip the flag check: the list's own text is appended, or null if getRoles has
		// never been called.
		result.append(", roles: ");
		result.append(roles);
		result.append(')');
		return result.toString();
	}

} //ContributorDTOImpl
