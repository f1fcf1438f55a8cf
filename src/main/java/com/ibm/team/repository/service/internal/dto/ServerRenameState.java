package com.ibm.team.repository.service.internal.dto;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Server Rename State</b></em>'. Name and literal
 * of each value are its constant name; values count from 0 in model order.
 */
public final class ServerRenameState extends AbstractEnumerator {
	public static final int NOT_STARTED = 0;

	public static final int IN_PROGRESS = 1;

	public static final int COMPLETED = 2;

	public static final int VALIDATION = 3;

	public static final ServerRenameState NOT_STARTED_LITERAL = new ServerRenameState(NOT_STARTED, "NOT_STARTED", "NOT_STARTED"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ServerRenameState IN_PROGRESS_LITERAL = new ServerRenameState(IN_PROGRESS, "IN_PROGRESS", "IN_PROGRESS"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ServerRenameState COMPLETED_LITERAL = new ServerRenameState(COMPLETED, "COMPLETED", "COMPLETED"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ServerRenameState VALIDATION_LITERAL = new ServerRenameState(VALIDATION, "VALIDATION", "VALIDATION"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final ServerRenameState[] VALUES_ARRAY =
		new ServerRenameState[] {
			NOT_STARTED_LITERAL,
			IN_PROGRESS_LITERAL,
			COMPLETED_LITERAL,
			VALIDATION_LITERAL
		};

	/**
	 * All the enumerators, in model order.
	 */
	public static final List<ServerRenameState> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the enumerator with the given literal, or null.
	 */
	public static ServerRenameState get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ServerRenameState result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the enumerator with the given name, or null.
	 */
	public static ServerRenameState getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ServerRenameState result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the enumerator with the given value, or null.
	 */
	public static ServerRenameState get(int value) {
		switch (value) {
			case NOT_STARTED: return NOT_STARTED_LITERAL;
			case IN_PROGRESS: return IN_PROGRESS_LITERAL;
			case COMPLETED: return COMPLETED_LITERAL;
			case VALIDATION: return VALIDATION_LITERAL;
		}
		return null;
	}

	private ServerRenameState(int value, String name, String literal) {
		super(value, name, literal);
	}

} //ServerRenameState
