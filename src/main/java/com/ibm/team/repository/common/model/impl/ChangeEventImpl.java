/*
 * Models a change event: the item it concerns, a process area, an author, a category, a list of
 * contributor handles, a description, a priority, a time, an expiration and a contained list of
 * key/value string extensions. Single-valued features record whether they are set as bits 9
 * through 16 of the inherited ALL_FLAGS word. Handle references resolve proxies lazily on read,
 * replacing the stored proxy and sending a RESOLVE notification. Interface methods such as
 * getCategory, setAuthor and setExpiration forward to the event-prefixed features. Reflective
 * eGet, eSet, eUnset and eIsSet dispatch by feature ID and defer unknown IDs to the superclass.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.model.ChangeEvent;
import com.ibm.team.repository.common.model.ContributorHandle;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.model.RepositoryFactory;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.StringExtension;

import java.sql.Timestamp;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * The implementation of the model object '<em><b>Change Event</b></em>'.
 */
public class ChangeEventImpl extends SimpleItemImpl implements ChangeEvent {
	/**
	 * Reference to the item the event concerns; it may hold an unresolved proxy until getItem
	 * resolves it.
	 */
	protected ItemHandle item;

	/**
	 * Each single-valued feature owns one bit; description, priority, event time and expiration
	 * use theirs without sending notifications.
	 */
	protected static final int ITEM_ESETFLAG = 1 << 9;

	protected ItemHandle eventProcessArea;

	protected static final int EVENT_PROCESS_AREA_ESETFLAG = 1 << 10;

	protected ContributorHandle eventAuthor;

	protected static final int EVENT_AUTHOR_ESETFLAG = 1 << 11;

	protected static final String EVENT_CATEGORY_EDEFAULT = null;

	protected String eventCategory = EVENT_CATEGORY_EDEFAULT;

	protected static final int EVENT_CATEGORY_ESETFLAG = 1 << 12;

	/**
	 * Created on first access by getEventContributors; null means the list was never touched,
	 * which eIsSet treats like empty.
	 */
	protected EList<ContributorHandle> eventContributors;

	protected String description;

	protected static final int DESCRIPTION_ESETFLAG = 1 << 13;

	protected String priority;

	protected static final int PRIORITY_ESETFLAG = 1 << 14;

	protected Timestamp eventTime;

	protected static final int EVENT_TIME_ESETFLAG = 1 << 15;

	protected Timestamp eventExpiration;

	protected static final int EVENT_EXPIRATION_ESETFLAG = 1 << 16;

	/**
	 * Created on first access; holds contained StringExtension objects, so each one has this event
	 * as its container.
	 */
	protected EList<StringExtension> stringExtensions;

	protected ChangeEventImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.CHANGE_EVENT;
	}

	public ItemHandle getItem() {
		// When the stored reference is a proxy, it is resolved and the result kept so later calls
		// skip resolution; listeners hear RESOLVE only if a different object came back, and a
		// proxy that cannot be resolved stays in place.
		if (item != null && item.eIsProxy()) {
			InternalEObject oldItem = (InternalEObject) item;
			item = (ItemHandle) eResolveProxy(oldItem);
			if (item != oldItem) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, RepositoryPackage.CHANGE_EVENT__ITEM, oldItem, item));
			}
		}
		return item;
	}

	/**
	 * Returns the stored reference as is, proxy included; eGet uses it when the caller asks not to
	 * resolve.
	 */
	public ItemHandle basicGetItem() {
		return item;
	}

	/**
	 * Setting null still marks the item as set; the notification's set-change flag is true only on
	 * the first set since the last unset.
	 */
	public void setItem(ItemHandle newItem) {
		ItemHandle oldItem = item;
		item = newItem;
		boolean oldItemESet = (ALL_FLAGS & ITEM_ESETFLAG) != 0;
		ALL_FLAGS |= ITEM_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CHANGE_EVENT__ITEM, oldItem, item, !oldItemESet));
	}

	/**
	 * Clears both the reference and its bit, so isSetItem turns false; the UNSET notification
	 * reports a set-state change only if the item had been set.
	 */
	public void unsetItem() {
		ItemHandle oldItem = item;
		boolean oldItemESet = (ALL_FLAGS & ITEM_ESETFLAG) != 0;
		item = null;
		ALL_FLAGS &= ~ITEM_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.CHANGE_EVENT__ITEM, oldItem, null, oldItemESet));
	}

	public boolean isSetItem() {
		return (ALL_FLAGS & ITEM_ESETFLAG) != 0;
	}

	public ItemHandle getEventProcessArea() {
		// Resolves a proxy process area the same way getItem does.
		if (eventProcessArea != null && eventProcessArea.eIsProxy()) {
			InternalEObject oldEventProcessArea = (InternalEObject) eventProcessArea;
			eventProcessArea = (ItemHandle) eResolveProxy(oldEventProcessArea);
			if (eventProcessArea != oldEventProcessArea) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, RepositoryPackage.CHANGE_EVENT__EVENT_PROCESS_AREA, oldEventProcessArea, eventProcessArea));
			}
		}
		return eventProcessArea;
	}

	public ItemHandle basicGetEventProcessArea() {
		return eventProcessArea;
	}

	public void setEventProcessArea(ItemHandle newEventProcessArea) {
		ItemHandle oldEventProcessArea = eventProcessArea;
		eventProcessArea = newEventProcessArea;
		boolean oldEventProcessAreaESet = (ALL_FLAGS & EVENT_PROCESS_AREA_ESETFLAG) != 0;
		ALL_FLAGS |= EVENT_PROCESS_AREA_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CHANGE_EVENT__EVENT_PROCESS_AREA, oldEventProcessArea, eventProcessArea, !oldEventProcessAreaESet));
	}

	public void unsetEventProcessArea() {
		ItemHandle oldEventProcessArea = eventProcessArea;
		boolean oldEventProcessAreaESet = (ALL_FLAGS & EVENT_PROCESS_AREA_ESETFLAG) != 0;
		eventProcessArea = null;
		ALL_FLAGS &= ~EVENT_PROCESS_AREA_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.CHANGE_EVENT__EVENT_PROCESS_AREA, oldEventProcessArea, null, oldEventProcessAreaESet));
	}

	public boolean isSetEventProcessArea() {
		return (ALL_FLAGS & EVENT_PROCESS_AREA_ESETFLAG) != 0;
	}

	public ContributorHandle getEventAuthor() {
		// Resolves a proxy author the same way getItem does; the cast requires the resolved object
		// to be a ContributorHandle.
		if (eventAuthor != null && eventAuthor.eIsProxy()) {
			InternalEObject oldEventAuthor = (InternalEObject) eventAuthor;
			eventAuthor = (ContributorHandle) eResolveProxy(oldEventAuthor);
			if (eventAuthor != oldEventAuthor) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, RepositoryPackage.CHANGE_EVENT__EVENT_AUTHOR, oldEventAuthor, eventAuthor));
			}
		}
		return eventAuthor;
	}

	public ContributorHandle basicGetEventAuthor() {
		return eventAuthor;
	}

	public void setEventAuthor(ContributorHandle newEventAuthor) {
		ContributorHandle oldEventAuthor = eventAuthor;
		eventAuthor = newEventAuthor;
		boolean oldEventAuthorESet = (ALL_FLAGS & EVENT_AUTHOR_ESETFLAG) != 0;
		ALL_FLAGS |= EVENT_AUTHOR_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CHANGE_EVENT__EVENT_AUTHOR, oldEventAuthor, eventAuthor, !oldEventAuthorESet));
	}

	public void unsetEventAuthor() {
		ContributorHandle oldEventAuthor = eventAuthor;
		boolean oldEventAuthorESet = (ALL_FLAGS & EVENT_AUTHOR_ESETFLAG) != 0;
		eventAuthor = null;
		ALL_FLAGS &= ~EVENT_AUTHOR_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.CHANGE_EVENT__EVENT_AUTHOR, oldEventAuthor, null, oldEventAuthorESet));
	}

	public boolean isSetEventAuthor() {
		return (ALL_FLAGS & EVENT_AUTHOR_ESETFLAG) != 0;
	}

	public String getEventCategory() {
		return eventCategory;
	}

	public void setEventCategory(String newEventCategory) {
		String oldEventCategory = eventCategory;
		eventCategory = newEventCategory;
		boolean oldEventCategoryESet = (ALL_FLAGS & EVENT_CATEGORY_ESETFLAG) != 0;
		ALL_FLAGS |= EVENT_CATEGORY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CHANGE_EVENT__EVENT_CATEGORY, oldEventCategory, eventCategory, !oldEventCategoryESet));
	}

	/**
	 * Restores the null default; getCategory then returns null and toString prints <unset>.
	 */
	public void unsetEventCategory() {
		String oldEventCategory = eventCategory;
		boolean oldEventCategoryESet = (ALL_FLAGS & EVENT_CATEGORY_ESETFLAG) != 0;
		eventCategory = EVENT_CATEGORY_EDEFAULT;
		ALL_FLAGS &= ~EVENT_CATEGORY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.CHANGE_EVENT__EVENT_CATEGORY, oldEventCategory, EVENT_CATEGORY_EDEFAULT, oldEventCategoryESet));
	}

	public boolean isSetEventCategory() {
		return (ALL_FLAGS & EVENT_CATEGORY_ESETFLAG) != 0;
	}

	public EList<ContributorHandle> getEventContributors() {
		// A non-containment list that resolves proxy elements as they are read, tied to the
		// contributors feature for notifications.
		if (eventContributors == null) {
			eventContributors = new EObjectResolvingEList<ContributorHandle>(ContributorHandle.class, this, RepositoryPackage.CHANGE_EVENT__EVENT_CONTRIBUTORS);
		}
		return eventContributors;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Only records the value and raises the bit; no notification is sent, so listeners never see
	 * description changes.
	 */
	public void setDescription(String newDescription) {
		description = newDescription;
		ALL_FLAGS |= DESCRIPTION_ESETFLAG;
	}

	public String getPriority() {
		return priority;
	}

	/**
	 * Like setDescription: the bit is raised and no notification is sent.
	 */
	public void setPriority(String newPriority) {
		priority = newPriority;
		ALL_FLAGS |= PRIORITY_ESETFLAG;
	}

	public Timestamp getEventTime() {
		return eventTime;
	}

	/**
	 * Setting null still counts as set; only unsetEventTime clears the bit.
	 */
	public void setEventTime(Timestamp newEventTime) {
		eventTime = newEventTime;
		ALL_FLAGS |= EVENT_TIME_ESETFLAG;
	}

	/**
	 * Clears value and bit without notification; reflective eUnset of the event time comes here.
	 */
	public void unsetEventTime() {
		eventTime = null;
		ALL_FLAGS &= ~EVENT_TIME_ESETFLAG;
	}

	public Timestamp getEventExpiration() {
		return eventExpiration;
	}

	public void setEventExpiration(Timestamp newEventExpiration) {
		eventExpiration = newEventExpiration;
		ALL_FLAGS |= EVENT_EXPIRATION_ESETFLAG;
	}

	public void unsetEventExpiration() {
		eventExpiration = null;
		ALL_FLAGS &= ~EVENT_EXPIRATION_ESETFLAG;
	}

	public EList<StringExtension> getStringExtensions() {
		// Containment list: adding an extension makes this event its container, and removals
		// driven from the extension side arrive through eInverseRemove.
		if (stringExtensions == null) {
			stringExtensions = new EObjectContainmentEList<StringExtension>(StringExtension.class, this, RepositoryPackage.CHANGE_EVENT__STRING_EXTENSIONS);
		}
		return stringExtensions;
	}

	public String getStringExtension(String key) {
		// Linear scan returning the first matching entry's value; it returns null when the list is
		// empty, when no key matches, or when a null key is asked for, since equals never matches
		// null.
		for (StringExtension extension : getStringExtensions()) {
			if (extension.getKey().equals(key)) {
				return extension.getValue();
			}
		}
		return null;
	}

	public void setStringExtension(String key, String value) {
		// Removes every entry with this key first, so afterwards at most one entry holds it, and a
		// null value stops there and so deletes the key. Example: with entries a=1, a=2, b=3,
		// setting a to 9 leaves b=3 then a=9, the new entry at the end.
		getStringExtensions().removeIf(extension -> extension.getKey().equals(key));
		if (value != null) {
			// New entries come from the shared factory so they are the model's own StringExtension
			// class before joining the containment list.
			StringExtension extension = (StringExtension) RepositoryFactory.eINSTANCE.create(RepositoryPackage.Literals.STRING_EXTENSION);
			extension.setKey(key);
			extension.setValue(value);
			getStringExtensions().add(extension);
		}
	}

	public String getCategory() {
		return getEventCategory();
	}

	public void setItem(IItemHandle value) {
		// The argument must be an ItemHandle or the cast throws ClassCastException; null passes
		// through and still marks the item set.
		setItem((ItemHandle) value);
	}

	public String getOwnerNamespace() {
		// Null when no item is set or it was set to null; otherwise the namespace URI of the
		// item's type, read after getItem has resolved any proxy.
		return getItem() == null ? null : getItem().getItemType().getNamespaceURI();
	}

	public void setCategory(String value) {
		setEventCategory(value);
	}

	public ContributorHandle getAuthor() {
		return getEventAuthor();
	}

	public void setAuthor(IContributorHandle value) {
		// The cast requires a ContributorHandle; going through setEventAuthor keeps the set bit
		// and notification the same as a direct call.
		setEventAuthor((ContributorHandle) value);
	}

	public EList<ContributorHandle> getContributors() {
		// Returns the live contributors list itself, so changes made by callers alter this event.
		return getEventContributors();
	}

	public void setExpiration(Timestamp value) {
		// Forwards to setEventExpiration, so it sends no notification either.
		setEventExpiration(value);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// For a contained extension being removed, basicRemove drops it from the list and adds any
		// notification to the chain rather than sending it directly.
		if (featureID == RepositoryPackage.CHANGE_EVENT__STRING_EXTENSIONS) {
			return ((InternalEList<?>) getStringExtensions()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// The resolve flag decides whether handle references come back resolved or as stored
		// proxies; plain values ignore it.
		switch (featureID) {
			case RepositoryPackage.CHANGE_EVENT__DESCRIPTION:
				return getDescription();
			case RepositoryPackage.CHANGE_EVENT__PRIORITY:
				return getPriority();
			case RepositoryPackage.CHANGE_EVENT__EVENT_TIME:
				return getEventTime();
			case RepositoryPackage.CHANGE_EVENT__EVENT_EXPIRATION:
				return getEventExpiration();
			case RepositoryPackage.CHANGE_EVENT__STRING_EXTENSIONS:
				return getStringExtensions();
			case RepositoryPackage.CHANGE_EVENT__ITEM:
				if (resolve)
					return getItem();
				return basicGetItem();
			case RepositoryPackage.CHANGE_EVENT__EVENT_PROCESS_AREA:
				if (resolve)
					return getEventProcessArea();
				return basicGetEventProcessArea();
			case RepositoryPackage.CHANGE_EVENT__EVENT_AUTHOR:
				if (resolve)
					return getEventAuthor();
				return basicGetEventAuthor();
			case RepositoryPackage.CHANGE_EVENT__EVENT_CATEGORY:
				return getEventCategory();
			case RepositoryPackage.CHANGE_EVENT__EVENT_CONTRIBUTORS:
				return getEventContributors();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case RepositoryPackage.CHANGE_EVENT__ITEM:
				setItem((ItemHandle) newValue);
				return;
			case RepositoryPackage.CHANGE_EVENT__EVENT_PROCESS_AREA:
				setEventProcessArea((ItemHandle) newValue);
				return;
			case RepositoryPackage.CHANGE_EVENT__EVENT_AUTHOR:
				setEventAuthor((ContributorHandle) newValue);
				return;
			case RepositoryPackage.CHANGE_EVENT__EVENT_CATEGORY:
				setEventCategory((String) newValue);
				return;
			case RepositoryPackage.CHANGE_EVENT__EVENT_CONTRIBUTORS:
				// Replaces the whole list: clear first, then add every element of newValue, which
				// must be a Collection of ContributorHandle.
				getEventContributors().clear();
				getEventContributors().addAll((Collection<? extends ContributorHandle>) newValue);
				return;
			case RepositoryPackage.CHANGE_EVENT__DESCRIPTION:
				setDescription((String) newValue);
				return;
			case RepositoryPackage.CHANGE_EVENT__PRIORITY:
				setPriority((String) newValue);
				return;
			case RepositoryPackage.CHANGE_EVENT__EVENT_TIME:
				setEventTime((Timestamp) newValue);
				return;
			case RepositoryPackage.CHANGE_EVENT__EVENT_EXPIRATION:
				setEventExpiration((Timestamp) newValue);
				return;
			case RepositoryPackage.CHANGE_EVENT__STRING_EXTENSIONS:
				// The old contained extensions are removed from this event before the new ones are
				// added, each of which becomes contained here.
				getStringExtensions().clear();
				getStringExtensions().addAll((Collection<? extends StringExtension>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case RepositoryPackage.CHANGE_EVENT__ITEM:
				unsetItem();
				return;
			case RepositoryPackage.CHANGE_EVENT__EVENT_PROCESS_AREA:
				unsetEventProcessArea();
				return;
			case RepositoryPackage.CHANGE_EVENT__EVENT_AUTHOR:
				unsetEventAuthor();
				return;
			case RepositoryPackage.CHANGE_EVENT__EVENT_CATEGORY:
				unsetEventCategory();
				return;
			case RepositoryPackage.CHANGE_EVENT__EVENT_CONTRIBUTORS:
				// Lists cannot be unset, only emptied, after which eIsSet reports false.
				getEventContributors().clear();
				return;
			case RepositoryPackage.CHANGE_EVENT__DESCRIPTION:
				// Description and priority have no unset methods, so value and bit are cleared in
				// place, again without notification.
				description = null;
				ALL_FLAGS &= ~DESCRIPTION_ESETFLAG;
				return;
			case RepositoryPackage.CHANGE_EVENT__PRIORITY:
				priority = null;
				ALL_FLAGS &= ~PRIORITY_ESETFLAG;
				return;
			case RepositoryPackage.CHANGE_EVENT__EVENT_TIME:
				unsetEventTime();
				return;
			case RepositoryPackage.CHANGE_EVENT__EVENT_EXPIRATION:
				unsetEventExpiration();
				return;
			case RepositoryPackage.CHANGE_EVENT__STRING_EXTENSIONS:
				getStringExtensions().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case RepositoryPackage.CHANGE_EVENT__ITEM:
				return isSetItem();
			case RepositoryPackage.CHANGE_EVENT__EVENT_PROCESS_AREA:
				return isSetEventProcessArea();
			case RepositoryPackage.CHANGE_EVENT__EVENT_AUTHOR:
				return isSetEventAuthor();
			case RepositoryPackage.CHANGE_EVENT__EVENT_CATEGORY:
				return isSetEventCategory();
			case RepositoryPackage.CHANGE_EVENT__EVENT_CONTRIBUTORS:
				// List features count as set only when non-empty; reading the field directly
				// avoids creating the list just to ask.
				return eventContributors != null && !eventContributors.isEmpty();
			case RepositoryPackage.CHANGE_EVENT__DESCRIPTION:
				return (ALL_FLAGS & DESCRIPTION_ESETFLAG) != 0;
			case RepositoryPackage.CHANGE_EVENT__PRIORITY:
				return (ALL_FLAGS & PRIORITY_ESETFLAG) != 0;
			case RepositoryPackage.CHANGE_EVENT__EVENT_TIME:
				return (ALL_FLAGS & EVENT_TIME_ESETFLAG) != 0;
			case RepositoryPackage.CHANGE_EVENT__EVENT_EXPIRATION:
				return (ALL_FLAGS & EVENT_EXPIRATION_ESETFLAG) != 0;
			case RepositoryPackage.CHANGE_EVENT__STRING_EXTENSIONS:
				return stringExtensions != null && !stringExtensions.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		// Only the event category is printed; no other feature of this class appears.
		result.append(" (eventCategory: ");
		if (isSetEventCategory())
			result.append(eventCategory);
		else
			result.append("<unset>");
		result.append(')');
		return result.toString();
	}
}
