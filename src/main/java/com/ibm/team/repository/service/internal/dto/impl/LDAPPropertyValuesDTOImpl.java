/*
 * Holds four optional query strings as an EMF model object, and each value can be unset. A field
 * holds the string and a bit in ALL_FLAGS records whether it was ever set, so an explicit null is
 * not the same as "never set". The typed set, unset and isSet methods update the field and its bit
 * together. When listeners are attached, each change also sends one notification with the old and
 * new value. The reflective eGet, eSet, eUnset and eIsSet methods switch on the feature id, call
 * those typed methods, and pass any other id to HelperImpl. toString reads the same bits and
 * prints "<unset>" for values never set.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.common.model.impl.HelperImpl;
import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.LDAPPropertyValuesDTO;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>LDAPProperty Values DTO</b></em>'.
 */
public class LDAPPropertyValuesDTOImpl extends HelperImpl implements LDAPPropertyValuesDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #getFindUsersByUserIdQuery() <em>Find Users By User Id Query</em>}' attribute.
	 */
	protected static final String FIND_USERS_BY_USER_ID_QUERY_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getFindUsersByUserIdQuery() <em>Find Users By User Id Query</em>}' attribute.
	 */
	protected String findUsersByUserIdQuery = FIND_USERS_BY_USER_ID_QUERY_EDEFAULT;

	/**
	 * The flag representing whether the Find Users By User Id Query attribute has been set.
	 */
	protected static final int FIND_USERS_BY_USER_ID_QUERY_ESETFLAG = 1 << 1;

	/**
	 * The default value of the '{@link #getFindUsersByNameQuery() <em>Find Users By Name Query</em>}' attribute.
	 */
	protected static final String FIND_USERS_BY_NAME_QUERY_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getFindUsersByNameQuery() <em>Find Users By Name Query</em>}' attribute.
	 */
	protected String findUsersByNameQuery = FIND_USERS_BY_NAME_QUERY_EDEFAULT;

	/**
	 * The flag representing whether the Find Users By Name Query attribute has been set.
	 */
	protected static final int FIND_USERS_BY_NAME_QUERY_ESETFLAG = 1 << 2;

	/**
	 * The default value of the '{@link #getFindUsersByAnyNameQuery() <em>Find Users By Any Name Query</em>}' attribute.
	 */
	protected static final String FIND_USERS_BY_ANY_NAME_QUERY_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getFindUsersByAnyNameQuery() <em>Find Users By Any Name Query</em>}' attribute.
	 */
	protected String findUsersByAnyNameQuery = FIND_USERS_BY_ANY_NAME_QUERY_EDEFAULT;

	/**
	 * The flag representing whether the Find Users By Any Name Query attribute has been set.
	 */
	protected static final int FIND_USERS_BY_ANY_NAME_QUERY_ESETFLAG = 1 << 3;

	/**
	 * The default value of the '{@link #getFindGroupsForUserQuery() <em>Find Groups For User Query</em>}' attribute.
	 */
	protected static final String FIND_GROUPS_FOR_USER_QUERY_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getFindGroupsForUserQuery() <em>Find Groups For User Query</em>}' attribute.
	 */
	protected String findGroupsForUserQuery = FIND_GROUPS_FOR_USER_QUERY_EDEFAULT;

	/**
	 * The flag representing whether the Find Groups For User Query attribute has been set.
	 */
	protected static final int FIND_GROUPS_FOR_USER_QUERY_ESETFLAG = 1 << 4;

	/**
	 * Instances come from DtoFactoryImpl.createLDAPPropertyValuesDTO.
	 */
	protected LDAPPropertyValuesDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Returns the metaclass that the reflective EMF machinery uses to look up this object's
		// features and their ids.
		return DtoPackage.Literals.LDAP_PROPERTY_VALUES_DTO;
	}

	public String getFindUsersByUserIdQuery() {
		return findUsersByUserIdQuery;
	}

	/**
	 * Stores the value and marks it set even when it is null or equal to the current one. On a
	 * fresh object, setting null leaves the field null but makes isSetFindUsersByUserIdQuery
	 * return true.
	 */
	public void setFindUsersByUserIdQuery(String newFindUsersByUserIdQuery) {
		String oldFindUsersByUserIdQuery = findUsersByUserIdQuery;
		findUsersByUserIdQuery = newFindUsersByUserIdQuery;
		// The old set-state must be read before the next line ORs the bit in; otherwise the
		// notification would always report the value as already set.
		boolean oldFindUsersByUserIdQueryESet = (ALL_FLAGS & FIND_USERS_BY_USER_ID_QUERY_ESETFLAG) != 0;
		ALL_FLAGS |= FIND_USERS_BY_USER_ID_QUERY_ESETFLAG;
		// The last notification argument marks a set-state change. It is true only on the first
		// set after construction or after an unset, so a listener still sees a change when null
		// replaces null on a fresh object.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.LDAP_PROPERTY_VALUES_DTO__FIND_USERS_BY_USER_ID_QUERY, oldFindUsersByUserIdQuery, findUsersByUserIdQuery, !oldFindUsersByUserIdQueryESet));
	}

	/**
	 * Puts back the null default and clears the bit. Calling it on a value that was never set
	 * still sends a notification, with the set-state change marked false.
	 */
	public void unsetFindUsersByUserIdQuery() {
		String oldFindUsersByUserIdQuery = findUsersByUserIdQuery;
		boolean oldFindUsersByUserIdQueryESet = (ALL_FLAGS & FIND_USERS_BY_USER_ID_QUERY_ESETFLAG) != 0;
		findUsersByUserIdQuery = FIND_USERS_BY_USER_ID_QUERY_EDEFAULT;
		// ANDing with the complement clears only this feature's bit and leaves the other three
		// flags unchanged.
		ALL_FLAGS &= ~FIND_USERS_BY_USER_ID_QUERY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.LDAP_PROPERTY_VALUES_DTO__FIND_USERS_BY_USER_ID_QUERY, oldFindUsersByUserIdQuery, FIND_USERS_BY_USER_ID_QUERY_EDEFAULT, oldFindUsersByUserIdQueryESet));
	}

	/**
	 * Answers from the bit, not the value, so a value explicitly set to null still counts as set.
	 */
	public boolean isSetFindUsersByUserIdQuery() {
		return (ALL_FLAGS & FIND_USERS_BY_USER_ID_QUERY_ESETFLAG) != 0;
	}

	public String getFindUsersByNameQuery() {
		return findUsersByNameQuery;
	}

	/**
	 * Follows the same pattern as setFindUsersByUserIdQuery, using bit 1 << 2 of ALL_FLAGS.
	 */
	public void setFindUsersByNameQuery(String newFindUsersByNameQuery) {
		String oldFindUsersByNameQuery = findUsersByNameQuery;
		findUsersByNameQuery = newFindUsersByNameQuery;
		boolean oldFindUsersByNameQueryESet = (ALL_FLAGS & FIND_USERS_BY_NAME_QUERY_ESETFLAG) != 0;
		ALL_FLAGS |= FIND_USERS_BY_NAME_QUERY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.LDAP_PROPERTY_VALUES_DTO__FIND_USERS_BY_NAME_QUERY, oldFindUsersByNameQuery, findUsersByNameQuery, !oldFindUsersByNameQueryESet));
	}

	/**
	 * Clears only bit 1 << 2; the other queries keep their values and flags.
	 */
	public void unsetFindUsersByNameQuery() {
		String oldFindUsersByNameQuery = findUsersByNameQuery;
		boolean oldFindUsersByNameQueryESet = (ALL_FLAGS & FIND_USERS_BY_NAME_QUERY_ESETFLAG) != 0;
		findUsersByNameQuery = FIND_USERS_BY_NAME_QUERY_EDEFAULT;
		ALL_FLAGS &= ~FIND_USERS_BY_NAME_QUERY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.LDAP_PROPERTY_VALUES_DTO__FIND_USERS_BY_NAME_QUERY, oldFindUsersByNameQuery, FIND_USERS_BY_NAME_QUERY_EDEFAULT, oldFindUsersByNameQueryESet));
	}

	public boolean isSetFindUsersByNameQuery() {
		return (ALL_FLAGS & FIND_USERS_BY_NAME_QUERY_ESETFLAG) != 0;
	}

	public String getFindUsersByAnyNameQuery() {
		return findUsersByAnyNameQuery;
	}

	/**
	 * Follows the same pattern, using bit 1 << 3.
	 */
	public void setFindUsersByAnyNameQuery(String newFindUsersByAnyNameQuery) {
		String oldFindUsersByAnyNameQuery = findUsersByAnyNameQuery;
		findUsersByAnyNameQuery = newFindUsersByAnyNameQuery;
		boolean oldFindUsersByAnyNameQueryESet = (ALL_FLAGS & FIND_USERS_BY_ANY_NAME_QUERY_ESETFLAG) != 0;
		ALL_FLAGS |= FIND_USERS_BY_ANY_NAME_QUERY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.LDAP_PROPERTY_VALUES_DTO__FIND_USERS_BY_ANY_NAME_QUERY, oldFindUsersByAnyNameQuery, findUsersByAnyNameQuery, !oldFindUsersByAnyNameQueryESet));
	}

	public void unsetFindUsersByAnyNameQuery() {
		String oldFindUsersByAnyNameQuery = findUsersByAnyNameQuery;
		boolean oldFindUsersByAnyNameQueryESet = (ALL_FLAGS & FIND_USERS_BY_ANY_NAME_QUERY_ESETFLAG) != 0;
		findUsersByAnyNameQuery = FIND_USERS_BY_ANY_NAME_QUERY_EDEFAULT;
		ALL_FLAGS &= ~FIND_USERS_BY_ANY_NAME_QUERY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.LDAP_PROPERTY_VALUES_DTO__FIND_USERS_BY_ANY_NAME_QUERY, oldFindUsersByAnyNameQuery, FIND_USERS_BY_ANY_NAME_QUERY_EDEFAULT, oldFindUsersByAnyNameQueryESet));
	}

	public boolean isSetFindUsersByAnyNameQuery() {
		return (ALL_FLAGS & FIND_USERS_BY_ANY_NAME_QUERY_ESETFLAG) != 0;
	}

	public String getFindGroupsForUserQuery() {
		return findGroupsForUserQuery;
	}

	/**
	 * Follows the same pattern, using bit 1 << 4. The four bits never overlap, so each query can
	 * be set and unset on its own.
	 */
	public void setFindGroupsForUserQuery(String newFindGroupsForUserQuery) {
		String oldFindGroupsForUserQuery = findGroupsForUserQuery;
		findGroupsForUserQuery = newFindGroupsForUserQuery;
		boolean oldFindGroupsForUserQueryESet = (ALL_FLAGS & FIND_GROUPS_FOR_USER_QUERY_ESETFLAG) != 0;
		ALL_FLAGS |= FIND_GROUPS_FOR_USER_QUERY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.LDAP_PROPERTY_VALUES_DTO__FIND_GROUPS_FOR_USER_QUERY, oldFindGroupsForUserQuery, findGroupsForUserQuery, !oldFindGroupsForUserQueryESet));
	}

	public void unsetFindGroupsForUserQuery() {
		String oldFindGroupsForUserQuery = findGroupsForUserQuery;
		boolean oldFindGroupsForUserQueryESet = (ALL_FLAGS & FIND_GROUPS_FOR_USER_QUERY_ESETFLAG) != 0;
		findGroupsForUserQuery = FIND_GROUPS_FOR_USER_QUERY_EDEFAULT;
		ALL_FLAGS &= ~FIND_GROUPS_FOR_USER_QUERY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.LDAP_PROPERTY_VALUES_DTO__FIND_GROUPS_FOR_USER_QUERY, oldFindGroupsForUserQuery, FIND_GROUPS_FOR_USER_QUERY_EDEFAULT, oldFindGroupsForUserQueryESet));
	}

	public boolean isSetFindGroupsForUserQuery() {
		return (ALL_FLAGS & FIND_GROUPS_FOR_USER_QUERY_ESETFLAG) != 0;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// The resolve and coreType arguments play no part for these four strings; they are only
		// passed on when the id falls through to the superclass.
		switch (featureID) {
			case DtoPackage.LDAP_PROPERTY_VALUES_DTO__FIND_USERS_BY_USER_ID_QUERY:
				return getFindUsersByUserIdQuery();
			case DtoPackage.LDAP_PROPERTY_VALUES_DTO__FIND_USERS_BY_NAME_QUERY:
				return getFindUsersByNameQuery();
			case DtoPackage.LDAP_PROPERTY_VALUES_DTO__FIND_USERS_BY_ANY_NAME_QUERY:
				return getFindUsersByAnyNameQuery();
			case DtoPackage.LDAP_PROPERTY_VALUES_DTO__FIND_GROUPS_FOR_USER_QUERY:
				return getFindGroupsForUserQuery();
		}
		// Any id not listed here is handled by HelperImpl.
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.LDAP_PROPERTY_VALUES_DTO__FIND_USERS_BY_USER_ID_QUERY:
				// The cast runs before the setter, so a value that is not a String throws
				// ClassCastException and leaves the field and flag as they were.
				setFindUsersByUserIdQuery((String)newValue);
				return;
			case DtoPackage.LDAP_PROPERTY_VALUES_DTO__FIND_USERS_BY_NAME_QUERY:
				setFindUsersByNameQuery((String)newValue);
				return;
			case DtoPackage.LDAP_PROPERTY_VALUES_DTO__FIND_USERS_BY_ANY_NAME_QUERY:
				setFindUsersByAnyNameQuery((String)newValue);
				return;
			case DtoPackage.LDAP_PROPERTY_VALUES_DTO__FIND_GROUPS_FOR_USER_QUERY:
				setFindGroupsForUserQuery((String)newValue);
				return;
		}
		// Any other id goes to the superclass, which handles inherited features.
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Calling the typed unset methods makes a reflective unset behave exactly like a direct
		// one, notifications included.
		switch (featureID) {
			case DtoPackage.LDAP_PROPERTY_VALUES_DTO__FIND_USERS_BY_USER_ID_QUERY:
				unsetFindUsersByUserIdQuery();
				return;
			case DtoPackage.LDAP_PROPERTY_VALUES_DTO__FIND_USERS_BY_NAME_QUERY:
				unsetFindUsersByNameQuery();
				return;
			case DtoPackage.LDAP_PROPERTY_VALUES_DTO__FIND_USERS_BY_ANY_NAME_QUERY:
				unsetFindUsersByAnyNameQuery();
				return;
			case DtoPackage.LDAP_PROPERTY_VALUES_DTO__FIND_GROUPS_FOR_USER_QUERY:
				unsetFindGroupsForUserQuery();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// Reports the set flags, not whether a value is non-null.
		switch (featureID) {
			case DtoPackage.LDAP_PROPERTY_VALUES_DTO__FIND_USERS_BY_USER_ID_QUERY:
				return isSetFindUsersByUserIdQuery();
			case DtoPackage.LDAP_PROPERTY_VALUES_DTO__FIND_USERS_BY_NAME_QUERY:
				return isSetFindUsersByNameQuery();
			case DtoPackage.LDAP_PROPERTY_VALUES_DTO__FIND_USERS_BY_ANY_NAME_QUERY:
				return isSetFindUsersByAnyNameQuery();
			case DtoPackage.LDAP_PROPERTY_VALUES_DTO__FIND_GROUPS_FOR_USER_QUERY:
				return isSetFindGroupsForUserQuery();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form and does not read these fields.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (findUsersByUserIdQuery: ");
		// Tests the bit directly. A value set to null prints "null", because StringBuffer appends
		// the text null for a null String, while a value never set prints "<unset>".
		if ((ALL_FLAGS & FIND_USERS_BY_USER_ID_QUERY_ESETFLAG) != 0) result.append(findUsersByUserIdQuery); else result.append("<unset>");
		result.append(", findUsersByNameQuery: ");
		if ((ALL_FLAGS & FIND_USERS_BY_NAME_QUERY_ESETFLAG) != 0) result.append(findUsersByNameQuery); else result.append("<unset>");
		result.append(", findUsersByAnyNameQuery: ");
		if ((ALL_FLAGS & FIND_USERS_BY_ANY_NAME_QUERY_ESETFLAG) != 0) result.append(findUsersByAnyNameQuery); else result.append("<unset>");
		result.append(", findGroupsForUserQuery: ");
		if ((ALL_FLAGS & FIND_GROUPS_FOR_USER_QUERY_ESETFLAG) != 0) result.append(findGroupsForUserQuery); else result.append("<unset>");
		// For a fresh object the result is the superclass text followed by "
		// (findUsersByUserIdQuery: <unset>, findUsersByNameQuery: <unset>, ...)".
		result.append(')');
		return result.toString();
	}

} //LDAPPropertyValuesDTOImpl
