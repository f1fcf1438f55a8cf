/*
 * Holds a progress report as an EMF object with two unsettable attributes: an int percentage and a
 * ProgressState. Each setter stores the value, turns on the attribute's bit in ALL_FLAGS and sends
 * a SET notification when listeners are attached. Each unsetter restores the default, 0 or
 * NOT_STARTED_LITERAL, clears the bit and sends UNSET. The reflective methods map the two feature
 * ids to these typed members and pass other ids to EObjectImpl, and toString prints <unset> for
 * attributes whose bit is off.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.PercentProgressDTO;
import com.ibm.team.repository.service.internal.dto.ProgressState;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Percent Progress DTO</b></em>'.
 */
public class PercentProgressDTOImpl extends EObjectImpl implements PercentProgressDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #getPercentComplete() <em>Percent Complete</em>}' attribute.
	 */
	protected static final int PERCENT_COMPLETE_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getPercentComplete() <em>Percent Complete</em>}' attribute.
	 */
	protected int percentComplete = PERCENT_COMPLETE_EDEFAULT;

	/**
	 * The flag representing whether the Percent Complete attribute has been set.
	 */
	protected static final int PERCENT_COMPLETE_ESETFLAG = 1 << 0;

	/**
	 * The default value of the '{@link #getState() <em>State</em>}' attribute.
	 */
	protected static final ProgressState STATE_EDEFAULT = ProgressState.NOT_STARTED_LITERAL;

	/**
	 * The cached value of the '{@link #getState() <em>State</em>}' attribute.
	 */
	protected ProgressState state = STATE_EDEFAULT;

	/**
	 * The flag representing whether the State attribute has been set.
	 */
	protected static final int STATE_ESETFLAG = 1 << 1;

	/**
	 * Instances come from DtoFactoryImpl.createPercentProgressDTO.
	 */
	protected PercentProgressDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.PERCENT_PROGRESS_DTO;
	}

	public int getPercentComplete() {
		return percentComplete;
	}

	public void setPercentComplete(int newPercentComplete) {
		int oldPercentComplete = percentComplete;
		// No range check is made: values below 0 or above 100 are stored as given.
		percentComplete = newPercentComplete;
		// The old bit is captured before it is turned on, so only the first set is reported to
		// listeners as newly set.
		boolean oldPercentCompleteESet = (ALL_FLAGS & PERCENT_COMPLETE_ESETFLAG) != 0;
		ALL_FLAGS |= PERCENT_COMPLETE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.PERCENT_PROGRESS_DTO__PERCENT_COMPLETE, oldPercentComplete, percentComplete, !oldPercentCompleteESet));
	}

	public void unsetPercentComplete() {
		int oldPercentComplete = percentComplete;
		boolean oldPercentCompleteESet = (ALL_FLAGS & PERCENT_COMPLETE_ESETFLAG) != 0;
		// Unsetting stores 0, the same number setPercentComplete(0) stores, so only
		// isSetPercentComplete tells a reported zero from no report.
		percentComplete = PERCENT_COMPLETE_EDEFAULT;
		ALL_FLAGS &= ~PERCENT_COMPLETE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.PERCENT_PROGRESS_DTO__PERCENT_COMPLETE, oldPercentComplete, PERCENT_COMPLETE_EDEFAULT, oldPercentCompleteESet));
	}

	public boolean isSetPercentComplete() {
		return (ALL_FLAGS & PERCENT_COMPLETE_ESETFLAG) != 0;
	}

	public ProgressState getState() {
		return state;
	}

	public void setState(ProgressState newState) {
		ProgressState oldState = state;
		// A null argument becomes NOT_STARTED_LITERAL, so getState never returns null, and the bit
		// is still turned on.
		state = newState == null ? STATE_EDEFAULT : newState;
		boolean oldStateESet = (ALL_FLAGS & STATE_ESETFLAG) != 0;
		ALL_FLAGS |= STATE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.PERCENT_PROGRESS_DTO__STATE, oldState, state, !oldStateESet));
	}

	public void unsetState() {
		ProgressState oldState = state;
		boolean oldStateESet = (ALL_FLAGS & STATE_ESETFLAG) != 0;
		// Restores NOT_STARTED_LITERAL and clears the bit; a fresh object and an unset one look
		// the same.
		state = STATE_EDEFAULT;
		ALL_FLAGS &= ~STATE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.PERCENT_PROGRESS_DTO__STATE, oldState, STATE_EDEFAULT, oldStateESet));
	}

	public boolean isSetState() {
		return (ALL_FLAGS & STATE_ESETFLAG) != 0;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.PERCENT_PROGRESS_DTO__PERCENT_COMPLETE:
				// The int is boxed for the reflective API and unboxed again in eSet.
				return Integer.valueOf(getPercentComplete());
			case DtoPackage.PERCENT_PROGRESS_DTO__STATE:
				return getState();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.PERCENT_PROGRESS_DTO__PERCENT_COMPLETE:
				// A null value fails on unboxing with NullPointerException; a value that is not an
				// Integer fails the cast.
				setPercentComplete(((Integer)newValue).intValue());
				return;
			case DtoPackage.PERCENT_PROGRESS_DTO__STATE:
				setState((ProgressState)newValue);
				return;
		}
		// Ids not listed above go to EObjectImpl.
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.PERCENT_PROGRESS_DTO__PERCENT_COMPLETE:
				unsetPercentComplete();
				return;
			case DtoPackage.PERCENT_PROGRESS_DTO__STATE:
				unsetState();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.PERCENT_PROGRESS_DTO__PERCENT_COMPLETE:
				return isSetPercentComplete();
			case DtoPackage.PERCENT_PROGRESS_DTO__STATE:
				return isSetState();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (percentComplete: ");
		// Shows <unset> rather than 0 when the percentage was never set, so the printed text keeps
		// the two cases apart.
		if ((ALL_FLAGS & PERCENT_COMPLETE_ESETFLAG) != 0) result.append(percentComplete); else result.append("<unset>");
		result.append(", state: ");
		if ((ALL_FLAGS & STATE_ESETFLAG) != 0) result.append(state); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //PercentProgressDTOImpl
