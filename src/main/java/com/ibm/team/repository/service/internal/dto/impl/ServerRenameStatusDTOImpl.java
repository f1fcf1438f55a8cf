/*
 * Holds the progress and outcome of a server rename as an EMF object with six unsettable
 * attributes: a result message, a percent complete, a result code, a state, a name and a server
 * rename result code. Each attribute has a cached field, a default constant and one bit in the
 * shared ALL_FLAGS int. Set methods store the value and raise the bit, unset methods restore the
 * default and clear it, and isSet methods test it. The reflective eGet, eSet, eUnset and eIsSet
 * methods map feature IDs 0 to 5 onto those typed methods, and each change is reported through an
 * EMF notification carrying the same feature ID. toString reports only attributes whose bit is
 * raised.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.ServerRenameState;
import com.ibm.team.repository.service.internal.dto.ServerRenameStatusDTO;
import com.ibm.team.repository.service.internal.dto.StatusCode;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Because each attribute is unsettable, it can tell "set to its default" apart from "never set".
 * For example, setPercentComplete(0) leaves percentComplete at 0 as before, yet
 * isSetPercentComplete turns true and toString prints 0 instead of <unset>.
 */
public class ServerRenameStatusDTOImpl extends EObjectImpl implements ServerRenameStatusDTO {
    /**
     * Bit flags recording whether the unsettable attributes are set.
     */
    protected int ALL_FLAGS = 0;

    /**
     * The default value of the '{@link #getResultMessage() <em>Result Message</em>}' attribute.
     * @see #getResultMessage()
     */
    protected static final String RESULT_MESSAGE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getResultMessage() <em>Result Message</em>}' attribute.
     * @see #getResultMessage()
     */
    protected String resultMessage = RESULT_MESSAGE_EDEFAULT;

    /**
     * The flag representing whether the Result Message attribute is set.
     */
    protected static final int RESULT_MESSAGE_ESETFLAG = 1 << 0;

    /**
     * The default value of the '{@link #getPercentComplete() <em>Percent Complete</em>}' attribute.
     * @see #getPercentComplete()
     */
    protected static final int PERCENT_COMPLETE_EDEFAULT = 0;

    /**
     * The cached value of the '{@link #getPercentComplete() <em>Percent Complete</em>}' attribute.
     * @see #getPercentComplete()
     */
    protected int percentComplete = PERCENT_COMPLETE_EDEFAULT;

    /**
     * The flag representing whether the Percent Complete attribute is set.
     */
    protected static final int PERCENT_COMPLETE_ESETFLAG = 1 << 1;

    /**
     * The default value of the '{@link #getResult() <em>Result</em>}' attribute.
     * @see #getResult()
     */
    protected static final StatusCode RESULT_EDEFAULT = StatusCode.ERROR_LITERAL;

    /**
     * The cached value of the '{@link #getResult() <em>Result</em>}' attribute.
     * @see #getResult()
     */
    protected StatusCode result = RESULT_EDEFAULT;

    /**
     * The flag representing whether the Result attribute is set.
     */
    protected static final int RESULT_ESETFLAG = 1 << 2;

    /**
     * The default value of the '{@link #getState() <em>State</em>}' attribute.
     * @see #getState()
     */
    protected static final ServerRenameState STATE_EDEFAULT = ServerRenameState.NOT_STARTED_LITERAL;

    /**
     * The cached value of the '{@link #getState() <em>State</em>}' attribute.
     * @see #getState()
     */
    protected ServerRenameState state = STATE_EDEFAULT;

    /**
     * The flag representing whether the State attribute is set.
     */
    protected static final int STATE_ESETFLAG = 1 << 3;

    /**
     * The default value of the '{@link #getName() <em>Name</em>}' attribute.
     * @see #getName()
     */
    protected static final String NAME_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
     * @see #getName()
     */
    protected String name = NAME_EDEFAULT;

    /**
     * The flag representing whether the Name attribute is set.
     */
    protected static final int NAME_ESETFLAG = 1 << 4;

    /**
     * The default value of the '{@link #getServerRenameResult() <em>Server Rename Result</em>}' attribute.
     * @see #getServerRenameResult()
     */
    protected static final StatusCode SERVER_RENAME_RESULT_EDEFAULT = StatusCode.ERROR_LITERAL;

    /**
     * The cached value of the '{@link #getServerRenameResult() <em>Server Rename Result</em>}' attribute.
     * @see #getServerRenameResult()
     */
    protected StatusCode serverRenameResult = SERVER_RENAME_RESULT_EDEFAULT;

    /**
     * The flag representing whether the Server Rename Result attribute is set.
     */
    protected static final int SERVER_RENAME_RESULT_ESETFLAG = 1 << 5;

    /**
     * Protected, so instances come from this package or a subclass. Every field starts at its
     * default with all bits of ALL_FLAGS clear, so each attribute reads as unset.
     */
    protected ServerRenameStatusDTOImpl() {
        super();
    }

    /**
     * Names the EClass from DtoPackage that describes this type. The feature IDs 0 to 5 used in
     * the notifications and in the reflective switches below are the positions of this class's
     * attributes, so they must stay in step with it.
     */
    protected EClass eStaticClass() {
        return DtoPackage.Literals.SERVER_RENAME_STATUS_DTO;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    /**
     * A null argument is stored as is and still marks the attribute set. isSetResultMessage then
     * returns true while getResultMessage returns null, and toString prints null rather than
     * <unset>.
     */
    public void setResultMessage(String newResultMessage) {
        String oldResultMessage = resultMessage;
        resultMessage = newResultMessage;
        // The previous set bit is read before it is raised, because the notification's last
        // argument must say whether this call turned the attribute from unset to set. A second set
        // of the same attribute passes false.
        boolean oldResultMessageESet = (ALL_FLAGS & RESULT_MESSAGE_ESETFLAG) != 0;
        ALL_FLAGS |= RESULT_MESSAGE_ESETFLAG;
        // Building the notification is skipped when eNotificationRequired reports that no one
        // needs it.
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 0, oldResultMessage, resultMessage, !oldResultMessageESet));
    }

    /**
     * Restores the default and clears bit 0. The notification's last argument is true only if the
     * attribute had been set, so unsetting an attribute that was never set still notifies but
     * reports no change in set state.
     */
    public void unsetResultMessage() {
        String oldResultMessage = resultMessage;
        boolean oldResultMessageESet = (ALL_FLAGS & RESULT_MESSAGE_ESETFLAG) != 0;
        resultMessage = RESULT_MESSAGE_EDEFAULT;
        ALL_FLAGS &= ~RESULT_MESSAGE_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 0, oldResultMessage, RESULT_MESSAGE_EDEFAULT, oldResultMessageESet));
    }

    public boolean isSetResultMessage() {
        if ((ALL_FLAGS & RESULT_MESSAGE_ESETFLAG) != 0) return true;
        return false;
    }

    public int getPercentComplete() {
        return percentComplete;
    }

    /**
     * The int is passed straight to ENotificationImpl, which records old and new as ints. No range
     * is checked, so values below 0 or above 100 are kept as given.
     */
    public void setPercentComplete(int newPercentComplete) {
        int oldPercentComplete = percentComplete;
        percentComplete = newPercentComplete;
        boolean oldPercentCompleteESet = (ALL_FLAGS & PERCENT_COMPLETE_ESETFLAG) != 0;
        // This is bit 1 (value 2): after setResultMessage and then setPercentComplete, ALL_FLAGS
        // is 1 | 2 = 3.
        ALL_FLAGS |= PERCENT_COMPLETE_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 1, oldPercentComplete, percentComplete, !oldPercentCompleteESet));
    }

    public void unsetPercentComplete() {
        int oldPercentComplete = percentComplete;
        boolean oldPercentCompleteESet = (ALL_FLAGS & PERCENT_COMPLETE_ESETFLAG) != 0;
        percentComplete = PERCENT_COMPLETE_EDEFAULT;
        ALL_FLAGS &= ~PERCENT_COMPLETE_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 1, oldPercentComplete, PERCENT_COMPLETE_EDEFAULT, oldPercentCompleteESet));
    }

    public boolean isSetPercentComplete() {
        if ((ALL_FLAGS & PERCENT_COMPLETE_ESETFLAG) != 0) return true;
        return false;
    }

    public StatusCode getResult() {
        return result;
    }

    /**
     * Null never reaches the field: it is replaced by RESULT_EDEFAULT, ERROR_LITERAL, yet the set
     * bit is still raised. So setResult(null) leaves isSetResult true, with getResult returning
     * ERROR_LITERAL.
     */
    public void setResult(StatusCode newResult) {
        StatusCode oldResult = result;
        result = newResult == null ? RESULT_EDEFAULT : newResult;
        boolean oldResultESet = (ALL_FLAGS & RESULT_ESETFLAG) != 0;
        ALL_FLAGS |= RESULT_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, oldResult, result, !oldResultESet));
    }

    /**
     * Unlike setResult(null), this clears bit 2 (value 4) as well as restoring ERROR_LITERAL, so
     * isSetResult returns false afterwards.
     */
    public void unsetResult() {
        StatusCode oldResult = result;
        boolean oldResultESet = (ALL_FLAGS & RESULT_ESETFLAG) != 0;
        result = RESULT_EDEFAULT;
        ALL_FLAGS &= ~RESULT_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 2, oldResult, RESULT_EDEFAULT, oldResultESet));
    }

    public boolean isSetResult() {
        if ((ALL_FLAGS & RESULT_ESETFLAG) != 0) return true;
        return false;
    }

    public ServerRenameState getState() {
        return state;
    }

    /**
     * Follows the same null rule as setResult: null becomes NOT_STARTED_LITERAL and bit 3 (value
     * 8) is still raised.
     */
    public void setState(ServerRenameState newState) {
        ServerRenameState oldState = state;
        state = newState == null ? STATE_EDEFAULT : newState;
        boolean oldStateESet = (ALL_FLAGS & STATE_ESETFLAG) != 0;
        ALL_FLAGS |= STATE_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, oldState, state, !oldStateESet));
    }

    /**
     * Clears only bit 3. With ALL_FLAGS at 10 after setting percent complete and state, this
     * leaves 10 & ~8 = 2.
     */
    public void unsetState() {
        ServerRenameState oldState = state;
        boolean oldStateESet = (ALL_FLAGS & STATE_ESETFLAG) != 0;
        state = STATE_EDEFAULT;
        ALL_FLAGS &= ~STATE_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 3, oldState, STATE_EDEFAULT, oldStateESet));
    }

    public boolean isSetState() {
        if ((ALL_FLAGS & STATE_ESETFLAG) != 0) return true;
        return false;
    }

    public String getName() {
        return name;
    }

    /**
     * As in setResultMessage, null is kept and counts as set; the bit is 4 (value 16).
     */
    public void setName(String newName) {
        String oldName = name;
        name = newName;
        boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
        ALL_FLAGS |= NAME_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldName, name, !oldNameESet));
    }

    public void unsetName() {
        String oldName = name;
        boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
        name = NAME_EDEFAULT;
        ALL_FLAGS &= ~NAME_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 4, oldName, NAME_EDEFAULT, oldNameESet));
    }

    public boolean isSetName() {
        if ((ALL_FLAGS & NAME_ESETFLAG) != 0) return true;
        return false;
    }

    public StatusCode getServerRenameResult() {
        return serverRenameResult;
    }

    /**
     * Null becomes SERVER_RENAME_RESULT_EDEFAULT, ERROR_LITERAL, and bit 5 (value 32), the highest
     * bit used here, is raised either way.
     */
    public void setServerRenameResult(StatusCode newServerRenameResult) {
        StatusCode oldServerRenameResult = serverRenameResult;
        serverRenameResult = newServerRenameResult == null ? SERVER_RENAME_RESULT_EDEFAULT : newServerRenameResult;
        boolean oldServerRenameResultESet = (ALL_FLAGS & SERVER_RENAME_RESULT_ESETFLAG) != 0;
        ALL_FLAGS |= SERVER_RENAME_RESULT_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 5, oldServerRenameResult, serverRenameResult, !oldServerRenameResultESet));
    }

    public void unsetServerRenameResult() {
        StatusCode oldServerRenameResult = serverRenameResult;
        boolean oldServerRenameResultESet = (ALL_FLAGS & SERVER_RENAME_RESULT_ESETFLAG) != 0;
        serverRenameResult = SERVER_RENAME_RESULT_EDEFAULT;
        ALL_FLAGS &= ~SERVER_RENAME_RESULT_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 5, oldServerRenameResult, SERVER_RENAME_RESULT_EDEFAULT, oldServerRenameResultESet));
    }

    public boolean isSetServerRenameResult() {
        if ((ALL_FLAGS & SERVER_RENAME_RESULT_ESETFLAG) != 0) return true;
        return false;
    }

    /**
     * The int attribute is boxed into an Integer for the Object return. resolve and coreType play
     * no part for these attribute IDs, and any other ID goes to EObjectImpl.
     */
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 0:
                return getResultMessage();
            case 1:
                return new Integer(getPercentComplete());
            case 2:
                return getResult();
            case 3:
                return getState();
            case 4:
                return getName();
            case 5:
                return getServerRenameResult();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * Casts newValue to the attribute's type, so a value of the wrong type throws
     * ClassCastException. For ID 1 a null newValue throws when it is unboxed, while null for IDs
     * 2, 3 and 5 is turned into the default by the typed setter.
     */
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 0:
                setResultMessage((String)newValue);
                return;
            case 1:
                setPercentComplete(((Integer)newValue).intValue());
                return;
            case 2:
                setResult((StatusCode)newValue);
                return;
            case 3:
                setState((ServerRenameState)newValue);
                return;
            case 4:
                setName((String)newValue);
                return;
            case 5:
                setServerRenameResult((StatusCode)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * Each ID goes to the matching unset method, which both restores the default and clears that
     * attribute's bit.
     */
    public void eUnset(int featureID) {
        switch (featureID) {
            case 0:
                unsetResultMessage();
                return;
            case 1:
                unsetPercentComplete();
                return;
            case 2:
                unsetResult();
                return;
            case 3:
                unsetState();
                return;
            case 4:
                unsetName();
                return;
            case 5:
                unsetServerRenameResult();
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * Answers from the ALL_FLAGS bits, not by comparing values with their defaults.
     */
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 0:
                return isSetResultMessage();
            case 1:
                return isSetPercentComplete();
            case 2:
                return isSetResult();
            case 3:
                return isSetState();
            case 4:
                return isSetName();
            case 5:
                return isSetServerRenameResult();
        }
        return super.eIsSet(featureID);
    }

    /**
     * A proxy prints only the superclass text. Otherwise each attribute is appended in feature-ID
     * order, as its value when its bit is raised and as <unset> otherwise. With only percent
     * complete set to 40, the tail reads (resultMessage: <unset>, percentComplete: 40, result:
     * <unset>, and so on.
     */
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (resultMessage: ");
        if ((ALL_FLAGS & RESULT_MESSAGE_ESETFLAG) != 0) result.append(resultMessage); else result.append("<unset>");
        result.append(", percentComplete: ");
        if ((ALL_FLAGS & PERCENT_COMPLETE_ESETFLAG) != 0) result.append(percentComplete); else result.append("<unset>");
        result.append(", result: ");
        // The local StringBuffer is named result and hides the field, so this.result is needed to
        // append the status code.
        if ((ALL_FLAGS & RESULT_ESETFLAG) != 0) result.append(this.result); else result.append("<unset>");
        result.append(", state: ");
        if ((ALL_FLAGS & STATE_ESETFLAG) != 0) result.append(state); else result.append("<unset>");
        result.append(", name: ");
        if ((ALL_FLAGS & NAME_ESETFLAG) != 0) result.append(name); else result.append("<unset>");
        result.append(", serverRenameResult: ");
        if ((ALL_FLAGS & SERVER_RENAME_RESULT_ESETFLAG) != 0) result.append(serverRenameResult); else result.append("<unset>");
        result.append(')');
        return result.toString();
    }

} //ServerRenameStatusDTOImpl
