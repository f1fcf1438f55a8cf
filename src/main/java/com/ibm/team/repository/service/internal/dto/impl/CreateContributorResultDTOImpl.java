/*
 * Carries a contributor UUID and a list of result objects as an EMF object built on HelperImpl.
 * The UUID's set state lives in one bit of ALL_FLAGS, while the list keeps its own set state. The
 * typed setters and unsetters change the value and its flag together, then notify any attached
 * adapters. The reflective eGet, eSet, eUnset and eIsSet switch on the feature id, call the
 * matching typed method and hand unknown ids to HelperImpl. toString reports the UUID, or <unset>,
 * from that same bit.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.impl.HelperImpl;
import com.ibm.team.repository.service.internal.dto.CreateContributorResultDTO;
import com.ibm.team.repository.service.internal.dto.DtoPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Create Contributor Result DTO</b></em>'.
 */
public class CreateContributorResultDTOImpl extends HelperImpl implements CreateContributorResultDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #getContributorId() <em>Contributor Id</em>}' attribute.
	 */
	protected static final UUID CONTRIBUTOR_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getContributorId() <em>Contributor Id</em>}' attribute.
	 */
	protected UUID contributorId = CONTRIBUTOR_ID_EDEFAULT;

	/**
	 * The flag representing whether the Contributor Id attribute has been set.
	 */
	protected static final int CONTRIBUTOR_ID_ESETFLAG = 1 << 1;

	/**
	 * The cached value of the '{@link #getLicenseAssignmentResults() <em>License Assignment Results</em>}' reference list.
	 */
	protected EList<EObject> licenseAssignmentResults;

	/**
	 * Instances come from DtoFactoryImpl.createCreateContributorResultDTO.
	 */
	protected CreateContributorResultDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.CREATE_CONTRIBUTOR_RESULT_DTO;
	}

	public UUID getContributorId() {
		return contributorId;
	}

	public void setContributorId(UUID newContributorId) {
		// Setting null is still a set: the flag is raised, so isSetContributorId turns true even
		// though the value equals the default.
		UUID oldContributorId = contributorId;
		contributorId = newContributorId;
		// The old flag must be read before the OR below turns it on. The notification's last
		// argument is true only when this call moves the feature from unset to set. For example,
		// with ALL_FLAGS at 0, it becomes 2 and the flag change is reported; a second call reports
		// no change in set state.
		boolean oldContributorIdESet = (ALL_FLAGS & CONTRIBUTOR_ID_ESETFLAG) != 0;
		ALL_FLAGS |= CONTRIBUTOR_ID_ESETFLAG;
		// Notifies even when the new UUID equals the old one, because no equality check comes
		// first.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CREATE_CONTRIBUTOR_RESULT_DTO__CONTRIBUTOR_ID, oldContributorId, contributorId, !oldContributorIdESet));
	}

	public void unsetContributorId() {
		// Restores CONTRIBUTOR_ID_EDEFAULT and clears bit 1; for example, ALL_FLAGS 2 becomes 0.
		// The UNSET notification marks a set-state change only if the feature was set before.
		UUID oldContributorId = contributorId;
		boolean oldContributorIdESet = (ALL_FLAGS & CONTRIBUTOR_ID_ESETFLAG) != 0;
		contributorId = CONTRIBUTOR_ID_EDEFAULT;
		ALL_FLAGS &= ~CONTRIBUTOR_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CREATE_CONTRIBUTOR_RESULT_DTO__CONTRIBUTOR_ID, oldContributorId, CONTRIBUTOR_ID_EDEFAULT, oldContributorIdESet));
	}

	public boolean isSetContributorId() {
		return (ALL_FLAGS & CONTRIBUTOR_ID_ESETFLAG) != 0;
	}

	public EList<EObject> getLicenseAssignmentResults() {
		if (licenseAssignmentResults == null) {
			// Built lazily and then reused, so eGet and this getter hand out the same live list of
			// EObjects. Its elements are resolved from proxies on access and are not contained by
			// this object.
			licenseAssignmentResults = new EObjectResolvingEList.Unsettable<EObject>(EObject.class, this, DtoPackage.CREATE_CONTRIBUTOR_RESULT_DTO__LICENSE_ASSIGNMENT_RESULTS);
		}
		return licenseAssignmentResults;
	}

	public void unsetLicenseAssignmentResults() {
		// Nothing to do when the list was never created, because it cannot have been set.
		if (licenseAssignmentResults != null) ((InternalEList.Unsettable<?>)licenseAssignmentResults).unset();
	}

	public boolean isSetLicenseAssignmentResults() {
		return licenseAssignmentResults != null && ((InternalEList.Unsettable<?>)licenseAssignmentResults).isSet();
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.CREATE_CONTRIBUTOR_RESULT_DTO__CONTRIBUTOR_ID:
				return getContributorId();
			case DtoPackage.CREATE_CONTRIBUTOR_RESULT_DTO__LICENSE_ASSIGNMENT_RESULTS:
				// Returns the live list, so a caller that changes the result changes this object.
				return getLicenseAssignmentResults();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.CREATE_CONTRIBUTOR_RESULT_DTO__CONTRIBUTOR_ID:
				// The cast to UUID fails with ClassCastException for any other type; null passes
				// the cast and marks the feature set.
				setContributorId((UUID)newValue);
				return;
			case DtoPackage.CREATE_CONTRIBUTOR_RESULT_DTO__LICENSE_ASSIGNMENT_RESULTS:
				// Clears and then adds, so the list afterwards holds exactly the elements of
				// newValue, in that collection's iteration order.
				getLicenseAssignmentResults().clear();
				getLicenseAssignmentResults().addAll((Collection<? extends EObject>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.CREATE_CONTRIBUTOR_RESULT_DTO__CONTRIBUTOR_ID:
				unsetContributorId();
				return;
			case DtoPackage.CREATE_CONTRIBUTOR_RESULT_DTO__LICENSE_ASSIGNMENT_RESULTS:
				unsetLicenseAssignmentResults();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.CREATE_CONTRIBUTOR_RESULT_DTO__CONTRIBUTOR_ID:
				return isSetContributorId();
			case DtoPackage.CREATE_CONTRIBUTOR_RESULT_DTO__LICENSE_ASSIGNMENT_RESULTS:
				return isSetLicenseAssignmentResults();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy shows only the inherited form, without its feature values.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (contributorId: ");
		// Uses the flag, not a null check, so a UUID explicitly set to null prints as null while a
		// never-set one prints <unset>.
		if ((ALL_FLAGS & CONTRIBUTOR_ID_ESETFLAG) != 0) result.append(contributorId); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //CreateContributorResultDTOImpl
