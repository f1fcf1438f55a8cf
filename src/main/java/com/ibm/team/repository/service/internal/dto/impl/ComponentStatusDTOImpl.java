/*
 * Reports a component's status as an EMF object: a lazily created, unsettable list of per-service
 * statuses plus a single reference to the component description. The list tracks its own set
 * state, while the component reference keeps a bit in ALL_FLAGS, so a component set to null still
 * counts as set. The typed accessors carry the logic, and eGet, eSet, eUnset and eIsSet dispatch
 * on DtoPackage feature ids to them, deferring any other id to EObjectImpl. Setters and unsetters
 * notify listeners only when notification is required.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.ComponentDTO;
import com.ibm.team.repository.service.internal.dto.ComponentStatusDTO;
import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.ServiceStatusDTO;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Component Status DTO</b></em>'.
 */
public class ComponentStatusDTOImpl extends EObjectImpl implements ComponentStatusDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The cached value of the '{@link #getServiceStatuses() <em>Service Statuses</em>}' reference list.
	 */
	protected EList<ServiceStatusDTO> serviceStatuses;

	/**
	 * The cached value of the '{@link #getComponent() <em>Component</em>}' reference.
	 */
	protected ComponentDTO component;

	/**
	 * The flag representing whether the Component reference has been set.
	 */
	protected static final int COMPONENT_ESETFLAG = 1 << 1;

	/**
	 * Instances come from DtoFactoryImpl.createComponentStatusDTO.
	 */
	protected ComponentStatusDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.COMPONENT_STATUS_DTO;
	}

	public EList<ServiceStatusDTO> getServiceStatuses() {
		// Until first read the field is null, which isSetServiceStatuses and unsetServiceStatuses
		// treat as unset with nothing to clear.
		if (serviceStatuses == null) {
			// The list type-checks elements as service statuses, resolves proxy elements on read
			// and remembers whether it has been set.
			serviceStatuses = new EObjectResolvingEList.Unsettable<ServiceStatusDTO>(ServiceStatusDTO.class, this, DtoPackage.COMPONENT_STATUS_DTO__SERVICE_STATUSES);
		}
		return serviceStatuses;
	}

	public void unsetServiceStatuses() {
		// A list that exists is cleared and marked unset; a missing one is left missing.
		if (serviceStatuses != null) ((InternalEList.Unsettable<?>)serviceStatuses).unset();
	}

	public boolean isSetServiceStatuses() {
		// True only for a created list that has not been unset since.
		return serviceStatuses != null && ((InternalEList.Unsettable<?>)serviceStatuses).isSet();
	}

	public ComponentDTO getComponent() {
		// A proxied component is resolved on read and cached in the field; a RESOLVE notification
		// follows only if the object changed.
		if (component != null && component.eIsProxy()) {
			InternalEObject oldComponent = (InternalEObject)component;
			component = (ComponentDTO)eResolveProxy(oldComponent);
			if (component != oldComponent) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, DtoPackage.COMPONENT_STATUS_DTO__COMPONENT, oldComponent, component));
			}
		}
		return component;
	}

	/**
	 * Returns the stored component, possibly a proxy, without loading it.
	 */
	public ComponentDTO basicGetComponent() {
		return component;
	}

	public void setComponent(ComponentDTO newComponent) {
		ComponentDTO oldComponent = component;
		component = newComponent;
		// Captures the prior set state before raising the bit, so the notification's last argument
		// is true only on the first set after creation or an unset.
		boolean oldComponentESet = (ALL_FLAGS & COMPONENT_ESETFLAG) != 0;
		ALL_FLAGS |= COMPONENT_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.COMPONENT_STATUS_DTO__COMPONENT, oldComponent, component, !oldComponentESet));
	}

	public void unsetComponent() {
		ComponentDTO oldComponent = component;
		boolean oldComponentESet = (ALL_FLAGS & COMPONENT_ESETFLAG) != 0;
		// Clearing both field and bit makes isSetComponent false; setComponent(null) would instead
		// leave it true.
		component = null;
		ALL_FLAGS &= ~COMPONENT_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.COMPONENT_STATUS_DTO__COMPONENT, oldComponent, null, oldComponentESet));
	}

	public boolean isSetComponent() {
		// Set state comes from the flag, not from the field's value.
		return (ALL_FLAGS & COMPONENT_ESETFLAG) != 0;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.COMPONENT_STATUS_DTO__SERVICE_STATUSES:
				return getServiceStatuses();
			case DtoPackage.COMPONENT_STATUS_DTO__COMPONENT:
				// The resolve argument chooses between loading a proxy and returning the stored
				// value.
				if (resolve) return getComponent();
				return basicGetComponent();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.COMPONENT_STATUS_DTO__SERVICE_STATUSES:
				// Empties the list, then adds every element of newValue. A value that is not a
				// Collection fails at the cast after the list has already been cleared.
				getServiceStatuses().clear();
				getServiceStatuses().addAll((Collection<? extends ServiceStatusDTO>)newValue);
				return;
			case DtoPackage.COMPONENT_STATUS_DTO__COMPONENT:
				setComponent((ComponentDTO)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.COMPONENT_STATUS_DTO__SERVICE_STATUSES:
				unsetServiceStatuses();
				return;
			case DtoPackage.COMPONENT_STATUS_DTO__COMPONENT:
				unsetComponent();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.COMPONENT_STATUS_DTO__SERVICE_STATUSES:
				return isSetServiceStatuses();
			case DtoPackage.COMPONENT_STATUS_DTO__COMPONENT:
				return isSetComponent();
		}
		return super.eIsSet(featureID);
	}

} //ComponentStatusDTOImpl
