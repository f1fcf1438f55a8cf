package com.ibm.team.repository.service.internal.util;

import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;

/**
 * Logs an error with its stack trace the first time that stack trace is seen, and only its message
 * after that, so a failure that repeats does not fill the log with the same stack.
 */
public class LoggedStackTraceTracker {

	private final Set<String> loggedStackTraces = new HashSet<String>();

	public void logUniqueStack(Log log, String message, Throwable throwable) {
		String stack = stackKey(throwable);
		boolean first;
		synchronized (loggedStackTraces) {
			first = loggedStackTraces.add(stack);
		}
		if (first) {
			log.error(message, throwable);
		} else {
			log.error(message);
		}
	}

	private static String stackKey(Throwable throwable) {
		StringBuilder key = new StringBuilder();
		Map<Throwable, Boolean> seen = new IdentityHashMap<Throwable, Boolean>();
		for (Throwable t = throwable; t != null && seen.put(t, Boolean.TRUE) == null; t = t.getCause()) {
			key.append(t.getClass().getName()).append('\n');
			for (StackTraceElement element : t.getStackTrace()) {
				key.append(element).append('\n');
			}
		}
		return key.toString();
	}
}
