package com.ibm.team.repository.service.internal.dto;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Consumer Registration Status</b></em>'. Name and literal
 * of each value are its constant name; values count from 0 in model order.
 */
public final class ConsumerRegistrationStatus extends AbstractEnumerator {
	public static final int PENDING = 0;

	public static final int APPROVED = 1;

	public static final int REJECTED = 2;

	public static final int UNKNOWN = 3;

	public static final ConsumerRegistrationStatus PENDING_LITERAL = new ConsumerRegistrationStatus(PENDING, "PENDING", "PENDING"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ConsumerRegistrationStatus APPROVED_LITERAL = new ConsumerRegistrationStatus(APPROVED, "APPROVED", "APPROVED"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ConsumerRegistrationStatus REJECTED_LITERAL = new ConsumerRegistrationStatus(REJECTED, "REJECTED", "REJECTED"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ConsumerRegistrationStatus UNKNOWN_LITERAL = new ConsumerRegistrationStatus(UNKNOWN, "UNKNOWN", "UNKNOWN"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final ConsumerRegistrationStatus[] VALUES_ARRAY =
		new ConsumerRegistrationStatus[] {
			PENDING_LITERAL,
			APPROVED_LITERAL,
			REJECTED_LITERAL,
			UNKNOWN_LITERAL
		};

	/**
	 * All the enumerators, in model order.
	 */
	public static final List<ConsumerRegistrationStatus> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the enumerator with the given literal, or null.
	 */
	public static ConsumerRegistrationStatus get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ConsumerRegistrationStatus result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the enumerator with the given name, or null.
	 */
	public static ConsumerRegistrationStatus getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ConsumerRegistrationStatus result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the enumerator with the given value, or null.
	 */
	public static ConsumerRegistrationStatus get(int value) {
		switch (value) {
			case PENDING: return PENDING_LITERAL;
			case APPROVED: return APPROVED_LITERAL;
			case REJECTED: return REJECTED_LITERAL;
			case UNKNOWN: return UNKNOWN_LITERAL;
		}
		return null;
	}

	private ConsumerRegistrationStatus(int value, String name, String literal) {
		super(value, name, literal);
	}

} //ConsumerRegistrationStatus
