/*
 * Describes a scheduled task as an EMF object: an id, a TaskStates state, stack trace text, a
 * fixed delay as a long and a run-as user id. Each of the five features has its own bit in
 * ALL_FLAGS, so a feature set to its default, such as a delay of 0 or the CREATED_LITERAL state,
 * still differs from one never set. The typed setters and unset methods update value, bit and
 * notification together, and the reflective eGet, eSet, eUnset and eIsSet route feature ids to
 * them, boxing the long delay on the reflective path.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.ScheduledTaskDTO;
import com.ibm.team.repository.service.internal.dto.TaskStates;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Scheduled Task DTO</b></em>'.
 */
public class ScheduledTaskDTOImpl extends EObjectImpl implements ScheduledTaskDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #getTaskId() <em>Task Id</em>}' attribute.
	 */
	protected static final String TASK_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTaskId() <em>Task Id</em>}' attribute.
	 */
	protected String TaskId = TASK_ID_EDEFAULT;

	/**
	 * The flag representing whether the Task Id attribute has been set.
	 */
	protected static final int TASK_ID_ESETFLAG = 1 << 0;

	/**
	 * The default value of the '{@link #getState() <em>State</em>}' attribute.
	 */
	protected static final TaskStates STATE_EDEFAULT = TaskStates.CREATED_LITERAL;

	/**
	 * The cached value of the '{@link #getState() <em>State</em>}' attribute.
	 */
	protected TaskStates State = STATE_EDEFAULT;

	/**
	 * The flag representing whether the State attribute has been set.
	 */
	protected static final int STATE_ESETFLAG = 1 << 1;

	/**
	 * The default value of the '{@link #getStackTrace() <em>Stack Trace</em>}' attribute.
	 */
	protected static final String STACK_TRACE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getStackTrace() <em>Stack Trace</em>}' attribute.
	 */
	protected String StackTrace = STACK_TRACE_EDEFAULT;

	/**
	 * The flag representing whether the Stack Trace attribute has been set.
	 */
	protected static final int STACK_TRACE_ESETFLAG = 1 << 2;

	/**
	 * The default value of the '{@link #getFixedDelay() <em>Fixed Delay</em>}' attribute.
	 */
	protected static final long FIXED_DELAY_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getFixedDelay() <em>Fixed Delay</em>}' attribute.
	 */
	protected long FixedDelay = FIXED_DELAY_EDEFAULT;

	/**
	 * The flag representing whether the Fixed Delay attribute has been set.
	 */
	protected static final int FIXED_DELAY_ESETFLAG = 1 << 3;

	/**
	 * The default value of the '{@link #getRunAsUserId() <em>Run As User Id</em>}' attribute.
	 */
	protected static final String RUN_AS_USER_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getRunAsUserId() <em>Run As User Id</em>}' attribute.
	 */
	protected String RunAsUserId = RUN_AS_USER_ID_EDEFAULT;

	/**
	 * The flag representing whether the Run As User Id attribute has been set.
	 */
	protected static final int RUN_AS_USER_ID_ESETFLAG = 1 << 4;

	/**
	 * Instances come from DtoFactoryImpl.createScheduledTaskDTO.
	 */
	protected ScheduledTaskDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Names the metaclass whose feature ids the switches below use.
		return DtoPackage.Literals.SCHEDULED_TASK_DTO;
	}

	public String getTaskId() {
		return TaskId;
	}

	/**
	 * The old value is captured before the assignment and the old bit before the OR, so the
	 * notification holds the previous value and flags a set-state change only on the first set;
	 * with ALL_FLAGS 0, this call makes it 1.
	 */
	public void setTaskId(String newTaskId) {
		String oldTaskId = TaskId;
		TaskId = newTaskId;
		boolean oldTaskIdESet = (ALL_FLAGS & TASK_ID_ESETFLAG) != 0;
		ALL_FLAGS |= TASK_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SCHEDULED_TASK_DTO__TASK_ID, oldTaskId, TaskId, !oldTaskIdESet));
	}

	/**
	 * Resets to the null default and clears bit value 1; the reported set-state change is true
	 * only if the id was set before.
	 */
	public void unsetTaskId() {
		String oldTaskId = TaskId;
		boolean oldTaskIdESet = (ALL_FLAGS & TASK_ID_ESETFLAG) != 0;
		TaskId = TASK_ID_EDEFAULT;
		ALL_FLAGS &= ~TASK_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SCHEDULED_TASK_DTO__TASK_ID, oldTaskId, TASK_ID_EDEFAULT, oldTaskIdESet));
	}

	public boolean isSetTaskId() {
		return (ALL_FLAGS & TASK_ID_ESETFLAG) != 0;
	}

	public TaskStates getState() {
		return State;
	}

	/**
	 * A null state is stored as CREATED_LITERAL, so getState never returns null, yet the feature
	 * still counts as set: after setState(null) on a fresh object isSetState is true and toString
	 * shows that state rather than <unset>. Bit value 2 is used, so ALL_FLAGS goes from 0 to 2.
	 */
	public void setState(TaskStates newState) {
		TaskStates oldState = State;
		State = newState == null ? STATE_EDEFAULT : newState;
		boolean oldStateESet = (ALL_FLAGS & STATE_ESETFLAG) != 0;
		ALL_FLAGS |= STATE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SCHEDULED_TASK_DTO__STATE, oldState, State, !oldStateESet));
	}

	/**
	 * Unsetting also restores CREATED_LITERAL, so getState alone cannot tell an unset state from
	 * one set to the default; isSetState can.
	 */
	public void unsetState() {
		TaskStates oldState = State;
		boolean oldStateESet = (ALL_FLAGS & STATE_ESETFLAG) != 0;
		State = STATE_EDEFAULT;
		ALL_FLAGS &= ~STATE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SCHEDULED_TASK_DTO__STATE, oldState, STATE_EDEFAULT, oldStateESet));
	}

	public boolean isSetState() {
		return (ALL_FLAGS & STATE_ESETFLAG) != 0;
	}

	public String getStackTrace() {
		return StackTrace;
	}

	/**
	 * Same pattern on bit value 4; a stack trace set to null still reads as set.
	 */
	public void setStackTrace(String newStackTrace) {
		String oldStackTrace = StackTrace;
		StackTrace = newStackTrace;
		boolean oldStackTraceESet = (ALL_FLAGS & STACK_TRACE_ESETFLAG) != 0;
		ALL_FLAGS |= STACK_TRACE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SCHEDULED_TASK_DTO__STACK_TRACE, oldStackTrace, StackTrace, !oldStackTraceESet));
	}

	public void unsetStackTrace() {
		String oldStackTrace = StackTrace;
		boolean oldStackTraceESet = (ALL_FLAGS & STACK_TRACE_ESETFLAG) != 0;
		StackTrace = STACK_TRACE_EDEFAULT;
		ALL_FLAGS &= ~STACK_TRACE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SCHEDULED_TASK_DTO__STACK_TRACE, oldStackTrace, STACK_TRACE_EDEFAULT, oldStackTraceESet));
	}

	public boolean isSetStackTrace() {
		return (ALL_FLAGS & STACK_TRACE_ESETFLAG) != 0;
	}

	public long getFixedDelay() {
		return FixedDelay;
	}

	/**
	 * A delay of 0 equals the default, so only bit value 8 records whether one was given:
	 * setFixedDelay(0) on a fresh object leaves the value 0 but makes isSetFixedDelay true.
	 */
	public void setFixedDelay(long newFixedDelay) {
		long oldFixedDelay = FixedDelay;
		FixedDelay = newFixedDelay;
		boolean oldFixedDelayESet = (ALL_FLAGS & FIXED_DELAY_ESETFLAG) != 0;
		ALL_FLAGS |= FIXED_DELAY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SCHEDULED_TASK_DTO__FIXED_DELAY, oldFixedDelay, FixedDelay, !oldFixedDelayESet));
	}

	/**
	 * Puts the delay back to 0 and clears bit value 8; getFixedDelay then returns 0 just as after
	 * setFixedDelay(0), so isSetFixedDelay is the only way to tell them apart.
	 */
	public void unsetFixedDelay() {
		long oldFixedDelay = FixedDelay;
		boolean oldFixedDelayESet = (ALL_FLAGS & FIXED_DELAY_ESETFLAG) != 0;
		FixedDelay = FIXED_DELAY_EDEFAULT;
		ALL_FLAGS &= ~FIXED_DELAY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SCHEDULED_TASK_DTO__FIXED_DELAY, oldFixedDelay, FIXED_DELAY_EDEFAULT, oldFixedDelayESet));
	}

	public boolean isSetFixedDelay() {
		return (ALL_FLAGS & FIXED_DELAY_ESETFLAG) != 0;
	}

	public String getRunAsUserId() {
		return RunAsUserId;
	}

	/**
	 * Bit value 16 marks the run-as user id; as with the other strings, null is stored as given
	 * and counts as set.
	 */
	public void setRunAsUserId(String newRunAsUserId) {
		String oldRunAsUserId = RunAsUserId;
		RunAsUserId = newRunAsUserId;
		boolean oldRunAsUserIdESet = (ALL_FLAGS & RUN_AS_USER_ID_ESETFLAG) != 0;
		ALL_FLAGS |= RUN_AS_USER_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SCHEDULED_TASK_DTO__RUN_AS_USER_ID, oldRunAsUserId, RunAsUserId, !oldRunAsUserIdESet));
	}

	public void unsetRunAsUserId() {
		String oldRunAsUserId = RunAsUserId;
		boolean oldRunAsUserIdESet = (ALL_FLAGS & RUN_AS_USER_ID_ESETFLAG) != 0;
		RunAsUserId = RUN_AS_USER_ID_EDEFAULT;
		ALL_FLAGS &= ~RUN_AS_USER_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SCHEDULED_TASK_DTO__RUN_AS_USER_ID, oldRunAsUserId, RUN_AS_USER_ID_EDEFAULT, oldRunAsUserIdESet));
	}

	public boolean isSetRunAsUserId() {
		return (ALL_FLAGS & RUN_AS_USER_ID_ESETFLAG) != 0;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Each feature id goes to its getter, and the delay is boxed with Long.valueOf because the
		// result is an Object; unknown ids fall to the superclass.
		switch (featureID) {
			case DtoPackage.SCHEDULED_TASK_DTO__TASK_ID:
				return getTaskId();
			case DtoPackage.SCHEDULED_TASK_DTO__STATE:
				return getState();
			case DtoPackage.SCHEDULED_TASK_DTO__STACK_TRACE:
				return getStackTrace();
			case DtoPackage.SCHEDULED_TASK_DTO__FIXED_DELAY:
				return Long.valueOf(getFixedDelay());
			case DtoPackage.SCHEDULED_TASK_DTO__RUN_AS_USER_ID:
				return getRunAsUserId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.SCHEDULED_TASK_DTO__TASK_ID:
				setTaskId((String)newValue);
				return;
			case DtoPackage.SCHEDULED_TASK_DTO__STATE:
				// A null here becomes CREATED_LITERAL through setState; a value that is not a
				// TaskStates fails the cast.
				setState((TaskStates)newValue);
				return;
			case DtoPackage.SCHEDULED_TASK_DTO__STACK_TRACE:
				setStackTrace((String)newValue);
				return;
			case DtoPackage.SCHEDULED_TASK_DTO__FIXED_DELAY:
				// The value must be a non-null Long: null fails with a NullPointerException when
				// unboxed, and another type fails the cast.
				setFixedDelay(((Long)newValue).longValue());
				return;
			case DtoPackage.SCHEDULED_TASK_DTO__RUN_AS_USER_ID:
				setRunAsUserId((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Routes each id to its unset method, so the reflective path also resets the value and
		// clears its bit.
		switch (featureID) {
			case DtoPackage.SCHEDULED_TASK_DTO__TASK_ID:
				unsetTaskId();
				return;
			case DtoPackage.SCHEDULED_TASK_DTO__STATE:
				unsetState();
				return;
			case DtoPackage.SCHEDULED_TASK_DTO__STACK_TRACE:
				unsetStackTrace();
				return;
			case DtoPackage.SCHEDULED_TASK_DTO__FIXED_DELAY:
				unsetFixedDelay();
				return;
			case DtoPackage.SCHEDULED_TASK_DTO__RUN_AS_USER_ID:
				unsetRunAsUserId();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// Answers from the ALL_FLAGS bits through the isSet methods, not by comparing values with
		// their defaults.
		switch (featureID) {
			case DtoPackage.SCHEDULED_TASK_DTO__TASK_ID:
				return isSetTaskId();
			case DtoPackage.SCHEDULED_TASK_DTO__STATE:
				return isSetState();
			case DtoPackage.SCHEDULED_TASK_DTO__STACK_TRACE:
				return isSetStackTrace();
			case DtoPackage.SCHEDULED_TASK_DTO__FIXED_DELAY:
				return isSetFixedDelay();
			case DtoPackage.SCHEDULED_TASK_DTO__RUN_AS_USER_ID:
				return isSetRunAsUserId();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass text.
		if (eIsProxy()) return super.toString();

		// Each feature prints its value only when its bit is on, otherwise <unset>; with only the
		// delay set to 5000 the tail reads (TaskId: <unset>, State: <unset>, StackTrace: <unset>,
		// FixedDelay: 5000, RunAsUserId: <unset>).
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (TaskId: ");
		if ((ALL_FLAGS & TASK_ID_ESETFLAG) != 0) result.append(TaskId); else result.append("<unset>");
		result.append(", State: ");
		if ((ALL_FLAGS & STATE_ESETFLAG) != 0) result.append(State); else result.append("<unset>");
		result.append(", StackTrace: ");
		if ((ALL_FLAGS & STACK_TRACE_ESETFLAG) != 0) result.append(StackTrace); else result.append("<unset>");
		result.append(", FixedDelay: ");
		if ((ALL_FLAGS & FIXED_DELAY_ESETFLAG) != 0) result.append(FixedDelay); else result.append("<unset>");
		result.append(", RunAsUserId: ");
		if ((ALL_FLAGS & RUN_AS_USER_ID_ESETFLAG) != 0) result.append(RunAsUserId); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //ScheduledTaskDTOImpl
