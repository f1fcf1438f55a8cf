package com.ibm.team.repository.service.internal.rdb;

import java.math.BigDecimal;

/**
 * The limits of the values the database stores: numbers of the REAL, DOUBLE and DECIMAL(31,8)
 * columns and the size of large objects.
 */
public final class DbDataValidityUtil {

	/**
	 * The largest large object, in bytes.
	 */
	public static final int MAX_LOB_FILE_SIZE = Integer.MAX_VALUE;

	/**
	 * The most digits before the decimal point of a DECIMAL(31,8) column.
	 */
	private static final int MAX_DECIMAL_INTEGER_DIGITS = 31 - 8;

	private static final float MIN_REAL = 1.175E-37f;
	private static final float MAX_REAL = 3.402E+38f;
	private static final double MIN_DOUBLE = 2.225E-307d;
	private static final double MAX_DOUBLE = 1.79769E+308d;

	private DbDataValidityUtil() {
	}

	/**
	 * @throws IllegalStateException if a REAL column cannot hold the value
	 */
	public static void checkFloat(Float value) {
		float f = value.floatValue();
		float abs = Math.abs(f);
		if (Float.isNaN(f) || Float.isInfinite(f) || abs > MAX_REAL || (abs != 0 && abs < MIN_REAL)) {
			throw new IllegalStateException("A REAL column cannot hold " + value); //$NON-NLS-1$
		}
	}

	/**
	 * @throws IllegalStateException if a DOUBLE column cannot hold the value
	 */
	public static void checkDouble(Double value) {
		double d = value.doubleValue();
		double abs = Math.abs(d);
		if (Double.isNaN(d) || Double.isInfinite(d) || abs > MAX_DOUBLE || (abs != 0 && abs < MIN_DOUBLE)) {
			throw new IllegalStateException("A DOUBLE column cannot hold " + value); //$NON-NLS-1$
		}
	}

	/**
	 * @throws IllegalStateException if a DECIMAL(31,8) column cannot hold the value
	 */
	public static void checkBigDecimal(BigDecimal value) {
		if (value.precision() - value.scale() > MAX_DECIMAL_INTEGER_DIGITS) {
			throw new IllegalStateException("A DECIMAL(31,8) column cannot hold " + value); //$NON-NLS-1$
		}
	}
}
