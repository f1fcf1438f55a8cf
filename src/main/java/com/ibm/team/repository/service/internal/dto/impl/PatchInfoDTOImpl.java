/*
 * Extends ProductInfoDTOImpl with one unsettable string attribute, a parent version, whose set
 * state is a bit in the ALL_FLAGS field declared here. setParentVersion stores the value, turns
 * the bit on and notifies attached listeners with SET, and unsetParentVersion restores null,
 * clears the bit and notifies with UNSET. The reflective eGet, eSet, eUnset and eIsSet handle only
 * this attribute's id and pass every other id to ProductInfoDTOImpl. toString appends the parent
 * version after the superclass text.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.PatchInfoDTO;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Patch Info DTO</b></em>'.
 */
public class PatchInfoDTOImpl extends ProductInfoDTOImpl implements PatchInfoDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #getParentVersion() <em>Parent Version</em>}' attribute.
	 */
	protected static final String PARENT_VERSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getParentVersion() <em>Parent Version</em>}' attribute.
	 */
	protected String parentVersion = PARENT_VERSION_EDEFAULT;

	/**
	 * The flag representing whether the Parent Version attribute has been set.
	 */
	protected static final int PARENT_VERSION_ESETFLAG = 1 << 6;

	/**
	 * Instances come from DtoFactoryImpl.createPatchInfoDTO.
	 */
	protected PatchInfoDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.PATCH_INFO_DTO;
	}

	public String getParentVersion() {
		return parentVersion;
	}

	public void setParentVersion(String newParentVersion) {
		String oldParentVersion = parentVersion;
		parentVersion = newParentVersion;
		// The old bit is read before it is turned on, so the notification reports a first set
		// exactly once, on the first call.
		boolean oldParentVersionESet = (ALL_FLAGS & PARENT_VERSION_ESETFLAG) != 0;
		ALL_FLAGS |= PARENT_VERSION_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.PATCH_INFO_DTO__PARENT_VERSION, oldParentVersion, parentVersion, !oldParentVersionESet));
	}

	public void unsetParentVersion() {
		String oldParentVersion = parentVersion;
		boolean oldParentVersionESet = (ALL_FLAGS & PARENT_VERSION_ESETFLAG) != 0;
		// After unsetting, getParentVersion returns null just as after setParentVersion(null);
		// only isSetParentVersion differs, false here and true there.
		parentVersion = PARENT_VERSION_EDEFAULT;
		ALL_FLAGS &= ~PARENT_VERSION_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.PATCH_INFO_DTO__PARENT_VERSION, oldParentVersion, PARENT_VERSION_EDEFAULT, oldParentVersionESet));
	}

	public boolean isSetParentVersion() {
		return (ALL_FLAGS & PARENT_VERSION_ESETFLAG) != 0;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.PATCH_INFO_DTO__PARENT_VERSION:
				return getParentVersion();
		}
		// Every other id, including those of features inherited from ProductInfoDTOImpl, is
		// resolved by the superclass.
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.PATCH_INFO_DTO__PARENT_VERSION:
				setParentVersion((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.PATCH_INFO_DTO__PARENT_VERSION:
				unsetParentVersion();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.PATCH_INFO_DTO__PARENT_VERSION:
				return isSetParentVersion();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (parentVersion: ");
		// Prints <unset> when the bit is off, so a never-set version is not confused with one
		// explicitly set to null.
		if ((ALL_FLAGS & PARENT_VERSION_ESETFLAG) != 0) result.append(parentVersion); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //PatchInfoDTOImpl
