/*
 * A diagnostic result DTO that keeps its fourteen own feature values in one FeatureValues store
 * instead of in fields. The typed getters and setters and the reflective eGet, eSet, eUnset and
 * eIsSet all reach the same slots by feature id, so a value written one way is read back the other
 * way. Ids the store does not own go to HelperImpl, whose internal id comes before the DTO's own
 * features.
 */
package com.ibm.team.repository.service.diagnostic.diagnostictests.impl;

import com.ibm.team.repository.common.model.DiagnosticTestResultDTO;
import com.ibm.team.repository.common.model.NodeDiagnosticTestResultDTO;
import com.ibm.team.repository.common.model.impl.HelperImpl;
import com.ibm.team.repository.service.diagnostic.diagnostictests.DiagnostictestsPackage;

import java.sql.Timestamp;
import java.util.List;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * The implementation of the model object '<em><b>Diagnostic Test Result DTO</b></em>'.
 */
public class DiagnosticTestResultDTOImpl extends HelperImpl implements DiagnosticTestResultDTO {

	/**
	 * Feature id of id, which is 1. Each later feature is FIRST plus its index in DTO_FEATURES, so
	 * nodesResults, at index 13, has id 14.
	 */
	private static final int FIRST = DiagnostictestsPackage.DIAGNOSTIC_TEST_RESULT_DTO__ID;

	/**
	 * Sized by DTO_FEATURES, so the order of that table must match the offsets the accessors add
	 * to FIRST.
	 */
	private final FeatureValues values = new FeatureValues(this, FIRST, DiagnostictestsPackageImpl.DTO_FEATURES.length, false);

	protected DiagnosticTestResultDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DiagnostictestsPackage.Literals.DIAGNOSTIC_TEST_RESULT_DTO;
	}

	public String getId() {
		return (String) values.get(FIRST);
	}

	public void setId(String value) {
		values.set(FIRST, value);
	}

	public String getTitle() {
		return (String) values.get(FIRST + 1);
	}

	public void setTitle(String value) {
		values.set(FIRST + 1, value);
	}

	public String getDescription() {
		return (String) values.get(FIRST + 2);
	}

	public void setDescription(String value) {
		values.set(FIRST + 2, value);
	}

	public String getStatus() {
		return (String) values.get(FIRST + 3);
	}

	public void setStatus(String value) {
		values.set(FIRST + 3, value);
	}

	/**
	 * Unboxes the stored value, so the cast assumes the slot holds an Integer, as
	 * setInvocationPeriod stores.
	 */
	public int getInvocationPeriod() {
		return ((Integer) values.get(FIRST + 4)).intValue();
	}

	public void setInvocationPeriod(int value) {
		values.set(FIRST + 4, Integer.valueOf(value));
	}

	public boolean isError() {
		return ((Boolean) values.get(FIRST + 5)).booleanValue();
	}

	public void setError(boolean value) {
		values.set(FIRST + 5, Boolean.valueOf(value));
	}

	public boolean isWarning() {
		return ((Boolean) values.get(FIRST + 6)).booleanValue();
	}

	public void setWarning(boolean value) {
		values.set(FIRST + 6, Boolean.valueOf(value));
	}

	public boolean isDisabled() {
		return ((Boolean) values.get(FIRST + 7)).booleanValue();
	}

	public void setDisabled(boolean value) {
		values.set(FIRST + 7, Boolean.valueOf(value));
	}

	public boolean isNodeScopedTest() {
		return ((Boolean) values.get(FIRST + 8)).booleanValue();
	}

	public void setNodeScopedTest(boolean value) {
		values.set(FIRST + 8, Boolean.valueOf(value));
	}

	public Timestamp getExecutionTime() {
		return (Timestamp) values.get(FIRST + 9);
	}

	public void setExecutionTime(Timestamp value) {
		values.set(FIRST + 9, value);
	}

	public int getExecutionDuration() {
		return ((Integer) values.get(FIRST + 10)).intValue();
	}

	public void setExecutionDuration(int value) {
		values.set(FIRST + 10, Integer.valueOf(value));
	}

	public int getCurrentProgress() {
		return ((Integer) values.get(FIRST + 11)).intValue();
	}

	public void setCurrentProgress(int value) {
		values.set(FIRST + 11, Integer.valueOf(value));
	}

	public Timestamp getNextInvocation() {
		return (Timestamp) values.get(FIRST + 12);
	}

	public void setNextInvocation(Timestamp value) {
		values.set(FIRST + 12, value);
	}

	@SuppressWarnings("unchecked")
	public List<NodeDiagnosticTestResultDTO> getNodesResults() {
		// The unchecked cast relies on feature 14 holding a list of node result DTOs. The package
		// declares it a many-valued containment of NodeDiagnosticTestResultDTO.
		return (List<NodeDiagnosticTestResultDTO>) values.get(FIRST + 13);
	}

	/**
	 * A node result added to another DTO leaves this one.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Id 14 is the nodes list. basicRemove takes the child out without sending the inverse
		// notification back, because the other end is already being moved. Other ids fall through
		// to HelperImpl.
		if (featureID == FIRST + 13) {
			return ((InternalEList<?>) getNodesResults()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Ids the store reports owning are answered from it, and resolve and coreType play no part
		// for them.
		return values.owns(featureID) ? values.get(featureID) : super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		// Reflective writes to own features land in the same slots as the typed setters, so eSet
		// with id 2, FIRST plus 1, changes what getTitle returns.
		if (values.owns(featureID)) {
			values.set(featureID, newValue);
		} else {
			super.eSet(featureID, newValue);
		}
	}

	@Override
	public void eUnset(int featureID) {
		// Unset also goes to the store, so eIsSet keeps answering from the same slot it clears.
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
