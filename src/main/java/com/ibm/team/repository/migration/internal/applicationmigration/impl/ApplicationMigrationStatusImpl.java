/*
 * Holds the five stored attributes of an application migration status on top of the simple item
 * base. It exposes them through typed accessors and through EMF's reflective eGet, eSet, eUnset
 * and eIsSet, which dispatch on the feature ids from ApplicationmigrationPackage. Each attribute
 * is unsettable: besides its value it keeps a bit in the inherited ALL_FLAGS mask, raised by the
 * setter and cleared by unset. This lets a value written as null be told apart from one never
 * written. A change builds an EMF notification only when eNotificationRequired says one is needed.
 */
package com.ibm.team.repository.migration.internal.applicationmigration.impl;

import com.ibm.team.repository.common.model.impl.SimpleItemImpl;
import com.ibm.team.repository.migration.internal.applicationmigration.ApplicationMigrationStatus;
import com.ibm.team.repository.migration.internal.applicationmigration.ApplicationmigrationPackage;
import com.ibm.team.repository.migration.internal.applicationmigration.MigrationState;

import java.sql.Timestamp;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * The implementation of the model object '<em><b>Application Migration Status</b></em>'.
 */
public class ApplicationMigrationStatusImpl extends SimpleItemImpl implements ApplicationMigrationStatus {
	/**
	 * String and timestamp attributes default to null, which is also what unset restores.
	 */
	protected static final String APPLICATION_ID_EDEFAULT = null;

	protected String applicationId = APPLICATION_ID_EDEFAULT;

	/**
	 * Each attribute's bit is 1 shifted by its feature id, 9 to 13, so the five flags sit at
	 * distinct positions in the shared ALL_FLAGS mask.
	 */
	protected static final int APPLICATION_ID_ESETFLAG = 1 << 9;

	protected static final String APPLICATION_NAME_EDEFAULT = null;

	protected String applicationName = APPLICATION_NAME_EDEFAULT;

	protected static final int APPLICATION_NAME_ESETFLAG = 1 << 10;

	/**
	 * Unlike the other attributes, the state has a non-null default, ONLINE_MIGRATION_PENDING. It
	 * is used for a fresh object, for a null passed to the setter, and after unset.
	 */
	protected static final MigrationState MIGRATION_STATE_EDEFAULT = MigrationState.ONLINE_MIGRATION_PENDING_LITERAL;

	protected MigrationState migrationState = MIGRATION_STATE_EDEFAULT;

	protected static final int MIGRATION_STATE_ESETFLAG = 1 << 11;

	protected static final Timestamp START_TIME_EDEFAULT = null;

	protected Timestamp startTime = START_TIME_EDEFAULT;

	protected static final int START_TIME_ESETFLAG = 1 << 12;

	protected static final String ERRORS_EDEFAULT = null;

	protected String errors = ERRORS_EDEFAULT;

	protected static final int ERRORS_ESETFLAG = 1 << 13;

	protected ApplicationMigrationStatusImpl() {
		super();
	}

	/**
	 * Binds instances to the status meta class, so reflective calls and feature lookups use that
	 * class's feature list.
	 */
	@Override
	protected EClass eStaticClass() {
		return ApplicationmigrationPackage.Literals.APPLICATION_MIGRATION_STATUS;
	}

	public String getApplicationId() {
		return applicationId;
	}

	/**
	 * The old value and old flag are captured before the write so the notification can report
	 * both. Its last argument is true only when this call turns the attribute from unset to set.
	 * Writing the same value again still marks it set and still notifies.
	 */
	public void setApplicationId(String newApplicationId) {
		String oldApplicationId = applicationId;
		applicationId = newApplicationId;
		boolean oldApplicationIdESet = (ALL_FLAGS & APPLICATION_ID_ESETFLAG) != 0;
		ALL_FLAGS |= APPLICATION_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__APPLICATION_ID, oldApplicationId, applicationId, !oldApplicationIdESet));
	}

	/**
	 * Restores the default and clears the flag. The notification's last argument is true only if
	 * the attribute had been set before this call.
	 */
	public void unsetApplicationId() {
		String oldApplicationId = applicationId;
		boolean oldApplicationIdESet = (ALL_FLAGS & APPLICATION_ID_ESETFLAG) != 0;
		applicationId = APPLICATION_ID_EDEFAULT;
		ALL_FLAGS &= ~APPLICATION_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__APPLICATION_ID, oldApplicationId, APPLICATION_ID_EDEFAULT, oldApplicationIdESet));
	}

	/**
	 * Reads only the flag, so an id explicitly set to null still counts as set.
	 */
	public boolean isSetApplicationId() {
		return (ALL_FLAGS & APPLICATION_ID_ESETFLAG) != 0;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String newApplicationName) {
		String oldApplicationName = applicationName;
		applicationName = newApplicationName;
		boolean oldApplicationNameESet = (ALL_FLAGS & APPLICATION_NAME_ESETFLAG) != 0;
		ALL_FLAGS |= APPLICATION_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__APPLICATION_NAME, oldApplicationName, applicationName, !oldApplicationNameESet));
	}

	public void unsetApplicationName() {
		String oldApplicationName = applicationName;
		boolean oldApplicationNameESet = (ALL_FLAGS & APPLICATION_NAME_ESETFLAG) != 0;
		applicationName = APPLICATION_NAME_EDEFAULT;
		ALL_FLAGS &= ~APPLICATION_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__APPLICATION_NAME, oldApplicationName, APPLICATION_NAME_EDEFAULT, oldApplicationNameESet));
	}

	public boolean isSetApplicationName() {
		return (ALL_FLAGS & APPLICATION_NAME_ESETFLAG) != 0;
	}

	public MigrationState getMigrationState() {
		return migrationState;
	}

	/**
	 * A null argument becomes ONLINE_MIGRATION_PENDING, but the flag is still raised. For example,
	 * setMigrationState(null) on a FAILED status leaves PENDING with isSetMigrationState true, so
	 * these methods never leave the field null.
	 */
	public void setMigrationState(MigrationState newMigrationState) {
		MigrationState oldMigrationState = migrationState;
		migrationState = newMigrationState == null ? MIGRATION_STATE_EDEFAULT : newMigrationState;
		boolean oldMigrationStateESet = (ALL_FLAGS & MIGRATION_STATE_ESETFLAG) != 0;
		ALL_FLAGS |= MIGRATION_STATE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__MIGRATION_STATE, oldMigrationState, migrationState, !oldMigrationStateESet));
	}

	/**
	 * Falls back to PENDING rather than null. After this, getMigrationState returns PENDING while
	 * isSetMigrationState returns false.
	 */
	public void unsetMigrationState() {
		MigrationState oldMigrationState = migrationState;
		boolean oldMigrationStateESet = (ALL_FLAGS & MIGRATION_STATE_ESETFLAG) != 0;
		migrationState = MIGRATION_STATE_EDEFAULT;
		ALL_FLAGS &= ~MIGRATION_STATE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__MIGRATION_STATE, oldMigrationState, MIGRATION_STATE_EDEFAULT, oldMigrationStateESet));
	}

	public boolean isSetMigrationState() {
		return (ALL_FLAGS & MIGRATION_STATE_ESETFLAG) != 0;
	}

	public Timestamp getStartTime() {
		return startTime;
	}

	public void setStartTime(Timestamp newStartTime) {
		Timestamp oldStartTime = startTime;
		startTime = newStartTime;
		boolean oldStartTimeESet = (ALL_FLAGS & START_TIME_ESETFLAG) != 0;
		ALL_FLAGS |= START_TIME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__START_TIME, oldStartTime, startTime, !oldStartTimeESet));
	}

	public void unsetStartTime() {
		Timestamp oldStartTime = startTime;
		boolean oldStartTimeESet = (ALL_FLAGS & START_TIME_ESETFLAG) != 0;
		startTime = START_TIME_EDEFAULT;
		ALL_FLAGS &= ~START_TIME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__START_TIME, oldStartTime, START_TIME_EDEFAULT, oldStartTimeESet));
	}

	public boolean isSetStartTime() {
		return (ALL_FLAGS & START_TIME_ESETFLAG) != 0;
	}

	public String getErrors() {
		return errors;
	}

	public void setErrors(String newErrors) {
		String oldErrors = errors;
		errors = newErrors;
		boolean oldErrorsESet = (ALL_FLAGS & ERRORS_ESETFLAG) != 0;
		ALL_FLAGS |= ERRORS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__ERRORS, oldErrors, errors, !oldErrorsESet));
	}

	public void unsetErrors() {
		String oldErrors = errors;
		boolean oldErrorsESet = (ALL_FLAGS & ERRORS_ESETFLAG) != 0;
		errors = ERRORS_EDEFAULT;
		ALL_FLAGS &= ~ERRORS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__ERRORS, oldErrors, ERRORS_EDEFAULT, oldErrorsESet));
	}

	public boolean isSetErrors() {
		return (ALL_FLAGS & ERRORS_ESETFLAG) != 0;
	}

	/**
	 * Handles only this class's ids 9 to 13. Any other id, such as the inherited 0 to 8, goes to
	 * the simple item base.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__APPLICATION_ID:
				return getApplicationId();
			case ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__APPLICATION_NAME:
				return getApplicationName();
			case ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__MIGRATION_STATE:
				return getMigrationState();
			case ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__START_TIME:
				return getStartTime();
			case ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__ERRORS:
				return getErrors();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Each cast follows the feature's type, so a value of the wrong class throws
	 * ClassCastException before anything changes. Null passes the cast, and for the state it then
	 * maps to PENDING.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__APPLICATION_ID:
				setApplicationId((String) newValue);
				return;
			case ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__APPLICATION_NAME:
				setApplicationName((String) newValue);
				return;
			case ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__MIGRATION_STATE:
				setMigrationState((MigrationState) newValue);
				return;
			case ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__START_TIME:
				setStartTime((Timestamp) newValue);
				return;
			case ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__ERRORS:
				setErrors((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Routes to the typed unset methods, so flags and notifications match the direct calls.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__APPLICATION_ID:
				unsetApplicationId();
				return;
			case ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__APPLICATION_NAME:
				unsetApplicationName();
				return;
			case ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__MIGRATION_STATE:
				unsetMigrationState();
				return;
			case ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__START_TIME:
				unsetStartTime();
				return;
			case ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__ERRORS:
				unsetErrors();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Answers from the flag bits, not by comparing values with their defaults.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__APPLICATION_ID:
				return isSetApplicationId();
			case ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__APPLICATION_NAME:
				return isSetApplicationName();
			case ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__MIGRATION_STATE:
				return isSetMigrationState();
			case ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__START_TIME:
				return isSetStartTime();
			case ApplicationmigrationPackage.APPLICATION_MIGRATION_STATUS__ERRORS:
				return isSetErrors();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * A proxy prints only the base form. Otherwise each attribute shows its value when its flag is
	 * set (a value set to null prints as null) and <unset> when not. For example, with only the id
	 * app1 set, the text ends in (applicationId: app1, applicationName: <unset>, migrationState:
	 * <unset>, startTime: <unset>, errors: <unset>).
	 */
	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (applicationId: ");
		if (isSetApplicationId())
			result.append(applicationId);
		else
			result.append("<unset>");
		result.append(", applicationName: ");
		if (isSetApplicationName())
			result.append(applicationName);
		else
			result.append("<unset>");
		result.append(", migrationState: ");
		if (isSetMigrationState())
			result.append(migrationState);
		else
			result.append("<unset>");
		result.append(", startTime: ");
		if (isSetStartTime())
			result.append(startTime);
		else
			result.append("<unset>");
		result.append(", errors: ");
		if (isSetErrors())
			result.append(errors);
		else
			result.append("<unset>");
		result.append(')');
		return result.toString();
	}
}
