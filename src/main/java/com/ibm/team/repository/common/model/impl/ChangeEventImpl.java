package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.ChangeEvent;
import com.ibm.team.repository.common.model.ContributorHandle;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.model.RepositoryPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * The implementation of the model object '<em><b>Change Event</b></em>'.
 */
public class ChangeEventImpl extends SimpleItemImpl implements ChangeEvent {
	protected ItemHandle item;

	protected static final int ITEM_ESETFLAG = 1 << 9;

	protected ItemHandle eventProcessArea;

	protected static final int EVENT_PROCESS_AREA_ESETFLAG = 1 << 10;

	protected ContributorHandle eventAuthor;

	protected static final int EVENT_AUTHOR_ESETFLAG = 1 << 11;

	protected static final String EVENT_CATEGORY_EDEFAULT = null;

	protected String eventCategory = EVENT_CATEGORY_EDEFAULT;

	protected static final int EVENT_CATEGORY_ESETFLAG = 1 << 12;

	protected EList<ContributorHandle> eventContributors;

	protected ChangeEventImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.CHANGE_EVENT;
	}

	public ItemHandle getItem() {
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

	public ItemHandle basicGetItem() {
		return item;
	}

	public void setItem(ItemHandle newItem) {
		ItemHandle oldItem = item;
		item = newItem;
		boolean oldItemESet = (ALL_FLAGS & ITEM_ESETFLAG) != 0;
		ALL_FLAGS |= ITEM_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CHANGE_EVENT__ITEM, oldItem, item, !oldItemESet));
	}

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
		if (eventContributors == null) {
			eventContributors = new EObjectResolvingEList<ContributorHandle>(ContributorHandle.class, this, RepositoryPackage.CHANGE_EVENT__EVENT_CONTRIBUTORS);
		}
		return eventContributors;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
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
				getEventContributors().clear();
				getEventContributors().addAll((Collection<? extends ContributorHandle>) newValue);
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
				getEventContributors().clear();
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
				return eventContributors != null && !eventContributors.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (eventCategory: ");
		if (isSetEventCategory())
			result.append(eventCategory);
		else
			result.append("<unset>");
		result.append(')');
		return result.toString();
	}
}
