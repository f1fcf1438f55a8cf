/*
 * Carries three UUID values as a response object: a contributor and an old and a new contributor
 * state. It extends EObjectImpl directly, so no inherited attributes are involved. Each attribute
 * has a getter, a setter, an unset method and an isSet query. Whether each attribute is set is
 * kept as one bit of ALL_FLAGS, using bits 0 to 2, apart from the value itself, so a UUID
 * explicitly set to null still counts as set. Setters and unset methods update the value and the
 * bit and, when listeners are attached, send an EMF change notification. The reflective methods
 * dispatch on the DtoPackage feature id to these typed methods, and toString prints "<unset>"
 * wherever the bit is clear.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.ExternalUserRegistryUpdateResponseDTO;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>External User Registry Update Response DTO</b></em>'.
 */
public class ExternalUserRegistryUpdateResponseDTOImpl extends EObjectImpl implements ExternalUserRegistryUpdateResponseDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #getOldContributorState() <em>Old Contributor State</em>}' attribute.
	 */
	protected static final UUID OLD_CONTRIBUTOR_STATE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOldContributorState() <em>Old Contributor State</em>}' attribute.
	 */
	protected UUID oldContributorState = OLD_CONTRIBUTOR_STATE_EDEFAULT;

	/**
	 * The flag representing whether the Old Contributor State attribute has been set.
	 */
	protected static final int OLD_CONTRIBUTOR_STATE_ESETFLAG = 1 << 0;

	/**
	 * The default value of the '{@link #getNewContributorState() <em>New Contributor State</em>}' attribute.
	 */
	protected static final UUID NEW_CONTRIBUTOR_STATE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getNewContributorState() <em>New Contributor State</em>}' attribute.
	 */
	protected UUID newContributorState = NEW_CONTRIBUTOR_STATE_EDEFAULT;

	/**
	 * The flag representing whether the New Contributor State attribute has been set.
	 */
	protected static final int NEW_CONTRIBUTOR_STATE_ESETFLAG = 1 << 1;

	/**
	 * The default value of the '{@link #getContributor() <em>Contributor</em>}' attribute.
	 */
	protected static final UUID CONTRIBUTOR_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getContributor() <em>Contributor</em>}' attribute.
	 */
	protected UUID contributor = CONTRIBUTOR_EDEFAULT;

	/**
	 * The flag representing whether the Contributor attribute has been set.
	 */
	protected static final int CONTRIBUTOR_ESETFLAG = 1 << 2;

	/**
	 * Instances come from DtoFactoryImpl.createExternalUserRegistryUpdateResponseDTO.
	 */
	protected ExternalUserRegistryUpdateResponseDTOImpl() {
		super();
	}

	/**
	 * This metaclass is what EMF's reflective lookups use to map feature ids to the three
	 * attributes below.
	 */
	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO;
	}

	/**
	 * Null here does not show whether the attribute was ever set; isSetOldContributorState answers
	 * that from the flag bit.
	 */
	public UUID getOldContributorState() {
		return oldContributorState;
	}

	/**
	 * Stores the value and raises bit 0 whatever the value is, so setOldContributorState(null)
	 * still makes isSetOldContributorState true.
	 */
	public void setOldContributorState(UUID newOldContributorState) {
		UUID oldOldContributorState = oldContributorState;
		oldContributorState = newOldContributorState;
		// The old set-state must be captured before the flag is raised, or the notification's last
		// argument, !oldOldContributorStateESet, would always be false. It is true only when this
		// call turns the attribute from unset to set.
		boolean oldOldContributorStateESet = (ALL_FLAGS & OLD_CONTRIBUTOR_STATE_ESETFLAG) != 0;
		ALL_FLAGS |= OLD_CONTRIBUTOR_STATE_ESETFLAG;
		// The notification is only built when eNotificationRequired reports interested listeners;
		// otherwise the setter simply stores the value and the bit.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO__OLD_CONTRIBUTOR_STATE, oldOldContributorState, oldContributorState, !oldOldContributorStateESet));
	}

	public void unsetOldContributorState() {
		UUID oldOldContributorState = oldContributorState;
		// Old value and set-state are read before either is cleared so the UNSET notification can
		// report both. Clearing with the inverted mask touches bit 0 only; for ALL_FLAGS 7 it
		// leaves 6.
		boolean oldOldContributorStateESet = (ALL_FLAGS & OLD_CONTRIBUTOR_STATE_ESETFLAG) != 0;
		oldContributorState = OLD_CONTRIBUTOR_STATE_EDEFAULT;
		ALL_FLAGS &= ~OLD_CONTRIBUTOR_STATE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO__OLD_CONTRIBUTOR_STATE, oldOldContributorState, OLD_CONTRIBUTOR_STATE_EDEFAULT, oldOldContributorStateESet));
	}

	/**
	 * Reads only bit 0. For ALL_FLAGS 5 (old state and contributor set) it gives 5 & 1 = 1, so
	 * true.
	 */
	public boolean isSetOldContributorState() {
		return (ALL_FLAGS & OLD_CONTRIBUTOR_STATE_ESETFLAG) != 0;
	}

	public UUID getNewContributorState() {
		return newContributorState;
	}

	/**
	 * Same pattern on bit 1. After setNewContributorState(u) on a fresh object ALL_FLAGS is 2, and
	 * the SET notification carries true as its set-change argument because the bit was clear
	 * before.
	 */
	public void setNewContributorState(UUID newNewContributorState) {
		UUID oldNewContributorState = newContributorState;
		newContributorState = newNewContributorState;
		boolean oldNewContributorStateESet = (ALL_FLAGS & NEW_CONTRIBUTOR_STATE_ESETFLAG) != 0;
		ALL_FLAGS |= NEW_CONTRIBUTOR_STATE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO__NEW_CONTRIBUTOR_STATE, oldNewContributorState, newContributorState, !oldNewContributorStateESet));
	}

	/**
	 * Resets the value to its null default and clears bit 1. Unsetting an attribute that was never
	 * set still notifies, with false as the set-change argument.
	 */
	public void unsetNewContributorState() {
		UUID oldNewContributorState = newContributorState;
		boolean oldNewContributorStateESet = (ALL_FLAGS & NEW_CONTRIBUTOR_STATE_ESETFLAG) != 0;
		newContributorState = NEW_CONTRIBUTOR_STATE_EDEFAULT;
		ALL_FLAGS &= ~NEW_CONTRIBUTOR_STATE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO__NEW_CONTRIBUTOR_STATE, oldNewContributorState, NEW_CONTRIBUTOR_STATE_EDEFAULT, oldNewContributorStateESet));
	}

	/**
	 * For ALL_FLAGS 5 this gives 5 & 2 = 0, so false, even though the other two attributes are
	 * set.
	 */
	public boolean isSetNewContributorState() {
		return (ALL_FLAGS & NEW_CONTRIBUTOR_STATE_ESETFLAG) != 0;
	}

	public UUID getContributor() {
		return contributor;
	}

	/**
	 * Uses bit 2, so after setting all three attributes ALL_FLAGS is 1 | 2 | 4 = 7.
	 */
	public void setContributor(UUID newContributor) {
		UUID oldContributor = contributor;
		contributor = newContributor;
		boolean oldContributorESet = (ALL_FLAGS & CONTRIBUTOR_ESETFLAG) != 0;
		ALL_FLAGS |= CONTRIBUTOR_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO__CONTRIBUTOR, oldContributor, contributor, !oldContributorESet));
	}

	/**
	 * Clears bit 2 only; the old-state and new-state bits and values are left untouched.
	 */
	public void unsetContributor() {
		UUID oldContributor = contributor;
		boolean oldContributorESet = (ALL_FLAGS & CONTRIBUTOR_ESETFLAG) != 0;
		contributor = CONTRIBUTOR_EDEFAULT;
		ALL_FLAGS &= ~CONTRIBUTOR_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO__CONTRIBUTOR, oldContributor, CONTRIBUTOR_EDEFAULT, oldContributorESet));
	}

	/**
	 * Answers from bit 2, independent of whether getContributor returns null.
	 */
	public boolean isSetContributor() {
		return (ALL_FLAGS & CONTRIBUTOR_ESETFLAG) != 0;
	}

	/**
	 * The three UUID attributes are returned as stored; any other feature id is handed to
	 * EObjectImpl.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO__OLD_CONTRIBUTOR_STATE:
				return getOldContributorState();
			case DtoPackage.EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO__NEW_CONTRIBUTOR_STATE:
				return getNewContributorState();
			case DtoPackage.EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO__CONTRIBUTOR:
				return getContributor();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * The casts throw ClassCastException for a non-UUID value. A null value is stored as an
	 * explicit set, so clearing an attribute reflectively needs eUnset instead.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO__OLD_CONTRIBUTOR_STATE:
				setOldContributorState((UUID)newValue);
				return;
			case DtoPackage.EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO__NEW_CONTRIBUTOR_STATE:
				setNewContributorState((UUID)newValue);
				return;
			case DtoPackage.EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO__CONTRIBUTOR:
				setContributor((UUID)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Going through the typed unset methods keeps the bit clearing and the UNSET notification
	 * identical to direct calls.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO__OLD_CONTRIBUTOR_STATE:
				unsetOldContributorState();
				return;
			case DtoPackage.EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO__NEW_CONTRIBUTOR_STATE:
				unsetNewContributorState();
				return;
			case DtoPackage.EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO__CONTRIBUTOR:
				unsetContributor();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Each case reads the attribute's flag bit through its isSet method, never the stored value.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO__OLD_CONTRIBUTOR_STATE:
				return isSetOldContributorState();
			case DtoPackage.EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO__NEW_CONTRIBUTOR_STATE:
				return isSetNewContributorState();
			case DtoPackage.EXTERNAL_USER_REGISTRY_UPDATE_RESPONSE_DTO__CONTRIBUTOR:
				return isSetContributor();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// For a proxy only the superclass text is returned, since its attribute fields are not
		// populated.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (oldContributorState: ");
		// Each attribute prints by its bit: with only the contributor set, the tail is "
		// (oldContributorState: <unset>, newContributorState: <unset>, contributor: " followed by
		// the UUID's own text and ")".
		if ((ALL_FLAGS & OLD_CONTRIBUTOR_STATE_ESETFLAG) != 0) result.append(oldContributorState); else result.append("<unset>");
		result.append(", newContributorState: ");
		if ((ALL_FLAGS & NEW_CONTRIBUTOR_STATE_ESETFLAG) != 0) result.append(newContributorState); else result.append("<unset>");
		result.append(", contributor: ");
		if ((ALL_FLAGS & CONTRIBUTOR_ESETFLAG) != 0) result.append(contributor); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //ExternalUserRegistryUpdateResponseDTOImpl
