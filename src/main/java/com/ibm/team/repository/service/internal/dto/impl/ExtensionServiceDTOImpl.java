/*
 * Carries one optional string, implementationClassName, as an EMF object. Its set state sits in
 * bit 0 of ALL_FLAGS, so an explicit null counts as set while a never-set value does not. The
 * setter and unsetter change the value and the bit together, then notify attached adapters. The
 * reflective eGet, eSet, eUnset and eIsSet route that single feature id to the typed methods and
 * send every other id to EObjectImpl.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.ExtensionServiceDTO;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Extension Service DTO</b></em>'.
 */
public class ExtensionServiceDTOImpl extends EObjectImpl implements ExtensionServiceDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #getImplementationClassName() <em>Implementation Class Name</em>}' attribute.
	 */
	protected static final String IMPLEMENTATION_CLASS_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getImplementationClassName() <em>Implementation Class Name</em>}' attribute.
	 */
	protected String implementationClassName = IMPLEMENTATION_CLASS_NAME_EDEFAULT;

	/**
	 * The flag representing whether the Implementation Class Name attribute has been set.
	 */
	protected static final int IMPLEMENTATION_CLASS_NAME_ESETFLAG = 1 << 0;

	/**
	 * Instances come from DtoFactoryImpl.createExtensionServiceDTO.
	 */
	protected ExtensionServiceDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.EXTENSION_SERVICE_DTO;
	}

	public String getImplementationClassName() {
		return implementationClassName;
	}

	/**
	 * There is no equality check, so setting the same name again still stores it and notifies. The
	 * set bit stays on after the first call.
	 */
	public void setImplementationClassName(String newImplementationClassName) {
		String oldImplementationClassName = implementationClassName;
		implementationClassName = newImplementationClassName;
		// The bit is read before it is raised so that the notification's last argument is true
		// only on the change from unset to set; ALL_FLAGS goes from 0 to 1.
		boolean oldImplementationClassNameESet = (ALL_FLAGS & IMPLEMENTATION_CLASS_NAME_ESETFLAG) != 0;
		ALL_FLAGS |= IMPLEMENTATION_CLASS_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.EXTENSION_SERVICE_DTO__IMPLEMENTATION_CLASS_NAME, oldImplementationClassName, implementationClassName, !oldImplementationClassNameESet));
	}

	public void unsetImplementationClassName() {
		String oldImplementationClassName = implementationClassName;
		boolean oldImplementationClassNameESet = (ALL_FLAGS & IMPLEMENTATION_CLASS_NAME_ESETFLAG) != 0;
		// Restores IMPLEMENTATION_CLASS_NAME_EDEFAULT and clears bit 0 (1 becomes 0). The UNSET
		// notification reports a set-state change only if the name had been set.
		implementationClassName = IMPLEMENTATION_CLASS_NAME_EDEFAULT;
		ALL_FLAGS &= ~IMPLEMENTATION_CLASS_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.EXTENSION_SERVICE_DTO__IMPLEMENTATION_CLASS_NAME, oldImplementationClassName, IMPLEMENTATION_CLASS_NAME_EDEFAULT, oldImplementationClassNameESet));
	}

	/**
	 * This result is driven purely by the bit, so it stays true after
	 * setImplementationClassName(null).
	 */
	public boolean isSetImplementationClassName() {
		return (ALL_FLAGS & IMPLEMENTATION_CLASS_NAME_ESETFLAG) != 0;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.EXTENSION_SERVICE_DTO__IMPLEMENTATION_CLASS_NAME:
				return getImplementationClassName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.EXTENSION_SERVICE_DTO__IMPLEMENTATION_CLASS_NAME:
				// newValue must be a String or null; any other type fails with ClassCastException
				// before the setter runs.
				setImplementationClassName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.EXTENSION_SERVICE_DTO__IMPLEMENTATION_CLASS_NAME:
				unsetImplementationClassName();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.EXTENSION_SERVICE_DTO__IMPLEMENTATION_CLASS_NAME:
				return isSetImplementationClassName();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only its inherited form.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (implementationClassName: ");
		// The flag, not the value, decides what is printed: a name set to null prints null, and a
		// never-set name prints <unset>.
		if ((ALL_FLAGS & IMPLEMENTATION_CLASS_NAME_ESETFLAG) != 0) result.append(implementationClassName); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //ExtensionServiceDTOImpl
