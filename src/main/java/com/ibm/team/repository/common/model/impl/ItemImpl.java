/*
 * Full item state on top of a handle: it adds an unsettable context id, modification time,
 * modifier, working-copy flag and requested state id in bits 3 to 7 of ALL_FLAGS, plus a transient
 * partial marker outside the EMF model. initNew prepares a new item by assigning a fresh id and
 * setting defaults explicitly. getWorkingCopy clones an item into an editable copy that keeps the
 * partial marker. The modifier reference resolves EMF proxies lazily when read. The reflective
 * eGet, eSet, eUnset and eIsSet handle the five features here and pass the rest to ItemHandleImpl,
 * which covers the id, state id and immutable features.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.ContributorHandle;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.RepositoryPackage;

import java.sql.Timestamp;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * The implementation of the model object '<em><b>Item</b></em>'.
 */
public abstract class ItemImpl extends ItemHandleImpl implements Item {
	protected static final UUID CONTEXT_ID_EDEFAULT = null;

	protected UUID contextId = CONTEXT_ID_EDEFAULT;

	/**
	 * Bit 3 continues after the three bits used by ItemHandleImpl; the next new feature would take
	 * bit 8.
	 */
	protected static final int CONTEXT_ID_ESETFLAG = 1 << 3;

	protected static final Timestamp MODIFIED_EDEFAULT = null;

	protected Timestamp modified = MODIFIED_EDEFAULT;

	protected static final int MODIFIED_ESETFLAG = 1 << 4;

	/**
	 * There is no EDEFAULT constant: the default is null, which unsetModifiedBy writes directly.
	 */
	protected ContributorHandle modifiedBy;

	protected static final int MODIFIED_BY_ESETFLAG = 1 << 5;

	protected static final boolean WORKING_COPY_EDEFAULT = false;

	protected boolean workingCopy = WORKING_COPY_EDEFAULT;

	protected static final int WORKING_COPY_ESETFLAG = 1 << 6;

	protected static final UUID REQUESTED_STATE_ID_EDEFAULT = null;

	protected UUID requestedStateId = REQUESTED_STATE_ID_EDEFAULT;

	protected static final int REQUESTED_STATE_ID_ESETFLAG = 1 << 7;

	protected ItemImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.ITEM;
	}

	public UUID getContextId() {
		return contextId;
	}

	public void setContextId(UUID newContextId) {
		UUID oldContextId = contextId;
		contextId = newContextId;
		boolean oldContextIdESet = (ALL_FLAGS & CONTEXT_ID_ESETFLAG) != 0;
		ALL_FLAGS |= CONTEXT_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.ITEM__CONTEXT_ID, oldContextId, contextId, !oldContextIdESet));
	}

	public void unsetContextId() {
		UUID oldContextId = contextId;
		boolean oldContextIdESet = (ALL_FLAGS & CONTEXT_ID_ESETFLAG) != 0;
		contextId = CONTEXT_ID_EDEFAULT;
		ALL_FLAGS &= ~CONTEXT_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.ITEM__CONTEXT_ID, oldContextId, CONTEXT_ID_EDEFAULT, oldContextIdESet));
	}

	public boolean isSetContextId() {
		return (ALL_FLAGS & CONTEXT_ID_ESETFLAG) != 0;
	}

	public Timestamp getModified() {
		return modified;
	}

	public void setModified(Timestamp newModified) {
		Timestamp oldModified = modified;
		modified = newModified;
		boolean oldModifiedESet = (ALL_FLAGS & MODIFIED_ESETFLAG) != 0;
		ALL_FLAGS |= MODIFIED_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.ITEM__MODIFIED, oldModified, modified, !oldModifiedESet));
	}

	public void unsetModified() {
		Timestamp oldModified = modified;
		boolean oldModifiedESet = (ALL_FLAGS & MODIFIED_ESETFLAG) != 0;
		modified = MODIFIED_EDEFAULT;
		ALL_FLAGS &= ~MODIFIED_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.ITEM__MODIFIED, oldModified, MODIFIED_EDEFAULT, oldModifiedESet));
	}

	public boolean isSetModified() {
		return (ALL_FLAGS & MODIFIED_ESETFLAG) != 0;
	}

	public ContributorHandle getModifiedBy() {
		// A proxy stands for a contributor not yet loaded; resolving it replaces the field, so
		// later reads skip resolution.
		if (modifiedBy != null && modifiedBy.eIsProxy()) {
			InternalEObject oldModifiedBy = (InternalEObject) modifiedBy;
			modifiedBy = (ContributorHandle) eResolveProxy(oldModifiedBy);
			// EMF returns the same proxy when resolution fails; then no RESOLVE notification is
			// sent and the proxy stays in the field.
			if (modifiedBy != oldModifiedBy) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, RepositoryPackage.ITEM__MODIFIED_BY, oldModifiedBy, modifiedBy));
			}
		}
		return modifiedBy;
	}

	/**
	 * Returns the stored reference without resolving, for callers that must not trigger loading.
	 */
	public ContributorHandle basicGetModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(ContributorHandle newModifiedBy) {
		ContributorHandle oldModifiedBy = modifiedBy;
		modifiedBy = newModifiedBy;
		// Setting null still marks the feature as set; only unsetModifiedBy clears the flag.
		boolean oldModifiedByESet = (ALL_FLAGS & MODIFIED_BY_ESETFLAG) != 0;
		ALL_FLAGS |= MODIFIED_BY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.ITEM__MODIFIED_BY, oldModifiedBy, modifiedBy, !oldModifiedByESet));
	}

	public void unsetModifiedBy() {
		ContributorHandle oldModifiedBy = modifiedBy;
		boolean oldModifiedByESet = (ALL_FLAGS & MODIFIED_BY_ESETFLAG) != 0;
		// Cleared to null directly, the same value a never-set reference holds.
		modifiedBy = null;
		ALL_FLAGS &= ~MODIFIED_BY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.ITEM__MODIFIED_BY, oldModifiedBy, null, oldModifiedByESet));
	}

	public boolean isSetModifiedBy() {
		return (ALL_FLAGS & MODIFIED_BY_ESETFLAG) != 0;
	}

	public boolean isWorkingCopy() {
		return workingCopy;
	}

	public void setWorkingCopy(boolean newWorkingCopy) {
		boolean oldWorkingCopy = workingCopy;
		workingCopy = newWorkingCopy;
		boolean oldWorkingCopyESet = (ALL_FLAGS & WORKING_COPY_ESETFLAG) != 0;
		ALL_FLAGS |= WORKING_COPY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.ITEM__WORKING_COPY, oldWorkingCopy, workingCopy, !oldWorkingCopyESet));
	}

	public void unsetWorkingCopy() {
		boolean oldWorkingCopy = workingCopy;
		boolean oldWorkingCopyESet = (ALL_FLAGS & WORKING_COPY_ESETFLAG) != 0;
		workingCopy = WORKING_COPY_EDEFAULT;
		ALL_FLAGS &= ~WORKING_COPY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.ITEM__WORKING_COPY, oldWorkingCopy, WORKING_COPY_EDEFAULT, oldWorkingCopyESet));
	}

	public boolean isSetWorkingCopy() {
		return (ALL_FLAGS & WORKING_COPY_ESETFLAG) != 0;
	}

	public UUID getRequestedStateId() {
		return requestedStateId;
	}

	public void setRequestedStateId(UUID newRequestedStateId) {
		UUID oldRequestedStateId = requestedStateId;
		requestedStateId = newRequestedStateId;
		boolean oldRequestedStateIdESet = (ALL_FLAGS & REQUESTED_STATE_ID_ESETFLAG) != 0;
		ALL_FLAGS |= REQUESTED_STATE_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.ITEM__REQUESTED_STATE_ID, oldRequestedStateId, requestedStateId, !oldRequestedStateIdESet));
	}

	public void unsetRequestedStateId() {
		UUID oldRequestedStateId = requestedStateId;
		boolean oldRequestedStateIdESet = (ALL_FLAGS & REQUESTED_STATE_ID_ESETFLAG) != 0;
		requestedStateId = REQUESTED_STATE_ID_EDEFAULT;
		ALL_FLAGS &= ~REQUESTED_STATE_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.ITEM__REQUESTED_STATE_ID, oldRequestedStateId, REQUESTED_STATE_ID_EDEFAULT, oldRequestedStateIdESet));
	}

	public boolean isSetRequestedStateId() {
		return (ALL_FLAGS & REQUESTED_STATE_ID_ESETFLAG) != 0;
	}

	/**
	 * Overload for the interface type; it throws ClassCastException when the handle is not a
	 * ContributorHandle.
	 */
	public void setModifiedBy(IContributorHandle newModifiedBy) {
		setModifiedBy((ContributorHandle) newModifiedBy);
	}

	public IItemHandle getItemHandle() {
		// A null state id gives a handle to the item in general rather than to this exact state.
		return getItemType().createItemHandle(getItemId(), null);
	}

	public IItemHandle getStateHandle() {
		// Carries both ids, so the handle points at this particular state: after setStateId(s),
		// the handle has this item id and s.
		return getItemType().createItemHandle(getItemId(), getStateId());
	}

	public void makeImmutable() {
		// Goes through setImmutable, so it notifies and marks the flag as set.
		setImmutable(true);
	}

	public void protect() {
		ProtectionAdapter.protect(this);
	}

	/**
	 * Whether the item was read with a subset of its properties; its working copies are too.
	 */
	private transient boolean partial;

	/**
	 * An item is incomplete only when it was fetched with a subset of its properties: unsetting a
	 * feature of a complete working copy keeps it complete.
	 */
	public boolean isComplete() {
		// Only setPartial changes the marker and nothing in this class clears it, so a partial
		// item and every working copy made from it stay incomplete.
		return !partial;
	}

	/**
	 * Marks the item as read with a subset of its properties.
	 */
	public void setPartial() {
		partial = true;
	}

	public IItem getWorkingCopy() {
		// EcoreUtil.copy copies the model features, and features unset here stay unset in the
		// copy; the transient partial field is not a model feature, so it is copied by hand below.
		Item copy = (Item) EcoreUtil.copy(this);
		// The copy must be editable even when the original was made immutable, so the flag is
		// unset and reads false; setting workingCopy then marks that flag as set on the copy.
		copy.unsetImmutable();
		copy.setWorkingCopy(true);
		((ItemImpl) copy).partial = partial;
		return copy;
	}

	public Object getPropertyValue(String propertyName) {
		// The lookup by name covers inherited features as well as those declared on this class.
		EStructuralFeature feature = eClass().getEStructuralFeature(propertyName);
		if (feature == null) {
			// An unknown name fails at once, with the name as the message, instead of returning
			// null.
			throw new IllegalArgumentException(propertyName);
		}
		// eGet with a feature resolves proxies, so reading the modifier this way may load it.
		return eGet(feature);
	}

	public void initNew() {
		// The id and the working-copy flag are set first, so the loop below finds them already set
		// and does not overwrite them.
		setItemId(UUID.generate());
		setWorkingCopy(true);
		for (EStructuralFeature feature : eClass().getEAllStructuralFeatures()) {
			// Only features not yet set get their default, so values assigned before initNew
			// survive; for example, an unset context id is set to the feature's default, which
			// raises bit 3 so isSetContextId returns true.
			if (isStoredSingleValue(feature) && !eIsSet(feature)) {
				eSet(feature, feature.getDefaultValue());
			}
		}
	}

	private static boolean isStoredSingleValue(EStructuralFeature feature) {
		// Selects single-valued, unsettable features that are actually stored; many-valued,
		// transient, volatile and derived features are skipped, as are features with no set state.
		return !feature.isMany() && feature.isUnsettable() && !feature.isTransient() && !feature.isVolatile() && !feature.isDerived();
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case RepositoryPackage.ITEM__CONTEXT_ID:
				return getContextId();
			case RepositoryPackage.ITEM__MODIFIED:
				return getModified();
			case RepositoryPackage.ITEM__MODIFIED_BY:
				// With resolve false, EMF reads the raw reference without loading a proxy.
				if (resolve)
					return getModifiedBy();
				return basicGetModifiedBy();
			case RepositoryPackage.ITEM__WORKING_COPY:
				return isWorkingCopy() ? Boolean.TRUE : Boolean.FALSE;
			case RepositoryPackage.ITEM__REQUESTED_STATE_ID:
				return getRequestedStateId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case RepositoryPackage.ITEM__CONTEXT_ID:
				setContextId((UUID) newValue);
				return;
			case RepositoryPackage.ITEM__MODIFIED:
				setModified((Timestamp) newValue);
				return;
			case RepositoryPackage.ITEM__MODIFIED_BY:
				setModifiedBy((ContributorHandle) newValue);
				return;
			case RepositoryPackage.ITEM__WORKING_COPY:
				// Unboxing throws NullPointerException on a null value, so reflective callers must
				// pass a Boolean.
				setWorkingCopy(((Boolean) newValue).booleanValue());
				return;
			case RepositoryPackage.ITEM__REQUESTED_STATE_ID:
				setRequestedStateId((UUID) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case RepositoryPackage.ITEM__CONTEXT_ID:
				unsetContextId();
				return;
			case RepositoryPackage.ITEM__MODIFIED:
				unsetModified();
				return;
			case RepositoryPackage.ITEM__MODIFIED_BY:
				unsetModifiedBy();
				return;
			case RepositoryPackage.ITEM__WORKING_COPY:
				unsetWorkingCopy();
				return;
			case RepositoryPackage.ITEM__REQUESTED_STATE_ID:
				unsetRequestedStateId();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case RepositoryPackage.ITEM__CONTEXT_ID:
				return isSetContextId();
			case RepositoryPackage.ITEM__MODIFIED:
				return isSetModified();
			case RepositoryPackage.ITEM__MODIFIED_BY:
				return isSetModifiedBy();
			case RepositoryPackage.ITEM__WORKING_COPY:
				return isSetWorkingCopy();
			case RepositoryPackage.ITEM__REQUESTED_STATE_ID:
				return isSetRequestedStateId();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the base description.
		if (eIsProxy())
			return super.toString();

		// super.toString already lists the item id, state id and immutable flag; the modifier is
		// not printed here.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (contextId: ");
		if (isSetContextId())
			result.append(contextId);
		else
			result.append("<unset>");
		result.append(", modified: ");
		if (isSetModified())
			result.append(modified);
		else
			result.append("<unset>");
		result.append(", workingCopy: ");
		if (isSetWorkingCopy())
			result.append(workingCopy);
		else
			result.append("<unset>");
		result.append(", requestedStateId: ");
		if (isSetRequestedStateId())
			result.append(requestedStateId);
		else
			result.append("<unset>");
		result.append(')');
		return result.toString();
	}
}
