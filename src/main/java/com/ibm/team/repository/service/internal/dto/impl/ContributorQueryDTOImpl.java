/*
 * Holds a contributor query result as an EMF model object: a contained list of contributor DTOs,
 * plus a total-result count, a start index and a token that can each be unset. Each scalar
 * attribute keeps its value in a field and its set state in a bit of ALL_FLAGS, so isSet can tell
 * an explicit 0 or null apart from the default. Typed setters and unsetters update both and send a
 * SET or UNSET notification, but only when adapters are listening. The reflective eGet, eSet,
 * eUnset and eIsSet switch on the feature id and forward to those typed methods, passing unknown
 * ids to the superclass.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.common.model.impl.VirtualImpl;
import com.ibm.team.repository.service.internal.dto.ContributorDTO;
import com.ibm.team.repository.service.internal.dto.ContributorQueryDTO;
import com.ibm.team.repository.service.internal.dto.DtoPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Contributor Query DTO</b></em>'.
 */
public class ContributorQueryDTOImpl extends VirtualImpl implements ContributorQueryDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The cached value of the '{@link #getContributors() <em>Contributors</em>}' reference list.
	 */
	protected EList<ContributorDTO> contributors;

	/**
	 * The default value of the '{@link #getTotalResults() <em>Total Results</em>}' attribute.
	 */
	protected static final int TOTAL_RESULTS_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getTotalResults() <em>Total Results</em>}' attribute.
	 */
	protected int totalResults = TOTAL_RESULTS_EDEFAULT;

	/**
	 * The flag representing whether the Total Results attribute has been set.
	 */
	protected static final int TOTAL_RESULTS_ESETFLAG = 1 << 1;

	/**
	 * The default value of the '{@link #getStartIndex() <em>Start Index</em>}' attribute.
	 */
	protected static final int START_INDEX_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getStartIndex() <em>Start Index</em>}' attribute.
	 */
	protected int startIndex = START_INDEX_EDEFAULT;

	/**
	 * The flag representing whether the Start Index attribute has been set.
	 */
	protected static final int START_INDEX_ESETFLAG = 1 << 2;

	/**
	 * The default value of the '{@link #getToken() <em>Token</em>}' attribute.
	 */
	protected static final String TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getToken() <em>Token</em>}' attribute.
	 */
	protected String token = TOKEN_EDEFAULT;

	/**
	 * The flag representing whether the Token attribute has been set.
	 */
	protected static final int TOKEN_ESETFLAG = 1 << 3;

	/**
	 * Instances come from DtoFactoryImpl.createContributorQueryDTO.
	 */
	protected ContributorQueryDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// The reflective EMF machinery in the superclass uses this class to look up the object's
		// features.
		return DtoPackage.Literals.CONTRIBUTOR_QUERY_DTO;
	}

	public EList<ContributorDTO> getContributors() {
		// The list is built on first access, so a fresh object holds null here; unsetContributors
		// and isSetContributors read null as never set and do not call this getter.
		if (contributors == null) {
			// This is a containment list: adding a ContributorDTO makes this object its container.
			// The Unsettable variant tracks its own set state, which is why no bit of ALL_FLAGS is
			// used for contributors.
			contributors = new EObjectContainmentEList.Unsettable<ContributorDTO>(ContributorDTO.class, this, DtoPackage.CONTRIBUTOR_QUERY_DTO__CONTRIBUTORS);
		}
		return contributors;
	}

	public void unsetContributors() {
		// Unsetting the list clears its contents and its set state; if no list has been built yet,
		// there is nothing to clear.
		if (contributors != null) ((InternalEList.Unsettable<?>)contributors).unset();
	}

	public boolean isSetContributors() {
		return contributors != null && ((InternalEList.Unsettable<?>)contributors).isSet();
	}

	public int getTotalResults() {
		return totalResults;
	}

	public void setTotalResults(int newTotalResults) {
		int oldTotalResults = totalResults;
		totalResults = newTotalResults;
		// The old set state is read before the flag is raised, so the notification can report
		// whether this call moved the attribute from unset to set.
		boolean oldTotalResultsESet = (ALL_FLAGS & TOTAL_RESULTS_ESETFLAG) != 0;
		// The flag is raised even when the new value equals the default 0, so after
		// setTotalResults(0) isSetTotalResults is true while getTotalResults still reads 0.
		ALL_FLAGS |= TOTAL_RESULTS_ESETFLAG;
		// A notification is built only when adapters are attached. Example on a fresh object:
		// setTotalResults(5) sends SET with old 0, new 5 and a set-state change of true, and
		// ALL_FLAGS becomes 2.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CONTRIBUTOR_QUERY_DTO__TOTAL_RESULTS, oldTotalResults, totalResults, !oldTotalResultsESet));
	}

	public void unsetTotalResults() {
		int oldTotalResults = totalResults;
		boolean oldTotalResultsESet = (ALL_FLAGS & TOTAL_RESULTS_ESETFLAG) != 0;
		// This restores the default 0 and clears the bit. After the example above, ALL_FLAGS
		// returns to 0 and UNSET reports old 5, new 0 and a set-state change of true; a second
		// unset reports false.
		totalResults = TOTAL_RESULTS_EDEFAULT;
		ALL_FLAGS &= ~TOTAL_RESULTS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CONTRIBUTOR_QUERY_DTO__TOTAL_RESULTS, oldTotalResults, TOTAL_RESULTS_EDEFAULT, oldTotalResultsESet));
	}

	public boolean isSetTotalResults() {
		return (ALL_FLAGS & TOTAL_RESULTS_ESETFLAG) != 0;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int newStartIndex) {
		int oldStartIndex = startIndex;
		startIndex = newStartIndex;
		boolean oldStartIndexESet = (ALL_FLAGS & START_INDEX_ESETFLAG) != 0;
		// Follows the same pattern as total results, using bit value 4; the other bits of
		// ALL_FLAGS are left untouched.
		ALL_FLAGS |= START_INDEX_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CONTRIBUTOR_QUERY_DTO__START_INDEX, oldStartIndex, startIndex, !oldStartIndexESet));
	}

	public void unsetStartIndex() {
		int oldStartIndex = startIndex;
		boolean oldStartIndexESet = (ALL_FLAGS & START_INDEX_ESETFLAG) != 0;
		startIndex = START_INDEX_EDEFAULT;
		ALL_FLAGS &= ~START_INDEX_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CONTRIBUTOR_QUERY_DTO__START_INDEX, oldStartIndex, START_INDEX_EDEFAULT, oldStartIndexESet));
	}

	public boolean isSetStartIndex() {
		return (ALL_FLAGS & START_INDEX_ESETFLAG) != 0;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String newToken) {
		String oldToken = token;
		// A null token is stored as given and still raises the set flag, so isSetToken can be true
		// while getToken returns null.
		token = newToken;
		boolean oldTokenESet = (ALL_FLAGS & TOKEN_ESETFLAG) != 0;
		ALL_FLAGS |= TOKEN_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CONTRIBUTOR_QUERY_DTO__TOKEN, oldToken, token, !oldTokenESet));
	}

	public void unsetToken() {
		String oldToken = token;
		boolean oldTokenESet = (ALL_FLAGS & TOKEN_ESETFLAG) != 0;
		token = TOKEN_EDEFAULT;
		ALL_FLAGS &= ~TOKEN_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CONTRIBUTOR_QUERY_DTO__TOKEN, oldToken, TOKEN_EDEFAULT, oldTokenESet));
	}

	public boolean isSetToken() {
		return (ALL_FLAGS & TOKEN_ESETFLAG) != 0;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Called when a contained contributor is detached from this object from the other end, for
		// example by being added to another container. basicRemove drops it from the list without
		// firing a second inverse removal and adds its notification to msgs.
		switch (featureID) {
			case DtoPackage.CONTRIBUTOR_QUERY_DTO__CONTRIBUTORS:
				return ((InternalEList<?>)getContributors()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.CONTRIBUTOR_QUERY_DTO__CONTRIBUTORS:
				return getContributors();
			case DtoPackage.CONTRIBUTOR_QUERY_DTO__TOTAL_RESULTS:
				// Primitive attributes are boxed because the reflective API returns Object;
				// resolve and coreType make no difference for these four features.
				return Integer.valueOf(getTotalResults());
			case DtoPackage.CONTRIBUTOR_QUERY_DTO__START_INDEX:
				return Integer.valueOf(getStartIndex());
			case DtoPackage.CONTRIBUTOR_QUERY_DTO__TOKEN:
				return getToken();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.CONTRIBUTOR_QUERY_DTO__CONTRIBUTORS:
				// Replaces the list contents by clearing it and then adding every element of
				// newValue, which must be a Collection of ContributorDTO or the cast fails.
				getContributors().clear();
				getContributors().addAll((Collection<? extends ContributorDTO>)newValue);
				return;
			case DtoPackage.CONTRIBUTOR_QUERY_DTO__TOTAL_RESULTS:
				// newValue must be an Integer; a null value throws NullPointerException when it is
				// unboxed.
				setTotalResults(((Integer)newValue).intValue());
				return;
			case DtoPackage.CONTRIBUTOR_QUERY_DTO__START_INDEX:
				setStartIndex(((Integer)newValue).intValue());
				return;
			case DtoPackage.CONTRIBUTOR_QUERY_DTO__TOKEN:
				setToken((String)newValue);
				return;
		}
		// Ids not matched above are handed to the superclass.
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.CONTRIBUTOR_QUERY_DTO__CONTRIBUTORS:
				unsetContributors();
				return;
			case DtoPackage.CONTRIBUTOR_QUERY_DTO__TOTAL_RESULTS:
				unsetTotalResults();
				return;
			case DtoPackage.CONTRIBUTOR_QUERY_DTO__START_INDEX:
				unsetStartIndex();
				return;
			case DtoPackage.CONTRIBUTOR_QUERY_DTO__TOKEN:
				unsetToken();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.CONTRIBUTOR_QUERY_DTO__CONTRIBUTORS:
				return isSetContributors();
			case DtoPackage.CONTRIBUTOR_QUERY_DTO__TOTAL_RESULTS:
				return isSetTotalResults();
			case DtoPackage.CONTRIBUTOR_QUERY_DTO__START_INDEX:
				return isSetStartIndex();
			case DtoPackage.CONTRIBUTOR_QUERY_DTO__TOKEN:
				return isSetToken();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form, without any attribute values.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (totalResults: ");
		// An unset attribute prints as <unset> rather than its default, so "totalResults: 0" means
		// 0 was set explicitly; the contributors list is not printed at all.
		if ((ALL_FLAGS & TOTAL_RESULTS_ESETFLAG) != 0) result.append(totalResults); else result.append("<unset>");
		result.append(", startIndex: ");
		if ((ALL_FLAGS & START_INDEX_ESETFLAG) != 0) result.append(startIndex); else result.append("<unset>");
		result.append(", token: ");
		// A token that is set but null prints as null, which is distinct from <unset>.
		if ((ALL_FLAGS & TOKEN_ESETFLAG) != 0) result.append(token); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //ContributorQueryDTOImpl
