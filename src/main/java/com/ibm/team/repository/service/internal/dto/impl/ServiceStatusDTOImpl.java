/*
 * Holds a model object that pairs a StatusDTO reference with a ServiceDTO reference, each optional
 * and each tracked by its own bit in ALL_FLAGS. Either reference may hold an EMF proxy. The public
 * getters resolve a proxy on read, store the resolved object back into the field and send a
 * RESOLVE notification, while the basicGet methods return the field untouched. The reflective eGet
 * uses its resolve argument to choose between the two, and eSet, eUnset and eIsSet forward to the
 * typed setters, unsetters and isSet checks.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.ServiceDTO;
import com.ibm.team.repository.service.internal.dto.ServiceStatusDTO;
import com.ibm.team.repository.service.internal.dto.StatusDTO;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Service Status DTO</b></em>'.
 */
public class ServiceStatusDTOImpl extends EObjectImpl implements ServiceStatusDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The cached value of the '{@link #getStatus() <em>Status</em>}' reference.
	 */
	protected StatusDTO status;

	/**
	 * The flag representing whether the Status reference has been set.
	 */
	protected static final int STATUS_ESETFLAG = 1 << 0;

	/**
	 * The cached value of the '{@link #getService() <em>Service</em>}' reference.
	 */
	protected ServiceDTO service;

	/**
	 * The flag representing whether the Service reference has been set.
	 */
	protected static final int SERVICE_ESETFLAG = 1 << 1;

	/**
	 * Instances come from DtoFactoryImpl.createServiceStatusDTO.
	 */
	protected ServiceStatusDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.SERVICE_STATUS_DTO;
	}

	/**
	 * Resolution is attempted on each read while the field still holds a proxy. If eResolveProxy
	 * hands back the same object, the field is unchanged and no RESOLVE notification is sent.
	 */
	public StatusDTO getStatus() {
		if (status != null && status.eIsProxy()) {
			InternalEObject oldStatus = (InternalEObject)status;
			status = (StatusDTO)eResolveProxy(oldStatus);
			if (status != oldStatus) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, DtoPackage.SERVICE_STATUS_DTO__STATUS, oldStatus, status));
			}
		}
		return status;
	}

	/**
	 * Returns the stored object without resolving, so the result may be a proxy; eGet uses this
	 * when resolve is false.
	 */
	public StatusDTO basicGetStatus() {
		return status;
	}

	/**
	 * setStatus(null) stores null but keeps bit 0 raised, which eIsSet reports as set; only
	 * unsetStatus clears the bit.
	 */
	public void setStatus(StatusDTO newStatus) {
		StatusDTO oldStatus = status;
		status = newStatus;
		boolean oldStatusESet = (ALL_FLAGS & STATUS_ESETFLAG) != 0;
		ALL_FLAGS |= STATUS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SERVICE_STATUS_DTO__STATUS, oldStatus, status, !oldStatusESet));
	}

	/**
	 * Drops the reference and clears bit 0. The notification reports a set-state change only if
	 * the bit was raised before.
	 */
	public void unsetStatus() {
		StatusDTO oldStatus = status;
		boolean oldStatusESet = (ALL_FLAGS & STATUS_ESETFLAG) != 0;
		status = null;
		ALL_FLAGS &= ~STATUS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVICE_STATUS_DTO__STATUS, oldStatus, null, oldStatusESet));
	}

	public boolean isSetStatus() {
		return (ALL_FLAGS & STATUS_ESETFLAG) != 0;
	}

	/**
	 * Same lazy proxy resolution as getStatus, applied to the service reference and its own
	 * feature id.
	 */
	public ServiceDTO getService() {
		if (service != null && service.eIsProxy()) {
			InternalEObject oldService = (InternalEObject)service;
			service = (ServiceDTO)eResolveProxy(oldService);
			if (service != oldService) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, DtoPackage.SERVICE_STATUS_DTO__SERVICE, oldService, service));
			}
		}
		return service;
	}

	public ServiceDTO basicGetService() {
		return service;
	}

	/**
	 * As with setStatus, a null argument still raises bit 1, so null-but-set stays distinct from
	 * unset.
	 */
	public void setService(ServiceDTO newService) {
		ServiceDTO oldService = service;
		service = newService;
		boolean oldServiceESet = (ALL_FLAGS & SERVICE_ESETFLAG) != 0;
		ALL_FLAGS |= SERVICE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SERVICE_STATUS_DTO__SERVICE, oldService, service, !oldServiceESet));
	}

	public void unsetService() {
		ServiceDTO oldService = service;
		boolean oldServiceESet = (ALL_FLAGS & SERVICE_ESETFLAG) != 0;
		service = null;
		ALL_FLAGS &= ~SERVICE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVICE_STATUS_DTO__SERVICE, oldService, null, oldServiceESet));
	}

	public boolean isSetService() {
		return (ALL_FLAGS & SERVICE_ESETFLAG) != 0;
	}

	/**
	 * With resolve false the raw field is returned, so a caller can inspect a proxy without
	 * triggering its resolution.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.SERVICE_STATUS_DTO__STATUS:
				if (resolve) return getStatus();
				return basicGetStatus();
			case DtoPackage.SERVICE_STATUS_DTO__SERVICE:
				if (resolve) return getService();
				return basicGetService();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * A value of the wrong reference type fails the cast with ClassCastException before any field
	 * changes.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.SERVICE_STATUS_DTO__STATUS:
				setStatus((StatusDTO)newValue);
				return;
			case DtoPackage.SERVICE_STATUS_DTO__SERVICE:
				setService((ServiceDTO)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.SERVICE_STATUS_DTO__STATUS:
				unsetStatus();
				return;
			case DtoPackage.SERVICE_STATUS_DTO__SERVICE:
				unsetService();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.SERVICE_STATUS_DTO__STATUS:
				return isSetStatus();
			case DtoPackage.SERVICE_STATUS_DTO__SERVICE:
				return isSetService();
		}
		return super.eIsSet(featureID);
	}

} //ServiceStatusDTOImpl
