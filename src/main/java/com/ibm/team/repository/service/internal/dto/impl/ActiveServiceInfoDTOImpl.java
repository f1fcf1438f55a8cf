/*
 * Holds an EMF model object with a contained list of ActiveServiceDTO objects and one unsettable
 * long. The list is created lazily as an unsettable containment list that tracks its own set
 * state, while the long keeps its set state in a bit of ALL_FLAGS. The reflective eGet, eSet,
 * eUnset and eIsSet methods route DtoPackage feature ids to the typed accessors, and
 * eInverseRemove lets EMF detach a contained element when it moves to another container.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.ActiveServiceDTO;
import com.ibm.team.repository.service.internal.dto.ActiveServiceInfoDTO;
import com.ibm.team.repository.service.internal.dto.DtoPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Active Service Info DTO</b></em>'.
 */
public class ActiveServiceInfoDTOImpl extends EObjectImpl implements ActiveServiceInfoDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The cached value of the '{@link #getServices() <em>Services</em>}' reference list.
	 */
	protected EList<ActiveServiceDTO> services;

	/**
	 * The default value of the '{@link #getCurrentTime() <em>Current Time</em>}' attribute.
	 */
	protected static final long CURRENT_TIME_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getCurrentTime() <em>Current Time</em>}' attribute.
	 */
	protected long currentTime = CURRENT_TIME_EDEFAULT;

	/**
	 * The flag representing whether the Current Time attribute has been set.
	 */
	protected static final int CURRENT_TIME_ESETFLAG = 1 << 1;

	/**
	 * Instances come from DtoFactoryImpl.createActiveServiceInfoDTO.
	 */
	protected ActiveServiceInfoDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.ACTIVE_SERVICE_INFO_DTO;
	}

	/**
	 * Creates the list on first access; calling this alone does not mark the feature as set, and
	 * because the list is a containment list, an ActiveServiceDTO added to it gets this object as
	 * its container.
	 */
	public EList<ActiveServiceDTO> getServices() {
		if (services == null) {
			services = new EObjectContainmentEList.Unsettable<ActiveServiceDTO>(ActiveServiceDTO.class, this, DtoPackage.ACTIVE_SERVICE_INFO_DTO__SERVICES);
		}
		return services;
	}

	/**
	 * Does nothing when the list was never created; otherwise the unsettable list empties itself
	 * and records that it is unset.
	 */
	public void unsetServices() {
		if (services != null) ((InternalEList.Unsettable<?>)services).unset();
	}

	/**
	 * False until the list exists and has been marked set, so a plain getServices call still
	 * leaves this false.
	 */
	public boolean isSetServices() {
		return services != null && ((InternalEList.Unsettable<?>)services).isSet();
	}

	public long getCurrentTime() {
		return currentTime;
	}

	/**
	 * Uses bit 1 (value 2); nothing in this class uses bit 0, because the services list tracks its
	 * own set state.
	 */
	public void setCurrentTime(long newCurrentTime) {
		long oldCurrentTime = currentTime;
		currentTime = newCurrentTime;
		boolean oldCurrentTimeESet = (ALL_FLAGS & CURRENT_TIME_ESETFLAG) != 0;
		ALL_FLAGS |= CURRENT_TIME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.ACTIVE_SERVICE_INFO_DTO__CURRENT_TIME, oldCurrentTime, currentTime, !oldCurrentTimeESet));
	}

	public void unsetCurrentTime() {
		long oldCurrentTime = currentTime;
		boolean oldCurrentTimeESet = (ALL_FLAGS & CURRENT_TIME_ESETFLAG) != 0;
		currentTime = CURRENT_TIME_EDEFAULT;
		ALL_FLAGS &= ~CURRENT_TIME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.ACTIVE_SERVICE_INFO_DTO__CURRENT_TIME, oldCurrentTime, CURRENT_TIME_EDEFAULT, oldCurrentTimeESet));
	}

	public boolean isSetCurrentTime() {
		return (ALL_FLAGS & CURRENT_TIME_ESETFLAG) != 0;
	}

	/**
	 * Called by EMF when a contained element leaves this object, so it is taken out of services
	 * with basicRemove, which removes without starting another inverse update.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case DtoPackage.ACTIVE_SERVICE_INFO_DTO__SERVICES:
				return ((InternalEList<?>)getServices()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.ACTIVE_SERVICE_INFO_DTO__SERVICES:
				return getServices();
			case DtoPackage.ACTIVE_SERVICE_INFO_DTO__CURRENT_TIME:
				return Long.valueOf(getCurrentTime());
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			// Replaces the whole contents: the list is cleared, then everything in newValue is
			// added, and newValue must be a Collection of ActiveServiceDTO.
			case DtoPackage.ACTIVE_SERVICE_INFO_DTO__SERVICES:
				getServices().clear();
				getServices().addAll((Collection<? extends ActiveServiceDTO>)newValue);
				return;
			case DtoPackage.ACTIVE_SERVICE_INFO_DTO__CURRENT_TIME:
				setCurrentTime(((Long)newValue).longValue());
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.ACTIVE_SERVICE_INFO_DTO__SERVICES:
				unsetServices();
				return;
			case DtoPackage.ACTIVE_SERVICE_INFO_DTO__CURRENT_TIME:
				unsetCurrentTime();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.ACTIVE_SERVICE_INFO_DTO__SERVICES:
				return isSetServices();
			case DtoPackage.ACTIVE_SERVICE_INFO_DTO__CURRENT_TIME:
				return isSetCurrentTime();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Prints only currentTime, or <unset>; the services list is not included.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (currentTime: ");
		if ((ALL_FLAGS & CURRENT_TIME_ESETFLAG) != 0) result.append(currentTime); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //ActiveServiceInfoDTOImpl
