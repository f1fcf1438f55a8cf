/*
 * Holds three reflectively accessible features of a user registry info object, two booleans and a
 * list of strings, each of which can be set or unset apart from its value. The boolean setters and
 * unsetters write the field, flip a bit in ALL_FLAGS, then notify listeners, while the list keeps
 * its own set state. The eGet, eSet, eUnset and eIsSet switches route feature ids to those
 * accessors and pass any other id to the superclass.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.common.model.impl.HelperImpl;
import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.UserRegistryInfoDTO;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>User Registry Info DTO</b></em>'.
 */
public class UserRegistryInfoDTOImpl extends HelperImpl implements UserRegistryInfoDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #isQueryable() <em>Queryable</em>}' attribute.
	 */
	protected static final boolean QUERYABLE_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isQueryable() <em>Queryable</em>}' attribute.
	 */
	protected boolean queryable = QUERYABLE_EDEFAULT;

	/**
	 * The flag representing whether the Queryable attribute has been set.
	 */
	protected static final int QUERYABLE_ESETFLAG = 1 << 1;

	/**
	 * The cached value of the '{@link #getReadOnlyAttributes() <em>Read Only Attributes</em>}' attribute list.
	 */
	protected EList<String> readOnlyAttributes;

	/**
	 * The default value of the '{@link #isWritable() <em>Writable</em>}' attribute.
	 */
	protected static final boolean WRITABLE_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isWritable() <em>Writable</em>}' attribute.
	 */
	protected boolean writable = WRITABLE_EDEFAULT;

	/**
	 * The flag representing whether the Writable attribute has been set.
	 */
	protected static final int WRITABLE_ESETFLAG = 1 << 3;

	/**
	 * Instances come from DtoFactoryImpl.createUserRegistryInfoDTO.
	 */
	protected UserRegistryInfoDTOImpl() {
		super();
	}

	/**
	 * Reflective access by feature id resolves this object's features against the package literal
	 * returned here.
	 */
	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.USER_REGISTRY_INFO_DTO;
	}

	public boolean isQueryable() {
		return queryable;
	}

	public void setQueryable(boolean newQueryable) {
		// The old value and old set state are read before anything is written, so the notification
		// can report both.
		boolean oldQueryable = queryable;
		queryable = newQueryable;
		boolean oldQueryableESet = (ALL_FLAGS & QUERYABLE_ESETFLAG) != 0;
		ALL_FLAGS |= QUERYABLE_ESETFLAG;
		// A notification is built only when something listens. Its last argument is true only when
		// this call moves the feature from unset to set. For example, the first
		// setQueryable(false) on a new object leaves the value false but still notifies with that
		// argument true.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.USER_REGISTRY_INFO_DTO__QUERYABLE, oldQueryable, queryable, !oldQueryableESet));
	}

	public void unsetQueryable() {
		boolean oldQueryable = queryable;
		boolean oldQueryableESet = (ALL_FLAGS & QUERYABLE_ESETFLAG) != 0;
		queryable = QUERYABLE_EDEFAULT;
		// Unsetting restores the default and clears only this feature's bit. With both booleans
		// set, ALL_FLAGS is 2 | 8 = 10, and 10 & ~2 leaves 8, so Writable stays set.
		ALL_FLAGS &= ~QUERYABLE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.USER_REGISTRY_INFO_DTO__QUERYABLE, oldQueryable, QUERYABLE_EDEFAULT, oldQueryableESet));
	}

	/**
	 * Set state is separate from the value: after setQueryable(false) this returns true even
	 * though the value equals the default.
	 */
	public boolean isSetQueryable() {
		return (ALL_FLAGS & QUERYABLE_ESETFLAG) != 0;
	}

	public EList<String> getReadOnlyAttributes() {
		// The list is created on first access. As a unique list it keeps no duplicates, and as an
		// unsettable list it tracks its own set state instead of a bit in ALL_FLAGS.
		if (readOnlyAttributes == null) {
			readOnlyAttributes = new EDataTypeUniqueEList.Unsettable<String>(String.class, this, DtoPackage.USER_REGISTRY_INFO_DTO__READ_ONLY_ATTRIBUTES);
		}
		return readOnlyAttributes;
	}

	public void unsetReadOnlyAttributes() {
		// A list that was never fetched already counts as unset, so there is nothing to do.
		if (readOnlyAttributes != null) ((InternalEList.Unsettable<?>)readOnlyAttributes).unset();
	}

	public boolean isSetReadOnlyAttributes() {
		// A null list answers false without being created.
		return readOnlyAttributes != null && ((InternalEList.Unsettable<?>)readOnlyAttributes).isSet();
	}

	public boolean isWritable() {
		return writable;
	}

	public void setWritable(boolean newWritable) {
		boolean oldWritable = writable;
		writable = newWritable;
		boolean oldWritableESet = (ALL_FLAGS & WRITABLE_ESETFLAG) != 0;
		ALL_FLAGS |= WRITABLE_ESETFLAG;
		// Same scheme as Queryable, using the Writable bit and feature id.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.USER_REGISTRY_INFO_DTO__WRITABLE, oldWritable, writable, !oldWritableESet));
	}

	public void unsetWritable() {
		boolean oldWritable = writable;
		boolean oldWritableESet = (ALL_FLAGS & WRITABLE_ESETFLAG) != 0;
		writable = WRITABLE_EDEFAULT;
		ALL_FLAGS &= ~WRITABLE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.USER_REGISTRY_INFO_DTO__WRITABLE, oldWritable, WRITABLE_EDEFAULT, oldWritableESet));
	}

	public boolean isSetWritable() {
		return (ALL_FLAGS & WRITABLE_ESETFLAG) != 0;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Booleans are returned boxed. The resolve and coreType flags do not affect these three
		// features.
		switch (featureID) {
			case DtoPackage.USER_REGISTRY_INFO_DTO__QUERYABLE:
				return Boolean.valueOf(isQueryable());
			case DtoPackage.USER_REGISTRY_INFO_DTO__READ_ONLY_ATTRIBUTES:
				return getReadOnlyAttributes();
			case DtoPackage.USER_REGISTRY_INFO_DTO__WRITABLE:
				return Boolean.valueOf(isWritable());
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.USER_REGISTRY_INFO_DTO__QUERYABLE:
				// A null value fails with NullPointerException when unboxed, and a value that is
				// not a Boolean fails with ClassCastException.
				setQueryable(((Boolean)newValue).booleanValue());
				return;
			case DtoPackage.USER_REGISTRY_INFO_DTO__READ_ONLY_ATTRIBUTES:
				// The list's contents are replaced: the getter creates the list if needed, it is
				// cleared, and then the new elements are added without duplicates.
				getReadOnlyAttributes().clear();
				getReadOnlyAttributes().addAll((Collection<? extends String>)newValue);
				return;
			case DtoPackage.USER_REGISTRY_INFO_DTO__WRITABLE:
				setWritable(((Boolean)newValue).booleanValue());
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.USER_REGISTRY_INFO_DTO__QUERYABLE:
				unsetQueryable();
				return;
			case DtoPackage.USER_REGISTRY_INFO_DTO__READ_ONLY_ATTRIBUTES:
				unsetReadOnlyAttributes();
				return;
			case DtoPackage.USER_REGISTRY_INFO_DTO__WRITABLE:
				unsetWritable();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// Reports the set state, not whether the value differs from its default.
		switch (featureID) {
			case DtoPackage.USER_REGISTRY_INFO_DTO__QUERYABLE:
				return isSetQueryable();
			case DtoPackage.USER_REGISTRY_INFO_DTO__READ_ONLY_ATTRIBUTES:
				return isSetReadOnlyAttributes();
			case DtoPackage.USER_REGISTRY_INFO_DTO__WRITABLE:
				return isSetWritable();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass text, without feature values.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (queryable: ");
		// An unset boolean prints as "<unset>" even though its field holds the default.
		if ((ALL_FLAGS & QUERYABLE_ESETFLAG) != 0) result.append(queryable); else result.append("<unset>");
		result.append(", readOnlyAttributes: ");
		// A list that was never fetched is still null and prints as "null".
		result.append(readOnlyAttributes);
		result.append(", writable: ");
		if ((ALL_FLAGS & WRITABLE_ESETFLAG) != 0) result.append(writable); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //UserRegistryInfoDTOImpl
