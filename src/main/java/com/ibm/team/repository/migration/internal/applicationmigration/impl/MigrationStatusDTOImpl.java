/*
 * Holds the three values of a migration status record (state, application name, start time) as an
 * EMF model object. Each setter stores the new value and then, only when eNotificationRequired
 * reports that observers want it, sends a SET notification carrying the old and new values. The
 * reflective eGet, eSet, eUnset and eIsSet map a feature id of ApplicationmigrationPackage to
 * those accessors and pass any other id to HelperImpl. Because of this, generic EMF code and
 * direct calls go through the same setters and notify in the same way.
 */
package com.ibm.team.repository.migration.internal.applicationmigration.impl;

import com.ibm.team.repository.common.model.impl.HelperImpl;
import com.ibm.team.repository.migration.internal.applicationmigration.ApplicationmigrationPackage;
import com.ibm.team.repository.migration.internal.applicationmigration.MigrationStatusDTO;

import java.sql.Timestamp;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * The implementation of the model object '<em><b>Migration Status DTO</b></em>'.
 */
public class MigrationStatusDTOImpl extends HelperImpl implements MigrationStatusDTO {
	/**
	 * Every default is null, so an unset value and an explicit null cannot be told apart: eIsSet
	 * reports a feature as set exactly when its value is non-null.
	 */
	protected static final String STATE_EDEFAULT = null;

	protected String state = STATE_EDEFAULT;

	protected static final String APPLICATION_NAME_EDEFAULT = null;

	protected String applicationName = APPLICATION_NAME_EDEFAULT;

	protected static final Timestamp START_TIME_EDEFAULT = null;

	protected Timestamp startTime = START_TIME_EDEFAULT;

	/**
	 * Protected, so only subclasses and code in this package can construct it.
	 */
	protected MigrationStatusDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Ties this object to its EClass, which the reflective calls and the feature ids below
		// rely on.
		return ApplicationmigrationPackage.Literals.MIGRATION_STATUS_DTO;
	}

	public String getState() {
		return state;
	}

	public void setState(String newState) {
		// The old value is captured before the assignment so the notification can report both
		// sides of the change, for example from null to a new state string.
		String oldState = state;
		state = newState;
		// The notification object is built only when required, so an object nobody observes
		// allocates nothing per set.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ApplicationmigrationPackage.MIGRATION_STATUS_DTO__STATE, oldState, state));
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String newApplicationName) {
		String oldApplicationName = applicationName;
		applicationName = newApplicationName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ApplicationmigrationPackage.MIGRATION_STATUS_DTO__APPLICATION_NAME, oldApplicationName, applicationName));
	}

	public Timestamp getStartTime() {
		return startTime;
	}

	public void setStartTime(Timestamp newStartTime) {
		Timestamp oldStartTime = startTime;
		startTime = newStartTime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ApplicationmigrationPackage.MIGRATION_STATUS_DTO__START_TIME, oldStartTime, startTime));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Unknown feature ids fall through to HelperImpl; resolve and coreType make no difference
		// to these three plain attributes.
		switch (featureID) {
			case ApplicationmigrationPackage.MIGRATION_STATUS_DTO__STATE:
				return getState();
			case ApplicationmigrationPackage.MIGRATION_STATUS_DTO__APPLICATION_NAME:
				return getApplicationName();
			case ApplicationmigrationPackage.MIGRATION_STATUS_DTO__START_TIME:
				return getStartTime();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		// The casts throw ClassCastException when newValue has the wrong type, for example a
		// String passed for the start time.
		switch (featureID) {
			case ApplicationmigrationPackage.MIGRATION_STATUS_DTO__STATE:
				setState((String) newValue);
				return;
			case ApplicationmigrationPackage.MIGRATION_STATUS_DTO__APPLICATION_NAME:
				setApplicationName((String) newValue);
				return;
			case ApplicationmigrationPackage.MIGRATION_STATUS_DTO__START_TIME:
				setStartTime((Timestamp) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Unsetting goes through the setters with the null defaults, so observers see a SET
		// notification rather than an UNSET one.
		switch (featureID) {
			case ApplicationmigrationPackage.MIGRATION_STATUS_DTO__STATE:
				setState(STATE_EDEFAULT);
				return;
			case ApplicationmigrationPackage.MIGRATION_STATUS_DTO__APPLICATION_NAME:
				setApplicationName(APPLICATION_NAME_EDEFAULT);
				return;
			case ApplicationmigrationPackage.MIGRATION_STATUS_DTO__START_TIME:
				setStartTime(START_TIME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ApplicationmigrationPackage.MIGRATION_STATUS_DTO__STATE:
				// With a null default this reduces to state != null; the equals branch would only
				// matter for a non-null default.
				return STATE_EDEFAULT == null ? state != null : !STATE_EDEFAULT.equals(state);
			case ApplicationmigrationPackage.MIGRATION_STATUS_DTO__APPLICATION_NAME:
				return APPLICATION_NAME_EDEFAULT == null ? applicationName != null : !APPLICATION_NAME_EDEFAULT.equals(applicationName);
			case ApplicationmigrationPackage.MIGRATION_STATUS_DTO__START_TIME:
				return START_TIME_EDEFAULT == null ? startTime != null : !START_TIME_EDEFAULT.equals(startTime);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy has not been resolved, so its fields are not meaningful and only the base
		// description is printed.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		// For a freshly constructed object this appends " (state: null, applicationName: null,
		// startTime: null)" to the base description.
		result.append(" (state: ");
		result.append(state);
		result.append(", applicationName: ");
		result.append(applicationName);
		result.append(", startTime: ");
		result.append(startTime);
		result.append(')');
		return result.toString();
	}
}
