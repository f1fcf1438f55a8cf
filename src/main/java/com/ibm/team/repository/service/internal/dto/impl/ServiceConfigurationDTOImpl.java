/*
 * Holds a model object with two optional string attributes and a list of references to
 * configuration property objects. It builds on the EMF object base, so changes can be reported to
 * attached adapters. Each string attribute keeps its value in a field plus its own bit in
 * ALL_FLAGS, so an attribute explicitly set to null can be told apart from one never set. The list
 * keeps its own set state instead. The typed setters, unsetters and isSet checks hold the logic.
 * The reflective eGet, eSet, eUnset and eIsSet route a feature id to them and pass any other id to
 * the base class.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.ConfigurationPropertyDTO;
import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.ServiceConfigurationDTO;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Service Configuration DTO</b></em>'.
 */
public class ServiceConfigurationDTOImpl extends EObjectImpl implements ServiceConfigurationDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #getService() <em>Service</em>}' attribute.
	 */
	protected static final String SERVICE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getService() <em>Service</em>}' attribute.
	 */
	protected String service = SERVICE_EDEFAULT;

	/**
	 * The flag representing whether the Service attribute has been set.
	 */
	protected static final int SERVICE_ESETFLAG = 1 << 0;

	/**
	 * The cached value of the '{@link #getProperties() <em>Properties</em>}' reference list.
	 */
	protected EList<ConfigurationPropertyDTO> properties;

	/**
	 * The default value of the '{@link #getImplementationClassName() <em>Implementation Class Name</em>}' attribute.
	 */
	protected static final String IMPLEMENTATION_CLASS_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getImplementationClassName() <em>Implementation Class Name</em>}' attribute.
	 */
	protected String implementationClassName = IMPLEMENTATION_CLASS_NAME_EDEFAULT;

	/**
	 * The flag representing whether the Implementation Class Name attribute has been set.
	 */
	protected static final int IMPLEMENTATION_CLASS_NAME_ESETFLAG = 1 << 2;

	/**
	 * Instances come from DtoFactoryImpl.createServiceConfigurationDTO.
	 */
	protected ServiceConfigurationDTOImpl() {
		super();
	}

	/**
	 * Returns the metaclass from DtoPackage that describes this object's features. The EMF base
	 * class looks up features through it.
	 */
	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.SERVICE_CONFIGURATION_DTO;
	}

	public String getService() {
		return service;
	}

	/**
	 * Stores the new value, null included, and marks the attribute set. The old bit is read before
	 * it is raised, so the notification's last argument is true only when this call moves the
	 * attribute from unset to set. The first call passes true; a second call passes false.
	 */
	public void setService(String newService) {
		String oldService = service;
		service = newService;
		boolean oldServiceESet = (ALL_FLAGS & SERVICE_ESETFLAG) != 0;
		ALL_FLAGS |= SERVICE_ESETFLAG;
		// The notification object is built only when adapters are listening, so with no observers
		// a set costs only the field writes.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SERVICE_CONFIGURATION_DTO__SERVICE, oldService, service, !oldServiceESet));
	}

	/**
	 * Restores null and clears bit 0. The notification reports a set-state change only if the bit
	 * was raised before this call, so unsetting an attribute that is already unset reports no such
	 * change.
	 */
	public void unsetService() {
		String oldService = service;
		boolean oldServiceESet = (ALL_FLAGS & SERVICE_ESETFLAG) != 0;
		service = SERVICE_EDEFAULT;
		ALL_FLAGS &= ~SERVICE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVICE_CONFIGURATION_DTO__SERVICE, oldService, SERVICE_EDEFAULT, oldServiceESet));
	}

	/**
	 * Tests only the flag, not the value: after setService(null) this returns true even though
	 * getService() returns null.
	 */
	public boolean isSetService() {
		return (ALL_FLAGS & SERVICE_ESETFLAG) != 0;
	}

	/**
	 * Creates the list on first access. Until then isSetProperties returns false and
	 * unsetProperties does nothing. Creating the list does not by itself mark the feature set. The
	 * elements are referenced, not contained, so the property objects keep their own container.
	 */
	public EList<ConfigurationPropertyDTO> getProperties() {
		if (properties == null) {
			properties = new EObjectResolvingEList.Unsettable<ConfigurationPropertyDTO>(ConfigurationPropertyDTO.class, this, DtoPackage.SERVICE_CONFIGURATION_DTO__PROPERTIES);
		}
		return properties;
	}

	public void unsetProperties() {
		// Clears the list and marks it unset through the list's own state rather than ALL_FLAGS. A
		// list that was never created is already unset.
		if (properties != null) ((InternalEList.Unsettable<?>)properties).unset();
	}

	public boolean isSetProperties() {
		// The null check lets this answer false without forcing the list into existence.
		return properties != null && ((InternalEList.Unsettable<?>)properties).isSet();
	}

	public String getImplementationClassName() {
		return implementationClassName;
	}

	/**
	 * Same sequence as setService but with bit 2: write the value, sample the old bit, raise it,
	 * then notify.
	 */
	public void setImplementationClassName(String newImplementationClassName) {
		String oldImplementationClassName = implementationClassName;
		implementationClassName = newImplementationClassName;
		boolean oldImplementationClassNameESet = (ALL_FLAGS & IMPLEMENTATION_CLASS_NAME_ESETFLAG) != 0;
		ALL_FLAGS |= IMPLEMENTATION_CLASS_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SERVICE_CONFIGURATION_DTO__IMPLEMENTATION_CLASS_NAME, oldImplementationClassName, implementationClassName, !oldImplementationClassNameESet));
	}

	public void unsetImplementationClassName() {
		String oldImplementationClassName = implementationClassName;
		boolean oldImplementationClassNameESet = (ALL_FLAGS & IMPLEMENTATION_CLASS_NAME_ESETFLAG) != 0;
		implementationClassName = IMPLEMENTATION_CLASS_NAME_EDEFAULT;
		ALL_FLAGS &= ~IMPLEMENTATION_CLASS_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVICE_CONFIGURATION_DTO__IMPLEMENTATION_CLASS_NAME, oldImplementationClassName, IMPLEMENTATION_CLASS_NAME_EDEFAULT, oldImplementationClassNameESet));
	}

	public boolean isSetImplementationClassName() {
		return (ALL_FLAGS & IMPLEMENTATION_CLASS_NAME_ESETFLAG) != 0;
	}

	/**
	 * The resolve and coreType arguments are not used by these three features; they are passed on
	 * only to the base class for other ids.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.SERVICE_CONFIGURATION_DTO__SERVICE:
				return getService();
			case DtoPackage.SERVICE_CONFIGURATION_DTO__PROPERTIES:
				return getProperties();
			case DtoPackage.SERVICE_CONFIGURATION_DTO__IMPLEMENTATION_CLASS_NAME:
				return getImplementationClassName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.SERVICE_CONFIGURATION_DTO__SERVICE:
				setService((String)newValue);
				return;
			// The list is replaced in place: it is cleared, then every element of newValue is
			// added, so the same list object stays attached to this object. newValue must be a
			// Collection, or the cast throws ClassCastException.
			case DtoPackage.SERVICE_CONFIGURATION_DTO__PROPERTIES:
				getProperties().clear();
				getProperties().addAll((Collection<? extends ConfigurationPropertyDTO>)newValue);
				return;
			case DtoPackage.SERVICE_CONFIGURATION_DTO__IMPLEMENTATION_CLASS_NAME:
				setImplementationClassName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Each case returns the feature to its unset state through the typed unsetter.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.SERVICE_CONFIGURATION_DTO__SERVICE:
				unsetService();
				return;
			case DtoPackage.SERVICE_CONFIGURATION_DTO__PROPERTIES:
				unsetProperties();
				return;
			case DtoPackage.SERVICE_CONFIGURATION_DTO__IMPLEMENTATION_CLASS_NAME:
				unsetImplementationClassName();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.SERVICE_CONFIGURATION_DTO__SERVICE:
				return isSetService();
			case DtoPackage.SERVICE_CONFIGURATION_DTO__PROPERTIES:
				return isSetProperties();
			case DtoPackage.SERVICE_CONFIGURATION_DTO__IMPLEMENTATION_CLASS_NAME:
				return isSetImplementationClassName();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * A proxy prints only the base string. Otherwise an attribute whose bit is clear prints as
	 * <unset>, and the properties list is not printed. For example, after only setService("a") the
	 * suffix is " (service: a, implementationClassName: <unset>)".
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (service: ");
		if ((ALL_FLAGS & SERVICE_ESETFLAG) != 0) result.append(service); else result.append("<unset>");
		result.append(", implementationClassName: ");
		if ((ALL_FLAGS & IMPLEMENTATION_CLASS_NAME_ESETFLAG) != 0) result.append(implementationClassName); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //ServiceConfigurationDTOImpl
