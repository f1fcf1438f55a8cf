/*
 * Holds a component configuration as an EMF object: two lazily created reference lists of
 * per-service configurations, one for extension services and one for plain services, plus a single
 * reference to the component's description. Every feature can be unset as well as set. The lists
 * track that state themselves, while the single reference keeps a bit in ALL_FLAGS, so a reference
 * explicitly set to null still counts as set. The typed accessors do the work, and the reflective
 * eGet, eSet, eUnset and eIsSet route DtoPackage feature ids to them and hand any other id to the
 * superclass.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.common.model.impl.HelperImpl;
import com.ibm.team.repository.service.internal.dto.ComponentConfigDTO;
import com.ibm.team.repository.service.internal.dto.ComponentDTO;
import com.ibm.team.repository.service.internal.dto.ComponentExtensionServiceConfigDTO;
import com.ibm.team.repository.service.internal.dto.ComponentServiceConfigDTO;
import com.ibm.team.repository.service.internal.dto.DtoPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Component Config DTO</b></em>'.
 */
public class ComponentConfigDTOImpl extends HelperImpl implements ComponentConfigDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The cached value of the '{@link #getExtensionServices() <em>Extension Services</em>}' reference list.
	 */
	protected EList<ComponentExtensionServiceConfigDTO> extensionServices;

	/**
	 * The cached value of the '{@link #getServices() <em>Services</em>}' reference list.
	 */
	protected EList<ComponentServiceConfigDTO> services;

	/**
	 * The cached value of the '{@link #getComponentInfo() <em>Component Info</em>}' reference.
	 */
	protected ComponentDTO componentInfo;

	/**
	 * The flag representing whether the Component Info reference has been set.
	 */
	protected static final int COMPONENT_INFO_ESETFLAG = 1 << 3;

	/**
	 * Instances come from DtoFactoryImpl.createComponentConfigDTO.
	 */
	protected ComponentConfigDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Supplies the metaclass that EMF's reflective machinery reads features through; its
		// feature ids are the DtoPackage constants the switches below test.
		return DtoPackage.Literals.COMPONENT_CONFIG_DTO;
	}

	public EList<ComponentExtensionServiceConfigDTO> getExtensionServices() {
		// The list is built on first access, so an object whose lists were never read holds none;
		// the unset and isSet methods treat a null field as unset.
		if (extensionServices == null) {
			// The list checks each added element against the given class and reports changes on
			// this object under the given feature id. Being unsettable, it remembers whether it
			// has been set, and being resolving, it resolves proxy elements as they are read.
			extensionServices = new EObjectResolvingEList.Unsettable<ComponentExtensionServiceConfigDTO>(ComponentExtensionServiceConfigDTO.class, this, DtoPackage.COMPONENT_CONFIG_DTO__EXTENSION_SERVICES);
		}
		return extensionServices;
	}

	public void unsetExtensionServices() {
		// Does nothing if the list was never created; otherwise the list is cleared and marked
		// unset.
		if (extensionServices != null) ((InternalEList.Unsettable<?>)extensionServices).unset();
	}

	public boolean isSetExtensionServices() {
		// False both when the list was never created and when it exists but has since been unset.
		return extensionServices != null && ((InternalEList.Unsettable<?>)extensionServices).isSet();
	}

	public EList<ComponentServiceConfigDTO> getServices() {
		if (services == null) {
			services = new EObjectResolvingEList.Unsettable<ComponentServiceConfigDTO>(ComponentServiceConfigDTO.class, this, DtoPackage.COMPONENT_CONFIG_DTO__SERVICES);
		}
		return services;
	}

	public void unsetServices() {
		if (services != null) ((InternalEList.Unsettable<?>)services).unset();
	}

	public boolean isSetServices() {
		return services != null && ((InternalEList.Unsettable<?>)services).isSet();
	}

	public ComponentDTO getComponentInfo() {
		// A proxy stands for an object not yet loaded. eResolveProxy returns the loaded object, or
		// the same proxy if it cannot be resolved, and the field is overwritten so later reads
		// skip the work.
		if (componentInfo != null && componentInfo.eIsProxy()) {
			InternalEObject oldComponentInfo = (InternalEObject)componentInfo;
			componentInfo = (ComponentDTO)eResolveProxy(oldComponentInfo);
			// A RESOLVE notification goes out only when resolution produced a different object.
			if (componentInfo != oldComponentInfo) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, DtoPackage.COMPONENT_CONFIG_DTO__COMPONENT_INFO, oldComponentInfo, componentInfo));
			}
		}
		return componentInfo;
	}

	/**
	 * Returns the stored value, which may still be a proxy; eGet uses it when the caller asks not
	 * to resolve.
	 */
	public ComponentDTO basicGetComponentInfo() {
		return componentInfo;
	}

	public void setComponentInfo(ComponentDTO newComponentInfo) {
		ComponentDTO oldComponentInfo = componentInfo;
		componentInfo = newComponentInfo;
		// The old set state is read before the flag is raised, so the notification can say whether
		// this call moved the feature from unset to set. On a fresh object the first call passes
		// true and a second call passes false.
		boolean oldComponentInfoESet = (ALL_FLAGS & COMPONENT_INFO_ESETFLAG) != 0;
		ALL_FLAGS |= COMPONENT_INFO_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.COMPONENT_CONFIG_DTO__COMPONENT_INFO, oldComponentInfo, componentInfo, !oldComponentInfoESet));
	}

	public void unsetComponentInfo() {
		ComponentDTO oldComponentInfo = componentInfo;
		// The state is captured before clearing, so the UNSET notification reports whether
		// anything had been set. Unsetting twice in a row reports true, then false.
		boolean oldComponentInfoESet = (ALL_FLAGS & COMPONENT_INFO_ESETFLAG) != 0;
		componentInfo = null;
		ALL_FLAGS &= ~COMPONENT_INFO_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.COMPONENT_CONFIG_DTO__COMPONENT_INFO, oldComponentInfo, null, oldComponentInfoESet));
	}

	public boolean isSetComponentInfo() {
		// Reads the flag rather than the field, so a reference set to null still counts as set.
		return (ALL_FLAGS & COMPONENT_INFO_ESETFLAG) != 0;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.COMPONENT_CONFIG_DTO__EXTENSION_SERVICES:
				return getExtensionServices();
			case DtoPackage.COMPONENT_CONFIG_DTO__SERVICES:
				return getServices();
			case DtoPackage.COMPONENT_CONFIG_DTO__COMPONENT_INFO:
				// The resolve argument chooses between the proxy-resolving getter and the raw
				// field.
				if (resolve) return getComponentInfo();
				return basicGetComponentInfo();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.COMPONENT_CONFIG_DTO__EXTENSION_SERVICES:
				// Replaces the whole list: it is emptied first, then filled from newValue, which
				// must be a Collection. A value of another type fails at the cast after the list
				// has already been cleared.
				getExtensionServices().clear();
				getExtensionServices().addAll((Collection<? extends ComponentExtensionServiceConfigDTO>)newValue);
				return;
			case DtoPackage.COMPONENT_CONFIG_DTO__SERVICES:
				getServices().clear();
				getServices().addAll((Collection<? extends ComponentServiceConfigDTO>)newValue);
				return;
			case DtoPackage.COMPONENT_CONFIG_DTO__COMPONENT_INFO:
				setComponentInfo((ComponentDTO)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.COMPONENT_CONFIG_DTO__EXTENSION_SERVICES:
				unsetExtensionServices();
				return;
			case DtoPackage.COMPONENT_CONFIG_DTO__SERVICES:
				unsetServices();
				return;
			case DtoPackage.COMPONENT_CONFIG_DTO__COMPONENT_INFO:
				unsetComponentInfo();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.COMPONENT_CONFIG_DTO__EXTENSION_SERVICES:
				return isSetExtensionServices();
			case DtoPackage.COMPONENT_CONFIG_DTO__SERVICES:
				return isSetServices();
			case DtoPackage.COMPONENT_CONFIG_DTO__COMPONENT_INFO:
				return isSetComponentInfo();
		}
		return super.eIsSet(featureID);
	}

} //ComponentConfigDTOImpl
