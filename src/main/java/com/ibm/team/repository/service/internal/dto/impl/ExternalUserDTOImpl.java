/*
 * Holds three optional attributes of an external user record on top of what RepoItemImpl provides:
 * a user id, a name and a Boolean archived value. Each attribute has a getter, a setter, an unset
 * method and an isSet query. The setter and unset method store the value, raise or clear that
 * attribute's bit in ALL_FLAGS and, when listeners are attached, send an EMF change notification.
 * The reflective eGet, eSet, eUnset and eIsSet switch on the DtoPackage feature id, call those
 * typed methods and pass any other id to the superclass. toString reads the same bits, so
 * attributes never set or since unset show as "<unset>".
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.ExternalUserDTO;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>External User DTO</b></em>'.
 */
public class ExternalUserDTOImpl extends RepoItemImpl implements ExternalUserDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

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
	protected static final int USER_ID_ESETFLAG = 1 << 3;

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
	protected static final int NAME_ESETFLAG = 1 << 4;

	/**
	 * The default value of the '{@link #getArchived() <em>Archived</em>}' attribute.
	 */
	protected static final Boolean ARCHIVED_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getArchived() <em>Archived</em>}' attribute.
	 */
	protected Boolean archived = ARCHIVED_EDEFAULT;

	/**
	 * The flag representing whether the Archived attribute has been set.
	 */
	protected static final int ARCHIVED_ESETFLAG = 1 << 5;

	/**
	 * Instances come from DtoFactoryImpl.createExternalUserDTO.
	 */
	protected ExternalUserDTOImpl() {
		super();
	}

	/**
	 * The metaclass returned here is what EMF's reflective machinery uses to map feature ids to
	 * this class's attributes.
	 */
	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.EXTERNAL_USER_DTO;
	}

	/**
	 * Returns the stored value with no set check, so null can mean never set, unset, or set to
	 * null; only isSetUserId tells these apart.
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * Marks the attribute as set even when the new value is null or equals the old one, so after
	 * setUserId(null) isSetUserId is true and toString prints null rather than <unset>.
	 */
	public void setUserId(String newUserId) {
		String oldUserId = userId;
		userId = newUserId;
		// The old set-state has to be read before the flag is raised on the next line. The
		// notification's last argument, !oldUserIdESet, is then true only for the first set after
		// construction or after an unset.
		boolean oldUserIdESet = (ALL_FLAGS & USER_ID_ESETFLAG) != 0;
		ALL_FLAGS |= USER_ID_ESETFLAG;
		// The notification object is only built when eNotificationRequired reports listeners that
		// want it; with none attached the setter just stores the value and the flag.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.EXTERNAL_USER_DTO__USER_ID, oldUserId, userId, !oldUserIdESet));
	}

	public void unsetUserId() {
		String oldUserId = userId;
		// With only the user id set, ALL_FLAGS is 8, and the mask below leaves 0. The UNSET
		// notification then carries true as its set-change argument, while a repeated unset
		// carries false.
		boolean oldUserIdESet = (ALL_FLAGS & USER_ID_ESETFLAG) != 0;
		userId = USER_ID_EDEFAULT;
		ALL_FLAGS &= ~USER_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.EXTERNAL_USER_DTO__USER_ID, oldUserId, USER_ID_EDEFAULT, oldUserIdESet));
	}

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
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.EXTERNAL_USER_DTO__NAME, oldName, name, !oldNameESet));
	}

	public void unsetName() {
		String oldName = name;
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		name = NAME_EDEFAULT;
		ALL_FLAGS &= ~NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.EXTERNAL_USER_DTO__NAME, oldName, NAME_EDEFAULT, oldNameESet));
	}

	public boolean isSetName() {
		return (ALL_FLAGS & NAME_ESETFLAG) != 0;
	}

	public Boolean getArchived() {
		return archived;
	}

	/**
	 * Archived is a Boolean object, so besides true and false it can hold null, either through the
	 * default or through an explicit setArchived(null), which still counts as set.
	 */
	public void setArchived(Boolean newArchived) {
		Boolean oldArchived = archived;
		archived = newArchived;
		boolean oldArchivedESet = (ALL_FLAGS & ARCHIVED_ESETFLAG) != 0;
		ALL_FLAGS |= ARCHIVED_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.EXTERNAL_USER_DTO__ARCHIVED, oldArchived, archived, !oldArchivedESet));
	}

	public void unsetArchived() {
		Boolean oldArchived = archived;
		boolean oldArchivedESet = (ALL_FLAGS & ARCHIVED_ESETFLAG) != 0;
		archived = ARCHIVED_EDEFAULT;
		ALL_FLAGS &= ~ARCHIVED_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.EXTERNAL_USER_DTO__ARCHIVED, oldArchived, ARCHIVED_EDEFAULT, oldArchivedESet));
	}

	public boolean isSetArchived() {
		return (ALL_FLAGS & ARCHIVED_ESETFLAG) != 0;
	}

	/**
	 * For these three plain attributes the resolve and coreType arguments play no part; every
	 * other feature id is answered by RepoItemImpl.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.EXTERNAL_USER_DTO__USER_ID:
				return getUserId();
			case DtoPackage.EXTERNAL_USER_DTO__NAME:
				return getName();
			case DtoPackage.EXTERNAL_USER_DTO__ARCHIVED:
				return getArchived();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		// The casts throw ClassCastException when newValue has the wrong type. A null newValue is
		// stored and marks the attribute as set; use eUnset to clear it.
		switch (featureID) {
			case DtoPackage.EXTERNAL_USER_DTO__USER_ID:
				setUserId((String)newValue);
				return;
			case DtoPackage.EXTERNAL_USER_DTO__NAME:
				setName((String)newValue);
				return;
			case DtoPackage.EXTERNAL_USER_DTO__ARCHIVED:
				setArchived((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Routes to the typed unset methods so the bit is cleared and the UNSET notification is
		// sent the same way as in a direct call.
		switch (featureID) {
			case DtoPackage.EXTERNAL_USER_DTO__USER_ID:
				unsetUserId();
				return;
			case DtoPackage.EXTERNAL_USER_DTO__NAME:
				unsetName();
				return;
			case DtoPackage.EXTERNAL_USER_DTO__ARCHIVED:
				unsetArchived();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.EXTERNAL_USER_DTO__USER_ID:
				return isSetUserId();
			case DtoPackage.EXTERNAL_USER_DTO__NAME:
				return isSetName();
			case DtoPackage.EXTERNAL_USER_DTO__ARCHIVED:
				return isSetArchived();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy shows only the superclass text, because its attribute fields have not been
		// filled in.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (userId: ");
		// Decides by the set bit, not the value. After only setName("x") the tail reads " (userId:
		// <unset>, name: x, archived: <unset>)".
		if ((ALL_FLAGS & USER_ID_ESETFLAG) != 0) result.append(userId); else result.append("<unset>");
		result.append(", name: ");
		if ((ALL_FLAGS & NAME_ESETFLAG) != 0) result.append(name); else result.append("<unset>");
		result.append(", archived: ");
		if ((ALL_FLAGS & ARCHIVED_ESETFLAG) != 0) result.append(archived); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //ExternalUserDTOImpl
