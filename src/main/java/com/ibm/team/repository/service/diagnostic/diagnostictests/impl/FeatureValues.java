package com.ibm.team.repository.service.diagnostic.diagnostictests.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;

/**
 * The values of the features a class of this package declares itself, by feature id: an unset
 * value reads as the feature's default, a many-valued feature as a list the object contains. An
 * item's values count as set from the start (null being a value it stores), other objects' once
 * they are set.
 */
final class FeatureValues {

	private final InternalEObject owner;
	private final int firstId;
	private final Object[] values;
	private final boolean[] set;

	FeatureValues(InternalEObject owner, int firstId, int count, boolean allSet) {
		this.owner = owner;
		this.firstId = firstId;
		this.values = new Object[count];
		this.set = new boolean[count];
		java.util.Arrays.fill(set, allSet);
	}

	boolean owns(int featureId) {
		return featureId >= firstId && featureId < firstId + values.length;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	Object get(int featureId) {
		EStructuralFeature feature = owner.eClass().getEStructuralFeature(featureId);
		Object value = values[featureId - firstId];
		if (value == null && feature.isMany()) {
			value = new EObjectContainmentEList(feature.getEType().getInstanceClass(), owner, featureId);
			values[featureId - firstId] = value;
		}
		return value != null ? value : feature.getDefaultValue();
	}

	@SuppressWarnings("unchecked")
	void set(int featureId, Object value) {
		EStructuralFeature feature = owner.eClass().getEStructuralFeature(featureId);
		if (feature.isMany()) {
			EList<Object> list = (EList<Object>) get(featureId);
			list.clear();
			list.addAll((java.util.Collection<Object>) value);
			return;
		}
		values[featureId - firstId] = value;
		set[featureId - firstId] = true;
	}

	boolean isSet(int featureId) {
		Object value = values[featureId - firstId];
		if (value instanceof EList) {
			return !((EList<?>) value).isEmpty();
		}
		return set[featureId - firstId];
	}

	void unset(int featureId) {
		set(featureId, owner.eClass().getEStructuralFeature(featureId).isMany() ? java.util.Collections.emptyList() : null);
		set[featureId - firstId] = false;
	}
}
