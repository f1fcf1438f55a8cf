/*
 * Holds the eight attributes of a configuration property record as an EMF object: five strings and
 * three enumerations (access policy, update policy and property type). Each attribute has a cached
 * value and one bit in ALL_FLAGS, so the object can tell "never set" apart from "set to the
 * default". The typed setters and unsetters change the value and the bit together, then notify
 * attached EMF adapters if there are any. The reflective eGet, eSet, eUnset and eIsSet methods
 * switch on the package's feature ids, route each id to its typed method, and pass any other id to
 * EObjectImpl. toString reads the same bits and prints <unset> for any attribute whose bit is
 * clear.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.AccessPolicy;
import com.ibm.team.repository.service.internal.dto.ConfigurationPropertyDTO;
import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.PropertyType;
import com.ibm.team.repository.service.internal.dto.UpdatePolicy;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Configuration Property DTO</b></em>'.
 */
public class ConfigurationPropertyDTOImpl extends EObjectImpl implements ConfigurationPropertyDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #getDisplayName() <em>Display Name</em>}' attribute.
	 */
	protected static final String DISPLAY_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDisplayName() <em>Display Name</em>}' attribute.
	 */
	protected String displayName = DISPLAY_NAME_EDEFAULT;

	/**
	 * The flag representing whether the Display Name attribute has been set.
	 */
	protected static final int DISPLAY_NAME_ESETFLAG = 1 << 0;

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
	protected static final int NAME_ESETFLAG = 1 << 1;

	/**
	 * The default value of the '{@link #getDefaultValue() <em>Default Value</em>}' attribute.
	 */
	protected static final String DEFAULT_VALUE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDefaultValue() <em>Default Value</em>}' attribute.
	 */
	protected String defaultValue = DEFAULT_VALUE_EDEFAULT;

	/**
	 * The flag representing whether the Default Value attribute has been set.
	 */
	protected static final int DEFAULT_VALUE_ESETFLAG = 1 << 2;

	/**
	 * The default value of the '{@link #getOverrideValue() <em>Override Value</em>}' attribute.
	 */
	protected static final String OVERRIDE_VALUE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOverrideValue() <em>Override Value</em>}' attribute.
	 */
	protected String overrideValue = OVERRIDE_VALUE_EDEFAULT;

	/**
	 * The flag representing whether the Override Value attribute has been set.
	 */
	protected static final int OVERRIDE_VALUE_ESETFLAG = 1 << 3;

	/**
	 * The default value of the '{@link #getDescription() <em>Description</em>}' attribute.
	 */
	protected static final String DESCRIPTION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDescription() <em>Description</em>}' attribute.
	 */
	protected String description = DESCRIPTION_EDEFAULT;

	/**
	 * The flag representing whether the Description attribute has been set.
	 */
	protected static final int DESCRIPTION_ESETFLAG = 1 << 4;

	/**
	 * The default value of the '{@link #getAccessPolicy() <em>Access Policy</em>}' attribute.
	 */
	protected static final AccessPolicy ACCESS_POLICY_EDEFAULT = AccessPolicy.OPEN_LITERAL;

	/**
	 * The cached value of the '{@link #getAccessPolicy() <em>Access Policy</em>}' attribute.
	 */
	protected AccessPolicy accessPolicy = ACCESS_POLICY_EDEFAULT;

	/**
	 * The flag representing whether the Access Policy attribute has been set.
	 */
	protected static final int ACCESS_POLICY_ESETFLAG = 1 << 5;

	/**
	 * The default value of the '{@link #getUpdatePolicy() <em>Update Policy</em>}' attribute.
	 */
	protected static final UpdatePolicy UPDATE_POLICY_EDEFAULT = UpdatePolicy.NO_RESTART_LITERAL;

	/**
	 * The cached value of the '{@link #getUpdatePolicy() <em>Update Policy</em>}' attribute.
	 */
	protected UpdatePolicy updatePolicy = UPDATE_POLICY_EDEFAULT;

	/**
	 * The flag representing whether the Update Policy attribute has been set.
	 */
	protected static final int UPDATE_POLICY_ESETFLAG = 1 << 6;

	/**
	 * The default value of the '{@link #getPropertyType() <em>Property Type</em>}' attribute.
	 */
	protected static final PropertyType PROPERTY_TYPE_EDEFAULT = PropertyType.STRING_LITERAL;

	/**
	 * The cached value of the '{@link #getPropertyType() <em>Property Type</em>}' attribute.
	 */
	protected PropertyType propertyType = PROPERTY_TYPE_EDEFAULT;

	/**
	 * The flag representing whether the Property Type attribute has been set.
	 */
	protected static final int PROPERTY_TYPE_ESETFLAG = 1 << 7;

	/**
	 * Instances come from DtoFactoryImpl.createConfigurationPropertyDTO.
	 */
	protected ConfigurationPropertyDTOImpl() {
		super();
	}

	/**
	 * Gives EObjectImpl the static EClass for this type, taken from the package literals; the
	 * reflective methods below match feature ids that belong to this class.
	 */
	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.CONFIGURATION_PROPERTY_DTO;
	}

	/**
	 * Returns the cached field even when the attribute is unset, so null here can mean never set
	 * or explicitly set to null; isSetDisplayName tells the two apart.
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Stores the value as given, keeping null, and raises bit 0. It reads the old bit first so the
	 * notification can say whether this call moved the attribute from unset to set. Example: on a
	 * fresh object, setDisplayName("A") sends SET with old null, new "A" and a last argument of
	 * true; a following setDisplayName("B") sends old "A", new "B" and false.
	 */
	public void setDisplayName(String newDisplayName) {
		String oldDisplayName = displayName;
		displayName = newDisplayName;
		// This must be read before the OR below. Read afterwards, the bit would always be 1, and
		// every notification would report the attribute as already set.
		boolean oldDisplayNameESet = (ALL_FLAGS & DISPLAY_NAME_ESETFLAG) != 0;
		ALL_FLAGS |= DISPLAY_NAME_ESETFLAG;
		// eNotificationRequired is false when no adapters are attached, and then no notification
		// object is built; the state change above happens either way.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CONFIGURATION_PROPERTY_DTO__DISPLAY_NAME, oldDisplayName, displayName, !oldDisplayNameESet));
	}

	/**
	 * Restores the null default and clears bit 0. A notification is sent even if the attribute was
	 * already unset; its last argument is then false, so listeners can see that the set state did
	 * not change.
	 */
	public void unsetDisplayName() {
		String oldDisplayName = displayName;
		boolean oldDisplayNameESet = (ALL_FLAGS & DISPLAY_NAME_ESETFLAG) != 0;
		displayName = DISPLAY_NAME_EDEFAULT;
		ALL_FLAGS &= ~DISPLAY_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CONFIGURATION_PROPERTY_DTO__DISPLAY_NAME, oldDisplayName, DISPLAY_NAME_EDEFAULT, oldDisplayNameESet));
	}

	/**
	 * True after any setDisplayName call, including one with null, until unsetDisplayName runs.
	 */
	public boolean isSetDisplayName() {
		return (ALL_FLAGS & DISPLAY_NAME_ESETFLAG) != 0;
	}

	public String getName() {
		return name;
	}

	/**
	 * Follows the same record-then-raise order as setDisplayName, using bit 1; null is stored as
	 * given and still counts as set.
	 */
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		ALL_FLAGS |= NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CONFIGURATION_PROPERTY_DTO__NAME, oldName, name, !oldNameESet));
	}

	/**
	 * Clears bit 1 and restores null, and notifies with the previous set state as its last
	 * argument.
	 */
	public void unsetName() {
		String oldName = name;
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		name = NAME_EDEFAULT;
		ALL_FLAGS &= ~NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CONFIGURATION_PROPERTY_DTO__NAME, oldName, NAME_EDEFAULT, oldNameESet));
	}

	public boolean isSetName() {
		return (ALL_FLAGS & NAME_ESETFLAG) != 0;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Follows the same scheme on bit 2. The default value and the override value are stored
	 * independently, and nothing in this class chooses between them.
	 */
	public void setDefaultValue(String newDefaultValue) {
		String oldDefaultValue = defaultValue;
		defaultValue = newDefaultValue;
		boolean oldDefaultValueESet = (ALL_FLAGS & DEFAULT_VALUE_ESETFLAG) != 0;
		ALL_FLAGS |= DEFAULT_VALUE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CONFIGURATION_PROPERTY_DTO__DEFAULT_VALUE, oldDefaultValue, defaultValue, !oldDefaultValueESet));
	}

	/**
	 * Clears bit 2 and returns the field to null; the override value is left untouched.
	 */
	public void unsetDefaultValue() {
		String oldDefaultValue = defaultValue;
		boolean oldDefaultValueESet = (ALL_FLAGS & DEFAULT_VALUE_ESETFLAG) != 0;
		defaultValue = DEFAULT_VALUE_EDEFAULT;
		ALL_FLAGS &= ~DEFAULT_VALUE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CONFIGURATION_PROPERTY_DTO__DEFAULT_VALUE, oldDefaultValue, DEFAULT_VALUE_EDEFAULT, oldDefaultValueESet));
	}

	public boolean isSetDefaultValue() {
		return (ALL_FLAGS & DEFAULT_VALUE_ESETFLAG) != 0;
	}

	public String getOverrideValue() {
		return overrideValue;
	}

	/**
	 * Follows the same scheme on bit 3; setting the override value has no effect on the default
	 * value or its bit.
	 */
	public void setOverrideValue(String newOverrideValue) {
		String oldOverrideValue = overrideValue;
		overrideValue = newOverrideValue;
		boolean oldOverrideValueESet = (ALL_FLAGS & OVERRIDE_VALUE_ESETFLAG) != 0;
		ALL_FLAGS |= OVERRIDE_VALUE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CONFIGURATION_PROPERTY_DTO__OVERRIDE_VALUE, oldOverrideValue, overrideValue, !oldOverrideValueESet));
	}

	/**
	 * Clears bit 3 and restores null.
	 */
	public void unsetOverrideValue() {
		String oldOverrideValue = overrideValue;
		boolean oldOverrideValueESet = (ALL_FLAGS & OVERRIDE_VALUE_ESETFLAG) != 0;
		overrideValue = OVERRIDE_VALUE_EDEFAULT;
		ALL_FLAGS &= ~OVERRIDE_VALUE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CONFIGURATION_PROPERTY_DTO__OVERRIDE_VALUE, oldOverrideValue, OVERRIDE_VALUE_EDEFAULT, oldOverrideValueESet));
	}

	public boolean isSetOverrideValue() {
		return (ALL_FLAGS & OVERRIDE_VALUE_ESETFLAG) != 0;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Follows the same scheme on bit 4; null is kept and marks the attribute as set.
	 */
	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
		boolean oldDescriptionESet = (ALL_FLAGS & DESCRIPTION_ESETFLAG) != 0;
		ALL_FLAGS |= DESCRIPTION_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CONFIGURATION_PROPERTY_DTO__DESCRIPTION, oldDescription, description, !oldDescriptionESet));
	}

	/**
	 * Clears bit 4 and restores null.
	 */
	public void unsetDescription() {
		String oldDescription = description;
		boolean oldDescriptionESet = (ALL_FLAGS & DESCRIPTION_ESETFLAG) != 0;
		description = DESCRIPTION_EDEFAULT;
		ALL_FLAGS &= ~DESCRIPTION_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CONFIGURATION_PROPERTY_DTO__DESCRIPTION, oldDescription, DESCRIPTION_EDEFAULT, oldDescriptionESet));
	}

	public boolean isSetDescription() {
		return (ALL_FLAGS & DESCRIPTION_ESETFLAG) != 0;
	}

	public AccessPolicy getAccessPolicy() {
		return accessPolicy;
	}

	/**
	 * Unlike the string setters, this one replaces a null argument with OPEN_LITERAL, so the field
	 * never holds null, and it still raises bit 5. Example: setAccessPolicy(null) on a fresh
	 * object leaves getAccessPolicy() equal to OPEN_LITERAL but makes isSetAccessPolicy() true,
	 * and toString then prints the literal instead of <unset>.
	 */
	public void setAccessPolicy(AccessPolicy newAccessPolicy) {
		AccessPolicy oldAccessPolicy = accessPolicy;
		accessPolicy = newAccessPolicy == null ? ACCESS_POLICY_EDEFAULT : newAccessPolicy;
		boolean oldAccessPolicyESet = (ALL_FLAGS & ACCESS_POLICY_ESETFLAG) != 0;
		ALL_FLAGS |= ACCESS_POLICY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CONFIGURATION_PROPERTY_DTO__ACCESS_POLICY, oldAccessPolicy, accessPolicy, !oldAccessPolicyESet));
	}

	/**
	 * Restores OPEN_LITERAL and clears bit 5. The notification's new value is that literal, not
	 * null.
	 */
	public void unsetAccessPolicy() {
		AccessPolicy oldAccessPolicy = accessPolicy;
		boolean oldAccessPolicyESet = (ALL_FLAGS & ACCESS_POLICY_ESETFLAG) != 0;
		accessPolicy = ACCESS_POLICY_EDEFAULT;
		ALL_FLAGS &= ~ACCESS_POLICY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CONFIGURATION_PROPERTY_DTO__ACCESS_POLICY, oldAccessPolicy, ACCESS_POLICY_EDEFAULT, oldAccessPolicyESet));
	}

	public boolean isSetAccessPolicy() {
		return (ALL_FLAGS & ACCESS_POLICY_ESETFLAG) != 0;
	}

	public UpdatePolicy getUpdatePolicy() {
		return updatePolicy;
	}

	/**
	 * Applies the same null-to-default rule as setAccessPolicy, with NO_RESTART_LITERAL as the
	 * fallback and bit 6 as the flag.
	 */
	public void setUpdatePolicy(UpdatePolicy newUpdatePolicy) {
		UpdatePolicy oldUpdatePolicy = updatePolicy;
		updatePolicy = newUpdatePolicy == null ? UPDATE_POLICY_EDEFAULT : newUpdatePolicy;
		boolean oldUpdatePolicyESet = (ALL_FLAGS & UPDATE_POLICY_ESETFLAG) != 0;
		ALL_FLAGS |= UPDATE_POLICY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CONFIGURATION_PROPERTY_DTO__UPDATE_POLICY, oldUpdatePolicy, updatePolicy, !oldUpdatePolicyESet));
	}

	/**
	 * Restores NO_RESTART_LITERAL and clears bit 6, notifying with the previous set state.
	 */
	public void unsetUpdatePolicy() {
		UpdatePolicy oldUpdatePolicy = updatePolicy;
		boolean oldUpdatePolicyESet = (ALL_FLAGS & UPDATE_POLICY_ESETFLAG) != 0;
		updatePolicy = UPDATE_POLICY_EDEFAULT;
		ALL_FLAGS &= ~UPDATE_POLICY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CONFIGURATION_PROPERTY_DTO__UPDATE_POLICY, oldUpdatePolicy, UPDATE_POLICY_EDEFAULT, oldUpdatePolicyESet));
	}

	public boolean isSetUpdatePolicy() {
		return (ALL_FLAGS & UPDATE_POLICY_ESETFLAG) != 0;
	}

	public PropertyType getPropertyType() {
		return propertyType;
	}

	/**
	 * Null becomes STRING_LITERAL. Bit 7 is the highest bit this class uses, so all eight flags
	 * fit in the low byte of ALL_FLAGS.
	 */
	public void setPropertyType(PropertyType newPropertyType) {
		PropertyType oldPropertyType = propertyType;
		propertyType = newPropertyType == null ? PROPERTY_TYPE_EDEFAULT : newPropertyType;
		boolean oldPropertyTypeESet = (ALL_FLAGS & PROPERTY_TYPE_ESETFLAG) != 0;
		ALL_FLAGS |= PROPERTY_TYPE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CONFIGURATION_PROPERTY_DTO__PROPERTY_TYPE, oldPropertyType, propertyType, !oldPropertyTypeESet));
	}

	/**
	 * Restores STRING_LITERAL and clears bit 7.
	 */
	public void unsetPropertyType() {
		PropertyType oldPropertyType = propertyType;
		boolean oldPropertyTypeESet = (ALL_FLAGS & PROPERTY_TYPE_ESETFLAG) != 0;
		propertyType = PROPERTY_TYPE_EDEFAULT;
		ALL_FLAGS &= ~PROPERTY_TYPE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CONFIGURATION_PROPERTY_DTO__PROPERTY_TYPE, oldPropertyType, PROPERTY_TYPE_EDEFAULT, oldPropertyTypeESet));
	}

	public boolean isSetPropertyType() {
		return (ALL_FLAGS & PROPERTY_TYPE_ESETFLAG) != 0;
	}

	/**
	 * Reflective read: each listed feature id maps to its typed getter, so values come back as
	 * stored, with enum literals unchanged and strings possibly null. resolve and coreType are not
	 * used for these attributes; they are only passed on to EObjectImpl for other ids.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__DISPLAY_NAME:
				return getDisplayName();
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__NAME:
				return getName();
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__DEFAULT_VALUE:
				return getDefaultValue();
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__OVERRIDE_VALUE:
				return getOverrideValue();
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__DESCRIPTION:
				return getDescription();
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__ACCESS_POLICY:
				return getAccessPolicy();
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__UPDATE_POLICY:
				return getUpdatePolicy();
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__PROPERTY_TYPE:
				return getPropertyType();
		}
		// Ids not matched above go to EObjectImpl, which handles them against the EClass.
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Reflective write: newValue is cast to the attribute's type, so a value of another type
	 * throws ClassCastException. A null passes the cast and then follows the typed setter's rule:
	 * it is kept for strings and replaced by the default for the enums.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__DISPLAY_NAME:
				setDisplayName((String)newValue);
				return;
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__NAME:
				setName((String)newValue);
				return;
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__DEFAULT_VALUE:
				setDefaultValue((String)newValue);
				return;
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__OVERRIDE_VALUE:
				setOverrideValue((String)newValue);
				return;
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__DESCRIPTION:
				setDescription((String)newValue);
				return;
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__ACCESS_POLICY:
				setAccessPolicy((AccessPolicy)newValue);
				return;
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__UPDATE_POLICY:
				setUpdatePolicy((UpdatePolicy)newValue);
				return;
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__PROPERTY_TYPE:
				setPropertyType((PropertyType)newValue);
				return;
		}
		// Feature ids not handled here fall through to EObjectImpl.
		super.eSet(featureID, newValue);
	}

	/**
	 * Routes to the typed unsetters, so a reflective unset clears the bit, restores the default
	 * and notifies exactly as a direct call would.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__DISPLAY_NAME:
				unsetDisplayName();
				return;
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__NAME:
				unsetName();
				return;
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__DEFAULT_VALUE:
				unsetDefaultValue();
				return;
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__OVERRIDE_VALUE:
				unsetOverrideValue();
				return;
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__DESCRIPTION:
				unsetDescription();
				return;
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__ACCESS_POLICY:
				unsetAccessPolicy();
				return;
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__UPDATE_POLICY:
				unsetUpdatePolicy();
				return;
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__PROPERTY_TYPE:
				unsetPropertyType();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Answers from the flag bits rather than by comparing values with defaults, so an enum
	 * explicitly set to its default still counts as set.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__DISPLAY_NAME:
				return isSetDisplayName();
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__NAME:
				return isSetName();
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__DEFAULT_VALUE:
				return isSetDefaultValue();
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__OVERRIDE_VALUE:
				return isSetOverrideValue();
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__DESCRIPTION:
				return isSetDescription();
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__ACCESS_POLICY:
				return isSetAccessPolicy();
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__UPDATE_POLICY:
				return isSetUpdatePolicy();
			case DtoPackage.CONFIGURATION_PROPERTY_DTO__PROPERTY_TYPE:
				return isSetPropertyType();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Appends each attribute in declaration order and prints a value only when its bit is set.
	 * Example: with only name set to "port", the text after the superclass part reads "
	 * (displayName: <unset>, name: port, defaultValue: <unset>, ..." and continues the same way. A
	 * string explicitly set to null prints as null, which is how it differs from <unset>.
	 */
	@Override
	public String toString() {
		// For an unresolved proxy, only the superclass text is returned and none of the cached
		// attributes are shown.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (displayName: ");
		if ((ALL_FLAGS & DISPLAY_NAME_ESETFLAG) != 0) result.append(displayName); else result.append("<unset>");
		result.append(", name: ");
		if ((ALL_FLAGS & NAME_ESETFLAG) != 0) result.append(name); else result.append("<unset>");
		result.append(", defaultValue: ");
		if ((ALL_FLAGS & DEFAULT_VALUE_ESETFLAG) != 0) result.append(defaultValue); else result.append("<unset>");
		result.append(", overrideValue: ");
		if ((ALL_FLAGS & OVERRIDE_VALUE_ESETFLAG) != 0) result.append(overrideValue); else result.append("<unset>");
		result.append(", description: ");
		if ((ALL_FLAGS & DESCRIPTION_ESETFLAG) != 0) result.append(description); else result.append("<unset>");
		result.append(", accessPolicy: ");
		if ((ALL_FLAGS & ACCESS_POLICY_ESETFLAG) != 0) result.append(accessPolicy); else result.append("<unset>");
		result.append(", updatePolicy: ");
		if ((ALL_FLAGS & UPDATE_POLICY_ESETFLAG) != 0) result.append(updatePolicy); else result.append("<unset>");
		result.append(", propertyType: ");
		if ((ALL_FLAGS & PROPERTY_TYPE_ESETFLAG) != 0) result.append(propertyType); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //ConfigurationPropertyDTOImpl
