package com.ibm.team.jfs.app.http.util;

import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times for HTTP headers.
 */
public class DateFormatterUtil {

	private static final DateTimeFormatter RFC822 = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC); //$NON-NLS-1$

	private DateFormatterUtil() {
	}

	/**
	 * @return the time as HTTP dates give it, such as <code>Wed, 31 Jan 2024 12:00:00 GMT</code>
	 */
	public static String formatTimeRFC822(Date time) {
		return RFC822.format(time.toInstant());
	}
}
