package com.ibm.team.repository.common.internal.content.util.tar;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

/**
 * Writes a tar archive entry by entry: {@link #putNextEntry(TarEntry)}, the entry's bytes, then
 * {@link #closeEntry()}. Long path names are written in the POSIX form.
 */
public class TarOutputStream extends FilterOutputStream {

	public TarOutputStream(OutputStream out) {
		super(new TarArchiveOutputStream(out));
		((TarArchiveOutputStream) this.out).setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
	}

	public void putNextEntry(TarEntry entry) throws IOException {
		((TarArchiveOutputStream) out).putArchiveEntry(entry.getArchiveEntry());
	}

	public void closeEntry() throws IOException {
		((TarArchiveOutputStream) out).closeArchiveEntry();
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}

	/**
	 * Ends the archive and closes the stream beneath.
	 */
	@Override
	public void close() throws IOException {
		try {
			((TarArchiveOutputStream) out).finish();
		} finally {
			super.close();
		}
	}
}
