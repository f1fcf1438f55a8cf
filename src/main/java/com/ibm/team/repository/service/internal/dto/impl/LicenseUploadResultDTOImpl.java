/*
 * Holds the result of a license upload as an EMF model object with three strings and one
 * containment reference to a policy EObject, and each of these can be unset. Every feature keeps a
 * field and a bit in ALL_FLAGS, so "set to null" differs from "never set". The policy setter keeps
 * both ends of the containment in step: it detaches the old object and attaches the new one. It
 * collects every notification in one chain and dispatches the chain only after all fields are
 * updated. The reflective eGet, eSet, eUnset, eIsSet and eInverseRemove methods switch on the
 * feature id, call the typed methods, and pass other ids to HelperImpl.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.common.model.impl.HelperImpl;
import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.LicenseUploadResultDTO;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>License Upload Result DTO</b></em>'.
 */
public class LicenseUploadResultDTOImpl extends HelperImpl implements LicenseUploadResultDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #getFileName() <em>File Name</em>}' attribute.
	 */
	protected static final String FILE_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getFileName() <em>File Name</em>}' attribute.
	 */
	protected String fileName = FILE_NAME_EDEFAULT;

	/**
	 * The flag representing whether the File Name attribute has been set.
	 */
	protected static final int FILE_NAME_ESETFLAG = 1 << 1;

	/**
	 * The default value of the '{@link #getKeyType() <em>Key Type</em>}' attribute.
	 */
	protected static final String KEY_TYPE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getKeyType() <em>Key Type</em>}' attribute.
	 */
	protected String keyType = KEY_TYPE_EDEFAULT;

	/**
	 * The flag representing whether the Key Type attribute has been set.
	 */
	protected static final int KEY_TYPE_ESETFLAG = 1 << 2;

	/**
	 * The cached value of the '{@link #getPolicy() <em>Policy</em>}' containment reference.
	 */
	protected EObject policy;

	/**
	 * The flag representing whether the Policy reference has been set.
	 */
	protected static final int POLICY_ESETFLAG = 1 << 3;

	/**
	 * The default value of the '{@link #getAgreement() <em>Agreement</em>}' attribute.
	 */
	protected static final String AGREEMENT_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAgreement() <em>Agreement</em>}' attribute.
	 */
	protected String agreement = AGREEMENT_EDEFAULT;

	/**
	 * The flag representing whether the Agreement attribute has been set.
	 */
	protected static final int AGREEMENT_ESETFLAG = 1 << 4;

	/**
	 * Instances come from DtoFactoryImpl.createLicenseUploadResultDTO.
	 */
	protected LicenseUploadResultDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.LICENSE_UPLOAD_RESULT_DTO;
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * Marks the file name set even when the new value is null or unchanged. The old set-state is
	 * read before the bit is ORed in, so the notification can report whether this call turned the
	 * flag on.
	 */
	public void setFileName(String newFileName) {
		String oldFileName = fileName;
		fileName = newFileName;
		boolean oldFileNameESet = (ALL_FLAGS & FILE_NAME_ESETFLAG) != 0;
		ALL_FLAGS |= FILE_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.LICENSE_UPLOAD_RESULT_DTO__FILE_NAME, oldFileName, fileName, !oldFileNameESet));
	}

	/**
	 * Puts back the null default and clears only this bit. Calling it on a value never set still
	 * notifies, with the set-state change marked false.
	 */
	public void unsetFileName() {
		String oldFileName = fileName;
		boolean oldFileNameESet = (ALL_FLAGS & FILE_NAME_ESETFLAG) != 0;
		fileName = FILE_NAME_EDEFAULT;
		ALL_FLAGS &= ~FILE_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.LICENSE_UPLOAD_RESULT_DTO__FILE_NAME, oldFileName, FILE_NAME_EDEFAULT, oldFileNameESet));
	}

	/**
	 * Answers from the bit, so a file name explicitly set to null still counts as set.
	 */
	public boolean isSetFileName() {
		return (ALL_FLAGS & FILE_NAME_ESETFLAG) != 0;
	}

	public String getKeyType() {
		return keyType;
	}

	/**
	 * Follows the same pattern as setFileName, using bit 1 << 2.
	 */
	public void setKeyType(String newKeyType) {
		String oldKeyType = keyType;
		keyType = newKeyType;
		boolean oldKeyTypeESet = (ALL_FLAGS & KEY_TYPE_ESETFLAG) != 0;
		ALL_FLAGS |= KEY_TYPE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.LICENSE_UPLOAD_RESULT_DTO__KEY_TYPE, oldKeyType, keyType, !oldKeyTypeESet));
	}

	public void unsetKeyType() {
		String oldKeyType = keyType;
		boolean oldKeyTypeESet = (ALL_FLAGS & KEY_TYPE_ESETFLAG) != 0;
		keyType = KEY_TYPE_EDEFAULT;
		ALL_FLAGS &= ~KEY_TYPE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.LICENSE_UPLOAD_RESULT_DTO__KEY_TYPE, oldKeyType, KEY_TYPE_EDEFAULT, oldKeyTypeESet));
	}

	public boolean isSetKeyType() {
		return (ALL_FLAGS & KEY_TYPE_ESETFLAG) != 0;
	}

	public EObject getPolicy() {
		return policy;
	}

	/**
	 * Updates only this side of the containment. It swaps the field, sets the bit and adds a SET
	 * notification to the chain instead of sending it, so the caller can dispatch once both ends
	 * are consistent.
	 */
	public NotificationChain basicSetPolicy(EObject newPolicy, NotificationChain msgs) {
		EObject oldPolicy = policy;
		policy = newPolicy;
		boolean oldPolicyESet = (ALL_FLAGS & POLICY_ESETFLAG) != 0;
		ALL_FLAGS |= POLICY_ESETFLAG;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, DtoPackage.LICENSE_UPLOAD_RESULT_DTO__POLICY, oldPolicy, newPolicy, !oldPolicyESet);
			// Starts a new chain with this notification when none was passed in; otherwise adds it
			// after the earlier ones.
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * The comparison is by identity. Passing the object already held, or null when none is held,
	 * skips all container work and only marks the reference set.
	 */
	public void setPolicy(EObject newPolicy) {
		if (newPolicy != policy) {
			NotificationChain msgs = null;
			// EOPPOSITE_FEATURE_BASE minus the feature id is EMF's way to name the container side
			// of a containment that has no declared opposite. Removing it clears the old object's
			// link to this container.
			if (policy != null)
				msgs = ((InternalEObject)policy).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - DtoPackage.LICENSE_UPLOAD_RESULT_DTO__POLICY, null, msgs);
			// Attaching the new object records this DTO as its container, using the same negative
			// feature id.
			if (newPolicy != null)
				msgs = ((InternalEObject)newPolicy).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - DtoPackage.LICENSE_UPLOAD_RESULT_DTO__POLICY, null, msgs);
			// The field is updated last, after both inverse calls, so any events from those calls
			// come before the SET event in the chain.
			msgs = basicSetPolicy(newPolicy, msgs);
			// A single dispatch sends every queued notification once the whole change is complete,
			// so listeners never see one end updated and the other not.
			if (msgs != null) msgs.dispatch();
		}
		else {
			// Same object case: nothing moves, but the reference becomes set. A SET event with
			// equal old and new values reports whether this was a set-state change.
			boolean oldPolicyESet = (ALL_FLAGS & POLICY_ESETFLAG) != 0;
			ALL_FLAGS |= POLICY_ESETFLAG;
			if (eNotificationRequired())
				eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.LICENSE_UPLOAD_RESULT_DTO__POLICY, newPolicy, newPolicy, !oldPolicyESet));
		}
	}

	/**
	 * Counterpart of basicSetPolicy: nulls the field and clears the bit without touching the
	 * former policy. It adds an UNSET event whose last argument is true only if the reference was
	 * set.
	 */
	public NotificationChain basicUnsetPolicy(NotificationChain msgs) {
		EObject oldPolicy = policy;
		policy = null;
		boolean oldPolicyESet = (ALL_FLAGS & POLICY_ESETFLAG) != 0;
		ALL_FLAGS &= ~POLICY_ESETFLAG;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.UNSET, DtoPackage.LICENSE_UPLOAD_RESULT_DTO__POLICY, oldPolicy, null, oldPolicyESet);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * When a policy is held, it is first detached from this container, then the field is cleared,
	 * and the combined chain is dispatched.
	 */
	public void unsetPolicy() {
		if (policy != null) {
			NotificationChain msgs = null;
			msgs = ((InternalEObject)policy).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - DtoPackage.LICENSE_UPLOAD_RESULT_DTO__POLICY, null, msgs);
			msgs = basicUnsetPolicy(msgs);
			if (msgs != null) msgs.dispatch();
		}
		else {
			// When no policy is held, only the bit is cleared, and listeners get an UNSET event
			// with null old and new values.
			boolean oldPolicyESet = (ALL_FLAGS & POLICY_ESETFLAG) != 0;
			ALL_FLAGS &= ~POLICY_ESETFLAG;
			if (eNotificationRequired())
				eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.LICENSE_UPLOAD_RESULT_DTO__POLICY, null, null, oldPolicyESet));
		}
	}

	public boolean isSetPolicy() {
		return (ALL_FLAGS & POLICY_ESETFLAG) != 0;
	}

	public String getAgreement() {
		return agreement;
	}

	public void setAgreement(String newAgreement) {
		String oldAgreement = agreement;
		agreement = newAgreement;
		boolean oldAgreementESet = (ALL_FLAGS & AGREEMENT_ESETFLAG) != 0;
		ALL_FLAGS |= AGREEMENT_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.LICENSE_UPLOAD_RESULT_DTO__AGREEMENT, oldAgreement, agreement, !oldAgreementESet));
	}

	public void unsetAgreement() {
		String oldAgreement = agreement;
		boolean oldAgreementESet = (ALL_FLAGS & AGREEMENT_ESETFLAG) != 0;
		agreement = AGREEMENT_EDEFAULT;
		ALL_FLAGS &= ~AGREEMENT_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.LICENSE_UPLOAD_RESULT_DTO__AGREEMENT, oldAgreement, AGREEMENT_EDEFAULT, oldAgreementESet));
	}

	public boolean isSetAgreement() {
		return (ALL_FLAGS & AGREEMENT_ESETFLAG) != 0;
	}

	/**
	 * EMF calls this from the other end, for example when the policy is moved into another
	 * container. Only this side is cleared, through basicUnsetPolicy, so no inverse call is made
	 * again.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case DtoPackage.LICENSE_UPLOAD_RESULT_DTO__POLICY:
				return basicUnsetPolicy(msgs);
		}
		// Other ids, including those of inherited features, go to the superclass.
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.LICENSE_UPLOAD_RESULT_DTO__FILE_NAME:
				return getFileName();
			case DtoPackage.LICENSE_UPLOAD_RESULT_DTO__KEY_TYPE:
				return getKeyType();
			case DtoPackage.LICENSE_UPLOAD_RESULT_DTO__POLICY:
				// Returns the contained object as it is; the resolve argument has no effect here.
				return getPolicy();
			case DtoPackage.LICENSE_UPLOAD_RESULT_DTO__AGREEMENT:
				return getAgreement();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.LICENSE_UPLOAD_RESULT_DTO__FILE_NAME:
				setFileName((String)newValue);
				return;
			case DtoPackage.LICENSE_UPLOAD_RESULT_DTO__KEY_TYPE:
				setKeyType((String)newValue);
				return;
			case DtoPackage.LICENSE_UPLOAD_RESULT_DTO__POLICY:
				// Goes through setPolicy, so a reflective set also moves container links and
				// batches notifications. A value that is not an EObject throws ClassCastException
				// before anything changes.
				setPolicy((EObject)newValue);
				return;
			case DtoPackage.LICENSE_UPLOAD_RESULT_DTO__AGREEMENT:
				setAgreement((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.LICENSE_UPLOAD_RESULT_DTO__FILE_NAME:
				unsetFileName();
				return;
			case DtoPackage.LICENSE_UPLOAD_RESULT_DTO__KEY_TYPE:
				unsetKeyType();
				return;
			case DtoPackage.LICENSE_UPLOAD_RESULT_DTO__POLICY:
				// unsetPolicy detaches any policy held, so a reflective unset also clears that
				// object's container link.
				unsetPolicy();
				return;
			case DtoPackage.LICENSE_UPLOAD_RESULT_DTO__AGREEMENT:
				unsetAgreement();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.LICENSE_UPLOAD_RESULT_DTO__FILE_NAME:
				return isSetFileName();
			case DtoPackage.LICENSE_UPLOAD_RESULT_DTO__KEY_TYPE:
				return isSetKeyType();
			case DtoPackage.LICENSE_UPLOAD_RESULT_DTO__POLICY:
				return isSetPolicy();
			case DtoPackage.LICENSE_UPLOAD_RESULT_DTO__AGREEMENT:
				return isSetAgreement();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// Prints the three strings but not the policy. A string never set shows "<unset>" and a
		// string set to null shows "null".
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (fileName: ");
		if ((ALL_FLAGS & FILE_NAME_ESETFLAG) != 0) result.append(fileName); else result.append("<unset>");
		result.append(", keyType: ");
		if ((ALL_FLAGS & KEY_TYPE_ESETFLAG) != 0) result.append(keyType); else result.append("<unset>");
		result.append(", agreement: ");
		if ((ALL_FLAGS & AGREEMENT_ESETFLAG) != 0) result.append(agreement); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //LicenseUploadResultDTOImpl
