/*
 * Carries a status for one property: a message, a name, a StatusCode, an implementation class name
 * and a long id. Each is stored with a set bit in ALL_FLAGS. Unlike the HelperImpl-based DTOs
 * beside it, this class extends EObjectImpl directly, and its flags start at bit 0. Typed setters
 * raise the bit and typed unsets restore the default and clear it, notifying only when
 * eNotificationRequired() is true. The reflective eGet, eSet, eUnset and eIsSet switch on
 * DtoPackage feature ids, box or unbox the long id, and defer other ids to EObjectImpl.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.PropertyStatusDTO;
import com.ibm.team.repository.service.internal.dto.StatusCode;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Property Status DTO</b></em>'.
 */
public class PropertyStatusDTOImpl extends EObjectImpl implements PropertyStatusDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #getMessage() <em>Message</em>}' attribute.
	 */
	protected static final String MESSAGE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getMessage() <em>Message</em>}' attribute.
	 */
	protected String message = MESSAGE_EDEFAULT;

	/**
	 * The flag representing whether the Message attribute has been set.
	 */
	protected static final int MESSAGE_ESETFLAG = 1 << 0;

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
	protected static final int NAME_ESETFLAG = 1 << 1;

	/**
	 * The default value of the '{@link #getCode() <em>Code</em>}' attribute.
	 */
	protected static final StatusCode CODE_EDEFAULT = StatusCode.ERROR_LITERAL;

	/**
	 * The cached value of the '{@link #getCode() <em>Code</em>}' attribute.
	 */
	protected StatusCode code = CODE_EDEFAULT;

	/**
	 * The flag representing whether the Code attribute has been set.
	 */
	protected static final int CODE_ESETFLAG = 1 << 2;

	/**
	 * The default value of the '{@link #getImplementationClassName() <em>Implementation Class Name</em>}' attribute.
	 */
	protected static final String IMPLEMENTATION_CLASS_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getImplementationClassName() <em>Implementation Class Name</em>}' attribute.
	 */
	protected String implementationClassName = IMPLEMENTATION_CLASS_NAME_EDEFAULT;

	/**
	 * The flag representing whether the Implementation Class Name attribute has been set.
	 */
	protected static final int IMPLEMENTATION_CLASS_NAME_ESETFLAG = 1 << 3;

	/**
	 * The default value of the '{@link #getId() <em>Id</em>}' attribute.
	 */
	protected static final long ID_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getId() <em>Id</em>}' attribute.
	 */
	protected long id = ID_EDEFAULT;

	/**
	 * The flag representing whether the Id attribute has been set.
	 */
	protected static final int ID_ESETFLAG = 1 << 4;

	/**
	 * Instances come from DtoFactoryImpl.createPropertyStatusDTO.
	 */
	protected PropertyStatusDTOImpl() {
		super();
	}

	/**
	 * Supplies the EClass whose metadata EMF uses for reflective access to these five features.
	 */
	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.PROPERTY_STATUS_DTO;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * The old value is captured before the store, and the old flag before it is raised, so the
	 * notification reports the previous value and whether this call first made Message set.
	 * setMessage(null) still marks Message as set.
	 */
	public void setMessage(String newMessage) {
		String oldMessage = message;
		message = newMessage;
		boolean oldMessageESet = (ALL_FLAGS & MESSAGE_ESETFLAG) != 0;
		ALL_FLAGS |= MESSAGE_ESETFLAG;
		// Skipping the notification when nobody listens avoids allocating one per call.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.PROPERTY_STATUS_DTO__MESSAGE, oldMessage, message, !oldMessageESet));
	}

	/**
	 * Restores the null default and clears the flag. Listeners receive the prior set state, which
	 * is false when Message was already unset.
	 */
	public void unsetMessage() {
		String oldMessage = message;
		boolean oldMessageESet = (ALL_FLAGS & MESSAGE_ESETFLAG) != 0;
		message = MESSAGE_EDEFAULT;
		ALL_FLAGS &= ~MESSAGE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.PROPERTY_STATUS_DTO__MESSAGE, oldMessage, MESSAGE_EDEFAULT, oldMessageESet));
	}

	/**
	 * Reads only the flag, so an explicit null counts as set.
	 */
	public boolean isSetMessage() {
		return (ALL_FLAGS & MESSAGE_ESETFLAG) != 0;
	}

	public String getName() {
		return name;
	}

	/**
	 * Follows the setMessage order, using NAME_ESETFLAG.
	 */
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		ALL_FLAGS |= NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.PROPERTY_STATUS_DTO__NAME, oldName, name, !oldNameESet));
	}

	/**
	 * Resets name to null and clears NAME_ESETFLAG.
	 */
	public void unsetName() {
		String oldName = name;
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		name = NAME_EDEFAULT;
		ALL_FLAGS &= ~NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.PROPERTY_STATUS_DTO__NAME, oldName, NAME_EDEFAULT, oldNameESet));
	}

	public boolean isSetName() {
		return (ALL_FLAGS & NAME_ESETFLAG) != 0;
	}

	public StatusCode getCode() {
		return code;
	}

	/**
	 * A null argument is replaced by CODE_EDEFAULT, so getCode() never returns null. setCode(null)
	 * leaves code at ERROR_LITERAL yet marks Code as set, and the notification reports
	 * ERROR_LITERAL as the new value.
	 */
	public void setCode(StatusCode newCode) {
		StatusCode oldCode = code;
		code = newCode == null ? CODE_EDEFAULT : newCode;
		boolean oldCodeESet = (ALL_FLAGS & CODE_ESETFLAG) != 0;
		ALL_FLAGS |= CODE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.PROPERTY_STATUS_DTO__CODE, oldCode, code, !oldCodeESet));
	}

	/**
	 * Resets to ERROR_LITERAL rather than null, so getCode() still returns a value after unset.
	 * Only isSetCode() tells whether a code was chosen.
	 */
	public void unsetCode() {
		StatusCode oldCode = code;
		boolean oldCodeESet = (ALL_FLAGS & CODE_ESETFLAG) != 0;
		code = CODE_EDEFAULT;
		ALL_FLAGS &= ~CODE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.PROPERTY_STATUS_DTO__CODE, oldCode, CODE_EDEFAULT, oldCodeESet));
	}

	/**
	 * The flag is the only way to tell an explicit ERROR_LITERAL from the default.
	 */
	public boolean isSetCode() {
		return (ALL_FLAGS & CODE_ESETFLAG) != 0;
	}

	public String getImplementationClassName() {
		return implementationClassName;
	}

	/**
	 * Same capture, store, flag, notify order as the other setters.
	 */
	public void setImplementationClassName(String newImplementationClassName) {
		String oldImplementationClassName = implementationClassName;
		implementationClassName = newImplementationClassName;
		boolean oldImplementationClassNameESet = (ALL_FLAGS & IMPLEMENTATION_CLASS_NAME_ESETFLAG) != 0;
		ALL_FLAGS |= IMPLEMENTATION_CLASS_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.PROPERTY_STATUS_DTO__IMPLEMENTATION_CLASS_NAME, oldImplementationClassName, implementationClassName, !oldImplementationClassNameESet));
	}

	/**
	 * Restores the null default and clears IMPLEMENTATION_CLASS_NAME_ESETFLAG.
	 */
	public void unsetImplementationClassName() {
		String oldImplementationClassName = implementationClassName;
		boolean oldImplementationClassNameESet = (ALL_FLAGS & IMPLEMENTATION_CLASS_NAME_ESETFLAG) != 0;
		implementationClassName = IMPLEMENTATION_CLASS_NAME_EDEFAULT;
		ALL_FLAGS &= ~IMPLEMENTATION_CLASS_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.PROPERTY_STATUS_DTO__IMPLEMENTATION_CLASS_NAME, oldImplementationClassName, IMPLEMENTATION_CLASS_NAME_EDEFAULT, oldImplementationClassNameESet));
	}

	public boolean isSetImplementationClassName() {
		return (ALL_FLAGS & IMPLEMENTATION_CLASS_NAME_ESETFLAG) != 0;
	}

	public long getId() {
		return id;
	}

	/**
	 * Because the default is 0, setId(0) on a fresh object leaves getId() at 0 but makes isSetId()
	 * true. The flag is what separates an explicit 0 from none. The old and new values go to
	 * ENotificationImpl's long overload.
	 */
	public void setId(long newId) {
		long oldId = id;
		id = newId;
		boolean oldIdESet = (ALL_FLAGS & ID_ESETFLAG) != 0;
		ALL_FLAGS |= ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.PROPERTY_STATUS_DTO__ID, oldId, id, !oldIdESet));
	}

	/**
	 * Resets id to 0 and clears the flag; the notification carries the prior set state.
	 */
	public void unsetId() {
		long oldId = id;
		boolean oldIdESet = (ALL_FLAGS & ID_ESETFLAG) != 0;
		id = ID_EDEFAULT;
		ALL_FLAGS &= ~ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.PROPERTY_STATUS_DTO__ID, oldId, ID_EDEFAULT, oldIdESet));
	}

	public boolean isSetId() {
		return (ALL_FLAGS & ID_ESETFLAG) != 0;
	}

	/**
	 * The switch maps each feature id to its getter, and other ids go to EObjectImpl.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.PROPERTY_STATUS_DTO__MESSAGE:
				return getMessage();
			case DtoPackage.PROPERTY_STATUS_DTO__NAME:
				return getName();
			case DtoPackage.PROPERTY_STATUS_DTO__CODE:
				return getCode();
			case DtoPackage.PROPERTY_STATUS_DTO__IMPLEMENTATION_CLASS_NAME:
				return getImplementationClassName();
			// Id is boxed as a Long because the reflective API works in Objects.
			case DtoPackage.PROPERTY_STATUS_DTO__ID:
				return Long.valueOf(getId());
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Id expects a Long, so an Integer or a null argument fails in the cast or the unboxing. A
	 * null Code passes through to setCode, which substitutes the default.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.PROPERTY_STATUS_DTO__MESSAGE:
				setMessage((String)newValue);
				return;
			case DtoPackage.PROPERTY_STATUS_DTO__NAME:
				setName((String)newValue);
				return;
			case DtoPackage.PROPERTY_STATUS_DTO__CODE:
				setCode((StatusCode)newValue);
				return;
			case DtoPackage.PROPERTY_STATUS_DTO__IMPLEMENTATION_CLASS_NAME:
				setImplementationClassName((String)newValue);
				return;
			case DtoPackage.PROPERTY_STATUS_DTO__ID:
				setId(((Long)newValue).longValue());
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Each case restores that feature's default and clears its flag; for Code the default is
	 * ERROR_LITERAL, not null.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.PROPERTY_STATUS_DTO__MESSAGE:
				unsetMessage();
				return;
			case DtoPackage.PROPERTY_STATUS_DTO__NAME:
				unsetName();
				return;
			case DtoPackage.PROPERTY_STATUS_DTO__CODE:
				unsetCode();
				return;
			case DtoPackage.PROPERTY_STATUS_DTO__IMPLEMENTATION_CLASS_NAME:
				unsetImplementationClassName();
				return;
			case DtoPackage.PROPERTY_STATUS_DTO__ID:
				unsetId();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Answers from the flags alone, so a value equal to its default can still read as set.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.PROPERTY_STATUS_DTO__MESSAGE:
				return isSetMessage();
			case DtoPackage.PROPERTY_STATUS_DTO__NAME:
				return isSetName();
			case DtoPackage.PROPERTY_STATUS_DTO__CODE:
				return isSetCode();
			case DtoPackage.PROPERTY_STATUS_DTO__IMPLEMENTATION_CLASS_NAME:
				return isSetImplementationClassName();
			case DtoPackage.PROPERTY_STATUS_DTO__ID:
				return isSetId();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * A proxy prints only the superclass form.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// Unset features print as <unset>. After setCode(null) alone, the tail reads (message:
		// <unset>, name: <unset>, code: ERROR_LITERAL's string form, implementationClassName:
		// <unset>, id: <unset>).
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (message: ");
		if ((ALL_FLAGS & MESSAGE_ESETFLAG) != 0) result.append(message); else result.append("<unset>");
		result.append(", name: ");
		if ((ALL_FLAGS & NAME_ESETFLAG) != 0) result.append(name); else result.append("<unset>");
		result.append(", code: ");
		if ((ALL_FLAGS & CODE_ESETFLAG) != 0) result.append(code); else result.append("<unset>");
		result.append(", implementationClassName: ");
		if ((ALL_FLAGS & IMPLEMENTATION_CLASS_NAME_ESETFLAG) != 0) result.append(implementationClassName); else result.append("<unset>");
		result.append(", id: ");
		if ((ALL_FLAGS & ID_ESETFLAG) != 0) result.append(id); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //PropertyStatusDTOImpl
