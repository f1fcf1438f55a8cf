/*
 * Keeps a node's diagnostic test result (node id, status, error and warning flags, execution time
 * and duration) in one FeatureValues table that starts at the node id feature and counts every
 * value as unset until it is set. The typed accessors and the reflective eGet, eSet, eUnset and
 * eIsSet all read and write that same table, while feature ids outside its range go on to
 * HelperImpl.
 */
package com.ibm.team.repository.service.diagnostic.diagnostictests.impl;

import com.ibm.team.repository.common.model.NodeDiagnosticTestResultDTO;
import com.ibm.team.repository.common.model.impl.HelperImpl;
import com.ibm.team.repository.service.diagnostic.diagnostictests.DiagnostictestsPackage;

import java.sql.Timestamp;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>Node Diagnostic Test Result DTO</b></em>'.
 */
public class NodeDiagnosticTestResultDTOImpl extends HelperImpl implements NodeDiagnosticTestResultDTO {

	/**
	 * The accessors address the other features as FIRST plus 1 to 5, so they rely on the package
	 * numbering status, error, warning, execution time and duration in that order right after the
	 * node id.
	 */
	private static final int FIRST = DiagnostictestsPackage.NODE_DIAGNOSTIC_TEST_RESULT_DTO__NODE_ID;

	private final FeatureValues values = new FeatureValues(this, FIRST, DiagnostictestsPackageImpl.NODE_DTO_FEATURES.length, false);

	protected NodeDiagnosticTestResultDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DiagnostictestsPackage.Literals.NODE_DIAGNOSTIC_TEST_RESULT_DTO;
	}

	public String getNodeID() {
		return (String) values.get(FIRST);
	}

	public void setNodeID(String value) {
		values.set(FIRST, value);
	}

	public String getStatus() {
		return (String) values.get(FIRST + 1);
	}

	public void setStatus(String value) {
		values.set(FIRST + 1, value);
	}

	/**
	 * Until a value is set, the value read is the feature's default from the model, unboxed here.
	 */
	public boolean isError() {
		return ((Boolean) values.get(FIRST + 2)).booleanValue();
	}

	public void setError(boolean value) {
		values.set(FIRST + 2, Boolean.valueOf(value));
	}

	public boolean isWarning() {
		return ((Boolean) values.get(FIRST + 3)).booleanValue();
	}

	public void setWarning(boolean value) {
		values.set(FIRST + 3, Boolean.valueOf(value));
	}

	public Timestamp getExecutionTime() {
		return (Timestamp) values.get(FIRST + 4);
	}

	public void setExecutionTime(Timestamp value) {
		values.set(FIRST + 4, value);
	}

	public int getExecutionDuration() {
		return ((Integer) values.get(FIRST + 5)).intValue();
	}

	public void setExecutionDuration(int value) {
		values.set(FIRST + 5, Integer.valueOf(value));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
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
		// After unset, the getter reads the default again and eIsSet answers false;
		// setError(false), by contrast, counts as set.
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
