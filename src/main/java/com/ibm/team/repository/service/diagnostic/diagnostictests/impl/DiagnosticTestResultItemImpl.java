/*
 * A stored diagnostic result that keeps its eight own feature values, from testId to
 * serviceFileOutput, in one FeatureValues store. The typed accessors and the reflective eGet,
 * eSet, eUnset and eIsSet share its slots by feature id. Ids the store does not own, the nine
 * below FIRST that the item inherits, are handled by SimpleItemImpl.
 */
package com.ibm.team.repository.service.diagnostic.diagnostictests.impl;

import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.model.impl.SimpleItemImpl;
import com.ibm.team.repository.service.diagnostic.diagnostictests.DiagnosticTestResultItem;
import com.ibm.team.repository.service.diagnostic.diagnostictests.DiagnostictestsPackage;

import java.sql.Timestamp;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>Diagnostic Test Result Item</b></em>'.
 */
public class DiagnosticTestResultItemImpl extends SimpleItemImpl implements DiagnosticTestResultItem {

	/**
	 * Feature id of testId, which is 9. The item's own ids run 9 to 16, which matches the
	 * package's feature count of 17, so serviceFileOutput is FIRST plus 7, or 16.
	 */
	private static final int FIRST = DiagnostictestsPackage.DIAGNOSTIC_TEST_RESULT_ITEM__TEST_ID;

	/**
	 * Sized by ITEM_FEATURES, whose order must match the offsets the accessors add to FIRST.
	 */
	private final FeatureValues values = new FeatureValues(this, FIRST, DiagnostictestsPackageImpl.ITEM_FEATURES.length, true);

	protected DiagnosticTestResultItemImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DiagnostictestsPackage.Literals.DIAGNOSTIC_TEST_RESULT_ITEM;
	}

	public String getTestId() {
		return (String) values.get(FIRST);
	}

	public void setTestId(String value) {
		values.set(FIRST, value);
	}

	public String getNodeId() {
		// Offset 1 is nodeId, the second entry of ITEM_FEATURES.
		return (String) values.get(FIRST + 1);
	}

	public void setNodeId(String value) {
		values.set(FIRST + 1, value);
	}

	public String getStatus() {
		return (String) values.get(FIRST + 2);
	}

	public void setStatus(String value) {
		values.set(FIRST + 2, value);
	}

	public String getShortStatusDescription() {
		return (String) values.get(FIRST + 3);
	}

	public void setShortStatusDescription(String value) {
		values.set(FIRST + 3, value);
	}

	public String getLongStatusDescription() {
		return (String) values.get(FIRST + 4);
	}

	public void setLongStatusDescription(String value) {
		values.set(FIRST + 4, value);
	}

	public Timestamp getExecutionTime() {
		return (Timestamp) values.get(FIRST + 5);
	}

	public void setExecutionTime(Timestamp value) {
		values.set(FIRST + 5, value);
	}

	/**
	 * Unboxes the stored value, so the slot must hold an Integer, as setExecutionDuration stores.
	 */
	public int getExecutionDuration() {
		return ((Integer) values.get(FIRST + 6)).intValue();
	}

	public void setExecutionDuration(int value) {
		values.set(FIRST + 6, Integer.valueOf(value));
	}

	public IContent getServiceFileOutput() {
		return (IContent) values.get(FIRST + 7);
	}

	public void setServiceFileOutput(IContent value) {
		values.set(FIRST + 7, value);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// eGet with id 12, FIRST plus 3, returns the same value as getShortStatusDescription.
		return values.owns(featureID) ? values.get(featureID) : super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		if (values.owns(featureID)) {
			values.set(featureID, newValue);
		} else {
			super.eSet(featureID, newValue);
		}
	}

	@Override
	public void eUnset(int featureID) {
		if (values.owns(featureID)) {
			values.unset(featureID);
		} else {
			super.eUnset(featureID);
		}
	}

	@Override
	public boolean eIsSet(int featureID) {
		return values.owns(featureID) ? values.isSet(featureID) : super.eIsSet(featureID);
	}
}
