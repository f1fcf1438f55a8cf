/*
 * Represents a named group, as an EMF model object, that refers to a list of counter DTOs. It
 * follows the same pattern that a counter uses to refer to its facets. The name can be unset, with
 * its set state in bit value 1 of ALL_FLAGS. The counters list is built on first access and keeps
 * its own set state. The reflective eGet, eSet, eUnset and eIsSet switch on the feature id and
 * forward to the typed accessors.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.CounterDTO;
import com.ibm.team.repository.service.internal.dto.CounterGroupDTO;
import com.ibm.team.repository.service.internal.dto.DtoPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Counter Group DTO</b></em>'.
 */
public class CounterGroupDTOImpl extends EObjectImpl implements CounterGroupDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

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
	protected static final int NAME_ESETFLAG = 1 << 0;

	/**
	 * The cached value of the '{@link #getCounters() <em>Counters</em>}' reference list.
	 */
	protected EList<CounterDTO> counters;

	/**
	 * Instances come from DtoFactoryImpl.createCounterGroupDTO.
	 */
	protected CounterGroupDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.COUNTER_GROUP_DTO;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		// Read before the flag is raised, so the notification can report whether the name moved
		// from unset to set.
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		// setName(null) still raises the flag, so isSetName is true while getName returns null.
		ALL_FLAGS |= NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.COUNTER_GROUP_DTO__NAME, oldName, name, !oldNameESet));
	}

	public void unsetName() {
		String oldName = name;
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		name = NAME_EDEFAULT;
		ALL_FLAGS &= ~NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.COUNTER_GROUP_DTO__NAME, oldName, NAME_EDEFAULT, oldNameESet));
	}

	public boolean isSetName() {
		return (ALL_FLAGS & NAME_ESETFLAG) != 0;
	}

	public EList<CounterDTO> getCounters() {
		if (counters == null) {
			// This is a non-containment resolving list: adding a counter does not make this group
			// its container, and proxy counters are resolved when read through the list. It is
			// built lazily, so null means never set.
			counters = new EObjectResolvingEList.Unsettable<CounterDTO>(CounterDTO.class, this, DtoPackage.COUNTER_GROUP_DTO__COUNTERS);
		}
		return counters;
	}

	public void unsetCounters() {
		// If no list has been built yet, the counters are already unset and nothing happens.
		if (counters != null) ((InternalEList.Unsettable<?>)counters).unset();
	}

	public boolean isSetCounters() {
		// Returns false both before the list exists and after unsetCounters.
		return counters != null && ((InternalEList.Unsettable<?>)counters).isSet();
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.COUNTER_GROUP_DTO__NAME:
				return getName();
			case DtoPackage.COUNTER_GROUP_DTO__COUNTERS:
				return getCounters();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.COUNTER_GROUP_DTO__NAME:
				setName((String)newValue);
				return;
			case DtoPackage.COUNTER_GROUP_DTO__COUNTERS:
				// Replaces the counters with the elements of newValue, which must be a Collection
				// of CounterDTO or the cast fails.
				getCounters().clear();
				getCounters().addAll((Collection<? extends CounterDTO>)newValue);
				return;
		}
		// Ids not matched above go to the superclass.
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.COUNTER_GROUP_DTO__NAME:
				unsetName();
				return;
			case DtoPackage.COUNTER_GROUP_DTO__COUNTERS:
				unsetCounters();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.COUNTER_GROUP_DTO__NAME:
				return isSetName();
			case DtoPackage.COUNTER_GROUP_DTO__COUNTERS:
				return isSetCounters();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		// Only the name is printed, shown as <unset> when its bit is clear; the counters are left
		// out.
		if ((ALL_FLAGS & NAME_ESETFLAG) != 0) result.append(name); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //CounterGroupDTOImpl
