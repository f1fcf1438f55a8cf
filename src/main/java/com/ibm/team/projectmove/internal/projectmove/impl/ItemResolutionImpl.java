/*
 * Holds a description string and a new-value string for a model object, and records for each
 * whether it has been explicitly set with a bit in ALL_FLAGS, not by comparing against the null
 * default. The typed setters and unsetters change the field, update the bit and, when listeners
 * are attached, send a SET or UNSET notification. The reflective eGet, eSet, eUnset and eIsSet
 * methods subtract EOFFSET_CORRECTION so description becomes 1 and newValue 2, then call those
 * typed methods; any other feature ID goes to HelperImpl.
 */
package com.ibm.team.projectmove.internal.projectmove.impl;

import com.ibm.team.projectmove.analysisreport.IItemResolution;
import com.ibm.team.projectmove.internal.projectmove.ItemResolution;
import com.ibm.team.projectmove.internal.projectmove.ProjectmovePackage;
import com.ibm.team.repository.common.model.impl.HelperImpl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Item Resolution</b></em>'.
 */
public class ItemResolutionImpl extends HelperImpl implements ItemResolution {
	/**
	 * All of the flags of this object.
	 */
protected	int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #getDescription() <em>Description</em>}' attribute.
	 */
protected	static final String DESCRIPTION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDescription() <em>Description</em>}' attribute.
	 */
protected	String description = DESCRIPTION_EDEFAULT;

	/**
	 * The flag representing whether the description attribute has been set.
	 */
protected static final int DESCRIPTION_ESETFLAG = 1 << 1;

	/**
	 * The default value of the '{@link #getNewValue() <em>New Value</em>}' attribute.
	 */
protected	static final String NEW_VALUE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getNewValue() <em>New Value</em>}' attribute.
	 */
protected	String newValue = NEW_VALUE_EDEFAULT;

	/**
	 * The flag representing whether the newValue attribute has been set.
	 */
protected static final int NEW_VALUE_ESETFLAG = 1 << 2;

	/**
	 * The offset of the first (getter, setter, ...) object feature id.
	 */
private static final int EOFFSET_CORRECTION = ProjectmovePackage.Literals.ITEM_RESOLUTION.getFeatureID(ProjectmovePackage.Literals.ITEM_RESOLUTION__DESCRIPTION) - 1;

	/**
	 * The factory's createItemResolution calls this constructor; both attributes start null with
	 * their set bits clear.
	 */
	protected ItemResolutionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ProjectmovePackage.Literals.ITEM_RESOLUTION;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
		// The old bit is read before it is forced on, so the notification's last argument is true
		// only when this call moves the attribute from unset to set; setting null still marks it
		// set.
		boolean oldDescriptionESet = (ALL_FLAGS & DESCRIPTION_ESETFLAG) != 0;
		ALL_FLAGS |= DESCRIPTION_ESETFLAG;
		// The notification reports feature ID 1 + EOFFSET_CORRECTION, which undoes the subtraction
		// made in the reflective switches; for example, if the package gave description feature ID
		// 5, the offset is 4 and the notification reports 5.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1 + EOFFSET_CORRECTION, oldDescription, description, !oldDescriptionESet));
	}

	public void unsetDescription() {
		String oldDescription = description;
		// The previous set state is captured before the bit is cleared and becomes the
		// notification's last argument, so listeners can tell whether unsetting changed anything.
		boolean oldDescriptionESet = (ALL_FLAGS & DESCRIPTION_ESETFLAG) != 0;
		description = DESCRIPTION_EDEFAULT;
		ALL_FLAGS &= ~DESCRIPTION_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 1 + EOFFSET_CORRECTION, oldDescription, DESCRIPTION_EDEFAULT, oldDescriptionESet));
	}

	/**
	 * Reads only the bit, so a description explicitly set to null still reports true.
	 */
	public boolean isSetDescription() {
		if ((ALL_FLAGS & DESCRIPTION_ESETFLAG) != 0) return true;
		return false;
	}

	public String getNewValue() {
		return newValue;
	}

	public void setNewValue(String newNewValue) {
		String oldNewValue = newValue;
		newValue = newNewValue;
		// Same pattern as setDescription, but with bit 1 << 2 and feature number 2.
		boolean oldNewValueESet = (ALL_FLAGS & NEW_VALUE_ESETFLAG) != 0;
		ALL_FLAGS |= NEW_VALUE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2 + EOFFSET_CORRECTION, oldNewValue, newValue, !oldNewValueESet));
	}

	public void unsetNewValue() {
		String oldNewValue = newValue;
		boolean oldNewValueESet = (ALL_FLAGS & NEW_VALUE_ESETFLAG) != 0;
		newValue = NEW_VALUE_EDEFAULT;
		ALL_FLAGS &= ~NEW_VALUE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 2 + EOFFSET_CORRECTION, oldNewValue, NEW_VALUE_EDEFAULT, oldNewValueESet));
	}

	public boolean isSetNewValue() {
		if ((ALL_FLAGS & NEW_VALUE_ESETFLAG) != 0) return true;
		return false;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Subtracting the offset turns this class's own feature IDs into 1 or 2; every other
		// result, including IDs of features inherited from HelperImpl, falls through to the
		// superclass.
		switch (featureID - EOFFSET_CORRECTION) {
			case 1:
				return getDescription();
			case 2:
				return getNewValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID - EOFFSET_CORRECTION) {
			case 1:
				// The cast throws ClassCastException when the value is not a String.
				setDescription((String)newValue);
				return;
			case 2:
				setNewValue((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID - EOFFSET_CORRECTION) {
			case 1:
				unsetDescription();
				return;
			case 2:
				unsetNewValue();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// The answer comes from the set bits, so a null value that was explicitly set still counts
		// as set.
		switch (featureID - EOFFSET_CORRECTION) {
			case 1:
				return isSetDescription();
			case 2:
				return isSetNewValue();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass) {
		// No feature reached through IItemResolution has a counterpart here, so every ID maps to
		// -1.
		if (baseClass == IItemResolution.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == ItemResolution.class) {
			// ItemResolution's feature IDs match this class's, so 1 and 2 map back to the same IDs
			// after the offset round trip; any other ID gives -1.
			switch (baseFeatureID - EOFFSET_CORRECTION) {
				case 1: return 1 + EOFFSET_CORRECTION;
				case 2: return 2 + EOFFSET_CORRECTION;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String toString() {
		// A proxy prints only the base text, without attribute values.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (description: ");
		// The flag, not the value, decides the output: after setDescription(null) this prints
		// description: null, but after unsetDescription it prints description: <unset>.
		if ((ALL_FLAGS & DESCRIPTION_ESETFLAG) != 0) result.append(description); else result.append("<unset>");
		result.append(", newValue: ");
		if ((ALL_FLAGS & NEW_VALUE_ESETFLAG) != 0) result.append(newValue); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //ItemResolutionImpl
