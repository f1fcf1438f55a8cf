/*
 * Carries two string attributes, id and implementationClass, as an EMF object. Each attribute has
 * a set flag in ALL_FLAGS, bit 0 for id and bit 1 for implementationClass. This lets a value that
 * was explicitly set be told apart from the default even when the two are equal. Typed setters and
 * unsetters keep the value and bit in step and notify attached adapters. The reflective eGet,
 * eSet, eUnset and eIsSet map feature ids onto them and pass other ids to EObjectImpl.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.DbProviderInfoDTO;
import com.ibm.team.repository.service.internal.dto.DtoPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Db Provider Info DTO</b></em>'.
 */
public class DbProviderInfoDTOImpl extends EObjectImpl implements DbProviderInfoDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #getId() <em>Id</em>}' attribute.
	 */
	protected static final String ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getId() <em>Id</em>}' attribute.
	 */
	protected String id = ID_EDEFAULT;

	/**
	 * The flag representing whether the Id attribute has been set.
	 */
	protected static final int ID_ESETFLAG = 1 << 0;

	/**
	 * The default value of the '{@link #getImplementationClass() <em>Implementation Class</em>}' attribute.
	 */
	protected static final String IMPLEMENTATION_CLASS_EDEFAULT = "";

	/**
	 * The cached value of the '{@link #getImplementationClass() <em>Implementation Class</em>}' attribute.
	 */
	protected String implementationClass = IMPLEMENTATION_CLASS_EDEFAULT;

	/**
	 * The flag representing whether the Implementation Class attribute has been set.
	 */
	protected static final int IMPLEMENTATION_CLASS_ESETFLAG = 1 << 1;

	/**
	 * Instances come from DtoFactoryImpl.createDbProviderInfoDTO.
	 */
	protected DbProviderInfoDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.DB_PROVIDER_INFO_DTO;
	}

	public String getId() {
		return id;
	}

	/**
	 * Marks id as set whatever the argument is, null included, and notifies even if the value did
	 * not change.
	 */
	public void setId(String newId) {
		String oldId = id;
		id = newId;
		// Reads bit 0 before raising it, so the notification can report whether this call is the
		// first set. For example, ALL_FLAGS 2 with only implementationClass set becomes 3, and the
		// change is reported as a set-state change.
		boolean oldIdESet = (ALL_FLAGS & ID_ESETFLAG) != 0;
		ALL_FLAGS |= ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.DB_PROVIDER_INFO_DTO__ID, oldId, id, !oldIdESet));
	}

	public void unsetId() {
		String oldId = id;
		boolean oldIdESet = (ALL_FLAGS & ID_ESETFLAG) != 0;
		// Puts back ID_EDEFAULT and clears bit 0; for example, ALL_FLAGS 3 becomes 2, leaving
		// implementationClass set.
		id = ID_EDEFAULT;
		ALL_FLAGS &= ~ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.DB_PROVIDER_INFO_DTO__ID, oldId, ID_EDEFAULT, oldIdESet));
	}

	public boolean isSetId() {
		return (ALL_FLAGS & ID_ESETFLAG) != 0;
	}

	/**
	 * Returns the stored value even when the feature is unset, so use isSetImplementationClass to
	 * tell a default from an explicit value.
	 */
	public String getImplementationClass() {
		return implementationClass;
	}

	public void setImplementationClass(String newImplementationClass) {
		String oldImplementationClass = implementationClass;
		implementationClass = newImplementationClass;
		// Bit 1 is checked before the OR so the notification knows whether the set state changed;
		// setting the default value itself still marks the feature set.
		boolean oldImplementationClassESet = (ALL_FLAGS & IMPLEMENTATION_CLASS_ESETFLAG) != 0;
		ALL_FLAGS |= IMPLEMENTATION_CLASS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.DB_PROVIDER_INFO_DTO__IMPLEMENTATION_CLASS, oldImplementationClass, implementationClass, !oldImplementationClassESet));
	}

	public void unsetImplementationClass() {
		String oldImplementationClass = implementationClass;
		boolean oldImplementationClassESet = (ALL_FLAGS & IMPLEMENTATION_CLASS_ESETFLAG) != 0;
		// Resets the value to IMPLEMENTATION_CLASS_EDEFAULT and clears only bit 1; the UNSET
		// notification flags a set-state change only if the bit was on.
		implementationClass = IMPLEMENTATION_CLASS_EDEFAULT;
		ALL_FLAGS &= ~IMPLEMENTATION_CLASS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.DB_PROVIDER_INFO_DTO__IMPLEMENTATION_CLASS, oldImplementationClass, IMPLEMENTATION_CLASS_EDEFAULT, oldImplementationClassESet));
	}

	public boolean isSetImplementationClass() {
		return (ALL_FLAGS & IMPLEMENTATION_CLASS_ESETFLAG) != 0;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.DB_PROVIDER_INFO_DTO__ID:
				return getId();
			case DtoPackage.DB_PROVIDER_INFO_DTO__IMPLEMENTATION_CLASS:
				return getImplementationClass();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.DB_PROVIDER_INFO_DTO__ID:
				// Both string features are cast directly, so a non-String value fails with
				// ClassCastException and null marks the feature set.
				setId((String)newValue);
				return;
			case DtoPackage.DB_PROVIDER_INFO_DTO__IMPLEMENTATION_CLASS:
				setImplementationClass((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.DB_PROVIDER_INFO_DTO__ID:
				unsetId();
				return;
			case DtoPackage.DB_PROVIDER_INFO_DTO__IMPLEMENTATION_CLASS:
				unsetImplementationClass();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.DB_PROVIDER_INFO_DTO__ID:
				return isSetId();
			case DtoPackage.DB_PROVIDER_INFO_DTO__IMPLEMENTATION_CLASS:
				return isSetImplementationClass();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Proxies skip the feature listing.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (id: ");
		// An attribute whose flag is off prints as <unset> whatever it holds. For example, after
		// setId("db") alone the suffix reads " (id: db, implementationClass: <unset>)".
		if ((ALL_FLAGS & ID_ESETFLAG) != 0) result.append(id); else result.append("<unset>");
		result.append(", implementationClass: ");
		if ((ALL_FLAGS & IMPLEMENTATION_CLASS_ESETFLAG) != 0) result.append(implementationClass); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //DbProviderInfoDTOImpl
