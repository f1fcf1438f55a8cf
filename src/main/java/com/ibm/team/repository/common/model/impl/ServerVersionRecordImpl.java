/*
 * Server version record model object holding two optional string attributes, verticalId and
 * verticalVersion, each with a bit in the inherited ALL_FLAGS word that records explicit setting
 * apart from the value. Typed setters and unsetters update value and bit, then notify listeners
 * when EMF says one is needed. The reflective eGet, eSet, eUnset and eIsSet methods route these
 * two feature IDs to the typed methods and hand other IDs to SimpleItemImpl. toString uses the
 * same bits to print each value or <unset>.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.ServerVersionRecord;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * The implementation of the model object '<em><b>Server Version Record</b></em>'.
 */
public class ServerVersionRecordImpl extends SimpleItemImpl implements ServerVersionRecord {
	/**
	 * unsetVerticalId returns the field to this null, so only isSetVerticalId separates an
	 * explicit null from unset.
	 */
	protected static final String VERTICAL_ID_EDEFAULT = null;

	protected String verticalId = VERTICAL_ID_EDEFAULT;

	/**
	 * Bits 9 and 10 of the shared ALL_FLAGS word are taken here; another attribute needs a
	 * different bit.
	 */
	protected static final int VERTICAL_ID_ESETFLAG = 1 << 9;

	protected static final String VERTICAL_VERSION_EDEFAULT = null;

	protected String verticalVersion = VERTICAL_VERSION_EDEFAULT;

	protected static final int VERTICAL_VERSION_ESETFLAG = 1 << 10;

	protected ServerVersionRecordImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.SERVER_VERSION_RECORD;
	}

	public String getVerticalId() {
		return verticalId;
	}

	/**
	 * The old bit is read before being OR-ed in, so the notification's last argument is true only
	 * when this call first makes verticalId set: on a fresh object setVerticalId("x") sends old
	 * null, new "x", change true; a second call sends change false.
	 */
	public void setVerticalId(String newVerticalId) {
		String oldVerticalId = verticalId;
		verticalId = newVerticalId;
		boolean oldVerticalIdESet = (ALL_FLAGS & VERTICAL_ID_ESETFLAG) != 0;
		ALL_FLAGS |= VERTICAL_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.SERVER_VERSION_RECORD__VERTICAL_ID, oldVerticalId, verticalId, !oldVerticalIdESet));
	}

	/**
	 * Captures the old value and bit before clearing them, so the UNSET notification reports a
	 * set-state change only if the attribute was set.
	 */
	public void unsetVerticalId() {
		String oldVerticalId = verticalId;
		boolean oldVerticalIdESet = (ALL_FLAGS & VERTICAL_ID_ESETFLAG) != 0;
		verticalId = VERTICAL_ID_EDEFAULT;
		ALL_FLAGS &= ~VERTICAL_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.SERVER_VERSION_RECORD__VERTICAL_ID, oldVerticalId, VERTICAL_ID_EDEFAULT, oldVerticalIdESet));
	}

	public boolean isSetVerticalId() {
		return (ALL_FLAGS & VERTICAL_ID_ESETFLAG) != 0;
	}

	public String getVerticalVersion() {
		return verticalVersion;
	}

	public void setVerticalVersion(String newVerticalVersion) {
		String oldVerticalVersion = verticalVersion;
		verticalVersion = newVerticalVersion;
		boolean oldVerticalVersionESet = (ALL_FLAGS & VERTICAL_VERSION_ESETFLAG) != 0;
		ALL_FLAGS |= VERTICAL_VERSION_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.SERVER_VERSION_RECORD__VERTICAL_VERSION, oldVerticalVersion, verticalVersion, !oldVerticalVersionESet));
	}

	public void unsetVerticalVersion() {
		String oldVerticalVersion = verticalVersion;
		boolean oldVerticalVersionESet = (ALL_FLAGS & VERTICAL_VERSION_ESETFLAG) != 0;
		verticalVersion = VERTICAL_VERSION_EDEFAULT;
		ALL_FLAGS &= ~VERTICAL_VERSION_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.SERVER_VERSION_RECORD__VERTICAL_VERSION, oldVerticalVersion, VERTICAL_VERSION_EDEFAULT, oldVerticalVersionESet));
	}

	public boolean isSetVerticalVersion() {
		return (ALL_FLAGS & VERTICAL_VERSION_ESETFLAG) != 0;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case RepositoryPackage.SERVER_VERSION_RECORD__VERTICAL_ID:
				return getVerticalId();
			case RepositoryPackage.SERVER_VERSION_RECORD__VERTICAL_VERSION:
				return getVerticalVersion();
		}
		// IDs other than the two above are inherited features.
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case RepositoryPackage.SERVER_VERSION_RECORD__VERTICAL_ID:
				// A non-String value throws ClassCastException; null passes and marks verticalId
				// as set.
				setVerticalId((String) newValue);
				return;
			case RepositoryPackage.SERVER_VERSION_RECORD__VERTICAL_VERSION:
				setVerticalVersion((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case RepositoryPackage.SERVER_VERSION_RECORD__VERTICAL_ID:
				unsetVerticalId();
				return;
			case RepositoryPackage.SERVER_VERSION_RECORD__VERTICAL_VERSION:
				unsetVerticalVersion();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case RepositoryPackage.SERVER_VERSION_RECORD__VERTICAL_ID:
				return isSetVerticalId();
			case RepositoryPackage.SERVER_VERSION_RECORD__VERTICAL_VERSION:
				return isSetVerticalVersion();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints just the inherited form with no attribute values.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (verticalId: ");
		// Checks the bit, not the value, so an explicit null prints "verticalId: null" while a
		// never-set field prints "verticalId: <unset>".
		if (isSetVerticalId())
			result.append(verticalId);
		else
			result.append("<unset>");
		result.append(", verticalVersion: ");
		if (isSetVerticalVersion())
			result.append(verticalVersion);
		else
			result.append("<unset>");
		result.append(')');
		return result.toString();
	}
}
