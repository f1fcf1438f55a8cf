package com.ibm.team.repository.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stable hashes of strings, usable in file names.
 */
public final class HashUtil {

	private HashUtil() {
	}

	/**
	 * @return the lower-case hex SHA-1 digest of the UTF-8 bytes of the value; the same value
	 *         always gives the same result
	 */
	public static String getHashValue(String value) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("SHA-1"); //$NON-NLS-1$
		} catch (NoSuchAlgorithmException e) {
			// every Java platform must provide SHA-1
			throw new IllegalStateException(e);
		}
		byte[] hash = digest.digest(value.getBytes(StandardCharsets.UTF_8));
		StringBuilder result = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			result.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return result.toString();
	}
}
