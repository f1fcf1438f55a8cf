/*
 * Links one service to one service configuration as an EMF object with two single-valued,
 * unsettable references. Each reference records its set state in its own ALL_FLAGS bit, so
 * explicitly storing null differs from never setting it. The getters resolve proxies lazily and
 * write the result back, while the basic getters hand out the stored value untouched. The
 * reflective switch methods map DtoPackage feature ids onto these typed methods and fall through
 * to the superclass for other ids.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.common.model.impl.HelperImpl;
import com.ibm.team.repository.service.internal.dto.ComponentServiceConfigDTO;
import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.ServiceConfigurationDTO;
import com.ibm.team.repository.service.internal.dto.ServiceDTO;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Component Service Config DTO</b></em>'.
 */
public class ComponentServiceConfigDTOImpl extends HelperImpl implements ComponentServiceConfigDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The cached value of the '{@link #getService() <em>Service</em>}' reference.
	 */
	protected ServiceDTO service;

	/**
	 * The flag representing whether the Service reference has been set.
	 */
	protected static final int SERVICE_ESETFLAG = 1 << 1;

	/**
	 * The cached value of the '{@link #getConfig() <em>Config</em>}' reference.
	 */
	protected ServiceConfigurationDTO config;

	/**
	 * The flag representing whether the Config reference has been set.
	 */
	protected static final int CONFIG_ESETFLAG = 1 << 2;

	/**
	 * Instances come from DtoFactoryImpl.createComponentServiceConfigDTO.
	 */
	protected ComponentServiceConfigDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.COMPONENT_SERVICE_CONFIG_DTO;
	}

	public ServiceDTO getService() {
		// A stored proxy is resolved on read and the field is overwritten with the outcome, which
		// is the proxy itself when it cannot be loaded.
		if (service != null && service.eIsProxy()) {
			InternalEObject oldService = (InternalEObject)service;
			service = (ServiceDTO)eResolveProxy(oldService);
			// No RESOLVE event is sent when resolution returned the same object.
			if (service != oldService) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, DtoPackage.COMPONENT_SERVICE_CONFIG_DTO__SERVICE, oldService, service));
			}
		}
		return service;
	}

	/**
	 * Skips proxy resolution; callers get exactly what was stored.
	 */
	public ServiceDTO basicGetService() {
		return service;
	}

	public void setService(ServiceDTO newService) {
		ServiceDTO oldService = service;
		service = newService;
		// Reading the old bit first lets the notification report an unset-to-set transition. For
		// example, the first setService(x) on a new object passes true and any later call passes
		// false.
		boolean oldServiceESet = (ALL_FLAGS & SERVICE_ESETFLAG) != 0;
		ALL_FLAGS |= SERVICE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.COMPONENT_SERVICE_CONFIG_DTO__SERVICE, oldService, service, !oldServiceESet));
	}

	public void unsetService() {
		ServiceDTO oldService = service;
		boolean oldServiceESet = (ALL_FLAGS & SERVICE_ESETFLAG) != 0;
		// Sets the field to null and clears the service bit, after capturing both so the UNSET
		// notification carries the old value and prior set state.
		service = null;
		ALL_FLAGS &= ~SERVICE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.COMPONENT_SERVICE_CONFIG_DTO__SERVICE, oldService, null, oldServiceESet));
	}

	public boolean isSetService() {
		// Answers from the flag only, independent of whether the field is null.
		return (ALL_FLAGS & SERVICE_ESETFLAG) != 0;
	}

	public ServiceConfigurationDTO getConfig() {
		// Resolves a proxied configuration the same way as getService and reports under the config
		// feature id.
		if (config != null && config.eIsProxy()) {
			InternalEObject oldConfig = (InternalEObject)config;
			config = (ServiceConfigurationDTO)eResolveProxy(oldConfig);
			if (config != oldConfig) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, DtoPackage.COMPONENT_SERVICE_CONFIG_DTO__CONFIG, oldConfig, config));
			}
		}
		return config;
	}

	/**
	 * Returns the stored configuration without resolving it.
	 */
	public ServiceConfigurationDTO basicGetConfig() {
		return config;
	}

	public void setConfig(ServiceConfigurationDTO newConfig) {
		ServiceConfigurationDTO oldConfig = config;
		config = newConfig;
		// CONFIG_ESETFLAG is a separate bit, so setting the configuration leaves the service's set
		// state alone.
		boolean oldConfigESet = (ALL_FLAGS & CONFIG_ESETFLAG) != 0;
		ALL_FLAGS |= CONFIG_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.COMPONENT_SERVICE_CONFIG_DTO__CONFIG, oldConfig, config, !oldConfigESet));
	}

	public void unsetConfig() {
		ServiceConfigurationDTO oldConfig = config;
		boolean oldConfigESet = (ALL_FLAGS & CONFIG_ESETFLAG) != 0;
		// Clears only the configuration and its bit.
		config = null;
		ALL_FLAGS &= ~CONFIG_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.COMPONENT_SERVICE_CONFIG_DTO__CONFIG, oldConfig, null, oldConfigESet));
	}

	public boolean isSetConfig() {
		return (ALL_FLAGS & CONFIG_ESETFLAG) != 0;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.COMPONENT_SERVICE_CONFIG_DTO__SERVICE:
				// Passing resolve as false avoids loading a proxied target.
				if (resolve) return getService();
				return basicGetService();
			case DtoPackage.COMPONENT_SERVICE_CONFIG_DTO__CONFIG:
				if (resolve) return getConfig();
				return basicGetConfig();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.COMPONENT_SERVICE_CONFIG_DTO__SERVICE:
				// The cast runs before setService, so a wrong-typed value leaves the reference
				// unchanged.
				setService((ServiceDTO)newValue);
				return;
			case DtoPackage.COMPONENT_SERVICE_CONFIG_DTO__CONFIG:
				setConfig((ServiceConfigurationDTO)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.COMPONENT_SERVICE_CONFIG_DTO__SERVICE:
				unsetService();
				return;
			case DtoPackage.COMPONENT_SERVICE_CONFIG_DTO__CONFIG:
				unsetConfig();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.COMPONENT_SERVICE_CONFIG_DTO__SERVICE:
				return isSetService();
			case DtoPackage.COMPONENT_SERVICE_CONFIG_DTO__CONFIG:
				return isSetConfig();
		}
		return super.eIsSet(featureID);
	}

} //ComponentServiceConfigDTOImpl
