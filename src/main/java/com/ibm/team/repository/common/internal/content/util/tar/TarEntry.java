package com.ibm.team.repository.common.internal.content.util.tar;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;

/**
 * An entry of a tar archive: its path name and the number of bytes it holds.
 */
public class TarEntry {

	private final TarArchiveEntry entry;

	/**
	 * @param name the path of the entry in the archive
	 * @param size the number of bytes written for the entry
	 */
	public TarEntry(String name, long size) {
		entry = new TarArchiveEntry(name);
		entry.setSize(size);
	}

	TarEntry(TarArchiveEntry entry) {
		this.entry = entry;
	}

	public String getName() {
		return entry.getName();
	}

	TarArchiveEntry getArchiveEntry() {
		return entry;
	}
}
