/*
 * Mapping event item that holds a contained list of URL change events, an application rename
 * status and an event ID. The two single-valued features record in bits of the inherited ALL_FLAGS
 * word whether they were explicitly set, so a value equal to the default can still count as set.
 * The list counts as set only when it is non-empty. The typed accessors fire EMF notifications,
 * and the reflective eGet, eSet, eUnset and eIsSet switches route the three feature IDs to them
 * and pass any other ID up to the superclass.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.AppRenameStatus;
import com.ibm.team.repository.common.model.MappingEvent;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.URLChangeEvent;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * The implementation of the model object '<em><b>Mapping Event</b></em>'.
 */
public class MappingEventImpl extends SimpleItemImpl implements MappingEvent {
	/**
	 * Created on first access by getURLChanges. Until then it stays null, which eIsSet treats as
	 * empty.
	 */
	protected EList<URLChangeEvent> URLChanges;

	/**
	 * The starting value, and the value that a null or unset status falls back to. It is also the
	 * first literal that RepositoryPackageImpl registers for the AppRenameStatus enum.
	 */
	protected static final AppRenameStatus APP_RENAME_STATUS_EDEFAULT = AppRenameStatus.NOT_STARTED_LITERAL;

	protected AppRenameStatus appRenameStatus = APP_RENAME_STATUS_EDEFAULT;

	/**
	 * Bit 9 (value 512) of ALL_FLAGS, with EVENT_ID_ESETFLAG at bit 10 (value 1024). Neither bit
	 * may overlap any other bit kept in that shared word.
	 */
	protected static final int APP_RENAME_STATUS_ESETFLAG = 1 << 9;

	protected UUID eventId;

	protected static final int EVENT_ID_ESETFLAG = 1 << 10;

	protected MappingEventImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.MAPPING_EVENT;
	}

	public EList<URLChangeEvent> getURLChanges() {
		if (URLChanges == null) {
			// A containment list: adding an event makes this item its container. The feature ID
			// lets the list report changes and inverse removals against URLChanges.
			URLChanges = new EObjectContainmentEList<URLChangeEvent>(URLChangeEvent.class, this, RepositoryPackage.MAPPING_EVENT__URL_CHANGES);
		}
		return URLChanges;
	}

	public AppRenameStatus getAppRenameStatus() {
		return appRenameStatus;
	}

	public void setAppRenameStatus(AppRenameStatus newAppRenameStatus) {
		AppRenameStatus oldAppRenameStatus = appRenameStatus;
		// A null argument stores the default, so this field never holds null. The set bit is still
		// raised, which leaves the feature set with the value NOT_STARTED.
		appRenameStatus = newAppRenameStatus == null ? APP_RENAME_STATUS_EDEFAULT : newAppRenameStatus;
		// The last argument of the notification below is true only on a change from unset to set.
		// The first call after creation sees the bit clear and reports true; later calls report
		// false.
		boolean oldAppRenameStatusESet = (ALL_FLAGS & APP_RENAME_STATUS_ESETFLAG) != 0;
		ALL_FLAGS |= APP_RENAME_STATUS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.MAPPING_EVENT__APP_RENAME_STATUS, oldAppRenameStatus, appRenameStatus, !oldAppRenameStatusESet));
	}

	public void unsetAppRenameStatus() {
		AppRenameStatus oldAppRenameStatus = appRenameStatus;
		// Read before the bit is cleared, so the UNSET notification can report whether this call
		// moved the feature from set to unset.
		boolean oldAppRenameStatusESet = (ALL_FLAGS & APP_RENAME_STATUS_ESETFLAG) != 0;
		appRenameStatus = APP_RENAME_STATUS_EDEFAULT;
		ALL_FLAGS &= ~APP_RENAME_STATUS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.MAPPING_EVENT__APP_RENAME_STATUS, oldAppRenameStatus, APP_RENAME_STATUS_EDEFAULT, oldAppRenameStatusESet));
	}

	public boolean isSetAppRenameStatus() {
		return (ALL_FLAGS & APP_RENAME_STATUS_ESETFLAG) != 0;
	}

	public UUID getEventId() {
		return eventId;
	}

	public void setEventId(UUID newEventId) {
		UUID oldEventId = eventId;
		eventId = newEventId;
		boolean oldEventIdESet = (ALL_FLAGS & EVENT_ID_ESETFLAG) != 0;
		ALL_FLAGS |= EVENT_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.MAPPING_EVENT__EVENT_ID, oldEventId, eventId, !oldEventIdESet));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case RepositoryPackage.MAPPING_EVENT__URL_CHANGES:
				// Runs when a URL change event leaves this container. basicRemove drops it from
				// the list without starting the inverse update again.
				return ((InternalEList<?>) getURLChanges()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case RepositoryPackage.MAPPING_EVENT__URL_CHANGES:
				return getURLChanges();
			case RepositoryPackage.MAPPING_EVENT__APP_RENAME_STATUS:
				return getAppRenameStatus();
			case RepositoryPackage.MAPPING_EVENT__EVENT_ID:
				return getEventId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case RepositoryPackage.MAPPING_EVENT__URL_CHANGES:
				// Clearing first detaches every current child. Because the same list object is
				// emptied before the copy, passing getURLChanges() itself leaves it empty.
				getURLChanges().clear();
				getURLChanges().addAll((Collection<? extends URLChangeEvent>) newValue);
				return;
			case RepositoryPackage.MAPPING_EVENT__APP_RENAME_STATUS:
				setAppRenameStatus((AppRenameStatus) newValue);
				return;
			case RepositoryPackage.MAPPING_EVENT__EVENT_ID:
				setEventId((UUID) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case RepositoryPackage.MAPPING_EVENT__URL_CHANGES:
				getURLChanges().clear();
				return;
			case RepositoryPackage.MAPPING_EVENT__APP_RENAME_STATUS:
				unsetAppRenameStatus();
				return;
			case RepositoryPackage.MAPPING_EVENT__EVENT_ID:
				// Resets the ID to null and clears its set bit directly instead of going through a
				// setter, so eIsSet then reports false.
				eventId = null;
				ALL_FLAGS &= ~EVENT_ID_ESETFLAG;
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case RepositoryPackage.MAPPING_EVENT__URL_CHANGES:
				// Checks the field rather than calling getURLChanges, so asking whether the list
				// is set never creates it.
				return URLChanges != null && !URLChanges.isEmpty();
			case RepositoryPackage.MAPPING_EVENT__APP_RENAME_STATUS:
				return isSetAppRenameStatus();
			case RepositoryPackage.MAPPING_EVENT__EVENT_ID:
				return (ALL_FLAGS & EVENT_ID_ESETFLAG) != 0;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form. Otherwise the status is appended, or <unset>
		// when its bit is clear; the event ID and the URL changes are left out.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (appRenameStatus: ");
		if (isSetAppRenameStatus())
			result.append(appRenameStatus);
		else
			result.append("<unset>");
		result.append(')');
		return result.toString();
	}
}
