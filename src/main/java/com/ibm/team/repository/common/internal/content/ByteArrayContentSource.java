/*
 * Serves reads of any range of an in-memory array, copying only what remains after the position.
 */
package com.ibm.team.repository.common.internal.content;

/**
 * Content held in a byte array.
 */
public class ByteArrayContentSource implements RandomAccessContentSource {

	private byte[] bytes;

	public ByteArrayContentSource(byte[] bytes) {
		this.bytes = bytes;
	}

	public long getLength() {
		return bytes.length;
	}

	public int read(long position, byte[] buffer, int offset, int length) {
		if (position >= bytes.length) {
			return -1;
		}
		// With 10 bytes, position 8 and length 5, copies 2; position is below bytes.length here,
		// so the difference fits an int.
		int count = (int) Math.min(length, bytes.length - position);
		System.arraycopy(bytes, (int) position, buffer, offset, count);
		return count;
	}

	public void dispose() {
		// An empty array afterwards makes getLength 0 and every read return -1.
		bytes = new byte[0];
	}
}
