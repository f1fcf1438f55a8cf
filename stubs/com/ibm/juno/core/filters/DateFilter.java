/*
 * Small stand-in for the Juno serialization framework (the project's own code, not the framework's):
 * date filters.
 */
package com.ibm.juno.core.filters;

import com.ibm.juno.core.BeanContext;
import com.ibm.juno.core.ClassType;
import com.ibm.juno.core.filter.PojoFilter;
import com.ibm.juno.core.parser.ParseException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Filters that write dates as text.
 */
public class DateFilter {

	/**
	 * ISO 8601 date and time in UTC, e.g. <code>2012-01-01T12:30:45Z</code>.
	 */
	public static class ISO8601DTZ extends PojoFilter<Date, String> {

		private static SimpleDateFormat format() {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"); //$NON-NLS-1$
			format.setTimeZone(TimeZone.getTimeZone("UTC")); //$NON-NLS-1$
			return format;
		}

		@Override
		public String filter(Date o, BeanContext beanContext) {
			return format().format(o);
		}

		@Override
		public Date unfilter(String o, ClassType<?> hint, BeanContext beanContext) throws ParseException {
			try {
				return format().parse(o);
			} catch (java.text.ParseException e) {
				throw new ParseException("Invalid date: '%s'", o); //$NON-NLS-1$
			}
		}
	}
}
