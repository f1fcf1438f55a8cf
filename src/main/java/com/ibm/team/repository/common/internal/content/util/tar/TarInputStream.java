package com.ibm.team.repository.common.internal.content.util.tar;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

/**
 * Reads a tar archive entry by entry. After {@link #getNextEntry()} the stream reads the bytes of
 * that entry, and ends where the entry ends.
 */
public class TarInputStream extends FilterInputStream {

	public TarInputStream(InputStream in) {
		super(new TarArchiveInputStream(in));
	}

	/**
	 * @return the next entry, or null at the end of the archive
	 * @throws IOException if the archive cannot be read
	 */
	public TarEntry getNextEntry() throws IOException {
		TarArchiveEntry entry = ((TarArchiveInputStream) in).getNextEntry();
		return entry == null ? null : new TarEntry(entry);
	}
}
