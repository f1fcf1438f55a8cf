/*
 * Reads and skips move one cursor through the array, and reset returns the cursor to wherever mark
 * last left it, which is the start until mark is called.
 */
package com.ibm.team.repository.common.utils;

import java.io.InputStream;

/**
 * An input stream over a byte array, like java.io.ByteArrayInputStream but without locking, for
 * streams read by a single thread.
 */
public class UnsynchronizedByteArrayInputStream extends InputStream {

	private final byte[] buffer;
	private int position;
	private int mark;

	public UnsynchronizedByteArrayInputStream(byte[] buffer) {
		this.buffer = buffer;
	}

	@Override
	public int read() {
		// Masking with 0xFF turns a stored byte of -1 into 255, so -1 means only the end of data.
		return position < buffer.length ? buffer[position++] & 0xFF : -1;
	}

	@Override
	public int read(byte[] b, int off, int len) {
		if (position >= buffer.length) {
			// A zero-length request returns 0 even at the end, as the InputStream contract
			// requires.
			return len == 0 ? 0 : -1;
		}
		int count = Math.min(len, buffer.length - position);
		System.arraycopy(buffer, position, b, off, count);
		position += count;
		return count;
	}

	@Override
	public long skip(long n) {
		// A negative n skips nothing.
		long count = Math.max(0, Math.min(n, buffer.length - position));
		position += (int) count;
		return count;
	}

	@Override
	public int available() {
		return buffer.length - position;
	}

	@Override
	public boolean markSupported() {
		return true;
	}

	@Override
	public void mark(int readLimit) {
		mark = position;
	}

	@Override
	public void reset() {
		position = mark;
	}
}
