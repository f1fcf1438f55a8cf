/*
 * Holds a result set as an integer count and a list of RepoItem references. Count is unsettable
 * through a bit in ALL_FLAGS, while the element list is built on first access and keeps its own
 * set state. Nothing here ties count to the size of elements; each is set separately. The
 * reflective methods switch on DtoPackage ids, box or unbox count as an Integer, and defer other
 * ids to HelperImpl.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.common.model.impl.HelperImpl;
import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.RepoItem;
import com.ibm.team.repository.service.internal.dto.ResultSetDTO;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Result Set DTO</b></em>'.
 */
public class ResultSetDTOImpl extends HelperImpl implements ResultSetDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #getCount() <em>Count</em>}' attribute.
	 */
	protected static final int COUNT_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getCount() <em>Count</em>}' attribute.
	 */
	protected int count = COUNT_EDEFAULT;

	/**
	 * The flag representing whether the Count attribute has been set.
	 */
	protected static final int COUNT_ESETFLAG = 1 << 1;

	/**
	 * The cached value of the '{@link #getElements() <em>Elements</em>}' reference list.
	 */
	protected EList<RepoItem> elements;

	/**
	 * Instances come from DtoFactoryImpl.createResultSetDTO.
	 */
	protected ResultSetDTOImpl() {
		super();
	}

	/**
	 * Supplies the EClass whose metadata EMF uses for reflective access to count and elements.
	 */
	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.RESULT_SET_DTO;
	}

	public int getCount() {
		return count;
	}

	/**
	 * setCount(0) on a fresh object keeps count at 0 but makes isSetCount() true. The
	 * notification's last argument is true only on that first transition to set.
	 */
	public void setCount(int newCount) {
		int oldCount = count;
		count = newCount;
		boolean oldCountESet = (ALL_FLAGS & COUNT_ESETFLAG) != 0;
		ALL_FLAGS |= COUNT_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.RESULT_SET_DTO__COUNT, oldCount, count, !oldCountESet));
	}

	/**
	 * Restores 0 and clears the flag, so only isSetCount() separates an explicit 0 from none.
	 */
	public void unsetCount() {
		int oldCount = count;
		boolean oldCountESet = (ALL_FLAGS & COUNT_ESETFLAG) != 0;
		count = COUNT_EDEFAULT;
		ALL_FLAGS &= ~COUNT_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.RESULT_SET_DTO__COUNT, oldCount, COUNT_EDEFAULT, oldCountESet));
	}

	public boolean isSetCount() {
		return (ALL_FLAGS & COUNT_ESETFLAG) != 0;
	}

	/**
	 * Creates the list on first call. It holds RepoItem references rather than contained children,
	 * resolves proxies on read, and starts out unset.
	 */
	public EList<RepoItem> getElements() {
		if (elements == null) {
			elements = new EObjectResolvingEList.Unsettable<RepoItem>(RepoItem.class, this, DtoPackage.RESULT_SET_DTO__ELEMENTS);
		}
		return elements;
	}

	/**
	 * With no list yet there is nothing to unset; otherwise the list empties itself and marks
	 * itself unset.
	 */
	public void unsetElements() {
		if (elements != null) ((InternalEList.Unsettable<?>)elements).unset();
	}

	/**
	 * The null check answers false without building the list.
	 */
	public boolean isSetElements() {
		return elements != null && ((InternalEList.Unsettable<?>)elements).isSet();
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.RESULT_SET_DTO__COUNT:
				// Count is boxed as an Integer for the reflective API.
				return Integer.valueOf(getCount());
			case DtoPackage.RESULT_SET_DTO__ELEMENTS:
				return getElements();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Count expects an Integer, so a Long or a null argument fails in the cast or the unboxing.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.RESULT_SET_DTO__COUNT:
				setCount(((Integer)newValue).intValue());
				return;
			// Replaces the contents rather than the list object, so existing holders of
			// getElements() see the change. Count is left as it was.
			case DtoPackage.RESULT_SET_DTO__ELEMENTS:
				getElements().clear();
				getElements().addAll((Collection<? extends RepoItem>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.RESULT_SET_DTO__COUNT:
				unsetCount();
				return;
			case DtoPackage.RESULT_SET_DTO__ELEMENTS:
				unsetElements();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.RESULT_SET_DTO__COUNT:
				return isSetCount();
			case DtoPackage.RESULT_SET_DTO__ELEMENTS:
				return isSetElements();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * A proxy prints only the superclass form.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// Only count is printed, with <unset> when its flag is clear. After setCount(3), the tail
		// reads (count: 3).
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (count: ");
		if ((ALL_FLAGS & COUNT_ESETFLAG) != 0) result.append(count); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //ResultSetDTOImpl
