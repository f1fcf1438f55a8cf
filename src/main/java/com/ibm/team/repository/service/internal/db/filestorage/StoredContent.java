package com.ibm.team.repository.service.internal.db.filestorage;

import com.ibm.team.repository.common.LineDelimiter;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.utils.HashCode;

import java.io.InputStream;
import java.sql.Timestamp;

/**
 * A row of the content storage: a piece of content's description, who claimed it and, when it was
 * read with its bytes, the stream of the stored bytes.
 */
public class StoredContent {

	/**
	 * The owner recorded for content that no item has claimed yet. No item has this id, so readers
	 * that should see unclaimed content name it among the owner ids that stay visible.
	 */
	public static final UUID UNCLAIMED_OWNER_ID = UUID.valueOf("_AAAAAAAAAAAAAAAAAAAAAA"); //$NON-NLS-1$

	/**
	 * The owner item type DBID recorded for content that no item has claimed yet.
	 */
	public static final int UNCLAIMED_OWNER_TYPE_DBID = -1;

	private final UUID uuid;
	private final boolean claimed;
	private final UUID ownerItemId;
	private final int ownerItemTypeDBId;
	private final InputStream stream;
	private final long size;
	private final long storedSize;
	private final String mimeType;
	private final LineDelimiter lineDelimiter;
	private final Timestamp modified;
	private final UUID deltaParent;
	private final CompressionMethod compressionMethod;
	private final HashCode contentHashCode;
	private final String characterEncoding;

	/**
	 * @param stream the stored bytes, or null when they were not read
	 * @param size the length of the content
	 * @param storedSize the number of bytes stored, after compression
	 * @param deltaParent the content this one is stored as a delta of, or null
	 */
	public StoredContent(UUID uuid, boolean claimed, UUID ownerItemId, int ownerItemTypeDBId, InputStream stream, long size,
			long storedSize, String mimeType, LineDelimiter lineDelimiter, Timestamp modified, UUID deltaParent,
			CompressionMethod compressionMethod, HashCode contentHashCode, String characterEncoding) {
		this.uuid = uuid;
		this.claimed = claimed;
		this.ownerItemId = ownerItemId;
		this.ownerItemTypeDBId = ownerItemTypeDBId;
		this.stream = stream;
		this.size = size;
		this.storedSize = storedSize;
		this.mimeType = mimeType;
		this.lineDelimiter = lineDelimiter;
		this.modified = modified;
		this.deltaParent = deltaParent;
		this.compressionMethod = compressionMethod;
		this.contentHashCode = contentHashCode;
		this.characterEncoding = characterEncoding;
	}

	public UUID uuid() {
		return uuid;
	}

	public boolean isClaimed() {
		return claimed;
	}

	public UUID ownerItemId() {
		return ownerItemId;
	}

	public int ownerItemTypeDBId() {
		return ownerItemTypeDBId;
	}

	/**
	 * @return the stored bytes, compressed as {@link #compressionMethod()} says, or null when they
	 *         were not read
	 */
	public InputStream getContentStream() {
		return stream;
	}

	public long size() {
		return size;
	}

	public long storedSize() {
		return storedSize;
	}

	public String mimeType() {
		return mimeType;
	}

	public LineDelimiter lineDelimiter() {
		return lineDelimiter;
	}

	public Timestamp modified() {
		return modified;
	}

	public UUID deltaParent() {
		return deltaParent;
	}

	public boolean hasDeltaParent() {
		return deltaParent != null;
	}

	public CompressionMethod compressionMethod() {
		return compressionMethod;
	}

	public HashCode contentHashCode() {
		return contentHashCode;
	}

	public String characterEncoding() {
		return characterEncoding;
	}
}
