package com.ibm.team.repository.common.util;

import java.text.MessageFormat;
import java.util.Arrays;

/**
 * Binds arguments into message patterns in {@link MessageFormat} syntax: <code>{0}</code> is the
 * first argument, and a quote is written as two quotes (<code>''{0}''</code>). Arguments are
 * inserted as their strings.
 */
public final class NLS {

	private NLS() {
	}

	public static String bind(String pattern, Object binding) {
		return format(pattern, new Object[] { binding });
	}

	public static String bind(String pattern, Object binding1, Object binding2) {
		return format(pattern, new Object[] { binding1, binding2 });
	}

	public static String bind(String pattern, Object binding1, Object binding2, Object binding3) {
		return format(pattern, new Object[] { binding1, binding2, binding3 });
	}

	/**
	 * @param bindings the arguments <code>{0}</code>, <code>{1}</code>, ...
	 */
	public static String bind(String pattern, Object[] bindings) {
		return format(pattern, bindings == null ? new Object[0] : Arrays.copyOf(bindings, bindings.length, Object[].class));
	}

	/**
	 * @param binding the argument <code>{0}</code>
	 * @param bindings the arguments <code>{1}</code>, <code>{2}</code>, ...
	 */
	public static String bind(String pattern, Object binding, Object[] bindings) {
		int count = bindings == null ? 0 : bindings.length;
		Object[] all = new Object[count + 1];
		all[0] = binding;
		if (count > 0) {
			System.arraycopy(bindings, 0, all, 1, count);
		}
		return format(pattern, all);
	}

	private static String format(String pattern, Object[] bindings) {
		if (pattern == null) {
			return null;
		}
		for (int i = 0; i < bindings.length; i++) {
			bindings[i] = String.valueOf(bindings[i]);
		}
		return MessageFormat.format(pattern, bindings);
	}
}
