/*
 * Stores ten unsettable attributes of an EMF model object, eight strings and two longs, each in a
 * field with a null or 0 default plus one bit in ALL_FLAGS that records whether it was explicitly
 * given a value. Each typed setter and unsetter changes the field and its bit together and, when
 * listeners are attached, sends an EMF SET or UNSET notification with the old and new values. The
 * reflective eGet, eSet, eUnset and eIsSet methods map DtoPackage feature ids onto those typed
 * accessors, so generic EMF code and direct callers read and write the same state. toString
 * reports each feature, or <unset>, from the same bits.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.ActiveServiceDTO;
import com.ibm.team.repository.service.internal.dto.DtoPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Active Service DTO</b></em>'.
 */
public class ActiveServiceDTOImpl extends EObjectImpl implements ActiveServiceDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #getService() <em>Service</em>}' attribute.
	 */
	protected static final String SERVICE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getService() <em>Service</em>}' attribute.
	 */
	protected String service = SERVICE_EDEFAULT;

	/**
	 * The flag representing whether the Service attribute has been set.
	 */
	protected static final int SERVICE_ESETFLAG = 1 << 0;

	/**
	 * The default value of the '{@link #getMethod() <em>Method</em>}' attribute.
	 */
	protected static final String METHOD_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getMethod() <em>Method</em>}' attribute.
	 */
	protected String method = METHOD_EDEFAULT;

	/**
	 * The flag representing whether the Method attribute has been set.
	 */
	protected static final int METHOD_ESETFLAG = 1 << 1;

	/**
	 * The default value of the '{@link #getStartTime() <em>Start Time</em>}' attribute.
	 */
	protected static final long START_TIME_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getStartTime() <em>Start Time</em>}' attribute.
	 */
	protected long startTime = START_TIME_EDEFAULT;

	/**
	 * The flag representing whether the Start Time attribute has been set.
	 */
	protected static final int START_TIME_ESETFLAG = 1 << 2;

	/**
	 * The default value of the '{@link #getStacktrace() <em>Stacktrace</em>}' attribute.
	 */
	protected static final String STACKTRACE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getStacktrace() <em>Stacktrace</em>}' attribute.
	 */
	protected String stacktrace = STACKTRACE_EDEFAULT;

	/**
	 * The flag representing whether the Stacktrace attribute has been set.
	 */
	protected static final int STACKTRACE_ESETFLAG = 1 << 3;

	/**
	 * The default value of the '{@link #getUserId() <em>User Id</em>}' attribute.
	 */
	protected static final String USER_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getUserId() <em>User Id</em>}' attribute.
	 */
	protected String userId = USER_ID_EDEFAULT;

	/**
	 * The flag representing whether the User Id attribute has been set.
	 */
	protected static final int USER_ID_ESETFLAG = 1 << 4;

	/**
	 * The default value of the '{@link #getThreadId() <em>Thread Id</em>}' attribute.
	 */
	protected static final long THREAD_ID_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getThreadId() <em>Thread Id</em>}' attribute.
	 */
	protected long threadId = THREAD_ID_EDEFAULT;

	/**
	 * The flag representing whether the Thread Id attribute has been set.
	 */
	protected static final int THREAD_ID_ESETFLAG = 1 << 5;

	/**
	 * The default value of the '{@link #getServiceId() <em>Service Id</em>}' attribute.
	 */
	protected static final String SERVICE_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getServiceId() <em>Service Id</em>}' attribute.
	 */
	protected String serviceId = SERVICE_ID_EDEFAULT;

	/**
	 * The flag representing whether the Service Id attribute has been set.
	 */
	protected static final int SERVICE_ID_ESETFLAG = 1 << 6;

	/**
	 * The default value of the '{@link #getUserName() <em>User Name</em>}' attribute.
	 */
	protected static final String USER_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getUserName() <em>User Name</em>}' attribute.
	 */
	protected String userName = USER_NAME_EDEFAULT;

	/**
	 * The flag representing whether the User Name attribute has been set.
	 */
	protected static final int USER_NAME_ESETFLAG = 1 << 7;

	/**
	 * The default value of the '{@link #getItemId() <em>Item Id</em>}' attribute.
	 */
	protected static final String ITEM_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getItemId() <em>Item Id</em>}' attribute.
	 */
	protected String itemId = ITEM_ID_EDEFAULT;

	/**
	 * The flag representing whether the Item Id attribute has been set.
	 */
	protected static final int ITEM_ID_ESETFLAG = 1 << 8;

	/**
	 * The default value of the '{@link #getThreadName() <em>Thread Name</em>}' attribute.
	 */
	protected static final String THREAD_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getThreadName() <em>Thread Name</em>}' attribute.
	 */
	protected String threadName = THREAD_NAME_EDEFAULT;

	/**
	 * The flag representing whether the Thread Name attribute has been set.
	 */
	protected static final int THREAD_NAME_ESETFLAG = 1 << 9;

	/**
	 * Instances come from DtoFactoryImpl.createActiveServiceDTO.
	 */
	protected ActiveServiceDTOImpl() {
		super();
	}

	/**
	 * Gives EMF's reflective machinery the EClass from DtoPackage that describes this object; the
	 * feature ids handled by eGet, eSet, eUnset and eIsSet are resolved against it.
	 */
	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.ACTIVE_SERVICE_DTO;
	}

	/**
	 * Returns the field as stored, so null here can mean never set, unset, or explicitly set to
	 * null; only isSetService tells these cases apart.
	 */
	public String getService() {
		return service;
	}

	/**
	 * Setting null still marks the feature as set, because the bit is raised whatever the value;
	 * with bits 1, 2, 4 and so on up to 512, setting service and then threadId leaves ALL_FLAGS at
	 * 1 | 32 = 33.
	 */
	public void setService(String newService) {
		String oldService = service;
		service = newService;
		// Must be read before the next line raises the bit; the notification's last argument,
		// !oldServiceESet, is true only on the first set (false before, so true is passed) and
		// false on every later call.
		boolean oldServiceESet = (ALL_FLAGS & SERVICE_ESETFLAG) != 0;
		ALL_FLAGS |= SERVICE_ESETFLAG;
		// eNotificationRequired is false when no adapters are attached, so an unobserved object
		// skips building the notification entirely.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.ACTIVE_SERVICE_DTO__SERVICE, oldService, service, !oldServiceESet));
	}

	/**
	 * Old value and old set state are captured before the reset so the UNSET notification can
	 * report them; its last argument is true only if the feature had been set, so unsetting twice
	 * notifies the second time without signalling a change of set state.
	 */
	public void unsetService() {
		String oldService = service;
		boolean oldServiceESet = (ALL_FLAGS & SERVICE_ESETFLAG) != 0;
		service = SERVICE_EDEFAULT;
		ALL_FLAGS &= ~SERVICE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.ACTIVE_SERVICE_DTO__SERVICE, oldService, SERVICE_EDEFAULT, oldServiceESet));
	}

	/**
	 * Reads only the bit, not the value, so an explicit null still counts as set.
	 */
	public boolean isSetService() {
		return (ALL_FLAGS & SERVICE_ESETFLAG) != 0;
	}

	public String getMethod() {
		return method;
	}

	/**
	 * No equality check is made, so setting the value it already holds still raises the bit and
	 * still sends a SET notification to any listeners.
	 */
	public void setMethod(String newMethod) {
		String oldMethod = method;
		method = newMethod;
		boolean oldMethodESet = (ALL_FLAGS & METHOD_ESETFLAG) != 0;
		ALL_FLAGS |= METHOD_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.ACTIVE_SERVICE_DTO__METHOD, oldMethod, method, !oldMethodESet));
	}

	/**
	 * Clears the bit after restoring the null default, so afterwards getMethod returns null and
	 * isSetMethod returns false.
	 */
	public void unsetMethod() {
		String oldMethod = method;
		boolean oldMethodESet = (ALL_FLAGS & METHOD_ESETFLAG) != 0;
		method = METHOD_EDEFAULT;
		ALL_FLAGS &= ~METHOD_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.ACTIVE_SERVICE_DTO__METHOD, oldMethod, METHOD_EDEFAULT, oldMethodESet));
	}

	public boolean isSetMethod() {
		return (ALL_FLAGS & METHOD_ESETFLAG) != 0;
	}

	/**
	 * The default 0L cannot be told apart from an explicit 0 by value alone; isSetStartTime makes
	 * the distinction.
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * setStartTime(0) leaves startTime equal to its default yet makes isSetStartTime true and
	 * makes toString print 0 instead of <unset>; the primitive longs go to the ENotificationImpl
	 * overload that takes long values.
	 */
	public void setStartTime(long newStartTime) {
		long oldStartTime = startTime;
		startTime = newStartTime;
		boolean oldStartTimeESet = (ALL_FLAGS & START_TIME_ESETFLAG) != 0;
		ALL_FLAGS |= START_TIME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.ACTIVE_SERVICE_DTO__START_TIME, oldStartTime, startTime, !oldStartTimeESet));
	}

	/**
	 * Restores 0L and clears bit 4; the notification carries the previous time as its old value.
	 */
	public void unsetStartTime() {
		long oldStartTime = startTime;
		boolean oldStartTimeESet = (ALL_FLAGS & START_TIME_ESETFLAG) != 0;
		startTime = START_TIME_EDEFAULT;
		ALL_FLAGS &= ~START_TIME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.ACTIVE_SERVICE_DTO__START_TIME, oldStartTime, START_TIME_EDEFAULT, oldStartTimeESet));
	}

	public boolean isSetStartTime() {
		return (ALL_FLAGS & START_TIME_ESETFLAG) != 0;
	}

	public String getStacktrace() {
		return stacktrace;
	}

	/**
	 * Like the other string setters, a call with null marks the stack trace as set.
	 */
	public void setStacktrace(String newStacktrace) {
		String oldStacktrace = stacktrace;
		stacktrace = newStacktrace;
		boolean oldStacktraceESet = (ALL_FLAGS & STACKTRACE_ESETFLAG) != 0;
		ALL_FLAGS |= STACKTRACE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.ACTIVE_SERVICE_DTO__STACKTRACE, oldStacktrace, stacktrace, !oldStacktraceESet));
	}

	public void unsetStacktrace() {
		String oldStacktrace = stacktrace;
		boolean oldStacktraceESet = (ALL_FLAGS & STACKTRACE_ESETFLAG) != 0;
		stacktrace = STACKTRACE_EDEFAULT;
		ALL_FLAGS &= ~STACKTRACE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.ACTIVE_SERVICE_DTO__STACKTRACE, oldStacktrace, STACKTRACE_EDEFAULT, oldStacktraceESet));
	}

	public boolean isSetStacktrace() {
		return (ALL_FLAGS & STACKTRACE_ESETFLAG) != 0;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Bit 16 records the set state of the user id independently of the value stored.
	 */
	public void setUserId(String newUserId) {
		String oldUserId = userId;
		userId = newUserId;
		boolean oldUserIdESet = (ALL_FLAGS & USER_ID_ESETFLAG) != 0;
		ALL_FLAGS |= USER_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.ACTIVE_SERVICE_DTO__USER_ID, oldUserId, userId, !oldUserIdESet));
	}

	public void unsetUserId() {
		String oldUserId = userId;
		boolean oldUserIdESet = (ALL_FLAGS & USER_ID_ESETFLAG) != 0;
		userId = USER_ID_EDEFAULT;
		ALL_FLAGS &= ~USER_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.ACTIVE_SERVICE_DTO__USER_ID, oldUserId, USER_ID_EDEFAULT, oldUserIdESet));
	}

	public boolean isSetUserId() {
		return (ALL_FLAGS & USER_ID_ESETFLAG) != 0;
	}

	public long getThreadId() {
		return threadId;
	}

	/**
	 * Thread id uses bit 32; as with start time, an explicit 0 counts as set.
	 */
	public void setThreadId(long newThreadId) {
		long oldThreadId = threadId;
		threadId = newThreadId;
		boolean oldThreadIdESet = (ALL_FLAGS & THREAD_ID_ESETFLAG) != 0;
		ALL_FLAGS |= THREAD_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.ACTIVE_SERVICE_DTO__THREAD_ID, oldThreadId, threadId, !oldThreadIdESet));
	}

	public void unsetThreadId() {
		long oldThreadId = threadId;
		boolean oldThreadIdESet = (ALL_FLAGS & THREAD_ID_ESETFLAG) != 0;
		threadId = THREAD_ID_EDEFAULT;
		ALL_FLAGS &= ~THREAD_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.ACTIVE_SERVICE_DTO__THREAD_ID, oldThreadId, THREAD_ID_EDEFAULT, oldThreadIdESet));
	}

	public boolean isSetThreadId() {
		return (ALL_FLAGS & THREAD_ID_ESETFLAG) != 0;
	}

	public String getServiceId() {
		return serviceId;
	}

	/**
	 * Writes serviceId, bit 64, which is kept separately from the service attribute and its bit 1.
	 */
	public void setServiceId(String newServiceId) {
		String oldServiceId = serviceId;
		serviceId = newServiceId;
		boolean oldServiceIdESet = (ALL_FLAGS & SERVICE_ID_ESETFLAG) != 0;
		ALL_FLAGS |= SERVICE_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.ACTIVE_SERVICE_DTO__SERVICE_ID, oldServiceId, serviceId, !oldServiceIdESet));
	}

	public void unsetServiceId() {
		String oldServiceId = serviceId;
		boolean oldServiceIdESet = (ALL_FLAGS & SERVICE_ID_ESETFLAG) != 0;
		serviceId = SERVICE_ID_EDEFAULT;
		ALL_FLAGS &= ~SERVICE_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.ACTIVE_SERVICE_DTO__SERVICE_ID, oldServiceId, SERVICE_ID_EDEFAULT, oldServiceIdESet));
	}

	public boolean isSetServiceId() {
		return (ALL_FLAGS & SERVICE_ID_ESETFLAG) != 0;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Bit 128; the notification passes the new value as read back from the field after the
	 * assignment.
	 */
	public void setUserName(String newUserName) {
		String oldUserName = userName;
		userName = newUserName;
		boolean oldUserNameESet = (ALL_FLAGS & USER_NAME_ESETFLAG) != 0;
		ALL_FLAGS |= USER_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.ACTIVE_SERVICE_DTO__USER_NAME, oldUserName, userName, !oldUserNameESet));
	}

	public void unsetUserName() {
		String oldUserName = userName;
		boolean oldUserNameESet = (ALL_FLAGS & USER_NAME_ESETFLAG) != 0;
		userName = USER_NAME_EDEFAULT;
		ALL_FLAGS &= ~USER_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.ACTIVE_SERVICE_DTO__USER_NAME, oldUserName, USER_NAME_EDEFAULT, oldUserNameESet));
	}

	public boolean isSetUserName() {
		return (ALL_FLAGS & USER_NAME_ESETFLAG) != 0;
	}

	public String getItemId() {
		return itemId;
	}

	/**
	 * Bit 256 for the item id; old value and old set state are captured before either is changed.
	 */
	public void setItemId(String newItemId) {
		String oldItemId = itemId;
		itemId = newItemId;
		boolean oldItemIdESet = (ALL_FLAGS & ITEM_ID_ESETFLAG) != 0;
		ALL_FLAGS |= ITEM_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.ACTIVE_SERVICE_DTO__ITEM_ID, oldItemId, itemId, !oldItemIdESet));
	}

	public void unsetItemId() {
		String oldItemId = itemId;
		boolean oldItemIdESet = (ALL_FLAGS & ITEM_ID_ESETFLAG) != 0;
		itemId = ITEM_ID_EDEFAULT;
		ALL_FLAGS &= ~ITEM_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.ACTIVE_SERVICE_DTO__ITEM_ID, oldItemId, ITEM_ID_EDEFAULT, oldItemIdESet));
	}

	public boolean isSetItemId() {
		return (ALL_FLAGS & ITEM_ID_ESETFLAG) != 0;
	}

	public String getThreadName() {
		return threadName;
	}

	/**
	 * Bit 512, the highest one this class uses, so all ten flags fit in the int.
	 */
	public void setThreadName(String newThreadName) {
		String oldThreadName = threadName;
		threadName = newThreadName;
		boolean oldThreadNameESet = (ALL_FLAGS & THREAD_NAME_ESETFLAG) != 0;
		ALL_FLAGS |= THREAD_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.ACTIVE_SERVICE_DTO__THREAD_NAME, oldThreadName, threadName, !oldThreadNameESet));
	}

	public void unsetThreadName() {
		String oldThreadName = threadName;
		boolean oldThreadNameESet = (ALL_FLAGS & THREAD_NAME_ESETFLAG) != 0;
		threadName = THREAD_NAME_EDEFAULT;
		ALL_FLAGS &= ~THREAD_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.ACTIVE_SERVICE_DTO__THREAD_NAME, oldThreadName, THREAD_NAME_EDEFAULT, oldThreadNameESet));
	}

	public boolean isSetThreadName() {
		return (ALL_FLAGS & THREAD_NAME_ESETFLAG) != 0;
	}

	/**
	 * Returns the typed getter's value for a known feature id, boxing the two long features with
	 * Long.valueOf; any other id goes to EObjectImpl.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.ACTIVE_SERVICE_DTO__SERVICE:
				return getService();
			case DtoPackage.ACTIVE_SERVICE_DTO__METHOD:
				return getMethod();
			case DtoPackage.ACTIVE_SERVICE_DTO__START_TIME:
				return Long.valueOf(getStartTime());
			case DtoPackage.ACTIVE_SERVICE_DTO__STACKTRACE:
				return getStacktrace();
			case DtoPackage.ACTIVE_SERVICE_DTO__USER_ID:
				return getUserId();
			case DtoPackage.ACTIVE_SERVICE_DTO__THREAD_ID:
				return Long.valueOf(getThreadId());
			case DtoPackage.ACTIVE_SERVICE_DTO__SERVICE_ID:
				return getServiceId();
			case DtoPackage.ACTIVE_SERVICE_DTO__USER_NAME:
				return getUserName();
			case DtoPackage.ACTIVE_SERVICE_DTO__ITEM_ID:
				return getItemId();
			case DtoPackage.ACTIVE_SERVICE_DTO__THREAD_NAME:
				return getThreadName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Casts newValue to the feature's type, so the long features expect a Long: a null would fail
	 * in unboxing with NullPointerException, and a value of another type with ClassCastException;
	 * unknown ids go to EObjectImpl.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.ACTIVE_SERVICE_DTO__SERVICE:
				setService((String)newValue);
				return;
			case DtoPackage.ACTIVE_SERVICE_DTO__METHOD:
				setMethod((String)newValue);
				return;
			case DtoPackage.ACTIVE_SERVICE_DTO__START_TIME:
				setStartTime(((Long)newValue).longValue());
				return;
			case DtoPackage.ACTIVE_SERVICE_DTO__STACKTRACE:
				setStacktrace((String)newValue);
				return;
			case DtoPackage.ACTIVE_SERVICE_DTO__USER_ID:
				setUserId((String)newValue);
				return;
			case DtoPackage.ACTIVE_SERVICE_DTO__THREAD_ID:
				setThreadId(((Long)newValue).longValue());
				return;
			case DtoPackage.ACTIVE_SERVICE_DTO__SERVICE_ID:
				setServiceId((String)newValue);
				return;
			case DtoPackage.ACTIVE_SERVICE_DTO__USER_NAME:
				setUserName((String)newValue);
				return;
			case DtoPackage.ACTIVE_SERVICE_DTO__ITEM_ID:
				setItemId((String)newValue);
				return;
			case DtoPackage.ACTIVE_SERVICE_DTO__THREAD_NAME:
				setThreadName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Routes to the typed unsetter, which restores the default and clears the matching bit, so a
	 * later eIsSet for the same id returns false.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.ACTIVE_SERVICE_DTO__SERVICE:
				unsetService();
				return;
			case DtoPackage.ACTIVE_SERVICE_DTO__METHOD:
				unsetMethod();
				return;
			case DtoPackage.ACTIVE_SERVICE_DTO__START_TIME:
				unsetStartTime();
				return;
			case DtoPackage.ACTIVE_SERVICE_DTO__STACKTRACE:
				unsetStacktrace();
				return;
			case DtoPackage.ACTIVE_SERVICE_DTO__USER_ID:
				unsetUserId();
				return;
			case DtoPackage.ACTIVE_SERVICE_DTO__THREAD_ID:
				unsetThreadId();
				return;
			case DtoPackage.ACTIVE_SERVICE_DTO__SERVICE_ID:
				unsetServiceId();
				return;
			case DtoPackage.ACTIVE_SERVICE_DTO__USER_NAME:
				unsetUserName();
				return;
			case DtoPackage.ACTIVE_SERVICE_DTO__ITEM_ID:
				unsetItemId();
				return;
			case DtoPackage.ACTIVE_SERVICE_DTO__THREAD_NAME:
				unsetThreadName();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Answers from the set bits rather than by comparing against the defaults, so a feature
	 * explicitly set to null or 0 still reports true.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.ACTIVE_SERVICE_DTO__SERVICE:
				return isSetService();
			case DtoPackage.ACTIVE_SERVICE_DTO__METHOD:
				return isSetMethod();
			case DtoPackage.ACTIVE_SERVICE_DTO__START_TIME:
				return isSetStartTime();
			case DtoPackage.ACTIVE_SERVICE_DTO__STACKTRACE:
				return isSetStacktrace();
			case DtoPackage.ACTIVE_SERVICE_DTO__USER_ID:
				return isSetUserId();
			case DtoPackage.ACTIVE_SERVICE_DTO__THREAD_ID:
				return isSetThreadId();
			case DtoPackage.ACTIVE_SERVICE_DTO__SERVICE_ID:
				return isSetServiceId();
			case DtoPackage.ACTIVE_SERVICE_DTO__USER_NAME:
				return isSetUserName();
			case DtoPackage.ACTIVE_SERVICE_DTO__ITEM_ID:
				return isSetItemId();
			case DtoPackage.ACTIVE_SERVICE_DTO__THREAD_NAME:
				return isSetThreadName();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * A proxy object prints only the inherited text; otherwise each feature is appended in
	 * declaration order, or <unset> when its bit is clear.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (service: ");
		// Tests the bit rather than the value, so an explicitly set null prints as null while a
		// never-set feature prints <unset>; with only threadId set to 7, the output lists
		// threadId: 7 and <unset> for all the others.
		if ((ALL_FLAGS & SERVICE_ESETFLAG) != 0) result.append(service); else result.append("<unset>");
		result.append(", method: ");
		if ((ALL_FLAGS & METHOD_ESETFLAG) != 0) result.append(method); else result.append("<unset>");
		result.append(", startTime: ");
		if ((ALL_FLAGS & START_TIME_ESETFLAG) != 0) result.append(startTime); else result.append("<unset>");
		result.append(", stacktrace: ");
		if ((ALL_FLAGS & STACKTRACE_ESETFLAG) != 0) result.append(stacktrace); else result.append("<unset>");
		result.append(", userId: ");
		if ((ALL_FLAGS & USER_ID_ESETFLAG) != 0) result.append(userId); else result.append("<unset>");
		result.append(", threadId: ");
		if ((ALL_FLAGS & THREAD_ID_ESETFLAG) != 0) result.append(threadId); else result.append("<unset>");
		result.append(", serviceId: ");
		if ((ALL_FLAGS & SERVICE_ID_ESETFLAG) != 0) result.append(serviceId); else result.append("<unset>");
		result.append(", userName: ");
		if ((ALL_FLAGS & USER_NAME_ESETFLAG) != 0) result.append(userName); else result.append("<unset>");
		result.append(", itemId: ");
		if ((ALL_FLAGS & ITEM_ID_ESETFLAG) != 0) result.append(itemId); else result.append("<unset>");
		result.append(", threadName: ");
		if ((ALL_FLAGS & THREAD_NAME_ESETFLAG) != 0) result.append(threadName); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //ActiveServiceDTOImpl
