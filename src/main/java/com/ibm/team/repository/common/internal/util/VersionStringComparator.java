package com.ibm.team.repository.common.internal.util;

import java.util.Comparator;

/**
 * Orders version strings such as "2", "1.0" or "1.10.2" segment by segment, where segments are
 * separated by dots. Numeric segments compare as numbers, others as text; a missing segment counts
 * as "0", so "1" equals "1.0". A null version sorts before any other.
 */
public class VersionStringComparator implements Comparator<String> {

	public int compare(String version1, String version2) {
		if (version1 == null || version2 == null) {
			return version1 == null ? (version2 == null ? 0 : -1) : 1;
		}
		String[] segments1 = version1.trim().split("\\."); //$NON-NLS-1$
		String[] segments2 = version2.trim().split("\\."); //$NON-NLS-1$
		int count = Math.max(segments1.length, segments2.length);
		for (int i = 0; i < count; i++) {
			String segment1 = i < segments1.length ? segments1[i] : "0"; //$NON-NLS-1$
			String segment2 = i < segments2.length ? segments2[i] : "0"; //$NON-NLS-1$
			int result = compareSegments(segment1, segment2);
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}

	private int compareSegments(String segment1, String segment2) {
		if (isNumber(segment1) && isNumber(segment2)) {
			// compare without parsing so any length works: strip leading zeros, then length, then digits
			String digits1 = stripLeadingZeros(segment1);
			String digits2 = stripLeadingZeros(segment2);
			if (digits1.length() != digits2.length()) {
				return digits1.length() < digits2.length() ? -1 : 1;
			}
			return Integer.signum(digits1.compareTo(digits2));
		}
		return Integer.signum(segment1.compareTo(segment2));
	}

	private static boolean isNumber(String segment) {
		if (segment.isEmpty()) {
			return false;
		}
		for (int i = 0; i < segment.length(); i++) {
			if (!Character.isDigit(segment.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	private static String stripLeadingZeros(String digits) {
		int start = 0;
		while (start < digits.length() - 1 && digits.charAt(start) == '0') {
			start++;
		}
		return digits.substring(start);
	}
}
