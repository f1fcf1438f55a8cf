/*
 * Represents a named counter, as an EMF model object, that refers to a list of counter facet DTOs.
 * The name can be unset, and its set state lives in bit value 1 of ALL_FLAGS. The facets list is
 * created on first use and tracks its own set state. Typed accessors do the work, and the
 * reflective eGet, eSet, eUnset and eIsSet switch on the feature id and forward to them.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.CounterDTO;
import com.ibm.team.repository.service.internal.dto.CounterFacetDTO;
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
 * An implementation of the model object '<em><b>Counter DTO</b></em>'.
 */
public class CounterDTOImpl extends EObjectImpl implements CounterDTO {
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
	 * The cached value of the '{@link #getFacets() <em>Facets</em>}' reference list.
	 */
	protected EList<CounterFacetDTO> facets;

	/**
	 * Instances come from DtoFactoryImpl.createCounterDTO.
	 */
	protected CounterDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.COUNTER_DTO;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		// Read before the flag is raised, so the SET notification can say whether the name went
		// from unset to set; setName(null) still marks the name as set.
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		ALL_FLAGS |= NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.COUNTER_DTO__NAME, oldName, name, !oldNameESet));
	}

	public void unsetName() {
		String oldName = name;
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		name = NAME_EDEFAULT;
		ALL_FLAGS &= ~NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.COUNTER_DTO__NAME, oldName, NAME_EDEFAULT, oldNameESet));
	}

	public boolean isSetName() {
		return (ALL_FLAGS & NAME_ESETFLAG) != 0;
	}

	public EList<CounterFacetDTO> getFacets() {
		if (facets == null) {
			// This is a non-containment resolving list: adding a facet does not make this counter
			// its container, and proxy facets are resolved when read through the list. Because it
			// is built lazily, a null field means the list was never set.
			facets = new EObjectResolvingEList.Unsettable<CounterFacetDTO>(CounterFacetDTO.class, this, DtoPackage.COUNTER_DTO__FACETS);
		}
		return facets;
	}

	public void unsetFacets() {
		// If no list has been created, there is nothing to unset.
		if (facets != null) ((InternalEList.Unsettable<?>)facets).unset();
	}

	public boolean isSetFacets() {
		// Returns false both before the list exists and after unsetFacets.
		return facets != null && ((InternalEList.Unsettable<?>)facets).isSet();
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.COUNTER_DTO__NAME:
				return getName();
			case DtoPackage.COUNTER_DTO__FACETS:
				return getFacets();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.COUNTER_DTO__NAME:
				setName((String)newValue);
				return;
			case DtoPackage.COUNTER_DTO__FACETS:
				// Replaces the facets with the elements of newValue, which must be a Collection of
				// CounterFacetDTO or the cast fails.
				getFacets().clear();
				getFacets().addAll((Collection<? extends CounterFacetDTO>)newValue);
				return;
		}
		// Ids not matched above go to the superclass.
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.COUNTER_DTO__NAME:
				unsetName();
				return;
			case DtoPackage.COUNTER_DTO__FACETS:
				unsetFacets();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.COUNTER_DTO__NAME:
				return isSetName();
			case DtoPackage.COUNTER_DTO__FACETS:
				return isSetFacets();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		// Only the name is printed, shown as <unset> when its bit is clear; the facets are left
		// out.
		if ((ALL_FLAGS & NAME_ESETFLAG) != 0) result.append(name); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //CounterDTOImpl
