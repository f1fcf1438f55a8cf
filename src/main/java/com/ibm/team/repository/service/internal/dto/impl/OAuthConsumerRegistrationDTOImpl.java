/*
 * Holds one consumer registration record as an EMF object with seven single-valued unsettable
 * attributes and one list of strings. Each single-valued setter stores the value, turns on that
 * attribute's bit in ALL_FLAGS and, when listeners are attached, sends a SET notification whose
 * last argument is true only on the first set. Each unsetter restores the default, clears the bit
 * and sends UNSET. The reflective eGet, eSet, eUnset and eIsSet switch on the feature id, call the
 * typed members and pass other ids to the superclass. toString reads the same bits to print
 * <unset> for values never set.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.common.model.impl.HelperImpl;
import com.ibm.team.repository.service.internal.dto.ConsumerRegistrationStatus;
import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.OAuthConsumerRegistrationDTO;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>OAuth Consumer Registration DTO</b></em>'.
 */
public class OAuthConsumerRegistrationDTOImpl extends HelperImpl implements OAuthConsumerRegistrationDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #getKey() <em>Key</em>}' attribute.
	 */
	protected static final String KEY_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getKey() <em>Key</em>}' attribute.
	 */
	protected String key = KEY_EDEFAULT;

	/**
	 * The flag representing whether the Key attribute has been set.
	 */
	protected static final int KEY_ESETFLAG = 1 << 1;

	/**
	 * The default value of the '{@link #isTrusted() <em>Trusted</em>}' attribute.
	 */
	protected static final boolean TRUSTED_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isTrusted() <em>Trusted</em>}' attribute.
	 */
	protected boolean trusted = TRUSTED_EDEFAULT;

	/**
	 * The flag representing whether the Trusted attribute has been set.
	 */
	protected static final int TRUSTED_ESETFLAG = 1 << 2;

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
	protected static final int NAME_ESETFLAG = 1 << 3;

	/**
	 * The default value of the '{@link #getUserId() <em>User Id</em>}' attribute.
	 */
	protected static final String USER_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getUserId() <em>User Id</em>}' attribute.
	 */
	protected String userId = USER_ID_EDEFAULT;

	/**
	 * The flag representing whether the User Id attribute has been set.
	 */
	protected static final int USER_ID_ESETFLAG = 1 << 4;

	/**
	 * The default value of the '{@link #getSecretType() <em>Secret Type</em>}' attribute.
	 */
	protected static final Enumerator SECRET_TYPE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSecretType() <em>Secret Type</em>}' attribute.
	 */
	protected Enumerator secretType = SECRET_TYPE_EDEFAULT;

	/**
	 * The flag representing whether the Secret Type attribute has been set.
	 */
	protected static final int SECRET_TYPE_ESETFLAG = 1 << 5;

	/**
	 * The default value of the '{@link #getSecret() <em>Secret</em>}' attribute.
	 */
	protected static final String SECRET_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSecret() <em>Secret</em>}' attribute.
	 */
	protected String secret = SECRET_EDEFAULT;

	/**
	 * The flag representing whether the Secret attribute has been set.
	 */
	protected static final int SECRET_ESETFLAG = 1 << 6;

	/**
	 * The cached value of the '{@link #getReasonsToDenyDeletion() <em>Reasons To Deny Deletion</em>}' attribute list.
	 */
	protected EList<String> reasonsToDenyDeletion;

	/**
	 * The default value of the '{@link #getRegistrationStatus() <em>Registration Status</em>}' attribute.
	 */
	protected static final ConsumerRegistrationStatus REGISTRATION_STATUS_EDEFAULT = ConsumerRegistrationStatus.PENDING_LITERAL;

	/**
	 * The cached value of the '{@link #getRegistrationStatus() <em>Registration Status</em>}' attribute.
	 */
	protected ConsumerRegistrationStatus registrationStatus = REGISTRATION_STATUS_EDEFAULT;

	/**
	 * The flag representing whether the Registration Status attribute has been set.
	 */
	protected static final int REGISTRATION_STATUS_ESETFLAG = 1 << 8;

	/**
	 * Instances come from DtoFactoryImpl.createOAuthConsumerRegistrationDTO.
	 */
	protected OAuthConsumerRegistrationDTOImpl() {
		// Field initializers run after this call, so a new object starts with every bit in
		// ALL_FLAGS clear and every attribute at its default.
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Returns the EClass literal for this DTO from DtoPackage; EMF uses it as the object's
		// class when no other class has been set.
		return DtoPackage.Literals.OAUTH_CONSUMER_REGISTRATION_DTO;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String newKey) {
		String oldKey = key;
		key = newKey;
		// The bit is read after the new value is stored but before it is turned on, so the
		// notification can tell a first set from a repeat: on the first call oldKeyESet is false
		// and the notification's last argument is true.
		boolean oldKeyESet = (ALL_FLAGS & KEY_ESETFLAG) != 0;
		ALL_FLAGS |= KEY_ESETFLAG;
		// eNotificationRequired is false when delivery is off or no adapters are attached, so no
		// notification object is built in that case.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__KEY, oldKey, key, !oldKeyESet));
	}

	public void unsetKey() {
		String oldKey = key;
		boolean oldKeyESet = (ALL_FLAGS & KEY_ESETFLAG) != 0;
		// Unsetting restores the null default and clears the bit, so after setKey(null) isSetKey
		// is true, but after unsetKey it is false, although getKey returns null in both cases.
		key = KEY_EDEFAULT;
		ALL_FLAGS &= ~KEY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__KEY, oldKey, KEY_EDEFAULT, oldKeyESet));
	}

	public boolean isSetKey() {
		// Reads only the bit, not the value, which is how an explicit null key is told apart from
		// one never set.
		return (ALL_FLAGS & KEY_ESETFLAG) != 0;
	}

	public boolean isTrusted() {
		return trusted;
	}

	public void setTrusted(boolean newTrusted) {
		boolean oldTrusted = trusted;
		trusted = newTrusted;
		// Setting false still turns the bit on, so after setTrusted(false) isTrusted is false
		// while isSetTrusted is true.
		boolean oldTrustedESet = (ALL_FLAGS & TRUSTED_ESETFLAG) != 0;
		ALL_FLAGS |= TRUSTED_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__TRUSTED, oldTrusted, trusted, !oldTrustedESet));
	}

	public void unsetTrusted() {
		boolean oldTrusted = trusted;
		boolean oldTrustedESet = (ALL_FLAGS & TRUSTED_ESETFLAG) != 0;
		// Restores false, the same value setTrusted(false) stores; only isSetTrusted tells the two
		// states apart.
		trusted = TRUSTED_EDEFAULT;
		ALL_FLAGS &= ~TRUSTED_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__TRUSTED, oldTrusted, TRUSTED_EDEFAULT, oldTrustedESet));
	}

	public boolean isSetTrusted() {
		return (ALL_FLAGS & TRUSTED_ESETFLAG) != 0;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		// Same order as in setKey: the old bit is captured before it is turned on, so only the
		// first call reports the attribute as newly set.
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		ALL_FLAGS |= NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__NAME, oldName, name, !oldNameESet));
	}

	public void unsetName() {
		String oldName = name;
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		name = NAME_EDEFAULT;
		ALL_FLAGS &= ~NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__NAME, oldName, NAME_EDEFAULT, oldNameESet));
	}

	public boolean isSetName() {
		return (ALL_FLAGS & NAME_ESETFLAG) != 0;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String newUserId) {
		String oldUserId = userId;
		userId = newUserId;
		// Same first-set test as the other setters; a repeated setUserId with an equal value still
		// sends a notification.
		boolean oldUserIdESet = (ALL_FLAGS & USER_ID_ESETFLAG) != 0;
		ALL_FLAGS |= USER_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__USER_ID, oldUserId, userId, !oldUserIdESet));
	}

	public void unsetUserId() {
		String oldUserId = userId;
		boolean oldUserIdESet = (ALL_FLAGS & USER_ID_ESETFLAG) != 0;
		userId = USER_ID_EDEFAULT;
		ALL_FLAGS &= ~USER_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__USER_ID, oldUserId, USER_ID_EDEFAULT, oldUserIdESet));
	}

	public boolean isSetUserId() {
		return (ALL_FLAGS & USER_ID_ESETFLAG) != 0;
	}

	public Enumerator getSecretType() {
		return secretType;
	}

	public void setSecretType(Enumerator newSecretType) {
		Enumerator oldSecretType = secretType;
		// Unlike setRegistrationStatus, a null argument is stored as given, which equals the null
		// default, yet it still turns the bit on.
		secretType = newSecretType;
		boolean oldSecretTypeESet = (ALL_FLAGS & SECRET_TYPE_ESETFLAG) != 0;
		ALL_FLAGS |= SECRET_TYPE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__SECRET_TYPE, oldSecretType, secretType, !oldSecretTypeESet));
	}

	public void unsetSecretType() {
		Enumerator oldSecretType = secretType;
		boolean oldSecretTypeESet = (ALL_FLAGS & SECRET_TYPE_ESETFLAG) != 0;
		secretType = SECRET_TYPE_EDEFAULT;
		ALL_FLAGS &= ~SECRET_TYPE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__SECRET_TYPE, oldSecretType, SECRET_TYPE_EDEFAULT, oldSecretTypeESet));
	}

	public boolean isSetSecretType() {
		return (ALL_FLAGS & SECRET_TYPE_ESETFLAG) != 0;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String newSecret) {
		String oldSecret = secret;
		secret = newSecret;
		boolean oldSecretESet = (ALL_FLAGS & SECRET_ESETFLAG) != 0;
		// The secret follows the same pattern as the other strings: any value, including null or
		// an empty string, counts as set.
		ALL_FLAGS |= SECRET_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__SECRET, oldSecret, secret, !oldSecretESet));
	}

	public void unsetSecret() {
		String oldSecret = secret;
		boolean oldSecretESet = (ALL_FLAGS & SECRET_ESETFLAG) != 0;
		secret = SECRET_EDEFAULT;
		ALL_FLAGS &= ~SECRET_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__SECRET, oldSecret, SECRET_EDEFAULT, oldSecretESet));
	}

	public boolean isSetSecret() {
		return (ALL_FLAGS & SECRET_ESETFLAG) != 0;
	}

	public EList<String> getReasonsToDenyDeletion() {
		if (reasonsToDenyDeletion == null) {
			// The list is created on first access, so this getter allocates it even for read-only
			// callers such as eGet; its Unsettable variant keeps its own set state instead of a
			// bit in ALL_FLAGS, and the unique variant keeps its elements unique.
			reasonsToDenyDeletion = new EDataTypeUniqueEList.Unsettable<String>(String.class, this, DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__REASONS_TO_DENY_DELETION);
		}
		return reasonsToDenyDeletion;
	}

	public void unsetReasonsToDenyDeletion() {
		// When the list was never created there is nothing to reset, since an absent list already
		// counts as unset; otherwise the list clears itself and its own set state.
		if (reasonsToDenyDeletion != null) ((InternalEList.Unsettable<?>)reasonsToDenyDeletion).unset();
	}

	public boolean isSetReasonsToDenyDeletion() {
		// Testing for null first answers false without creating the list.
		return reasonsToDenyDeletion != null && ((InternalEList.Unsettable<?>)reasonsToDenyDeletion).isSet();
	}

	public ConsumerRegistrationStatus getRegistrationStatus() {
		return registrationStatus;
	}

	public void setRegistrationStatus(ConsumerRegistrationStatus newRegistrationStatus) {
		ConsumerRegistrationStatus oldRegistrationStatus = registrationStatus;
		// A null argument is replaced by PENDING_LITERAL, so the field is never null and
		// setRegistrationStatus(null) still turns the set bit on.
		registrationStatus = newRegistrationStatus == null ? REGISTRATION_STATUS_EDEFAULT : newRegistrationStatus;
		boolean oldRegistrationStatusESet = (ALL_FLAGS & REGISTRATION_STATUS_ESETFLAG) != 0;
		ALL_FLAGS |= REGISTRATION_STATUS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__REGISTRATION_STATUS, oldRegistrationStatus, registrationStatus, !oldRegistrationStatusESet));
	}

	public void unsetRegistrationStatus() {
		ConsumerRegistrationStatus oldRegistrationStatus = registrationStatus;
		boolean oldRegistrationStatusESet = (ALL_FLAGS & REGISTRATION_STATUS_ESETFLAG) != 0;
		// Restores PENDING_LITERAL, the same value a fresh object holds, and clears the bit so
		// isSetRegistrationStatus returns false.
		registrationStatus = REGISTRATION_STATUS_EDEFAULT;
		ALL_FLAGS &= ~REGISTRATION_STATUS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__REGISTRATION_STATUS, oldRegistrationStatus, REGISTRATION_STATUS_EDEFAULT, oldRegistrationStatusESet));
	}

	public boolean isSetRegistrationStatus() {
		return (ALL_FLAGS & REGISTRATION_STATUS_ESETFLAG) != 0;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__KEY:
				return getKey();
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__TRUSTED:
				// The reflective API returns objects, so the primitive is boxed here and unboxed
				// again in eSet.
				return Boolean.valueOf(isTrusted());
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__NAME:
				return getName();
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__USER_ID:
				return getUserId();
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__SECRET_TYPE:
				return getSecretType();
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__SECRET:
				return getSecret();
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__REASONS_TO_DENY_DELETION:
				// Returns the list itself, creating it if needed, so reflective callers can change
				// its contents in place.
				return getReasonsToDenyDeletion();
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__REGISTRATION_STATUS:
				return getRegistrationStatus();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__KEY:
				setKey((String)newValue);
				return;
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__TRUSTED:
				// A null value fails on unboxing with NullPointerException, and a value that is
				// not a Boolean fails the cast.
				setTrusted(((Boolean)newValue).booleanValue());
				return;
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__NAME:
				setName((String)newValue);
				return;
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__USER_ID:
				setUserId((String)newValue);
				return;
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__SECRET_TYPE:
				setSecretType((Enumerator)newValue);
				return;
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__SECRET:
				setSecret((String)newValue);
				return;
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__REASONS_TO_DENY_DELETION:
				// Clearing and refilling keeps the same list object, so references obtained
				// earlier from getReasonsToDenyDeletion see the new contents.
				getReasonsToDenyDeletion().clear();
				getReasonsToDenyDeletion().addAll((Collection<? extends String>)newValue);
				return;
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__REGISTRATION_STATUS:
				setRegistrationStatus((ConsumerRegistrationStatus)newValue);
				return;
		}
		// Ids not handled above belong to inherited features and are resolved by the superclass.
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__KEY:
				unsetKey();
				return;
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__TRUSTED:
				unsetTrusted();
				return;
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__NAME:
				unsetName();
				return;
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__USER_ID:
				unsetUserId();
				return;
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__SECRET_TYPE:
				unsetSecretType();
				return;
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__SECRET:
				unsetSecret();
				return;
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__REASONS_TO_DENY_DELETION:
				// Goes through the list's own unset state rather than a bit, since this feature
				// has no entry in ALL_FLAGS.
				unsetReasonsToDenyDeletion();
				return;
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__REGISTRATION_STATUS:
				unsetRegistrationStatus();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__KEY:
				return isSetKey();
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__TRUSTED:
				return isSetTrusted();
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__NAME:
				return isSetName();
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__USER_ID:
				return isSetUserId();
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__SECRET_TYPE:
				return isSetSecretType();
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__SECRET:
				return isSetSecret();
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__REASONS_TO_DENY_DELETION:
				return isSetReasonsToDenyDeletion();
			case DtoPackage.OAUTH_CONSUMER_REGISTRATION_DTO__REGISTRATION_STATUS:
				return isSetRegistrationStatus();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// For a proxy only the superclass text is returned, and no attribute values are appended.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (key: ");
		// Each attribute prints its value only when its bit is on: a key set to null prints null,
		// while a key never set prints <unset>.
		if ((ALL_FLAGS & KEY_ESETFLAG) != 0) result.append(key); else result.append("<unset>");
		result.append(", trusted: ");
		if ((ALL_FLAGS & TRUSTED_ESETFLAG) != 0) result.append(trusted); else result.append("<unset>");
		result.append(", name: ");
		if ((ALL_FLAGS & NAME_ESETFLAG) != 0) result.append(name); else result.append("<unset>");
		result.append(", userId: ");
		if ((ALL_FLAGS & USER_ID_ESETFLAG) != 0) result.append(userId); else result.append("<unset>");
		result.append(", secretType: ");
		if ((ALL_FLAGS & SECRET_TYPE_ESETFLAG) != 0) result.append(secretType); else result.append("<unset>");
		result.append(", secret: ");
		if ((ALL_FLAGS & SECRET_ESETFLAG) != 0) result.append(secret); else result.append("<unset>");
		result.append(", reasonsToDenyDeletion: ");
		// The list has no set bit and is appended directly; before the first
		// getReasonsToDenyDeletion call the field is null and the text null is appended.
		result.append(reasonsToDenyDeletion);
		result.append(", registrationStatus: ");
		if ((ALL_FLAGS & REGISTRATION_STATUS_ESETFLAG) != 0) result.append(registrationStatus); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //OAuthConsumerRegistrationDTOImpl
