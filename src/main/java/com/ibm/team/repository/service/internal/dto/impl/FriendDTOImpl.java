/*
 * Holds seven optional attributes of a friend entry on top of what HelperImpl provides. They are a
 * title, a root services URL, an OAuth consumer key and secret, an internal boolean, an id and an
 * scr URL. Each attribute has a getter, a setter, an unset method and an isSet query. Whether it
 * is set is kept as its own bit in ALL_FLAGS, bits 1 to 7, separate from the stored value. Setters
 * raise the bit and unset methods restore the declared default and clear the bit, each sending an
 * EMF notification when listeners are attached. The reflective eGet, eSet, eUnset and eIsSet
 * dispatch on DtoPackage feature ids to these methods, boxing and unboxing the internal flag.
 * toString prints "<unset>" for every attribute whose bit is clear.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.common.model.impl.HelperImpl;
import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.FriendDTO;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Friend DTO</b></em>'.
 */
public class FriendDTOImpl extends HelperImpl implements FriendDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #getTitle() <em>Title</em>}' attribute.
	 */
	protected static final String TITLE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTitle() <em>Title</em>}' attribute.
	 */
	protected String title = TITLE_EDEFAULT;

	/**
	 * The flag representing whether the Title attribute has been set.
	 */
	protected static final int TITLE_ESETFLAG = 1 << 1;

	/**
	 * The default value of the '{@link #getRootServicesURL() <em>Root Services URL</em>}' attribute.
	 */
	protected static final String ROOT_SERVICES_URL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getRootServicesURL() <em>Root Services URL</em>}' attribute.
	 */
	protected String rootServicesURL = ROOT_SERVICES_URL_EDEFAULT;

	/**
	 * The flag representing whether the Root Services URL attribute has been set.
	 */
	protected static final int ROOT_SERVICES_URL_ESETFLAG = 1 << 2;

	/**
	 * The default value of the '{@link #getOAuthConsumerKey() <em>OAuth Consumer Key</em>}' attribute.
	 */
	protected static final String OAUTH_CONSUMER_KEY_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOAuthConsumerKey() <em>OAuth Consumer Key</em>}' attribute.
	 */
	protected String oAuthConsumerKey = OAUTH_CONSUMER_KEY_EDEFAULT;

	/**
	 * The flag representing whether the OAuth Consumer Key attribute has been set.
	 */
	protected static final int OAUTH_CONSUMER_KEY_ESETFLAG = 1 << 3;

	/**
	 * The default value of the '{@link #isInternal() <em>Internal</em>}' attribute.
	 */
	protected static final boolean INTERNAL_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isInternal() <em>Internal</em>}' attribute.
	 */
	protected boolean internal = INTERNAL_EDEFAULT;

	/**
	 * The flag representing whether the Internal attribute has been set.
	 */
	protected static final int INTERNAL_ESETFLAG = 1 << 4;

	/**
	 * The default value of the '{@link #getId() <em>Id</em>}' attribute.
	 */
	protected static final String ID_EDEFAULT = "";

	/**
	 * The cached value of the '{@link #getId() <em>Id</em>}' attribute.
	 */
	protected String id = ID_EDEFAULT;

	/**
	 * The flag representing whether the Id attribute has been set.
	 */
	protected static final int ID_ESETFLAG = 1 << 5;

	/**
	 * The default value of the '{@link #getOAuthConsumerSecret() <em>OAuth Consumer Secret</em>}' attribute.
	 */
	protected static final String OAUTH_CONSUMER_SECRET_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOAuthConsumerSecret() <em>OAuth Consumer Secret</em>}' attribute.
	 */
	protected String oAuthConsumerSecret = OAUTH_CONSUMER_SECRET_EDEFAULT;

	/**
	 * The flag representing whether the OAuth Consumer Secret attribute has been set.
	 */
	protected static final int OAUTH_CONSUMER_SECRET_ESETFLAG = 1 << 6;

	/**
	 * The default value of the '{@link #getScrURL() <em>Scr URL</em>}' attribute.
	 */
	protected static final String SCR_URL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getScrURL() <em>Scr URL</em>}' attribute.
	 */
	protected String scrURL = SCR_URL_EDEFAULT;

	/**
	 * The flag representing whether the Scr URL attribute has been set.
	 */
	protected static final int SCR_URL_ESETFLAG = 1 << 7;

	/**
	 * Instances come from DtoFactoryImpl.createFriendDTO.
	 */
	protected FriendDTOImpl() {
		super();
	}

	/**
	 * This metaclass is what EMF's reflective lookups use to map the FRIEND_DTO feature ids to the
	 * seven attributes.
	 */
	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.FRIEND_DTO;
	}

	/**
	 * A null result does not show whether the title was ever set; isSetTitle reads bit 1 for that.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Stores the value and raises bit 1 for any value, including null, so a fresh object after
	 * setTitle(null) has ALL_FLAGS 2 and isSetTitle true.
	 */
	public void setTitle(String newTitle) {
		String oldTitle = title;
		title = newTitle;
		// The old set-state is read before the flag changes, because the notification's last
		// argument, !oldTitleESet, must report whether this call turned the title from unset to
		// set.
		boolean oldTitleESet = (ALL_FLAGS & TITLE_ESETFLAG) != 0;
		ALL_FLAGS |= TITLE_ESETFLAG;
		// Building the notification is skipped unless eNotificationRequired reports interested
		// listeners.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.FRIEND_DTO__TITLE, oldTitle, title, !oldTitleESet));
	}

	public void unsetTitle() {
		String oldTitle = title;
		// Old value and set-state are captured before clearing so the UNSET notification carries
		// both; its last argument is false when the title was not set to begin with.
		boolean oldTitleESet = (ALL_FLAGS & TITLE_ESETFLAG) != 0;
		title = TITLE_EDEFAULT;
		ALL_FLAGS &= ~TITLE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.FRIEND_DTO__TITLE, oldTitle, TITLE_EDEFAULT, oldTitleESet));
	}

	public boolean isSetTitle() {
		return (ALL_FLAGS & TITLE_ESETFLAG) != 0;
	}

	public String getRootServicesURL() {
		return rootServicesURL;
	}

	/**
	 * Same pattern on bit 2. After setTitle and setRootServicesURL on a fresh object, ALL_FLAGS is
	 * 2 | 4 = 6.
	 */
	public void setRootServicesURL(String newRootServicesURL) {
		String oldRootServicesURL = rootServicesURL;
		rootServicesURL = newRootServicesURL;
		boolean oldRootServicesURLESet = (ALL_FLAGS & ROOT_SERVICES_URL_ESETFLAG) != 0;
		ALL_FLAGS |= ROOT_SERVICES_URL_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.FRIEND_DTO__ROOT_SERVICES_URL, oldRootServicesURL, rootServicesURL, !oldRootServicesURLESet));
	}

	/**
	 * Clears bit 2 only; for ALL_FLAGS 6 the result is 2, so the title stays set.
	 */
	public void unsetRootServicesURL() {
		String oldRootServicesURL = rootServicesURL;
		boolean oldRootServicesURLESet = (ALL_FLAGS & ROOT_SERVICES_URL_ESETFLAG) != 0;
		rootServicesURL = ROOT_SERVICES_URL_EDEFAULT;
		ALL_FLAGS &= ~ROOT_SERVICES_URL_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.FRIEND_DTO__ROOT_SERVICES_URL, oldRootServicesURL, ROOT_SERVICES_URL_EDEFAULT, oldRootServicesURLESet));
	}

	public boolean isSetRootServicesURL() {
		return (ALL_FLAGS & ROOT_SERVICES_URL_ESETFLAG) != 0;
	}

	public String getOAuthConsumerKey() {
		return oAuthConsumerKey;
	}

	/**
	 * Uses bit 3; the key is stored as given, and setting it says nothing about whether the
	 * secret, bit 6, is set.
	 */
	public void setOAuthConsumerKey(String newOAuthConsumerKey) {
		String oldOAuthConsumerKey = oAuthConsumerKey;
		oAuthConsumerKey = newOAuthConsumerKey;
		boolean oldOAuthConsumerKeyESet = (ALL_FLAGS & OAUTH_CONSUMER_KEY_ESETFLAG) != 0;
		ALL_FLAGS |= OAUTH_CONSUMER_KEY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.FRIEND_DTO__OAUTH_CONSUMER_KEY, oldOAuthConsumerKey, oAuthConsumerKey, !oldOAuthConsumerKeyESet));
	}

	/**
	 * Restores the null default and clears bit 3 while leaving the secret untouched.
	 */
	public void unsetOAuthConsumerKey() {
		String oldOAuthConsumerKey = oAuthConsumerKey;
		boolean oldOAuthConsumerKeyESet = (ALL_FLAGS & OAUTH_CONSUMER_KEY_ESETFLAG) != 0;
		oAuthConsumerKey = OAUTH_CONSUMER_KEY_EDEFAULT;
		ALL_FLAGS &= ~OAUTH_CONSUMER_KEY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.FRIEND_DTO__OAUTH_CONSUMER_KEY, oldOAuthConsumerKey, OAUTH_CONSUMER_KEY_EDEFAULT, oldOAuthConsumerKeyESet));
	}

	public boolean isSetOAuthConsumerKey() {
		return (ALL_FLAGS & OAUTH_CONSUMER_KEY_ESETFLAG) != 0;
	}

	/**
	 * Internal is a primitive, so it reads false both when never set and when set to false;
	 * isSetInternal is the only way to tell these apart.
	 */
	public boolean isInternal() {
		return internal;
	}

	/**
	 * Uses the boolean-valued notification form, so old and new values travel as primitives rather
	 * than boxed objects. Bit 4 is raised even when the value stays false.
	 */
	public void setInternal(boolean newInternal) {
		boolean oldInternal = internal;
		internal = newInternal;
		boolean oldInternalESet = (ALL_FLAGS & INTERNAL_ESETFLAG) != 0;
		ALL_FLAGS |= INTERNAL_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.FRIEND_DTO__INTERNAL, oldInternal, internal, !oldInternalESet));
	}

	/**
	 * Resets internal to false and clears bit 4. For ALL_FLAGS 16, only internal set, the result
	 * is 0.
	 */
	public void unsetInternal() {
		boolean oldInternal = internal;
		boolean oldInternalESet = (ALL_FLAGS & INTERNAL_ESETFLAG) != 0;
		internal = INTERNAL_EDEFAULT;
		ALL_FLAGS &= ~INTERNAL_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.FRIEND_DTO__INTERNAL, oldInternal, INTERNAL_EDEFAULT, oldInternalESet));
	}

	public boolean isSetInternal() {
		return (ALL_FLAGS & INTERNAL_ESETFLAG) != 0;
	}

	/**
	 * Unlike the other string attributes, id's default is ID_EDEFAULT rather than null, so a fresh
	 * or unset object returns that default here, and isSetId reports false.
	 */
	public String getId() {
		return id;
	}

	/**
	 * Raises bit 5 whatever the value, so setting id explicitly to ID_EDEFAULT still leaves
	 * isSetId true.
	 */
	public void setId(String newId) {
		String oldId = id;
		id = newId;
		boolean oldIdESet = (ALL_FLAGS & ID_ESETFLAG) != 0;
		ALL_FLAGS |= ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.FRIEND_DTO__ID, oldId, id, !oldIdESet));
	}

	/**
	 * Restores ID_EDEFAULT, not null, and clears bit 5; the UNSET notification reports ID_EDEFAULT
	 * as the new value.
	 */
	public void unsetId() {
		String oldId = id;
		boolean oldIdESet = (ALL_FLAGS & ID_ESETFLAG) != 0;
		id = ID_EDEFAULT;
		ALL_FLAGS &= ~ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.FRIEND_DTO__ID, oldId, ID_EDEFAULT, oldIdESet));
	}

	public boolean isSetId() {
		return (ALL_FLAGS & ID_ESETFLAG) != 0;
	}

	public String getOAuthConsumerSecret() {
		return oAuthConsumerSecret;
	}

	/**
	 * Same pattern on bit 6. With title, internal and secret set, ALL_FLAGS is 2 | 16 | 64 = 82.
	 */
	public void setOAuthConsumerSecret(String newOAuthConsumerSecret) {
		String oldOAuthConsumerSecret = oAuthConsumerSecret;
		oAuthConsumerSecret = newOAuthConsumerSecret;
		boolean oldOAuthConsumerSecretESet = (ALL_FLAGS & OAUTH_CONSUMER_SECRET_ESETFLAG) != 0;
		ALL_FLAGS |= OAUTH_CONSUMER_SECRET_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.FRIEND_DTO__OAUTH_CONSUMER_SECRET, oldOAuthConsumerSecret, oAuthConsumerSecret, !oldOAuthConsumerSecretESet));
	}

	/**
	 * Clears bit 6 only; for ALL_FLAGS 82 the result is 18.
	 */
	public void unsetOAuthConsumerSecret() {
		String oldOAuthConsumerSecret = oAuthConsumerSecret;
		boolean oldOAuthConsumerSecretESet = (ALL_FLAGS & OAUTH_CONSUMER_SECRET_ESETFLAG) != 0;
		oAuthConsumerSecret = OAUTH_CONSUMER_SECRET_EDEFAULT;
		ALL_FLAGS &= ~OAUTH_CONSUMER_SECRET_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.FRIEND_DTO__OAUTH_CONSUMER_SECRET, oldOAuthConsumerSecret, OAUTH_CONSUMER_SECRET_EDEFAULT, oldOAuthConsumerSecretESet));
	}

	public boolean isSetOAuthConsumerSecret() {
		return (ALL_FLAGS & OAUTH_CONSUMER_SECRET_ESETFLAG) != 0;
	}

	public String getScrURL() {
		return scrURL;
	}

	/**
	 * Uses the highest bit here, bit 7, so with all seven attributes set ALL_FLAGS is 254; bit 0
	 * is never touched in this class.
	 */
	public void setScrURL(String newScrURL) {
		String oldScrURL = scrURL;
		scrURL = newScrURL;
		boolean oldScrURLESet = (ALL_FLAGS & SCR_URL_ESETFLAG) != 0;
		ALL_FLAGS |= SCR_URL_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.FRIEND_DTO__SCR_URL, oldScrURL, scrURL, !oldScrURLESet));
	}

	/**
	 * Restores the null default and clears bit 7, notifying listeners when required.
	 */
	public void unsetScrURL() {
		String oldScrURL = scrURL;
		boolean oldScrURLESet = (ALL_FLAGS & SCR_URL_ESETFLAG) != 0;
		scrURL = SCR_URL_EDEFAULT;
		ALL_FLAGS &= ~SCR_URL_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.FRIEND_DTO__SCR_URL, oldScrURL, SCR_URL_EDEFAULT, oldScrURLESet));
	}

	public boolean isSetScrURL() {
		return (ALL_FLAGS & SCR_URL_ESETFLAG) != 0;
	}

	/**
	 * Internal is boxed with Boolean.valueOf because the reflective API returns Object; ids not in
	 * this switch are answered by HelperImpl.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.FRIEND_DTO__TITLE:
				return getTitle();
			case DtoPackage.FRIEND_DTO__ROOT_SERVICES_URL:
				return getRootServicesURL();
			case DtoPackage.FRIEND_DTO__OAUTH_CONSUMER_KEY:
				return getOAuthConsumerKey();
			case DtoPackage.FRIEND_DTO__INTERNAL:
				return Boolean.valueOf(isInternal());
			case DtoPackage.FRIEND_DTO__ID:
				return getId();
			case DtoPackage.FRIEND_DTO__OAUTH_CONSUMER_SECRET:
				return getOAuthConsumerSecret();
			case DtoPackage.FRIEND_DTO__SCR_URL:
				return getScrURL();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * String casts throw ClassCastException for other types. For internal, a null newValue throws
	 * NullPointerException when unboxed, so the flag can only be cleared through eUnset.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.FRIEND_DTO__TITLE:
				setTitle((String)newValue);
				return;
			case DtoPackage.FRIEND_DTO__ROOT_SERVICES_URL:
				setRootServicesURL((String)newValue);
				return;
			case DtoPackage.FRIEND_DTO__OAUTH_CONSUMER_KEY:
				setOAuthConsumerKey((String)newValue);
				return;
			case DtoPackage.FRIEND_DTO__INTERNAL:
				setInternal(((Boolean)newValue).booleanValue());
				return;
			case DtoPackage.FRIEND_DTO__ID:
				setId((String)newValue);
				return;
			case DtoPackage.FRIEND_DTO__OAUTH_CONSUMER_SECRET:
				setOAuthConsumerSecret((String)newValue);
				return;
			case DtoPackage.FRIEND_DTO__SCR_URL:
				setScrURL((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Each case goes through the typed unset method so the default is restored, the bit cleared
	 * and the notification sent just as in a direct call.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.FRIEND_DTO__TITLE:
				unsetTitle();
				return;
			case DtoPackage.FRIEND_DTO__ROOT_SERVICES_URL:
				unsetRootServicesURL();
				return;
			case DtoPackage.FRIEND_DTO__OAUTH_CONSUMER_KEY:
				unsetOAuthConsumerKey();
				return;
			case DtoPackage.FRIEND_DTO__INTERNAL:
				unsetInternal();
				return;
			case DtoPackage.FRIEND_DTO__ID:
				unsetId();
				return;
			case DtoPackage.FRIEND_DTO__OAUTH_CONSUMER_SECRET:
				unsetOAuthConsumerSecret();
				return;
			case DtoPackage.FRIEND_DTO__SCR_URL:
				unsetScrURL();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Answers from the flag bits, so internal reports false here until setInternal is called, even
	 * though isInternal already returns false.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.FRIEND_DTO__TITLE:
				return isSetTitle();
			case DtoPackage.FRIEND_DTO__ROOT_SERVICES_URL:
				return isSetRootServicesURL();
			case DtoPackage.FRIEND_DTO__OAUTH_CONSUMER_KEY:
				return isSetOAuthConsumerKey();
			case DtoPackage.FRIEND_DTO__INTERNAL:
				return isSetInternal();
			case DtoPackage.FRIEND_DTO__ID:
				return isSetId();
			case DtoPackage.FRIEND_DTO__OAUTH_CONSUMER_SECRET:
				return isSetOAuthConsumerSecret();
			case DtoPackage.FRIEND_DTO__SCR_URL:
				return isSetScrURL();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// For a proxy only the superclass text is returned, since its attribute fields are not
		// populated.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (title: ");
		if ((ALL_FLAGS & TITLE_ESETFLAG) != 0) result.append(title); else result.append("<unset>");
		result.append(", rootServicesURL: ");
		if ((ALL_FLAGS & ROOT_SERVICES_URL_ESETFLAG) != 0) result.append(rootServicesURL); else result.append("<unset>");
		result.append(", oAuthConsumerKey: ");
		if ((ALL_FLAGS & OAUTH_CONSUMER_KEY_ESETFLAG) != 0) result.append(oAuthConsumerKey); else result.append("<unset>");
		result.append(", internal: ");
		// Internal prints as true or false only when bit 4 is set; on a fresh object it shows
		// <unset> even though the field holds false.
		if ((ALL_FLAGS & INTERNAL_ESETFLAG) != 0) result.append(internal); else result.append("<unset>");
		result.append(", id: ");
		// Id is likewise decided by bit 5, so after unsetId the text shows <unset> even though the
		// field holds ID_EDEFAULT.
		if ((ALL_FLAGS & ID_ESETFLAG) != 0) result.append(id); else result.append("<unset>");
		result.append(", oAuthConsumerSecret: ");
		if ((ALL_FLAGS & OAUTH_CONSUMER_SECRET_ESETFLAG) != 0) result.append(oAuthConsumerSecret); else result.append("<unset>");
		result.append(", scrURL: ");
		// With only title "T" and scr URL "S" set, the appended tail is " (title: T,
		// rootServicesURL: <unset>, oAuthConsumerKey: <unset>, internal: <unset>, id: <unset>,
		// oAuthConsumerSecret: <unset>, scrURL: S)".
		if ((ALL_FLAGS & SCR_URL_ESETFLAG) != 0) result.append(scrURL); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //FriendDTOImpl
