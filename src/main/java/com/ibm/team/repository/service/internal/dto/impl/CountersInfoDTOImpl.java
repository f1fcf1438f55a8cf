/*
 * Holds one multi-valued reference, groups, made of CounterGroupDTO objects, as an EMF object. Its
 * reflective eGet, eSet, eUnset and eIsSet send the groups feature id to the typed accessors and
 * pass any other id up to EObjectImpl. The list is built lazily on first access and tracks its own
 * set state. Because of that, unsetting and the isSet check go through the list itself rather than
 * through a flag field.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.CounterGroupDTO;
import com.ibm.team.repository.service.internal.dto.CountersInfoDTO;
import com.ibm.team.repository.service.internal.dto.DtoPackage;

import java.util.Collection;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Counters Info DTO</b></em>'.
 */
public class CountersInfoDTOImpl extends EObjectImpl implements CountersInfoDTO {
	/**
	 * The cached value of the '{@link #getGroups() <em>Groups</em>}' reference list.
	 */
	protected EList<CounterGroupDTO> groups;

	/**
	 * Instances come from DtoFactoryImpl.createCountersInfoDTO.
	 */
	protected CountersInfoDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.COUNTERS_INFO_DTO;
	}

	/**
	 * Creates the list on first call and returns the same live instance afterwards, so callers
	 * edit the feature by changing this list. Being a resolving list, it resolves proxy elements
	 * on access and does not take ownership of the CounterGroupDTO objects added to it.
	 */
	public EList<CounterGroupDTO> getGroups() {
		if (groups == null) {
			groups = new EObjectResolvingEList.Unsettable<CounterGroupDTO>(CounterGroupDTO.class, this, DtoPackage.COUNTERS_INFO_DTO__GROUPS);
		}
		return groups;
	}

	public void unsetGroups() {
		// A list that was never created is already unset, so nothing is done; otherwise the list's
		// unset clears it and drops its set state.
		if (groups != null) ((InternalEList.Unsettable<?>)groups).unset();
	}

	public boolean isSetGroups() {
		// Only reading the list through getGroups does not make this true, since a freshly built
		// unsettable list starts out not set.
		return groups != null && ((InternalEList.Unsettable<?>)groups).isSet();
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.COUNTERS_INFO_DTO__GROUPS:
				return getGroups();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.COUNTERS_INFO_DTO__GROUPS:
				// Replacing the contents means clearing first and then adding, which fires
				// separate list notifications. newValue is cast to a Collection, so a value of any
				// other type fails with ClassCastException.
				getGroups().clear();
				getGroups().addAll((Collection<? extends CounterGroupDTO>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.COUNTERS_INFO_DTO__GROUPS:
				unsetGroups();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.COUNTERS_INFO_DTO__GROUPS:
				return isSetGroups();
		}
		return super.eIsSet(featureID);
	}

} //CountersInfoDTOImpl
