package com.ibm.team.jfs.app.http.util;

import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/**
 * Date formats of the HTTP and RDF interfaces.
 */
public class DateUtil {

	private static final DateTimeFormatter ISO8601 = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSX").withZone(ZoneOffset.UTC); //$NON-NLS-1$

	private DateUtil() {
	}

	/**
	 * @return the time in ISO 8601 form in UTC, such as <code>2024-01-31T12:00:00.000Z</code>
	 */
	public static String formatTimeISO8601(Date time) {
		return ISO8601.format(time.toInstant());
	}
}
