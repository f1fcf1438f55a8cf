/*
 * Carries nine attributes describing a provider as an EMF object: five strings, three booleans and
 * an int priority. Each attribute owns one bit of ALL_FLAGS, name at bit 0 through tokenPriority
 * at bit 8. Because of that, whether a feature was set is tracked apart from its value; with all
 * nine set, ALL_FLAGS is 511. Each typed setter stores the value, raises its bit and notifies
 * attached adapters, and each unsetter restores the default and clears the bit. The reflective
 * eGet, eSet, eUnset and eIsSet box or unbox values and map feature ids onto these methods,
 * passing other ids to EObjectImpl. toString prints every attribute, or <unset>, by its bit.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.ExternalLicenseServiceProviderDTO;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>External License Service Provider DTO</b></em>'.
 */
public class ExternalLicenseServiceProviderDTOImpl extends EObjectImpl implements ExternalLicenseServiceProviderDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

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
	protected static final int NAME_ESETFLAG = 1 << 0;

	/**
	 * The default value of the '{@link #getDescription() <em>Description</em>}' attribute.
	 */
	protected static final String DESCRIPTION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDescription() <em>Description</em>}' attribute.
	 */
	protected String description = DESCRIPTION_EDEFAULT;

	/**
	 * The flag representing whether the Description attribute has been set.
	 */
	protected static final int DESCRIPTION_ESETFLAG = 1 << 1;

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
	protected static final int ID_ESETFLAG = 1 << 2;

	/**
	 * The default value of the '{@link #getType() <em>Type</em>}' attribute.
	 */
	protected static final String TYPE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getType() <em>Type</em>}' attribute.
	 */
	protected String type = TYPE_EDEFAULT;

	/**
	 * The flag representing whether the Type attribute has been set.
	 */
	protected static final int TYPE_ESETFLAG = 1 << 3;

	/**
	 * The default value of the '{@link #getServiceImpl() <em>Service Impl</em>}' attribute.
	 */
	protected static final String SERVICE_IMPL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getServiceImpl() <em>Service Impl</em>}' attribute.
	 */
	protected String serviceImpl = SERVICE_IMPL_EDEFAULT;

	/**
	 * The flag representing whether the Service Impl attribute has been set.
	 */
	protected static final int SERVICE_IMPL_ESETFLAG = 1 << 4;

	/**
	 * The default value of the '{@link #isHasProps() <em>Has Props</em>}' attribute.
	 */
	protected static final boolean HAS_PROPS_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isHasProps() <em>Has Props</em>}' attribute.
	 */
	protected boolean hasProps = HAS_PROPS_EDEFAULT;

	/**
	 * The flag representing whether the Has Props attribute has been set.
	 */
	protected static final int HAS_PROPS_ESETFLAG = 1 << 5;

	/**
	 * The default value of the '{@link #isProvidesTokens() <em>Provides Tokens</em>}' attribute.
	 */
	protected static final boolean PROVIDES_TOKENS_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isProvidesTokens() <em>Provides Tokens</em>}' attribute.
	 */
	protected boolean providesTokens = PROVIDES_TOKENS_EDEFAULT;

	/**
	 * The flag representing whether the Provides Tokens attribute has been set.
	 */
	protected static final int PROVIDES_TOKENS_ESETFLAG = 1 << 6;

	/**
	 * The default value of the '{@link #isProvidesLicenses() <em>Provides Licenses</em>}' attribute.
	 */
	protected static final boolean PROVIDES_LICENSES_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isProvidesLicenses() <em>Provides Licenses</em>}' attribute.
	 */
	protected boolean providesLicenses = PROVIDES_LICENSES_EDEFAULT;

	/**
	 * The flag representing whether the Provides Licenses attribute has been set.
	 */
	protected static final int PROVIDES_LICENSES_ESETFLAG = 1 << 7;

	/**
	 * The default value of the '{@link #getTokenPriority() <em>Token Priority</em>}' attribute.
	 */
	protected static final int TOKEN_PRIORITY_EDEFAULT = -1;

	/**
	 * The cached value of the '{@link #getTokenPriority() <em>Token Priority</em>}' attribute.
	 */
	protected int tokenPriority = TOKEN_PRIORITY_EDEFAULT;

	/**
	 * The flag representing whether the Token Priority attribute has been set.
	 */
	protected static final int TOKEN_PRIORITY_ESETFLAG = 1 << 8;

	/**
	 * Instances come from DtoFactoryImpl.createExternalLicenseServiceProviderDTO.
	 */
	protected ExternalLicenseServiceProviderDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO;
	}

	/**
	 * Returns the stored name whether or not it was set; a caller needing to know if it was
	 * supplied must check isSetName.
	 */
	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		// Bit 0 is read before being raised so the notification reports a first set; ALL_FLAGS 0
		// becomes 1. Setting null still counts as set.
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		ALL_FLAGS |= NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__NAME, oldName, name, !oldNameESet));
	}

	public void unsetName() {
		String oldName = name;
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		// Restores NAME_EDEFAULT and clears bit 0 only, so the other eight flags keep their state.
		name = NAME_EDEFAULT;
		ALL_FLAGS &= ~NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__NAME, oldName, NAME_EDEFAULT, oldNameESet));
	}

	/**
	 * Bit 0 alone decides the result, so an explicit null name still reports set.
	 */
	public boolean isSetName() {
		return (ALL_FLAGS & NAME_ESETFLAG) != 0;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
		// Uses bit 1 (value 2); for example, ALL_FLAGS 1 with only name set becomes 3 after this
		// call.
		boolean oldDescriptionESet = (ALL_FLAGS & DESCRIPTION_ESETFLAG) != 0;
		ALL_FLAGS |= DESCRIPTION_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__DESCRIPTION, oldDescription, description, !oldDescriptionESet));
	}

	public void unsetDescription() {
		String oldDescription = description;
		boolean oldDescriptionESet = (ALL_FLAGS & DESCRIPTION_ESETFLAG) != 0;
		// Clears bit 1 and restores DESCRIPTION_EDEFAULT; the UNSET notification marks a set-state
		// change only if description had been set.
		description = DESCRIPTION_EDEFAULT;
		ALL_FLAGS &= ~DESCRIPTION_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__DESCRIPTION, oldDescription, DESCRIPTION_EDEFAULT, oldDescriptionESet));
	}

	public boolean isSetDescription() {
		return (ALL_FLAGS & DESCRIPTION_ESETFLAG) != 0;
	}

	public String getId() {
		return id;
	}

	public void setId(String newId) {
		String oldId = id;
		id = newId;
		// Uses bit 2 (value 4); as with the other setters, the old bit is read first so the
		// notification can say whether set state changed.
		boolean oldIdESet = (ALL_FLAGS & ID_ESETFLAG) != 0;
		ALL_FLAGS |= ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__ID, oldId, id, !oldIdESet));
	}

	public void unsetId() {
		String oldId = id;
		boolean oldIdESet = (ALL_FLAGS & ID_ESETFLAG) != 0;
		// Restores ID_EDEFAULT and turns off bit 2, leaving the other flags as they were.
		id = ID_EDEFAULT;
		ALL_FLAGS &= ~ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__ID, oldId, ID_EDEFAULT, oldIdESet));
	}

	public boolean isSetId() {
		return (ALL_FLAGS & ID_ESETFLAG) != 0;
	}

	public String getType() {
		return type;
	}

	public void setType(String newType) {
		String oldType = type;
		type = newType;
		// Bit 3 (value 8) records that type was set, even if it was set to null.
		boolean oldTypeESet = (ALL_FLAGS & TYPE_ESETFLAG) != 0;
		ALL_FLAGS |= TYPE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__TYPE, oldType, type, !oldTypeESet));
	}

	public void unsetType() {
		String oldType = type;
		boolean oldTypeESet = (ALL_FLAGS & TYPE_ESETFLAG) != 0;
		// Restores TYPE_EDEFAULT and clears bit 3; the notification reports a set-state change
		// only when the bit was on.
		type = TYPE_EDEFAULT;
		ALL_FLAGS &= ~TYPE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__TYPE, oldType, TYPE_EDEFAULT, oldTypeESet));
	}

	public boolean isSetType() {
		return (ALL_FLAGS & TYPE_ESETFLAG) != 0;
	}

	public String getServiceImpl() {
		return serviceImpl;
	}

	public void setServiceImpl(String newServiceImpl) {
		String oldServiceImpl = serviceImpl;
		serviceImpl = newServiceImpl;
		// Bit 4 (value 16) tracks serviceImpl. The setter notifies even when the string is
		// unchanged.
		boolean oldServiceImplESet = (ALL_FLAGS & SERVICE_IMPL_ESETFLAG) != 0;
		ALL_FLAGS |= SERVICE_IMPL_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__SERVICE_IMPL, oldServiceImpl, serviceImpl, !oldServiceImplESet));
	}

	public void unsetServiceImpl() {
		String oldServiceImpl = serviceImpl;
		boolean oldServiceImplESet = (ALL_FLAGS & SERVICE_IMPL_ESETFLAG) != 0;
		// Restores SERVICE_IMPL_EDEFAULT and clears bit 4.
		serviceImpl = SERVICE_IMPL_EDEFAULT;
		ALL_FLAGS &= ~SERVICE_IMPL_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__SERVICE_IMPL, oldServiceImpl, SERVICE_IMPL_EDEFAULT, oldServiceImplESet));
	}

	public boolean isSetServiceImpl() {
		return (ALL_FLAGS & SERVICE_IMPL_ESETFLAG) != 0;
	}

	/**
	 * Returns false both when never set and when explicitly set to false; isSetHasProps tells
	 * these apart.
	 */
	public boolean isHasProps() {
		return hasProps;
	}

	public void setHasProps(boolean newHasProps) {
		boolean oldHasProps = hasProps;
		hasProps = newHasProps;
		// Bit 5 (value 32). The primitive booleans go into the notification as old and new boolean
		// values.
		boolean oldHasPropsESet = (ALL_FLAGS & HAS_PROPS_ESETFLAG) != 0;
		ALL_FLAGS |= HAS_PROPS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__HAS_PROPS, oldHasProps, hasProps, !oldHasPropsESet));
	}

	public void unsetHasProps() {
		boolean oldHasProps = hasProps;
		boolean oldHasPropsESet = (ALL_FLAGS & HAS_PROPS_ESETFLAG) != 0;
		// Restores HAS_PROPS_EDEFAULT (false) and clears bit 5.
		hasProps = HAS_PROPS_EDEFAULT;
		ALL_FLAGS &= ~HAS_PROPS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__HAS_PROPS, oldHasProps, HAS_PROPS_EDEFAULT, oldHasPropsESet));
	}

	public boolean isSetHasProps() {
		return (ALL_FLAGS & HAS_PROPS_ESETFLAG) != 0;
	}

	public boolean isProvidesTokens() {
		return providesTokens;
	}

	public void setProvidesTokens(boolean newProvidesTokens) {
		boolean oldProvidesTokens = providesTokens;
		providesTokens = newProvidesTokens;
		// Bit 6 (value 64) records the explicit set, so setProvidesTokens(false) makes
		// isSetProvidesTokens true although the value equals the default.
		boolean oldProvidesTokensESet = (ALL_FLAGS & PROVIDES_TOKENS_ESETFLAG) != 0;
		ALL_FLAGS |= PROVIDES_TOKENS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__PROVIDES_TOKENS, oldProvidesTokens, providesTokens, !oldProvidesTokensESet));
	}

	public void unsetProvidesTokens() {
		boolean oldProvidesTokens = providesTokens;
		boolean oldProvidesTokensESet = (ALL_FLAGS & PROVIDES_TOKENS_ESETFLAG) != 0;
		// Restores PROVIDES_TOKENS_EDEFAULT and clears bit 6; listeners see a set-state change
		// only if tokens had been set.
		providesTokens = PROVIDES_TOKENS_EDEFAULT;
		ALL_FLAGS &= ~PROVIDES_TOKENS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__PROVIDES_TOKENS, oldProvidesTokens, PROVIDES_TOKENS_EDEFAULT, oldProvidesTokensESet));
	}

	public boolean isSetProvidesTokens() {
		return (ALL_FLAGS & PROVIDES_TOKENS_ESETFLAG) != 0;
	}

	public boolean isProvidesLicenses() {
		return providesLicenses;
	}

	public void setProvidesLicenses(boolean newProvidesLicenses) {
		boolean oldProvidesLicenses = providesLicenses;
		providesLicenses = newProvidesLicenses;
		// Bit 7 (value 128) tracks providesLicenses; its old state is read before the OR so the
		// notification can report a first set.
		boolean oldProvidesLicensesESet = (ALL_FLAGS & PROVIDES_LICENSES_ESETFLAG) != 0;
		ALL_FLAGS |= PROVIDES_LICENSES_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__PROVIDES_LICENSES, oldProvidesLicenses, providesLicenses, !oldProvidesLicensesESet));
	}

	public void unsetProvidesLicenses() {
		boolean oldProvidesLicenses = providesLicenses;
		boolean oldProvidesLicensesESet = (ALL_FLAGS & PROVIDES_LICENSES_ESETFLAG) != 0;
		// Restores PROVIDES_LICENSES_EDEFAULT and clears bit 7.
		providesLicenses = PROVIDES_LICENSES_EDEFAULT;
		ALL_FLAGS &= ~PROVIDES_LICENSES_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__PROVIDES_LICENSES, oldProvidesLicenses, PROVIDES_LICENSES_EDEFAULT, oldProvidesLicensesESet));
	}

	public boolean isSetProvidesLicenses() {
		return (ALL_FLAGS & PROVIDES_LICENSES_ESETFLAG) != 0;
	}

	/**
	 * Reads -1 (TOKEN_PRIORITY_EDEFAULT) until something is set; the same -1 can also be set
	 * explicitly, and only isSetTokenPriority shows which case applies.
	 */
	public int getTokenPriority() {
		return tokenPriority;
	}

	public void setTokenPriority(int newTokenPriority) {
		int oldTokenPriority = tokenPriority;
		tokenPriority = newTokenPriority;
		// Bit 8 (value 256) is the highest flag used, so all nine bits together give 511. No range
		// is checked on the priority, and any int, negatives included, is stored.
		boolean oldTokenPriorityESet = (ALL_FLAGS & TOKEN_PRIORITY_ESETFLAG) != 0;
		ALL_FLAGS |= TOKEN_PRIORITY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__TOKEN_PRIORITY, oldTokenPriority, tokenPriority, !oldTokenPriorityESet));
	}

	public void unsetTokenPriority() {
		int oldTokenPriority = tokenPriority;
		boolean oldTokenPriorityESet = (ALL_FLAGS & TOKEN_PRIORITY_ESETFLAG) != 0;
		// Returns the priority to -1 and clears bit 8; for example, ALL_FLAGS 511 becomes 255.
		tokenPriority = TOKEN_PRIORITY_EDEFAULT;
		ALL_FLAGS &= ~TOKEN_PRIORITY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__TOKEN_PRIORITY, oldTokenPriority, TOKEN_PRIORITY_EDEFAULT, oldTokenPriorityESet));
	}

	/**
	 * True after setTokenPriority(-1) even though the value matches the default, because only bit
	 * 8 is tested.
	 */
	public boolean isSetTokenPriority() {
		return (ALL_FLAGS & TOKEN_PRIORITY_ESETFLAG) != 0;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__NAME:
				return getName();
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__DESCRIPTION:
				return getDescription();
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__ID:
				return getId();
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__TYPE:
				return getType();
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__SERVICE_IMPL:
				return getServiceImpl();
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__HAS_PROPS:
				// The primitive attributes are boxed for the reflective API, so eGet returns a
				// Boolean or Integer and never a bare primitive.
				return Boolean.valueOf(isHasProps());
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__PROVIDES_TOKENS:
				return Boolean.valueOf(isProvidesTokens());
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__PROVIDES_LICENSES:
				return Boolean.valueOf(isProvidesLicenses());
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__TOKEN_PRIORITY:
				return Integer.valueOf(getTokenPriority());
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__NAME:
				setName((String)newValue);
				return;
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__DESCRIPTION:
				setDescription((String)newValue);
				return;
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__ID:
				setId((String)newValue);
				return;
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__TYPE:
				setType((String)newValue);
				return;
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__SERVICE_IMPL:
				setServiceImpl((String)newValue);
				return;
			// Unboxing needs a Boolean: null throws NullPointerException at booleanValue, and
			// another type throws ClassCastException.
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__HAS_PROPS:
				setHasProps(((Boolean)newValue).booleanValue());
				return;
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__PROVIDES_TOKENS:
				setProvidesTokens(((Boolean)newValue).booleanValue());
				return;
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__PROVIDES_LICENSES:
				setProvidesLicenses(((Boolean)newValue).booleanValue());
				return;
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__TOKEN_PRIORITY:
				// newValue must be a non-null Integer; null fails at intValue, and a Long or other
				// Number fails the cast.
				setTokenPriority(((Integer)newValue).intValue());
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__NAME:
				// Unsetting through the reflective API goes through the typed unsetters, so it
				// also clears the bit and sends the UNSET notification.
				unsetName();
				return;
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__DESCRIPTION:
				unsetDescription();
				return;
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__ID:
				unsetId();
				return;
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__TYPE:
				unsetType();
				return;
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__SERVICE_IMPL:
				unsetServiceImpl();
				return;
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__HAS_PROPS:
				unsetHasProps();
				return;
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__PROVIDES_TOKENS:
				unsetProvidesTokens();
				return;
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__PROVIDES_LICENSES:
				unsetProvidesLicenses();
				return;
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__TOKEN_PRIORITY:
				unsetTokenPriority();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__NAME:
				// Each case reports only its own bit, so eIsSet never looks at the stored value.
				return isSetName();
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__DESCRIPTION:
				return isSetDescription();
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__ID:
				return isSetId();
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__TYPE:
				return isSetType();
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__SERVICE_IMPL:
				return isSetServiceImpl();
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__HAS_PROPS:
				return isSetHasProps();
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__PROVIDES_TOKENS:
				return isSetProvidesTokens();
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__PROVIDES_LICENSES:
				return isSetProvidesLicenses();
			case DtoPackage.EXTERNAL_LICENSE_SERVICE_PROVIDER_DTO__TOKEN_PRIORITY:
				return isSetTokenPriority();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy returns the inherited form without listing attributes.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		// Each attribute is printed only when its bit is on. For example, after setName("p") and
		// setTokenPriority(3), the text shows "name: p" and "tokenPriority: 3", with <unset> for
		// the other seven.
		if ((ALL_FLAGS & NAME_ESETFLAG) != 0) result.append(name); else result.append("<unset>");
		result.append(", description: ");
		if ((ALL_FLAGS & DESCRIPTION_ESETFLAG) != 0) result.append(description); else result.append("<unset>");
		result.append(", id: ");
		if ((ALL_FLAGS & ID_ESETFLAG) != 0) result.append(id); else result.append("<unset>");
		result.append(", type: ");
		if ((ALL_FLAGS & TYPE_ESETFLAG) != 0) result.append(type); else result.append("<unset>");
		result.append(", serviceImpl: ");
		if ((ALL_FLAGS & SERVICE_IMPL_ESETFLAG) != 0) result.append(serviceImpl); else result.append("<unset>");
		result.append(", hasProps: ");
		// Booleans print as true or false once set; a never-set false prints <unset>, which keeps
		// it apart from an explicit false.
		if ((ALL_FLAGS & HAS_PROPS_ESETFLAG) != 0) result.append(hasProps); else result.append("<unset>");
		result.append(", providesTokens: ");
		if ((ALL_FLAGS & PROVIDES_TOKENS_ESETFLAG) != 0) result.append(providesTokens); else result.append("<unset>");
		result.append(", providesLicenses: ");
		if ((ALL_FLAGS & PROVIDES_LICENSES_ESETFLAG) != 0) result.append(providesLicenses); else result.append("<unset>");
		result.append(", tokenPriority: ");
		if ((ALL_FLAGS & TOKEN_PRIORITY_ESETFLAG) != 0) result.append(tokenPriority); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //ExternalLicenseServiceProviderDTOImpl
