/*
 * Describes a component as an EMF object with three string attributes (id, name and model URI) and
 * two lazily created reference lists, one of services and one of extension services. Every feature
 * is unsettable, so a value deliberately set to null differs from one never set. The strings
 * record this in bits of ALL_FLAGS, and the lists track it themselves. The typed accessors hold
 * the logic, and the reflective eGet, eSet, eUnset and eIsSet route DtoPackage feature ids to
 * them, passing any other id on to EObjectImpl. toString prints only the three attributes and
 * marks the unset ones.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.ComponentDTO;
import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.ExtensionServiceDTO;
import com.ibm.team.repository.service.internal.dto.ServiceDTO;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Component DTO</b></em>'.
 */
public class ComponentDTOImpl extends EObjectImpl implements ComponentDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The cached value of the '{@link #getServices() <em>Services</em>}' reference list.
	 */
	protected EList<ServiceDTO> services;

	/**
	 * The default value of the '{@link #getId() <em>Id</em>}' attribute.
	 */
	protected static final String ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getId() <em>Id</em>}' attribute.
	 */
	protected String id = ID_EDEFAULT;

	/**
	 * The flag representing whether the Id attribute has been set.
	 */
	protected static final int ID_ESETFLAG = 1 << 1;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * The flag representing whether the Name attribute has been set.
	 */
	protected static final int NAME_ESETFLAG = 1 << 2;

	/**
	 * The default value of the '{@link #getModelURI() <em>Model URI</em>}' attribute.
	 */
	protected static final String MODEL_URI_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getModelURI() <em>Model URI</em>}' attribute.
	 */
	protected String modelURI = MODEL_URI_EDEFAULT;

	/**
	 * The flag representing whether the Model URI attribute has been set.
	 */
	protected static final int MODEL_URI_ESETFLAG = 1 << 3;

	/**
	 * The cached value of the '{@link #getExtensionServices() <em>Extension Services</em>}' reference list.
	 */
	protected EList<ExtensionServiceDTO> extensionServices;

	/**
	 * Instances come from DtoFactoryImpl.createComponentDTO.
	 */
	protected ComponentDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.COMPONENT_DTO;
	}

	public EList<ServiceDTO> getServices() {
		if (services == null) {
			// Created on first access as an unsettable list that resolves proxy elements and
			// reports changes under the services feature id; until then the feature reads as
			// unset.
			services = new EObjectResolvingEList.Unsettable<ServiceDTO>(ServiceDTO.class, this, DtoPackage.COMPONENT_DTO__SERVICES);
		}
		return services;
	}

	public void unsetServices() {
		// A never-created list is left alone; an existing one is cleared and marked unset.
		if (services != null) ((InternalEList.Unsettable<?>)services).unset();
	}

	public boolean isSetServices() {
		// False when the list was never created or when it has been unset since.
		return services != null && ((InternalEList.Unsettable<?>)services).isSet();
	}

	public String getId() {
		// Returns the field as stored, which is null both when never set and after unsetId;
		// isSetId tells the two apart.
		return id;
	}

	public void setId(String newId) {
		String oldId = id;
		id = newId;
		// The old flag is sampled before it is raised, so the notification's last argument is true
		// only on the transition from unset to set. For example, setId("a") then setId("b") sends
		// true, then false.
		boolean oldIdESet = (ALL_FLAGS & ID_ESETFLAG) != 0;
		ALL_FLAGS |= ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.COMPONENT_DTO__ID, oldId, id, !oldIdESet));
	}

	public void unsetId() {
		String oldId = id;
		boolean oldIdESet = (ALL_FLAGS & ID_ESETFLAG) != 0;
		// Restores the default (null) and clears the flag, which is the only way to make isSetId
		// false again; setId(null) leaves it true.
		id = ID_EDEFAULT;
		ALL_FLAGS &= ~ID_ESETFLAG;
		// The UNSET notification carries the old value and whether the attribute had been set, so
		// a listener can ignore an unset that changed nothing.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.COMPONENT_DTO__ID, oldId, ID_EDEFAULT, oldIdESet));
	}

	public boolean isSetId() {
		// Depends only on the flag, never on whether id is null.
		return (ALL_FLAGS & ID_ESETFLAG) != 0;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		// Same ordering as setId: capture the previous set state, raise NAME_ESETFLAG, then notify
		// with the inverse of the captured state.
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		ALL_FLAGS |= NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.COMPONENT_DTO__NAME, oldName, name, !oldNameESet));
	}

	public void unsetName() {
		String oldName = name;
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		// Resets name to its null default and clears its bit; the other attributes' bits are
		// untouched because only NAME_ESETFLAG is masked out.
		name = NAME_EDEFAULT;
		ALL_FLAGS &= ~NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.COMPONENT_DTO__NAME, oldName, NAME_EDEFAULT, oldNameESet));
	}

	public boolean isSetName() {
		return (ALL_FLAGS & NAME_ESETFLAG) != 0;
	}

	public String getModelURI() {
		return modelURI;
	}

	public void setModelURI(String newModelURI) {
		String oldModelURI = modelURI;
		// Each string attribute owns a distinct bit (1 << 1, 1 << 2, 1 << 3), so setting one never
		// changes another's set state.
		modelURI = newModelURI;
		boolean oldModelURIESet = (ALL_FLAGS & MODEL_URI_ESETFLAG) != 0;
		ALL_FLAGS |= MODEL_URI_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.COMPONENT_DTO__MODEL_URI, oldModelURI, modelURI, !oldModelURIESet));
	}

	public void unsetModelURI() {
		String oldModelURI = modelURI;
		boolean oldModelURIESet = (ALL_FLAGS & MODEL_URI_ESETFLAG) != 0;
		modelURI = MODEL_URI_EDEFAULT;
		ALL_FLAGS &= ~MODEL_URI_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.COMPONENT_DTO__MODEL_URI, oldModelURI, MODEL_URI_EDEFAULT, oldModelURIESet));
	}

	public boolean isSetModelURI() {
		return (ALL_FLAGS & MODEL_URI_ESETFLAG) != 0;
	}

	public EList<ExtensionServiceDTO> getExtensionServices() {
		if (extensionServices == null) {
			// Built lazily like the services list, but typed for extension-service elements and
			// reporting under its own feature id.
			extensionServices = new EObjectResolvingEList.Unsettable<ExtensionServiceDTO>(ExtensionServiceDTO.class, this, DtoPackage.COMPONENT_DTO__EXTENSION_SERVICES);
		}
		return extensionServices;
	}

	public void unsetExtensionServices() {
		if (extensionServices != null) ((InternalEList.Unsettable<?>)extensionServices).unset();
	}

	public boolean isSetExtensionServices() {
		return extensionServices != null && ((InternalEList.Unsettable<?>)extensionServices).isSet();
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.COMPONENT_DTO__SERVICES:
				return getServices();
			case DtoPackage.COMPONENT_DTO__ID:
				// String attributes need no proxy resolution, so the resolve and coreType
				// arguments are ignored for them.
				return getId();
			case DtoPackage.COMPONENT_DTO__NAME:
				return getName();
			case DtoPackage.COMPONENT_DTO__MODEL_URI:
				return getModelURI();
			case DtoPackage.COMPONENT_DTO__EXTENSION_SERVICES:
				return getExtensionServices();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.COMPONENT_DTO__SERVICES:
				// Replaces the list content: clear first, then add every element of newValue. A
				// newValue that is not a Collection fails at the cast after the list has already
				// been emptied.
				getServices().clear();
				getServices().addAll((Collection<? extends ServiceDTO>)newValue);
				return;
			case DtoPackage.COMPONENT_DTO__ID:
				// A non-String value fails at the cast before the field changes; null is accepted
				// and marks the attribute set.
				setId((String)newValue);
				return;
			case DtoPackage.COMPONENT_DTO__NAME:
				setName((String)newValue);
				return;
			case DtoPackage.COMPONENT_DTO__MODEL_URI:
				setModelURI((String)newValue);
				return;
			case DtoPackage.COMPONENT_DTO__EXTENSION_SERVICES:
				getExtensionServices().clear();
				getExtensionServices().addAll((Collection<? extends ExtensionServiceDTO>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.COMPONENT_DTO__SERVICES:
				unsetServices();
				return;
			case DtoPackage.COMPONENT_DTO__ID:
				unsetId();
				return;
			case DtoPackage.COMPONENT_DTO__NAME:
				unsetName();
				return;
			case DtoPackage.COMPONENT_DTO__MODEL_URI:
				unsetModelURI();
				return;
			case DtoPackage.COMPONENT_DTO__EXTENSION_SERVICES:
				unsetExtensionServices();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.COMPONENT_DTO__SERVICES:
				return isSetServices();
			case DtoPackage.COMPONENT_DTO__ID:
				return isSetId();
			case DtoPackage.COMPONENT_DTO__NAME:
				return isSetName();
			case DtoPackage.COMPONENT_DTO__MODEL_URI:
				return isSetModelURI();
			case DtoPackage.COMPONENT_DTO__EXTENSION_SERVICES:
				return isSetExtensionServices();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass text, since its attribute values are not loaded.
		if (eIsProxy()) return super.toString();

		// Starts from the superclass text and appends the attribute values in parentheses.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (id: ");
		// Chooses by flag, not by value. With only id set to "core", the suffix is " (id: core,
		// name: <unset>, modelURI: <unset>)"; a name set to null prints as "null", not "<unset>".
		if ((ALL_FLAGS & ID_ESETFLAG) != 0) result.append(id); else result.append("<unset>");
		result.append(", name: ");
		if ((ALL_FLAGS & NAME_ESETFLAG) != 0) result.append(name); else result.append("<unset>");
		result.append(", modelURI: ");
		if ((ALL_FLAGS & MODEL_URI_ESETFLAG) != 0) result.append(modelURI); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //ComponentDTOImpl
