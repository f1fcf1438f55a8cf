package com.ibm.team.repository.common.util;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts sensitive configuration values (such as passwords) so they are not stored in clear text.
 * Values are encrypted with AES/GCM under a key kept in the file <code>config.key</code> of the
 * server's work folder (system property <code>com.ibm.team.repository.server.workFolder</code>,
 * else <code>java.io.tmpdir</code>); the key is made on first use. The encrypted form is the base64
 * encoding of the random IV followed by the cipher text.
 */
public final class ObfuscationHelper {

	private static final String WORK_FOLDER_PROPERTY = "com.ibm.team.repository.server.workFolder"; //$NON-NLS-1$
	private static final String KEY_FILE_NAME = "config.key"; //$NON-NLS-1$
	private static final String ALGORITHM = "AES"; //$NON-NLS-1$
	private static final String TRANSFORMATION = "AES/GCM/NoPadding"; //$NON-NLS-1$
	private static final int KEY_BITS = 128;
	private static final int IV_BYTES = 12;
	private static final int TAG_BITS = 128;
	private static final SecureRandom RANDOM = new SecureRandom();

	private static SecretKey key;
	private static Path keyFile;

	private ObfuscationHelper() {
	}

	/**
	 * @return the encrypted form of <code>value</code>
	 */
	public static String encryptString(String value) throws GeneralSecurityException, IOException {
		byte[] iv = new byte[IV_BYTES];
		RANDOM.nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, getKey(), new GCMParameterSpec(TAG_BITS, iv));
		byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
		byte[] result = ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array();
		return Base64.getEncoder().encodeToString(result);
	}

	/**
	 * @return the value whose encrypted form is <code>encrypted</code>
	 * @throws GeneralSecurityException if <code>encrypted</code> was not made by
	 *             {@link #encryptString(String)} with the same key
	 */
	public static String decryptString(String encrypted) throws GeneralSecurityException, IOException {
		byte[] data;
		try {
			data = Base64.getDecoder().decode(encrypted);
		} catch (IllegalArgumentException e) {
			throw new GeneralSecurityException("The value is not encrypted", e); //$NON-NLS-1$
		}
		if (data.length < IV_BYTES + TAG_BITS / 8) {
			throw new GeneralSecurityException("The value is not encrypted"); //$NON-NLS-1$
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(TAG_BITS, data, 0, IV_BYTES));
		byte[] decrypted = cipher.doFinal(data, IV_BYTES, data.length - IV_BYTES);
		return new String(decrypted, StandardCharsets.UTF_8);
	}

	/**
	 * Reads the key from the work folder, making and storing a new one when there is none. The key is
	 * read again when the work folder changes.
	 */
	private static synchronized SecretKey getKey() throws GeneralSecurityException, IOException {
		String folder = System.getProperty(WORK_FOLDER_PROPERTY, System.getProperty("java.io.tmpdir")); //$NON-NLS-1$
		Path file = new File(folder, KEY_FILE_NAME).toPath().toAbsolutePath();
		if (key != null && file.equals(keyFile)) {
			return key;
		}
		if (!Files.exists(file)) {
			KeyGenerator generator = KeyGenerator.getInstance(ALGORITHM);
			generator.init(KEY_BITS, RANDOM);
			byte[] encoded = generator.generateKey().getEncoded();
			Files.createDirectories(file.getParent());
			try {
				// Another process may store its key first; that key is then used
				Files.write(file, Base64.getEncoder().encode(encoded), StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);
				File stored = file.toFile();
				stored.setReadable(false, false);
				stored.setReadable(true, true);
			} catch (FileAlreadyExistsException e) {
				// use the key stored first
			}
		}
		byte[] encoded = Base64.getDecoder().decode(new String(Files.readAllBytes(file), StandardCharsets.US_ASCII).trim());
		key = new SecretKeySpec(encoded, ALGORITHM);
		keyFile = file;
		return key;
	}
}
