package com.ibm.team.repository.common.internal.content;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Content held in a file, read through a random access file that stays open until the source is
 * disposed.
 */
public class FileContentSource implements RandomAccessContentSource {

	private final File file;
	private final boolean deleteOnDispose;
	private final RandomAccessFile access;

	/**
	 * @param file the file holding the content
	 * @param deleteOnDispose whether {@link #dispose()} deletes the file, as for a temporary file
	 */
	public FileContentSource(File file, boolean deleteOnDispose) throws FileNotFoundException {
		this.file = file;
		this.deleteOnDispose = deleteOnDispose;
		this.access = new RandomAccessFile(file, "r"); //$NON-NLS-1$
	}

	public long getLength() {
		return file.length();
	}

	public synchronized int read(long position, byte[] buffer, int offset, int length) throws IOException {
		if (position >= access.length()) {
			return -1;
		}
		access.seek(position);
		return access.read(buffer, offset, length);
	}

	public synchronized void dispose() {
		try {
			access.close();
		} catch (IOException e) {
			// nothing is left to read from the file either way
		}
		if (deleteOnDispose) {
			file.delete();
		}
	}
}
