package com.ibm.team.repository.service.internal.db.filestorage;

/**
 * How the bytes of a piece of stored content are compressed. The code is the value kept in the
 * content storage table.
 */
public enum CompressionMethod {

	/** Stored as given. */
	NONE(0),

	/** Compressed with the deflate algorithm (java.util.zip). */
	DEFLATE(1);

	private final int code;

	private CompressionMethod(int code) {
		this.code = code;
	}

	/**
	 * @return the value kept in the database for this method
	 */
	public int columnValue() {
		return code;
	}

	/**
	 * @param code a value kept in the database
	 * @return the method with that code
	 * @throws IllegalArgumentException if no method has that code
	 */
	public static CompressionMethod getCompressionMethod(int code) {
		for (CompressionMethod method : values()) {
			if (method.code == code) {
				return method;
			}
		}
		throw new IllegalArgumentException("Unknown compression method " + code); //$NON-NLS-1$
	}
}
