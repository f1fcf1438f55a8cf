/*
 * Carries the outcome of a service call as an EMF object with five unsettable attributes: a
 * message, a status code, an interface name, a stack trace text and a long id. Each attribute
 * keeps a cached field, a default constant and one bit of the shared ALL_FLAGS int. Set methods
 * raise the bit, unset methods clear it after restoring the default, and isSet methods test it.
 * The reflective eGet, eSet, eUnset and eIsSet switches map feature IDs 0 to 4 onto the typed
 * methods, and every change is sent as an EMF notification with that ID. setErrorStatus fills
 * code, message and stack trace from a Throwable in one call.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.StatusCode;
import com.ibm.team.repository.service.internal.dto.StatusDTO;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The bits used are message 1, code 2, interface name 4, stacktrace 8 and id 16. A status filled
 * only by setErrorStatus has ALL_FLAGS 1 | 2 | 8 = 11, which leaves interface name and id unset.
 */
public class StatusDTOImpl extends EObjectImpl implements StatusDTO {
    /**
     * Bit flags recording whether the unsettable attributes are set.
     */
    protected int ALL_FLAGS = 0;

    /**
     * The default value of the '{@link #getMessage() <em>Message</em>}' attribute.
     * @see #getMessage()
     */
    protected static final String MESSAGE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getMessage() <em>Message</em>}' attribute.
     * @see #getMessage()
     */
    protected String message = MESSAGE_EDEFAULT;

    /**
     * The flag representing whether the Message attribute is set.
     */
    protected static final int MESSAGE_ESETFLAG = 1 << 0;

    /**
     * The default value of the '{@link #getCode() <em>Code</em>}' attribute.
     * @see #getCode()
     */
    protected static final StatusCode CODE_EDEFAULT = StatusCode.ERROR_LITERAL;

    /**
     * The cached value of the '{@link #getCode() <em>Code</em>}' attribute.
     * @see #getCode()
     */
    protected StatusCode code = CODE_EDEFAULT;

    /**
     * The flag representing whether the Code attribute is set.
     */
    protected static final int CODE_ESETFLAG = 1 << 1;

    /**
     * The default value of the '{@link #getInterfaceName() <em>Interface Name</em>}' attribute.
     * @see #getInterfaceName()
     */
    protected static final String INTERFACE_NAME_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getInterfaceName() <em>Interface Name</em>}' attribute.
     * @see #getInterfaceName()
     */
    protected String interfaceName = INTERFACE_NAME_EDEFAULT;

    /**
     * The flag representing whether the Interface Name attribute is set.
     */
    protected static final int INTERFACE_NAME_ESETFLAG = 1 << 2;

    /**
     * The default value of the '{@link #getStacktrace() <em>Stacktrace</em>}' attribute.
     * @see #getStacktrace()
     */
    protected static final String STACKTRACE_EDEFAULT = "";

    /**
     * The cached value of the '{@link #getStacktrace() <em>Stacktrace</em>}' attribute.
     * @see #getStacktrace()
     */
    protected String stacktrace = STACKTRACE_EDEFAULT;

    /**
     * The flag representing whether the Stacktrace attribute is set.
     */
    protected static final int STACKTRACE_ESETFLAG = 1 << 3;

    /**
     * The default value of the '{@link #getId() <em>Id</em>}' attribute.
     * @see #getId()
     */
    protected static final long ID_EDEFAULT = 0L;

    /**
     * The cached value of the '{@link #getId() <em>Id</em>}' attribute.
     * @see #getId()
     */
    protected long id = ID_EDEFAULT;

    /**
     * The flag representing whether the Id attribute is set.
     */
    protected static final int ID_ESETFLAG = 1 << 4;

    /**
     * Starts with ALL_FLAGS at 0, so every attribute reports unset and toString prints <unset> for
     * each.
     */
    protected StatusDTOImpl() {
        super();
    }

    /**
     * Returns the DtoPackage EClass for this type. The feature IDs 0 to 4 below follow its
     * attribute order.
     */
    protected EClass eStaticClass() {
        return DtoPackage.Literals.STATUS_DTO;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null is stored and still counts as set. The notification's last argument is true only on the
     * first set after construction or after an unset.
     */
    public void setMessage(String newMessage) {
        String oldMessage = message;
        message = newMessage;
        boolean oldMessageESet = (ALL_FLAGS & MESSAGE_ESETFLAG) != 0;
        ALL_FLAGS |= MESSAGE_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 0, oldMessage, message, !oldMessageESet));
    }

    public void unsetMessage() {
        String oldMessage = message;
        boolean oldMessageESet = (ALL_FLAGS & MESSAGE_ESETFLAG) != 0;
        message = MESSAGE_EDEFAULT;
        ALL_FLAGS &= ~MESSAGE_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 0, oldMessage, MESSAGE_EDEFAULT, oldMessageESet));
    }

    public boolean isSetMessage() {
        if ((ALL_FLAGS & MESSAGE_ESETFLAG) != 0) return true;
        return false;
    }

    public StatusCode getCode() {
        return code;
    }

    /**
     * Null is replaced by CODE_EDEFAULT, ERROR_LITERAL, and bit 1 is raised anyway, so
     * setCode(null) and setCode(ERROR_LITERAL) leave the same state.
     */
    public void setCode(StatusCode newCode) {
        StatusCode oldCode = code;
        code = newCode == null ? CODE_EDEFAULT : newCode;
        boolean oldCodeESet = (ALL_FLAGS & CODE_ESETFLAG) != 0;
        ALL_FLAGS |= CODE_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 1, oldCode, code, !oldCodeESet));
    }

    /**
     * Unlike setCode(null), this also clears the bit, so isSetCode returns false afterwards even
     * though getCode still returns ERROR_LITERAL.
     */
    public void unsetCode() {
        StatusCode oldCode = code;
        boolean oldCodeESet = (ALL_FLAGS & CODE_ESETFLAG) != 0;
        code = CODE_EDEFAULT;
        ALL_FLAGS &= ~CODE_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 1, oldCode, CODE_EDEFAULT, oldCodeESet));
    }

    public boolean isSetCode() {
        if ((ALL_FLAGS & CODE_ESETFLAG) != 0) return true;
        return false;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String newInterfaceName) {
        String oldInterfaceName = interfaceName;
        interfaceName = newInterfaceName;
        boolean oldInterfaceNameESet = (ALL_FLAGS & INTERFACE_NAME_ESETFLAG) != 0;
        ALL_FLAGS |= INTERFACE_NAME_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, oldInterfaceName, interfaceName, !oldInterfaceNameESet));
    }

    public void unsetInterfaceName() {
        String oldInterfaceName = interfaceName;
        boolean oldInterfaceNameESet = (ALL_FLAGS & INTERFACE_NAME_ESETFLAG) != 0;
        interfaceName = INTERFACE_NAME_EDEFAULT;
        ALL_FLAGS &= ~INTERFACE_NAME_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 2, oldInterfaceName, INTERFACE_NAME_EDEFAULT, oldInterfaceNameESet));
    }

    public boolean isSetInterfaceName() {
        if ((ALL_FLAGS & INTERFACE_NAME_ESETFLAG) != 0) return true;
        return false;
    }

    public String getStacktrace() {
        return stacktrace;
    }

    /**
     * There is no null substitution here: null is stored even though the default is a non-null
     * constant, and isSetStacktrace becomes true.
     */
    public void setStacktrace(String newStacktrace) {
        String oldStacktrace = stacktrace;
        stacktrace = newStacktrace;
        boolean oldStacktraceESet = (ALL_FLAGS & STACKTRACE_ESETFLAG) != 0;
        ALL_FLAGS |= STACKTRACE_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, oldStacktrace, stacktrace, !oldStacktraceESet));
    }

    /**
     * Restores STACKTRACE_EDEFAULT rather than null, so getStacktrace after an unset returns that
     * constant.
     */
    public void unsetStacktrace() {
        String oldStacktrace = stacktrace;
        boolean oldStacktraceESet = (ALL_FLAGS & STACKTRACE_ESETFLAG) != 0;
        stacktrace = STACKTRACE_EDEFAULT;
        ALL_FLAGS &= ~STACKTRACE_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 3, oldStacktrace, STACKTRACE_EDEFAULT, oldStacktraceESet));
    }

    public boolean isSetStacktrace() {
        if ((ALL_FLAGS & STACKTRACE_ESETFLAG) != 0) return true;
        return false;
    }

    public long getId() {
        return id;
    }

    /**
     * The old and new ids go to ENotificationImpl as longs. setId(0) equals the default value yet
     * still raises bit 4, which is how isSetId tells an explicit 0 from no id.
     */
    public void setId(long newId) {
        long oldId = id;
        id = newId;
        boolean oldIdESet = (ALL_FLAGS & ID_ESETFLAG) != 0;
        ALL_FLAGS |= ID_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldId, id, !oldIdESet));
    }

    public void unsetId() {
        long oldId = id;
        boolean oldIdESet = (ALL_FLAGS & ID_ESETFLAG) != 0;
        id = ID_EDEFAULT;
        ALL_FLAGS &= ~ID_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 4, oldId, ID_EDEFAULT, oldIdESet));
    }

    public boolean isSetId() {
        if ((ALL_FLAGS & ID_ESETFLAG) != 0) return true;
        return false;
    }

    /**
     * The long id is boxed into a Long; IDs outside 0 to 4 go to EObjectImpl.
     */
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 0:
                return getMessage();
            case 1:
                return getCode();
            case 2:
                return getInterfaceName();
            case 3:
                return getStacktrace();
            case 4:
                return new Long(getId());
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * newValue must match the attribute's type. For ID 4 it must be a non-null Long, since it is
     * unboxed, whereas null for ID 1 becomes ERROR_LITERAL in setCode.
     */
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 0:
                setMessage((String)newValue);
                return;
            case 1:
                setCode((StatusCode)newValue);
                return;
            case 2:
                setInterfaceName((String)newValue);
                return;
            case 3:
                setStacktrace((String)newValue);
                return;
            case 4:
                setId(((Long)newValue).longValue());
                return;
        }
        super.eSet(featureID, newValue);
    }

    public void eUnset(int featureID) {
        switch (featureID) {
            case 0:
                unsetMessage();
                return;
            case 1:
                unsetCode();
                return;
            case 2:
                unsetInterfaceName();
                return;
            case 3:
                unsetStacktrace();
                return;
            case 4:
                unsetId();
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * Reads the bits only, so an attribute explicitly set to its default still answers true.
     */
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 0:
                return isSetMessage();
            case 1:
                return isSetCode();
            case 2:
                return isSetInterfaceName();
            case 3:
                return isSetStacktrace();
            case 4:
                return isSetId();
        }
        return super.eIsSet(featureID);
    }

    /**
     * A proxy prints only the superclass text. Otherwise attributes are appended in feature-ID
     * order, each as its value or <unset>, and the full stack trace text appears inline when set.
     */
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (message: ");
        if ((ALL_FLAGS & MESSAGE_ESETFLAG) != 0) result.append(message); else result.append("<unset>");
        result.append(", code: ");
        if ((ALL_FLAGS & CODE_ESETFLAG) != 0) result.append(code); else result.append("<unset>");
        result.append(", interfaceName: ");
        if ((ALL_FLAGS & INTERFACE_NAME_ESETFLAG) != 0) result.append(interfaceName); else result.append("<unset>");
        result.append(", stacktrace: ");
        if ((ALL_FLAGS & STACKTRACE_ESETFLAG) != 0) result.append(stacktrace); else result.append("<unset>");
        result.append(", id: ");
        if ((ALL_FLAGS & ID_ESETFLAG) != 0) result.append(id); else result.append("<unset>");
        result.append(')');
        return result.toString();
    }

    /**
     * Makes three separate setter calls, so listeners see three notifications in the order code,
     * message, stacktrace. t must not be null: a null t throws at getMessage after the code has
     * already become ERROR_LITERAL. The message is whatever t.getMessage returns, null included,
     * and is marked set either way.
     */
    public void setErrorStatus(Throwable t) {
        this.setCode(StatusCode.ERROR_LITERAL);
        this.setMessage(t.getMessage());
        // printStackTrace writes the trace of t, with its causes, into an in-memory writer so the
        // text can be stored as a String.
        StringWriter sWriter = new StringWriter();
        PrintWriter pWriter = new PrintWriter(sWriter);
        t.printStackTrace(pWriter);
        // The PrintWriter is flushed before sWriter.toString is read, so all printed text reaches
        // the StringWriter. Interface name and id are left as they were.
        pWriter.flush(); sWriter.flush();
        this.setStacktrace(sWriter.toString());
    }

} //StatusDTOImpl
