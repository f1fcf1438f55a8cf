package com.ibm.team.repository.service.internal.dto;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Task States</b></em>'. Name and literal
 * of each value are its constant name; values count from 0 in model order.
 */
public final class TaskStates extends AbstractEnumerator {
	public static final int CREATED = 0;

	public static final int SCHEDULED = 1;

	public static final int WAITING_TO_RUN = 2;

	public static final int RUNNING = 3;

	public static final int CANCELLED = 4;

	public static final int ERROR = 5;

	public static final TaskStates CREATED_LITERAL = new TaskStates(CREATED, "CREATED", "CREATED"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final TaskStates SCHEDULED_LITERAL = new TaskStates(SCHEDULED, "SCHEDULED", "SCHEDULED"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final TaskStates WAITING_TO_RUN_LITERAL = new TaskStates(WAITING_TO_RUN, "WAITING_TO_RUN", "WAITING_TO_RUN"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final TaskStates RUNNING_LITERAL = new TaskStates(RUNNING, "RUNNING", "RUNNING"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final TaskStates CANCELLED_LITERAL = new TaskStates(CANCELLED, "CANCELLED", "CANCELLED"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final TaskStates ERROR_LITERAL = new TaskStates(ERROR, "ERROR", "ERROR"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final TaskStates[] VALUES_ARRAY =
		new TaskStates[] {
			CREATED_LITERAL,
			SCHEDULED_LITERAL,
			WAITING_TO_RUN_LITERAL,
			RUNNING_LITERAL,
			CANCELLED_LITERAL,
			ERROR_LITERAL
		};

	/**
	 * All the enumerators, in model order.
	 */
	public static final List<TaskStates> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the enumerator with the given literal, or null.
	 */
	public static TaskStates get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			TaskStates result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the enumerator with the given name, or null.
	 */
	public static TaskStates getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			TaskStates result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the enumerator with the given value, or null.
	 */
	public static TaskStates get(int value) {
		switch (value) {
			case CREATED: return CREATED_LITERAL;
			case SCHEDULED: return SCHEDULED_LITERAL;
			case WAITING_TO_RUN: return WAITING_TO_RUN_LITERAL;
			case RUNNING: return RUNNING_LITERAL;
			case CANCELLED: return CANCELLED_LITERAL;
			case ERROR: return ERROR_LITERAL;
		}
		return null;
	}

	private TaskStates(int value, String name, String literal) {
		super(value, name, literal);
	}

} //TaskStates
