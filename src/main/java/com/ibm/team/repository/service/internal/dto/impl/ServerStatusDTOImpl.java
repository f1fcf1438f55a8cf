/*
 * Holds four server status values (version and build id strings, an int, and a boolean) as an EMF
 * model object that records, for each value, whether it has been explicitly set, separately from
 * the value itself. Each setter stores the new value, turns on that feature's bit in ALL_FLAGS and
 * notifies listeners. Each unset method restores the default and clears the bit. The reflective
 * eGet, eSet, eUnset and eIsSet methods route DtoPackage feature ids to these typed accessors, and
 * toString reads the same bits to print "<unset>".
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.ServerStatusDTO;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Server Status DTO</b></em>'.
 */
public class ServerStatusDTOImpl extends EObjectImpl implements ServerStatusDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #getVersion() <em>Version</em>}' attribute.
	 */
	protected static final String VERSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getVersion() <em>Version</em>}' attribute.
	 */
	protected String version = VERSION_EDEFAULT;

	/**
	 * The flag representing whether the Version attribute has been set.
	 */
	protected static final int VERSION_ESETFLAG = 1 << 0;

	/**
	 * The default value of the '{@link #getBuildId() <em>Build Id</em>}' attribute.
	 */
	protected static final String BUILD_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getBuildId() <em>Build Id</em>}' attribute.
	 */
	protected String buildId = BUILD_ID_EDEFAULT;

	/**
	 * The flag representing whether the Build Id attribute has been set.
	 */
	protected static final int BUILD_ID_ESETFLAG = 1 << 1;

	/**
	 * The default value of the '{@link #getServicesInitSuccess() <em>Services Init Success</em>}' attribute.
	 */
	protected static final int SERVICES_INIT_SUCCESS_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getServicesInitSuccess() <em>Services Init Success</em>}' attribute.
	 */
	protected int servicesInitSuccess = SERVICES_INIT_SUCCESS_EDEFAULT;

	/**
	 * The flag representing whether the Services Init Success attribute has been set.
	 */
	protected static final int SERVICES_INIT_SUCCESS_ESETFLAG = 1 << 2;

	/**
	 * The default value of the '{@link #isRepoInitSuccess() <em>Repo Init Success</em>}' attribute.
	 */
	protected static final boolean REPO_INIT_SUCCESS_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isRepoInitSuccess() <em>Repo Init Success</em>}' attribute.
	 */
	protected boolean repoInitSuccess = REPO_INIT_SUCCESS_EDEFAULT;

	/**
	 * The flag representing whether the Repo Init Success attribute has been set.
	 */
	protected static final int REPO_INIT_SUCCESS_ESETFLAG = 1 << 3;

	/**
	 * Instances come from DtoFactoryImpl.createServerStatusDTO.
	 */
	protected ServerStatusDTOImpl() {
		super();
	}

	/**
	 * Returning the package literal here lets EMF's reflective and metadata lookups on this
	 * instance resolve to the Server Status DTO class.
	 */
	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.SERVER_STATUS_DTO;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * After this call the feature counts as set even when newVersion is null, so setVersion(null)
	 * and unsetVersion() leave different isSetVersion results.
	 */
	public void setVersion(String newVersion) {
		String oldVersion = version;
		version = newVersion;
		// The flag is read before the bit is turned on so the notification can report whether this
		// call moved the feature from unset to set. On a first call with null, old and new values
		// are both null, but the last argument is still true.
		boolean oldVersionESet = (ALL_FLAGS & VERSION_ESETFLAG) != 0;
		ALL_FLAGS |= VERSION_ESETFLAG;
		// Building the notification only when adapters need it avoids allocating an event for
		// every plain assignment.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SERVER_STATUS_DTO__VERSION, oldVersion, version, !oldVersionESet));
	}

	/**
	 * Restores the null default and clears only the version bit, then reports an UNSET event whose
	 * last argument says whether the feature was set before.
	 */
	public void unsetVersion() {
		String oldVersion = version;
		// Read before clearing. A second unsetVersion in a row therefore notifies with false,
		// because nothing changed state.
		boolean oldVersionESet = (ALL_FLAGS & VERSION_ESETFLAG) != 0;
		version = VERSION_EDEFAULT;
		// The complement mask clears bit 0 only, so the flags of the other three features are
		// untouched.
		ALL_FLAGS &= ~VERSION_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVER_STATUS_DTO__VERSION, oldVersion, VERSION_EDEFAULT, oldVersionESet));
	}

	public boolean isSetVersion() {
		return (ALL_FLAGS & VERSION_ESETFLAG) != 0;
	}

	public String getBuildId() {
		return buildId;
	}

	/**
	 * Same pattern as setVersion, using bit 1 of ALL_FLAGS. Old value and old flag are captured
	 * first so the event carries both.
	 */
	public void setBuildId(String newBuildId) {
		String oldBuildId = buildId;
		buildId = newBuildId;
		boolean oldBuildIdESet = (ALL_FLAGS & BUILD_ID_ESETFLAG) != 0;
		ALL_FLAGS |= BUILD_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SERVER_STATUS_DTO__BUILD_ID, oldBuildId, buildId, !oldBuildIdESet));
	}

	/**
	 * Resets buildId to its null default and clears bit 1. The event reports whether the feature
	 * had been set before this call.
	 */
	public void unsetBuildId() {
		String oldBuildId = buildId;
		boolean oldBuildIdESet = (ALL_FLAGS & BUILD_ID_ESETFLAG) != 0;
		buildId = BUILD_ID_EDEFAULT;
		ALL_FLAGS &= ~BUILD_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVER_STATUS_DTO__BUILD_ID, oldBuildId, BUILD_ID_EDEFAULT, oldBuildIdESet));
	}

	public boolean isSetBuildId() {
		return (ALL_FLAGS & BUILD_ID_ESETFLAG) != 0;
	}

	public int getServicesInitSuccess() {
		return servicesInitSuccess;
	}

	/**
	 * The default is 0, so the set bit is the only way to tell an explicit 0 from a value never
	 * assigned: setServicesInitSuccess(0) makes isSetServicesInitSuccess true while the getter
	 * still returns 0.
	 */
	public void setServicesInitSuccess(int newServicesInitSuccess) {
		int oldServicesInitSuccess = servicesInitSuccess;
		servicesInitSuccess = newServicesInitSuccess;
		boolean oldServicesInitSuccessESet = (ALL_FLAGS & SERVICES_INIT_SUCCESS_ESETFLAG) != 0;
		ALL_FLAGS |= SERVICES_INIT_SUCCESS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SERVER_STATUS_DTO__SERVICES_INIT_SUCCESS, oldServicesInitSuccess, servicesInitSuccess, !oldServicesInitSuccessESet));
	}

	/**
	 * Returns the count to 0 and clears bit 2. Afterwards the getter and an explicit-zero state
	 * read alike, and only isSet differs.
	 */
	public void unsetServicesInitSuccess() {
		int oldServicesInitSuccess = servicesInitSuccess;
		boolean oldServicesInitSuccessESet = (ALL_FLAGS & SERVICES_INIT_SUCCESS_ESETFLAG) != 0;
		servicesInitSuccess = SERVICES_INIT_SUCCESS_EDEFAULT;
		ALL_FLAGS &= ~SERVICES_INIT_SUCCESS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVER_STATUS_DTO__SERVICES_INIT_SUCCESS, oldServicesInitSuccess, SERVICES_INIT_SUCCESS_EDEFAULT, oldServicesInitSuccessESet));
	}

	public boolean isSetServicesInitSuccess() {
		return (ALL_FLAGS & SERVICES_INIT_SUCCESS_ESETFLAG) != 0;
	}

	public boolean isRepoInitSuccess() {
		return repoInitSuccess;
	}

	/**
	 * Like the int feature, setting false marks the feature as set even though it equals the
	 * default false.
	 */
	public void setRepoInitSuccess(boolean newRepoInitSuccess) {
		boolean oldRepoInitSuccess = repoInitSuccess;
		repoInitSuccess = newRepoInitSuccess;
		boolean oldRepoInitSuccessESet = (ALL_FLAGS & REPO_INIT_SUCCESS_ESETFLAG) != 0;
		ALL_FLAGS |= REPO_INIT_SUCCESS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SERVER_STATUS_DTO__REPO_INIT_SUCCESS, oldRepoInitSuccess, repoInitSuccess, !oldRepoInitSuccessESet));
	}

	/**
	 * Resets to false and clears bit 3, notifying with the prior set state.
	 */
	public void unsetRepoInitSuccess() {
		boolean oldRepoInitSuccess = repoInitSuccess;
		boolean oldRepoInitSuccessESet = (ALL_FLAGS & REPO_INIT_SUCCESS_ESETFLAG) != 0;
		repoInitSuccess = REPO_INIT_SUCCESS_EDEFAULT;
		ALL_FLAGS &= ~REPO_INIT_SUCCESS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVER_STATUS_DTO__REPO_INIT_SUCCESS, oldRepoInitSuccess, REPO_INIT_SUCCESS_EDEFAULT, oldRepoInitSuccessESet));
	}

	public boolean isSetRepoInitSuccess() {
		return (ALL_FLAGS & REPO_INIT_SUCCESS_ESETFLAG) != 0;
	}

	/**
	 * The primitive features come back boxed, so reflective callers receive an Integer or a
	 * Boolean rather than int or boolean.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.SERVER_STATUS_DTO__VERSION:
				return getVersion();
			case DtoPackage.SERVER_STATUS_DTO__BUILD_ID:
				return getBuildId();
			case DtoPackage.SERVER_STATUS_DTO__SERVICES_INIT_SUCCESS:
				return Integer.valueOf(getServicesInitSuccess());
			case DtoPackage.SERVER_STATUS_DTO__REPO_INIT_SUCCESS:
				return Boolean.valueOf(isRepoInitSuccess());
		}
		// Feature ids outside this class's four are handled by the superclass.
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.SERVER_STATUS_DTO__VERSION:
				setVersion((String)newValue);
				return;
			case DtoPackage.SERVER_STATUS_DTO__BUILD_ID:
				setBuildId((String)newValue);
				return;
			case DtoPackage.SERVER_STATUS_DTO__SERVICES_INIT_SUCCESS:
				// The cast and unboxing require an Integer. A null value here throws
				// NullPointerException, and a value of another type throws ClassCastException,
				// before any state changes.
				setServicesInitSuccess(((Integer)newValue).intValue());
				return;
			case DtoPackage.SERVER_STATUS_DTO__REPO_INIT_SUCCESS:
				setRepoInitSuccess(((Boolean)newValue).booleanValue());
				return;
		}
		// Any other feature id goes to the superclass.
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.SERVER_STATUS_DTO__VERSION:
				unsetVersion();
				return;
			case DtoPackage.SERVER_STATUS_DTO__BUILD_ID:
				unsetBuildId();
				return;
			case DtoPackage.SERVER_STATUS_DTO__SERVICES_INIT_SUCCESS:
				unsetServicesInitSuccess();
				return;
			case DtoPackage.SERVER_STATUS_DTO__REPO_INIT_SUCCESS:
				unsetRepoInitSuccess();
				return;
		}
		// Feature ids this class does not own are left to EObjectImpl.
		super.eUnset(featureID);
	}

	/**
	 * Answers from the set bits rather than by comparing values with their defaults. A feature
	 * explicitly set to its default still reports true.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.SERVER_STATUS_DTO__VERSION:
				return isSetVersion();
			case DtoPackage.SERVER_STATUS_DTO__BUILD_ID:
				return isSetBuildId();
			case DtoPackage.SERVER_STATUS_DTO__SERVICES_INIT_SUCCESS:
				return isSetServicesInitSuccess();
			case DtoPackage.SERVER_STATUS_DTO__REPO_INIT_SUCCESS:
				return isSetRepoInitSuccess();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form, without the field list.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (version: ");
		// Each field prints its value only when its bit is on. For example, with only version
		// "1.0" set, the output ends " (version: 1.0, buildId: <unset>, servicesInitSuccess:
		// <unset>, repoInitSuccess: <unset>)".
		if ((ALL_FLAGS & VERSION_ESETFLAG) != 0) result.append(version); else result.append("<unset>");
		result.append(", buildId: ");
		if ((ALL_FLAGS & BUILD_ID_ESETFLAG) != 0) result.append(buildId); else result.append("<unset>");
		result.append(", servicesInitSuccess: ");
		if ((ALL_FLAGS & SERVICES_INIT_SUCCESS_ESETFLAG) != 0) result.append(servicesInitSuccess); else result.append("<unset>");
		result.append(", repoInitSuccess: ");
		if ((ALL_FLAGS & REPO_INIT_SUCCESS_ESETFLAG) != 0) result.append(repoInitSuccess); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //ServerStatusDTOImpl
