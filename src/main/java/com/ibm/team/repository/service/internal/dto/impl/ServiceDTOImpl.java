/*
 * Holds a model object with three optional string attributes and one ServiceVisibility enum
 * attribute, built on the EMF object base so changes can be reported to attached adapters. Each
 * attribute has a field and its own bit in ALL_FLAGS, bits 0 to 3, so an explicit value, even null
 * or the default, is told apart from a never-set one. Setters write the field, raise the bit and
 * notify. Unsetters restore the default and clear the bit, and isSet methods read the bit. The
 * reflective eGet, eSet, eUnset and eIsSet switch on the feature id to reach those methods, and
 * toString reports each attribute or <unset>.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.ServiceDTO;
import com.ibm.team.repository.service.internal.dto.ServiceVisibility;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Service DTO</b></em>'.
 */
public class ServiceDTOImpl extends EObjectImpl implements ServiceDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #getInterfaceName() <em>Interface Name</em>}' attribute.
	 */
	protected static final String INTERFACE_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getInterfaceName() <em>Interface Name</em>}' attribute.
	 */
	protected String interfaceName = INTERFACE_NAME_EDEFAULT;

	/**
	 * The flag representing whether the Interface Name attribute has been set.
	 */
	protected static final int INTERFACE_NAME_ESETFLAG = 1 << 0;

	/**
	 * The default value of the '{@link #getVisibililty() <em>Visibililty</em>}' attribute.
	 */
	protected static final ServiceVisibility VISIBILILTY_EDEFAULT = ServiceVisibility.LOCAL_LITERAL;

	/**
	 * The cached value of the '{@link #getVisibililty() <em>Visibililty</em>}' attribute.
	 */
	protected ServiceVisibility visibililty = VISIBILILTY_EDEFAULT;

	/**
	 * The flag representing whether the Visibililty attribute has been set.
	 */
	protected static final int VISIBILILTY_ESETFLAG = 1 << 1;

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
	protected static final int IMPLEMENTATION_CLASS_NAME_ESETFLAG = 1 << 2;

	/**
	 * The default value of the '{@link #getAliasName() <em>Alias Name</em>}' attribute.
	 */
	protected static final String ALIAS_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAliasName() <em>Alias Name</em>}' attribute.
	 */
	protected String aliasName = ALIAS_NAME_EDEFAULT;

	/**
	 * The flag representing whether the Alias Name attribute has been set.
	 */
	protected static final int ALIAS_NAME_ESETFLAG = 1 << 3;

	/**
	 * Instances come from DtoFactoryImpl.createServiceDTO.
	 */
	protected ServiceDTOImpl() {
		super();
	}

	/**
	 * Returns the metaclass from DtoPackage that defines the feature ids used in the switches
	 * below.
	 */
	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.SERVICE_DTO;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	/**
	 * Stores the new value, null included, then raises bit 0. The old bit is sampled first, so the
	 * notification's last argument is true only for the call that turns the attribute from unset
	 * to set.
	 */
	public void setInterfaceName(String newInterfaceName) {
		String oldInterfaceName = interfaceName;
		interfaceName = newInterfaceName;
		boolean oldInterfaceNameESet = (ALL_FLAGS & INTERFACE_NAME_ESETFLAG) != 0;
		ALL_FLAGS |= INTERFACE_NAME_ESETFLAG;
		// Skips building the notification when no adapter needs it.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SERVICE_DTO__INTERFACE_NAME, oldInterfaceName, interfaceName, !oldInterfaceNameESet));
	}

	/**
	 * Resets the value to null and clears bit 0. For example, with ALL_FLAGS at 9 (interface and
	 * alias set), it becomes 8. The notification reports a set-state change only when bit 0 was 1
	 * before.
	 */
	public void unsetInterfaceName() {
		String oldInterfaceName = interfaceName;
		boolean oldInterfaceNameESet = (ALL_FLAGS & INTERFACE_NAME_ESETFLAG) != 0;
		interfaceName = INTERFACE_NAME_EDEFAULT;
		ALL_FLAGS &= ~INTERFACE_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVICE_DTO__INTERFACE_NAME, oldInterfaceName, INTERFACE_NAME_EDEFAULT, oldInterfaceNameESet));
	}

	/**
	 * Reads the flag only; a set value of null still answers true.
	 */
	public boolean isSetInterfaceName() {
		return (ALL_FLAGS & INTERFACE_NAME_ESETFLAG) != 0;
	}

	/**
	 * Never returns null: the field starts at LOCAL_LITERAL, and both setVisibililty and
	 * unsetVisibililty keep it non-null.
	 */
	public ServiceVisibility getVisibililty() {
		return visibililty;
	}

	/**
	 * A null argument is replaced by LOCAL_LITERAL, but the set bit is still raised. So
	 * setVisibililty(null) leaves getVisibililty() equal to LOCAL_LITERAL and isSetVisibililty()
	 * true, and only unsetVisibililty clears bit 1. Because the field is never null, the old value
	 * passed to the notification is never null either.
	 */
	public void setVisibililty(ServiceVisibility newVisibililty) {
		ServiceVisibility oldVisibililty = visibililty;
		visibililty = newVisibililty == null ? VISIBILILTY_EDEFAULT : newVisibililty;
		boolean oldVisibililtyESet = (ALL_FLAGS & VISIBILILTY_ESETFLAG) != 0;
		ALL_FLAGS |= VISIBILILTY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SERVICE_DTO__VISIBILILTY, oldVisibililty, visibililty, !oldVisibililtyESet));
	}

	/**
	 * Returns the value to LOCAL_LITERAL and clears bit 1. After this the value looks the same as
	 * an explicit LOCAL_LITERAL, so callers must use isSetVisibililty to tell the two apart.
	 */
	public void unsetVisibililty() {
		ServiceVisibility oldVisibililty = visibililty;
		boolean oldVisibililtyESet = (ALL_FLAGS & VISIBILILTY_ESETFLAG) != 0;
		visibililty = VISIBILILTY_EDEFAULT;
		ALL_FLAGS &= ~VISIBILILTY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVICE_DTO__VISIBILILTY, oldVisibililty, VISIBILILTY_EDEFAULT, oldVisibililtyESet));
	}

	/**
	 * Reads bit 1. This is the only way to tell an explicit LOCAL_LITERAL from an unset
	 * visibililty.
	 */
	public boolean isSetVisibililty() {
		return (ALL_FLAGS & VISIBILILTY_ESETFLAG) != 0;
	}

	public String getImplementationClassName() {
		return implementationClassName;
	}

	/**
	 * Same sequence as setInterfaceName with bit 2: write the value, sample the old bit, raise it,
	 * then notify.
	 */
	public void setImplementationClassName(String newImplementationClassName) {
		String oldImplementationClassName = implementationClassName;
		implementationClassName = newImplementationClassName;
		boolean oldImplementationClassNameESet = (ALL_FLAGS & IMPLEMENTATION_CLASS_NAME_ESETFLAG) != 0;
		ALL_FLAGS |= IMPLEMENTATION_CLASS_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SERVICE_DTO__IMPLEMENTATION_CLASS_NAME, oldImplementationClassName, implementationClassName, !oldImplementationClassNameESet));
	}

	/**
	 * Resets to null and clears bit 2; the set-state change is reported only if bit 2 was raised
	 * before.
	 */
	public void unsetImplementationClassName() {
		String oldImplementationClassName = implementationClassName;
		boolean oldImplementationClassNameESet = (ALL_FLAGS & IMPLEMENTATION_CLASS_NAME_ESETFLAG) != 0;
		implementationClassName = IMPLEMENTATION_CLASS_NAME_EDEFAULT;
		ALL_FLAGS &= ~IMPLEMENTATION_CLASS_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVICE_DTO__IMPLEMENTATION_CLASS_NAME, oldImplementationClassName, IMPLEMENTATION_CLASS_NAME_EDEFAULT, oldImplementationClassNameESet));
	}

	public boolean isSetImplementationClassName() {
		return (ALL_FLAGS & IMPLEMENTATION_CLASS_NAME_ESETFLAG) != 0;
	}

	public String getAliasName() {
		return aliasName;
	}

	/**
	 * Uses bit 3. For example, starting from ALL_FLAGS 0, setAliasName("x") gives 8 and notifies
	 * with a set-state change; a second call leaves 8 and reports none.
	 */
	public void setAliasName(String newAliasName) {
		String oldAliasName = aliasName;
		aliasName = newAliasName;
		boolean oldAliasNameESet = (ALL_FLAGS & ALIAS_NAME_ESETFLAG) != 0;
		ALL_FLAGS |= ALIAS_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SERVICE_DTO__ALIAS_NAME, oldAliasName, aliasName, !oldAliasNameESet));
	}

	/**
	 * Resets to null and clears bit 3, leaving the other three bits untouched.
	 */
	public void unsetAliasName() {
		String oldAliasName = aliasName;
		boolean oldAliasNameESet = (ALL_FLAGS & ALIAS_NAME_ESETFLAG) != 0;
		aliasName = ALIAS_NAME_EDEFAULT;
		ALL_FLAGS &= ~ALIAS_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVICE_DTO__ALIAS_NAME, oldAliasName, ALIAS_NAME_EDEFAULT, oldAliasNameESet));
	}

	public boolean isSetAliasName() {
		return (ALL_FLAGS & ALIAS_NAME_ESETFLAG) != 0;
	}

	/**
	 * Each feature id maps to its typed getter. The resolve and coreType arguments matter only for
	 * ids passed to the base class.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.SERVICE_DTO__INTERFACE_NAME:
				return getInterfaceName();
			case DtoPackage.SERVICE_DTO__VISIBILILTY:
				return getVisibililty();
			case DtoPackage.SERVICE_DTO__IMPLEMENTATION_CLASS_NAME:
				return getImplementationClassName();
			case DtoPackage.SERVICE_DTO__ALIAS_NAME:
				return getAliasName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Each cast must match the feature type, a String for the name attributes and a
	 * ServiceVisibility for visibililty, or a ClassCastException is thrown. A null value passes
	 * the cast and reaches the setter, where visibililty turns it into LOCAL_LITERAL.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.SERVICE_DTO__INTERFACE_NAME:
				setInterfaceName((String)newValue);
				return;
			case DtoPackage.SERVICE_DTO__VISIBILILTY:
				setVisibililty((ServiceVisibility)newValue);
				return;
			case DtoPackage.SERVICE_DTO__IMPLEMENTATION_CLASS_NAME:
				setImplementationClassName((String)newValue);
				return;
			case DtoPackage.SERVICE_DTO__ALIAS_NAME:
				setAliasName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Each case clears the matching bit and restores the default through the typed unsetter.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.SERVICE_DTO__INTERFACE_NAME:
				unsetInterfaceName();
				return;
			case DtoPackage.SERVICE_DTO__VISIBILILTY:
				unsetVisibililty();
				return;
			case DtoPackage.SERVICE_DTO__IMPLEMENTATION_CLASS_NAME:
				unsetImplementationClassName();
				return;
			case DtoPackage.SERVICE_DTO__ALIAS_NAME:
				unsetAliasName();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Answers from the ALL_FLAGS bits only, never from comparing values with their defaults.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.SERVICE_DTO__INTERFACE_NAME:
				return isSetInterfaceName();
			case DtoPackage.SERVICE_DTO__VISIBILILTY:
				return isSetVisibililty();
			case DtoPackage.SERVICE_DTO__IMPLEMENTATION_CLASS_NAME:
				return isSetImplementationClassName();
			case DtoPackage.SERVICE_DTO__ALIAS_NAME:
				return isSetAliasName();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * A proxy prints only the base string. Otherwise each attribute prints its value when its bit
	 * is set and <unset> when clear. So an unset visibililty shows <unset> even though the field
	 * holds LOCAL_LITERAL, and a set value of null prints as the text null.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (interfaceName: ");
		if ((ALL_FLAGS & INTERFACE_NAME_ESETFLAG) != 0) result.append(interfaceName); else result.append("<unset>");
		result.append(", visibililty: ");
		if ((ALL_FLAGS & VISIBILILTY_ESETFLAG) != 0) result.append(visibililty); else result.append("<unset>");
		result.append(", implementationClassName: ");
		if ((ALL_FLAGS & IMPLEMENTATION_CLASS_NAME_ESETFLAG) != 0) result.append(implementationClassName); else result.append("<unset>");
		result.append(", aliasName: ");
		if ((ALL_FLAGS & ALIAS_NAME_ESETFLAG) != 0) result.append(aliasName); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //ServiceDTOImpl
