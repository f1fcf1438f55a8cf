package com.ibm.team.projectmove.internal.projectmove;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * The severity of an analysis report item.
 */
public final class ReportType extends AbstractEnumerator {
	public static final int INFO = 0;

	public static final int WARNING = 1;

	public static final int ERROR = 2;

	public static final ReportType INFO_LITERAL = new ReportType(INFO, "INFO", "INFO"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ReportType WARNING_LITERAL = new ReportType(WARNING, "WARNING", "WARNING"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ReportType ERROR_LITERAL = new ReportType(ERROR, "ERROR", "ERROR"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final ReportType[] VALUES_ARRAY = new ReportType[] { INFO_LITERAL, WARNING_LITERAL, ERROR_LITERAL };

	/**
	 * Returns the enumerator with the given literal, or null.
	 */
	public static ReportType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ReportType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	private ReportType(int value, String name, String literal) {
		super(value, name, literal);
	}
}
